/*
 * Validates resident identity numbers of 15 or 18 characters; null and any other length fail. All
 * characters except the 18th must be digits, the first two must match a listed region code, and
 * the embedded birth date must be a real date. 18-character numbers also need a matching check
 * character.
 */
package com.zennefen.daily.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（15 位和 18 位）：地区码、出生日期、18 位的校验码
 */
public class IdcardValidator {

	/** 省级行政区代码 */
	private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/** 前 17 位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 余数对应的校验码 */
	private static final String VERIFY_CODES = "10X98765432";

	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			return isValidate15Idcard(idcard);
		}
		if (idcard.length() == 18) {
			return isValidate18Idcard(idcard);
		}
		return false;
	}

	private static boolean isValidate18Idcard(String idcard) {
		String code17 = idcard.substring(0, 17);
		if (!isDigits(code17)) {
			return false;
		}
		// In the 18-character form, the birth date sits at positions 6 to 13 as yyyyMMdd.
		if (!isProvince(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (code17.charAt(i) - '0') * POWER[i];
		}
		// The weighted digit sum modulo 11 indexes VERIFY_CODES: a sum of 35 leaves 2, so the
		// number must end in X, and uppercasing also accepts a lowercase x.
		char check = VERIFY_CODES.charAt(sum % 11);
		return Character.toUpperCase(idcard.charAt(17)) == check;
	}

	private static boolean isValidate15Idcard(String idcard) {
		if (!isDigits(idcard)) {
			return false;
		}
		// The 15-digit form holds a yyMMdd date at positions 6 to 11, which is read as a year in
		// the 1900s.
		return isProvince(idcard.substring(0, 2)) && isBirthday("19" + idcard.substring(6, 12));
	}

	private static boolean isProvince(String code) {
		for (String province : PROVINCE_CODES) {
			if (province.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * yyyyMMdd 是否是 1900 年以后、不晚于今天的真实日期
	 */
	private static boolean isBirthday(String birthday) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
		// into the next month.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			int year = Integer.parseInt(birthday.substring(0, 4));
			return year >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private static boolean isDigits(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
