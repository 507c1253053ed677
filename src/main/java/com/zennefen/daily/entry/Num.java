/*
 * Serializable counter entry with a type, name, value and icon, each kept as a string that
 * defaults to ""; NUM_TYPE_COMMENT is the type code "1".
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

public class Num implements Serializable {
	private static final long serialVersionUID = 6681340720535056826L;
	/**
	 * Compare nums_type against this with equals, since both are strings; an unset entry's ""
	 * never matches.
	 */
	public static final String NUM_TYPE_COMMENT = "1";
	private String nums_type = "";
	private String nums_name = "";
	/**
	 * The count is text, so callers must parse it, and parsing the default "" with
	 * Integer.parseInt throws NumberFormatException.
	 */
	private String nums_num = "";
	private String nums_icon = "";

	public String getNums_type() {
		return nums_type;
	}

	public void setNums_type(String nums_type) {
		this.nums_type = nums_type;
	}

	public String getNums_name() {
		return nums_name;
	}

	public void setNums_name(String nums_name) {
		this.nums_name = nums_name;
	}

	public String getNums_num() {
		return nums_num;
	}

	public void setNums_num(String nums_num) {
		this.nums_num = nums_num;
	}

	public String getNums_icon() {
		return nums_icon;
	}

	public void setNums_icon(String nums_icon) {
		this.nums_icon = nums_icon;
	}

	@Override
	public String toString() {
		return "Num [nums_type=" + nums_type + ", nums_name=" + nums_name + ", nums_num=" + nums_num + ", nums_icon="
				+ nums_icon + "]";
	}

}
