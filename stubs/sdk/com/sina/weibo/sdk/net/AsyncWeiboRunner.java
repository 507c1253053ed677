// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.net.AsyncWeiboRunner), which no
// registry serves. Runs a request off the main thread with HttpURLConnection and reports on the
// main thread, like the SDK's AsyncTask. GET sends the parameters in the query, POST as a form.
// The request goes over plain HTTP to the URL's host and path (an https URL is sent as http to
// the same host, port 80): the stand-in server answers it, and it speaks no TLS.
package com.sina.weibo.sdk.net;

import android.os.AsyncTask;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncWeiboRunner {

	public static void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... unused) {
				try {
					return request(url, params, httpMethod);
				} catch (WeiboException e) {
					return e;
				} catch (Exception e) {
					return new WeiboException(e);
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener == null) {
					return;
				}
				if (result instanceof WeiboException) {
					listener.onWeiboException((WeiboException) result);
				} else {
					listener.onComplete((String) result);
				}
			}
		}.execute();
	}

	static String request(String url, WeiboParameters params, String httpMethod) throws Exception {
		String query = params == null ? "" : params.encodeUrl();
		boolean post = "POST".equalsIgnoreCase(httpMethod);
		URL u = new URL(url);
		if ("https".equals(u.getProtocol())) {
			u = new URL("http", u.getHost(), u.getFile());
		}
		if (!post && query.length() > 0) {
			u = new URL(u.toString() + (u.getQuery() == null ? "?" : "&") + query);
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		String body = buf.toString("UTF-8");
		if (code >= 400) {
			throw new WeiboException(body.length() > 0 ? body : "HTTP " + code);
		}
		return body;
	}
}
