/*
 * Sends HTTP requests through HttpURLConnection and returns the body as UTF-8 text. The
 * string-returning request methods pass through openConnection, setHeaders, an optional writeBody
 * and readResponse, which throws IOException for any status outside 200..299, and each disconnects
 * in a finally block. getHttpURLConnection instead hands an open connection to the caller and
 * leaves disconnecting to close. The timeouts and the remembered connection belong to the
 * instance, so every user of the getInstance object shares them.
 */
package com.zennefen.daily.http;

import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.imageloader.ImageManager;
import com.zennefen.daily.utils.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的网络请求：GET、表单 POST、JSON POST、图片下载
 */
public class HttpBot {

	private static final String CHARSET = "UTF-8";

	/**
	 * Milliseconds: 20 * 1000 gives 20 seconds for connecting and, separately, for each read.
	 */
	private static final int DEFAULT_CONNECT_TIMEOUT = 20 * 1000;
	private static final int DEFAULT_READ_TIMEOUT = 20 * 1000;

	private static HttpBot instance = null;

	private int mConnectTimeOut = DEFAULT_CONNECT_TIMEOUT;
	private int mReadTimeOut = DEFAULT_READ_TIMEOUT;

	/** getHttpURLConnection 交给调用者的连接，close 时断开 */
	private HttpURLConnection mConnection;

	public HttpBot() {
	}

	/**
	 * Lazily creates one shared object under the class lock; the constructor stays public, so
	 * separate instances with their own timeouts can also be made.
	 */
	public static synchronized HttpBot getInstance() {
		if (instance == null) {
			instance = new HttpBot();
		}
		return instance;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.mReadTimeOut = readTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.mConnectTimeOut = connectTimeOut;
	}

	public String get(String url) throws IOException {
		return post(url, null, null, "GET");
	}

	/**
	 * 表单提交，参数值为 null 时按空串提交
	 */
	public String post(String url, Map<String, String> params) throws IOException {
		return post(url, params, null, "POST");
	}

	public String request(String url, Map<String, String> params, String method) throws IOException {
		return post(url, params, null, method);
	}

	/**
	 * 按指定方式请求：GET 时参数拼到地址后，其余方式参数作为表单正文
	 */
	public String post(String url, Map<String, String> params, Map<String, String> headers,
			String method) throws IOException {
		boolean isGet = "GET".equalsIgnoreCase(method);
		String form = encodeParams(params);
		String requestUrl = url;
		if (isGet && form.length() > 0) {
			// Appends the encoded form as a query: "/a?x=1" with {k="a b"} gives "/a?x=1&k=a+b",
			// and "/a" gives "/a?k=a+b".
			requestUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		// For any method other than GET the name is upper-cased, so method must not be null there,
		// or toUpperCase throws NullPointerException.
		HttpURLConnection conn = openConnection(requestUrl, isGet ? "GET" : method.toUpperCase());
		try {
			setHeaders(conn, headers);
			if (!isGet) {
				byte[] body = form.getBytes(CHARSET);
				// Set after setHeaders, so it replaces any Content-Type the caller passed; an
				// empty form still sends a zero-length body.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				writeBody(conn, body);
			}
			return readResponse(conn);
		} finally {
			// Runs even when readResponse throws, so a failed status still releases the
			// connection.
			conn.disconnect();
		}
	}

	/**
	 * 以 JSON 作为正文提交
	 */
	public String postJS(String url, Map<String, String> headers, String json, String method)
			throws IOException {
		HttpURLConnection conn = openConnection(url, method.toUpperCase());
		try {
			setHeaders(conn, headers);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// A null json is sent as an empty body.
			writeBody(conn, (json == null ? "" : json).getBytes(CHARSET));
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载图片到图片缓存文件，成功返回 true
	 */
	public boolean downloadImage(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		return ImageManager.download(url, ImageCache.getInstance().getFileForKey(url));
	}

	/**
	 * 打开一个设置好方式和超时的连接，由调用者写入正文
	 */
	public HttpURLConnection getHttpURLConnection(String url, String method) throws IOException {
		// Only the latest connection is kept; a second call replaces the field, and close then
		// disconnects just that one.
		mConnection = openConnection(url, method);
		return mConnection;
	}

	/**
	 * Applies the same 2xx check but does not disconnect; the caller still owns the connection.
	 */
	public String getResponseStringFromConnection(HttpURLConnection conn) throws IOException {
		return readResponse(conn);
	}

	/**
	 * 断开 getHttpURLConnection 打开的连接，之后仍可继续使用本对象
	 */
	public void close() {
		if (mConnection != null) {
			mConnection.disconnect();
			mConnection = null;
		}
	}

	private HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(mConnectTimeOut);
		conn.setReadTimeout(mReadTimeOut);
		conn.setRequestMethod(method);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		return conn;
	}

	private void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
	}

	private void writeBody(HttpURLConnection conn, byte[] body) throws IOException {
		conn.setDoOutput(true);
		// Must precede getOutputStream; it fixes the Content-Length header and streams the bytes
		// without buffering the whole body again.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 非 2xx 的响应抛出 IOException，以便调用者重试
	 */
	private String readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Also catches -1, which getResponseCode returns for a reply that is not valid HTTP.
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		// Decodes as UTF-8 whatever charset the server declares.
		return StreamUtils.readText(conn.getInputStream(), CHARSET);
	}

	private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value becomes "", so {"a":"x y","b":null} encodes to "a=x+y&b=" in the
				// map's iteration order.
				String value = param.getValue() == null ? "" : param.getValue();
				sb.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(value, CHARSET));
			}
		}
		return sb.toString();
	}
}
