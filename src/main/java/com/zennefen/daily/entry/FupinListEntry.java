/*
 * A Serializable row of the poverty-relief household list: id, name, cunweihui, income text and
 * picture URL. Each is a string defaulting to empty, with getters and setters only.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One poverty-relief household of the list. income is last year's income as text.
 */
public class FupinListEntry implements Serializable {
	private static final long serialVersionUID = -2120122032197720883L;
	private String id = "";
	private String name = "";
	private String cunweihui = "";
	/**
	 * income stays text as received, so formatting or summing needs parsing, and the empty default
	 * must be handled.
	 */
	private String income = "";
	private String picture = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCunweihui() {
		return cunweihui;
	}

	public void setCunweihui(String cunweihui) {
		this.cunweihui = cunweihui;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
