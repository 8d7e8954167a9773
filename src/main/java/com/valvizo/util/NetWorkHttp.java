/*
 * Sends one synchronous form POST through ApiRequest.fetch and decodes the answer's bytes as UTF-8
 * text.
 */
package com.valvizo.util;

import android.util.Log;

import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.net.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP for the game's own server.
 */
public class NetWorkHttp {
	/** Posts the params form-encoded to the URL; returns the answer's text, "" on any failure. */
	public static String HttpReq(String url, Map<String, String> params) {
		try {
			byte[] answer = ApiRequest.fetch(url, "POST", RequestParams.encode(params), "");
			return new String(answer, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.e("NetWorkHttp", "HttpReq " + url, e);
			return "";
		}
	}
}
