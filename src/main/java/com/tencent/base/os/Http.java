package com.tencent.base.os;

import android.net.Proxy;

import com.tencent.base.util.DataUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Plain HTTP requests that answer with the status code.
 */
public final class Http {

	/** The status of a request that failed before the server answered. */
	public static final int ERROR = -1;

	public static final int DEFAULT_CONNECT_TIMEOUT = 30000;
	public static final int DEFAULT_READ_TIMEOUT = 30000;

	/**
	 * How a sender has found it can reach its server.
	 */
	public enum HttpProxyMode {
		NeverTry, Direct, ViaProxy
	}

	/**
	 * An HTTP proxy; {@link #Default} is the one the system names for the current network.
	 */
	public static class HttpProxy {

		public static final HttpProxy Default = new HttpProxy(null, 0);

		private final String host;
		private final int port;

		public HttpProxy(String host, int port) {
			this.host = host;
			this.port = port;
		}

		public String getHost() {
			return host != null ? host : Proxy.getDefaultHost();
		}

		public int getPort() {
			return host != null ? port : Proxy.getDefaultPort();
		}

		java.net.Proxy toProxy() {
			String h = getHost();
			int p = getPort();
			if (h == null || p <= 0) {
				return java.net.Proxy.NO_PROXY;
			}
			return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(h, p));
		}
	}

	private Http() {
	}

	public static boolean isSuccess(int statusCode) {
		return statusCode == HttpURLConnection.HTTP_OK;
	}

	public static int doRequest(String url, String method, String postData, boolean followRedirects, HttpProxy proxy) {
		byte[] data = null;
		if (postData != null && postData.length() > 0) {
			try {
				data = postData.getBytes("UTF-8");
			} catch (Exception e) {
				data = postData.getBytes();
			}
		}
		return doRequest(url, method, data, followRedirects, proxy, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT,
				null);
	}

	/**
	 * Sends one request and reads the whole answer.
	 *
	 * @param extraInfo sent as the "Extra-Info" header when not null
	 * @return the HTTP status code, or {@link #ERROR}
	 */
	public static int doRequest(String url, String method, byte[] postData, boolean followRedirects, HttpProxy proxy,
			int connectTimeout, int readTimeout, String extraInfo) {
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) (proxy != null ? u.openConnection(proxy.toProxy()) : u.openConnection());
			conn.setInstanceFollowRedirects(followRedirects);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			if (extraInfo != null) {
				conn.setRequestProperty("Extra-Info", extraInfo);
			}
			if (postData != null && postData.length > 0 && !"GET".equalsIgnoreCase(method)) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(postData.length);
				os = conn.getOutputStream();
				os.write(postData);
				os.flush();
			}
			int code = conn.getResponseCode();
			is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (is != null) {
				byte[] buf = new byte[4096];
				while (is.read(buf) > 0) {
					// drained so the connection can be reused
				}
			}
			return code;
		} catch (Exception e) {
			return ERROR;
		} finally {
			DataUtils.closeDataObject(os);
			DataUtils.closeDataObject(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
