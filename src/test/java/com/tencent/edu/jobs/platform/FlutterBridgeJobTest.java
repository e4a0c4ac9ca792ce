package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartHost;
import io.flutter.plugin.common.MethodChannel;

/** Dart calls "callNative" on the app's channel; the FE plugin answers. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeJobTest {

    static final String CHANNEL = "flutter_ex:NativeChannel";

    /** What Dart gets back from one call. */
    static final class Reply implements MethodChannel.Result {
        Object value;
        String error;
        boolean missing;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String msg, Object details) {
            error = code;
        }

        @Override
        public void notImplemented() {
            missing = true;
        }
    }

    static Reply callNative(String module, String method, Object arguments) {
        Map<String, Object> call = new HashMap<>();
        call.put("module", module);
        call.put("method", method);
        call.put("arguments", arguments);
        Reply reply = new Reply();
        DartHost.invokeNativeMethod(CHANNEL, "callNative", call, reply);
        JobSupport.idle(500);
        return reply;
    }

    @Test
    public void wnsSendFromDartGoesOutAsCsRequestAndAnswersBack() {
        JobSupport.agree(); // components, the Flutter engine and its channel
        JobSupport.idle(100);
        FakeCs cs = FakeCs.install().answer("GetHotWords", request -> new byte[]{7, 8});

        Map<String, Object> args = new HashMap<>();
        args.put("cmd", "GetHotWords");
        args.put("data", new byte[]{1, 2, 3});
        Reply ok = callNative("Wns", "send", args);

        assertNotNull(cs.last("eduapp.noauth.GetHotWords"));
        assertArrayEquals(new byte[]{1, 2, 3}, cs.last("GetHotWords").getByteData());
        Map<?, ?> answer = (Map<?, ?>) ok.value;
        assertEquals(0, answer.get("result"));
        assertArrayEquals(new byte[]{7, 8}, (byte[]) answer.get("data"));

        // a server error and bad arguments come back as codes, not as a success
        Map<?, ?> failed = (Map<?, ?>) callNative("Wns", "send", mapOf("cmd", "ContentSearch", "data", new byte[0])).value;
        assertEquals(-1, failed.get("result"));
        assertEquals("eduapp.noauth.ContentSearch", cs.sent.get(cs.sent.size() - 1).getAuthority());
        Map<?, ?> bad = (Map<?, ?>) callNative("Wns", "send", mapOf("cmd", "GetHotWords", "data", "text")).value;
        assertEquals(-2, bad.get("result"));
    }

    /** Cgi.get: Dart asks for a web CGI; native fetches it and hands back the JSON. */
    @Test
    public void cgiGetFromDartFetchesTheUrl() throws Exception {
        JobSupport.agree();
        final String[] asked = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi", exchange -> {
            asked[0] = exchange.getRequestURI().toString();
            byte[] body = "{\"retcode\":0,\"result\":{\"n\":3}}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi?course=7";
            Map<String, Object> args = new HashMap<>();
            args.put("url", url);
            Reply reply = callNative("Cgi", "get", args);
            JobSupport.until(50, 10, 100, () -> reply.value != null);
            assertEquals("/cgi?course=7", asked[0]);
            Map<?, ?> answer = (Map<?, ?>) reply.value;
            assertEquals(0, answer.get("statusCode"));
            assertTrue(String.valueOf(answer.get("data")).contains("\"n\":3"));
        } finally {
            server.stop(0);
        }
    }

    static Map<String, Object> mapOf(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new HashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** A method the native module lacks is answered as not implemented, so Dart's call ends. */
    @Test
    public void unknownMethodIsAnsweredNotImplemented() {
        JobSupport.agree();
        JobSupport.idle(100);
        Reply reply = callNative("Storage", "getAutoPlayNext", new HashMap<String, Object>());
        assertTrue(reply.missing);
    }

    /** Storage.setBackgroundPlayIsSupported saves the player's background-play switch and answers Dart. */
    @Test
    public void backgroundPlaySwitchIsSavedAndAnswered() {
        JobSupport.agree();
        JobSupport.idle(100);
        Map<String, Object> args = new HashMap<>();
        args.put("isSupported", true);
        assertEquals(true, callNative("Storage", "setBackgroundPlayIsSupported", args).value);
        assertEquals(true, callNative("Storage", "getBackgroundPlayIsSupported", null).value);
    }
}
