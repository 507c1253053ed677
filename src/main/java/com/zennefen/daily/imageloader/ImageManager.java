package com.zennefen.daily.imageloader;

import com.zennefen.daily.manager.BaseManager;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载
 */
public class ImageManager {

	/**
	 * 把 url 的内容下载到 aim 文件，先写临时文件，完整后再改名
	 */
	public static boolean download(String url, File aim) {
		HttpURLConnection conn = null;
		File temp = new File(aim.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			File dir = aim.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(BaseManager.DEFAULT_IMAGE_CONNECT_TIMEOUT);
			conn.setReadTimeout(BaseManager.DEFAULT_IMAGE_READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			long total;
			try {
				total = StreamUtils.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			if (total == 0) {
				temp.delete();
				return false;
			}
			if (aim.exists()) {
				aim.delete();
			}
			return temp.renameTo(aim);
		} catch (Exception e) {
			MLog.printStackTrace(e);
			temp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
