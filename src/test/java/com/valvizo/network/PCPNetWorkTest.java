/*
 * Checks that PCPNetWork.GetNetData makes no request and returns an empty string while the static
 * URL is null, and that once SetURl sets it, the server's answer comes back; the expected text
 * lists the parameters in key order.
 */
package com.valvizo.network;

import static org.junit.Assert.assertEquals;

import com.valvizo.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PCPNetWorkTest {
    @Test
    public void getNetDataSendsNothingUntilAUrlIsSet() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", "10001");
            params.put("action", "rank");
            // The URL is static and outlives a test, so it is cleared before the first call.
            PCPNetWork.sUrl = null;
            assertEquals("", PCPNetWork.GetNetData(params));
            assertEquals(0, server.getRequestCount("/pcp"));
            PCPNetWork.SetURl("http://pcp.game.example/pcp");
            assertEquals("{action=rank, uid=10001}", PCPNetWork.GetNetData(params));
        } finally {
            server.stop();
        }
    }
}
