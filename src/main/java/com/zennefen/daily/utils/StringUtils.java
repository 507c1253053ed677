/*
 * String helpers for URL encoding, reading asset text, MD5 hashing, count formatting, input checks
 * against precompiled patterns and clipboard copy. Most accept null input and return a default
 * instead of throwing.
 */
package com.zennefen.daily.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * Eleven digits, starting with 1 then 3 to 9, e.g. "13812345678".
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 密码 6 到 16 位，不含空白 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

	public static String encodeURL(String str, String charset) {
		if (str == null) {
			return "";
		}
		try {
			// An unknown charset name returns str unencoded.
			return URLEncoder.encode(str, charset);
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 读取 assets 下的文本文件，失败返回 null
	 */
	public static String readFromAssets(Context context, String fileName) {
		try {
			// readText closes the asset stream whether or not reading succeeds.
			return StreamUtils.readText(context.getAssets().open(fileName), "UTF-8");
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 32 位小写 MD5
	 */
	public static String getMD5Str(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// & 0xff avoids sign extension, so byte -1 gives "ff" and not "ffffffff";
				// one-digit values are padded, so 0x0a gives "0a", for 32 characters in all.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// The fallback is a decimal hashCode, not a 32-character hex string.
			return String.valueOf(str.hashCode());
		}
	}

	/**
	 * 点赞数：空为 "0"，过万显示为 "1.2万"
	 */
	public static String formatCommentCount(String count) {
		if (CheckUtils.isEmptyStr(count)) {
			return "0";
		}
		try {
			long num = Long.parseLong(count.trim());
			if (num >= 10000) {
				// E.g. "12345" gives 1.2345, which is shown as "1.2万"; 19999 rounds to "2.0万".
				// String.format uses the default locale, so the decimal separator follows the
				// device.
				return String.format("%.1f万", num / 10000.0);
			}
			return String.valueOf(num);
		} catch (NumberFormatException e) {
			// Negative numbers pass through unchanged, and non-numeric input is returned
			// untrimmed.
			return count;
		}
	}

	/**
	 * 提交前处理问政文字：去掉首尾空白和尖括号
	 */
	public static String replaceAskContent(String content) {
		if (content == null) {
			return "";
		}
		return content.trim().replace("<", "").replace(">", "");
	}

	public static boolean isEmailRight(String email) {
		// Email and phone are trimmed before matching; the password is not, and any whitespace
		// fails its pattern.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isPhoneRight(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isPasswordRight(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isRePasswordRight(String password, String rePassword) {
		// A null rePassword returns false, and two nulls also return false.
		return password != null && password.equals(rePassword);
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is the clip's label.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
