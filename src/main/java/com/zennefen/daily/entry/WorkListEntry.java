/*
 * Flat bean for one work feed or message row, with eight text fields that all start as "" and
 * plain getters and setters that store values unchanged.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One row of the work news feed or of the message list. type is news, notice, log or task;
 * show_type "1" log, "2" task, "3" notice; create_date is seconds as text.
 */
public class WorkListEntry implements Serializable {
	private static final long serialVersionUID = -1918362038707116498L;
	private String id = "";
	private String type = "";
	private String title = "";
	/**
	 * Seconds, not milliseconds: multiply by 1000 before using it as a Java millisecond time, e.g.
	 * "1500000000" becomes 1500000000000L.
	 */
	private String create_date = "";
	private String publisher = "";
	private String picture = "";
	private String moudle_type = "";
	/**
	 * Carries its own code set, separate from type; nothing here checks that the two agree, so a
	 * row can hold any pair.
	 */
	private String show_type = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getMoudle_type() {
		return moudle_type;
	}

	public void setMoudle_type(String moudle_type) {
		this.moudle_type = moudle_type;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

}
