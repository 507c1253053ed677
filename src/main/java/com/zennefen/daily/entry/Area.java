/*
 * Serializable holder for two string values, newsid and points, both starting as empty strings
 * rather than null, so the getters return "" until set.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

public class Area implements Serializable {
	private static final long serialVersionUID = 4171938607302547743L;
	private String newsid = "";
	private String points = "";

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

}
