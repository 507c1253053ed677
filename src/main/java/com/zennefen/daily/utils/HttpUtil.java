/*
 * Fetches a URL's body as text over HttpURLConnection. Any status other than 200 becomes an
 * IOException naming the code and URL, and the connection is disconnected in finally.
 */
package com.zennefen.daily.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 读取网址的文本内容
 */
public class HttpUtil {

	private static final int DEFAULT_TIMEOUT = 15;

	/**
	 * @param timeout 连接和读取超时，单位秒
	 */
	public static String readTextFromUrl(String url, String charset, int timeout) throws IOException {
		HttpURLConnection conn = open(url, timeout);
		try {
			checkResponse(conn);
			return StreamUtils.readText(conn.getInputStream(), charset);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 以 gzip 方式请求，服务器返回压缩内容时解压
	 */
	public static String readUnCompressTextFromUrl(String url, String charset) throws IOException {
		HttpURLConnection conn = open(url, DEFAULT_TIMEOUT);
		try {
			// The header must be set before checkResponse, because getResponseCode sends the
			// request, and after that headers can no longer be changed.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			checkResponse(conn);
			InputStream in = conn.getInputStream();
			// Only a response declared as gzip is unpacked; a server that ignores the header is
			// read as plain text.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			return StreamUtils.readText(in, charset);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connect and read timeouts take the seconds value, for example 15 becomes 15000 ms.
		conn.setConnectTimeout(timeout * 1000);
		conn.setReadTimeout(timeout * 1000);
		return conn;
	}

	private static void checkResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
	}
}
