/*
 * Starts a JDK HttpServer on a loopback port and points the app.server system property at it, so
 * URl's calls land there. The handler records the path with query, the Content-Type and the body
 * of the latest request into seen. It answers every request with the same success JSON, with
 * status 500 for /broken. The property is cleared after each test so it does not carry into other
 * tests.
 */
package com.elmetix.wlb_man.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every old call goes to app.server, whatever host the screen names; a failed call gives "". */
@RunWith(RobolectricTestRunner.class)
public class URlTest {
    private HttpServer server;
    /**
     * Holds only the most recent request, so each assertion must follow the call it checks.
     */
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen.put("path", ex.getRequestURI().toString());
            seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
            seen.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // /broken still gets the JSON body. Only the status differs, so a caller that yields
            // "" there is reacting to the status, not the content.
            boolean refuse = ex.getRequestURI().getPath().equals("/broken");
            byte[] reply = "{\"resultCode\":\"1\",\"errorMessage\":null,\"responseObject\":{\"n\":2}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(refuse ? 500 : 200, reply.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    @Test
    public void postsTheRequestJsonToAppServerAndReturnsTheReply() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", "m1");
        RequestVo vo = new RequestVo();
        vo.setRequestObject(map);

        // The host named in the argument is not the local server. The recorded path and query show
        // that only those parts are kept and sent to app.server.
        String reply = URl.request("https://app.freight.example/psersonDemands?x=1", vo);

        assertEquals("/psersonDemands?x=1", seen.get("path"));
        assertEquals("application/json;charset=UTF-8", seen.get("type"));
        assertEquals("m1", JSON.parseObject(seen.get("body")).getJSONObject("requestObject").getString("memberId"));
        ResponseVo responseVo = JSON.parseObject(reply, ResponseVo.class);
        assertEquals("1", responseVo.getResultCode());
        // responseObject comes back as a parsed object. It is serialized with toString and parsed
        // again to read n = 2.
        assertEquals(2, JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class).getIntValue("n"));
        // requestPay must reach the same server, arriving at /pay.
        assertEquals("/pay", pathOf(URl.requestPay("https://pay.example/pay", vo)));
    }

    @Test
    public void aFailedCallGivesEmptyText() {
        assertEquals("", URl.request("https://app.example/broken", new RequestVo()));
        // Both the one-argument server call and a request to a bare name without scheme or host
        // are expected to give empty text.
        assertEquals("", URl.server("psersonDemands"));
        assertEquals("", URl.request("psersonDemands", new RequestVo()));
        // With the server stopped the connection fails, and that too must give empty text rather
        // than throw.
        server.stop(0);
        assertEquals("", URl.request("https://app.example/psersonDemands", new RequestVo()));
    }

    /**
     * Fails unless the reply parsed as a success, then returns the path the handler saw for that
     * call.
     */
    private String pathOf(String reply) {
        assertEquals("1", JSON.parseObject(reply, ResponseVo.class).getResultCode());
        return seen.get("path");
    }
}
