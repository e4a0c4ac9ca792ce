package com.tencent.rdelivery.dependencyimpl;

import android.content.Context;

import com.tencent.rdelivery.dependency.IRNetwork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IRNetwork over HttpURLConnection, one request at a time on its own thread.
 */
public class HttpsURLConnectionNetwork implements IRNetwork {

    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HttpsURLConnectionNetwork(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void request(final String method, final String url, final Map<String, String> headers,
            final String body, final INetworkResult listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doRequest(method, url, headers, body, listener);
            }
        });
    }

    private void doRequest(String method, String url, Map<String, String> headers, String body,
            INetworkResult listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null && !"GET".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
                byte[] bytes = body.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(bytes);
                os.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFail(code, conn.getResponseMessage());
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            is.close();
            listener.onSuccess(out.toString("UTF-8"));
        } catch (Exception e) {
            listener.onFail(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
