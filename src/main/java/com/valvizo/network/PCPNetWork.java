/*
 * Forwards parameter maps to NetWorkHttp.HttpReq against one static URL set by SetURl; while it is
 * unset, GetNetData returns an empty string.
 */
package com.valvizo.network;

import com.valvizo.util.NetWorkHttp;

import java.util.Map;

public class PCPNetWork 
{
	public static String sUrl = null;
	
    public static String GetNetData(Map<String, String> paramMap)
    {
    	if( sUrl == null )
    		return new String();

    	return NetWorkHttp.HttpReq( sUrl, paramMap );
    }
    
    public static void SetURl(String url)
    {
    	sUrl = url;
    }
}
