/*
 * Two-field text bean whose getters return exactly what the setters last stored; both fields read
 * as "" until set, so an unset address is empty rather than null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * App recommendation page: a title and the page address.
 */
public class Recommend implements Serializable {
	private static final long serialVersionUID = -3058788307337272479L;
	private String name = "";
	private String recommend_url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRecommend_url() {
		return recommend_url;
	}

	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}

}
