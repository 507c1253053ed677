/*
 * Sends login and user-info requests through BaseManager.getWebObj and uploads an image as a
 * hand-built multipart/form-data POST. postImage joins the two: post returns the raw response
 * text, and UserJsonParser turns it into a string map. The login methods rethrow any failure,
 * while post returns null when no file is given or when any step throws.
 */
package com.zennefen.daily.manager;

import android.content.Context;

import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.manager.parser.json.UserJsonParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

public class LoginManager extends BaseManager {

	private static LoginManager manager = null;

	public static synchronized LoginManager getInstance() {
		if (manager == null) {
			manager = new LoginManager();
		}
		return manager;
	}

	/**
	 * The flag selects how UserJsonParser reads the reply, and the cast is unchecked, so the
	 * caller must expect the map type the parser builds for that flag.
	 */
	public Map<String, Object> postLoginInfo(String url,
			Map<String, String> params, Map<String, String> headers,
			String httpType, int flag) throws Exception {

		Map<String, Object> user = null;
		try {
			user = (Map<String, Object>) getWebObj(url, params, headers,
					httpType, new UserJsonParser(flag));
		} catch (Exception e) {
			throw e;
		}
		return user;
	}

	public Map<String, String> postUserInfo(String url,
			Map<String, String> params, Map<String, String> headers,
			String httpType, int flag) throws Exception {

		Map<String, String> user = null;
		try {
			user = (Map<String, String>) getWebObj(url, params, headers,
					httpType, new UserJsonParser(flag));
		} catch (Exception e) {
			throw e;
		}
		return user;
	}

	public Map<String, String> postImage(File file, Context context, String url)
			throws Exception {

		String jsonString = post(url, file, context);
		Map<String, String> user = null;
		user = (Map<String, String>) new UserJsonParser(10)
				.getObject(jsonString);
		return user;
	}

	public String post(String url, File file, Context context) {
		String jsonResult = null;
		// A random UUID as boundary makes it unlikely that the delimiter appears inside the image
		// bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		HttpBot http = null;

		try {
			http = new HttpBot();
			HttpURLConnection conn = http.getHttpURLConnection(url, "POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);
			conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
			// The session token goes out as a JSESSIONID cookie so the server ties the upload to
			// the logged-in user.
			conn.setRequestProperty("Cookie", "JSESSIONID="
					+ UserManager.getUserToken(context));

			DataOutputStream outStream = new DataOutputStream(
					conn.getOutputStream());

			String fileName1 = "image";
			// 写网络流的正文数据
			if (file != null) {
				StringBuilder sb = new StringBuilder();

				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"" + fileName1
						+ "\"; filename=\"" + file.getName() + "\"" + LINEND);
				sb.append("Content-Type: image/jpeg; " + LINEND);
				sb.append(LINEND);
				outStream.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
				outStream.write(LINEND.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
				outStream.write(end_data);
				outStream.flush();
				// The response is read only after a file has been written; with a null file no
				// reply is read and null is returned.
				jsonResult = http.getResponseStringFromConnection(conn);
			}
		} catch (Exception e) {
		}
		return jsonResult;
	}
}
