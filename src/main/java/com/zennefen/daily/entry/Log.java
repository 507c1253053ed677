/*
 * A Serializable work log entry with an id, title, creation time and picture URL. All are strings
 * defaulting to empty.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One work log. create_date is seconds as text.
 */
public class Log implements Serializable {
	private static final long serialVersionUID = -3226470989041677040L;
	private String id = "";
	private String title = "";
	/**
	 * The value is in seconds: multiply the parsed number by 1000 before building a
	 * java.util.Date, so "60" becomes 60000 ms.
	 */
	private String create_date = "";
	private String picture = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
