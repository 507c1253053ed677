/*
 * Stream helpers: copy moves bytes in 8 KB chunks and is the base of copyFileToAimFile and
 * readText, while close swallows errors so cleanup in finally blocks cannot throw.
 */
package com.zennefen.daily.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * 复制文件，成功返回 true
	 */
	public static boolean copyFileToAimFile(File src, File aim) {
		// They start as null so the finally block can close whichever stream was actually opened.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(aim);
			// Any exception returns false; aim may already have been created and partly written by
			// then.
			copy(in, out);
			out.flush();
			return true;
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 把 in 读完写到 out，返回字节数
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		// Neither stream is closed here; the caller owns both.
		byte[] buffer = new byte[8192];
		long total = 0;
		int len;
		// read returns -1 only at end of stream, so the loop ends only there.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			total += len;
		}
		return total;
	}

	/**
	 * 读出 in 的全部文本，读完关闭 in
	 */
	public static String readText(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// The whole content is held in memory. An unknown charset name throws
			// UnsupportedEncodingException, which is an IOException.
			return new String(out.toByteArray(), charset);
		} finally {
			// in is closed even when reading fails; out lives in memory only.
			in.close();
		}
	}

	/**
	 * 关闭流，null 和关闭时的异常忽略
	 */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}
}
