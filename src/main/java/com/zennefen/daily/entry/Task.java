/*
 * Base bean for work list items, extended with no added fields by Notice, so any field added here
 * also appears in every notice and changes what both classes serialize.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One task or notice of the work lists. type is task, notice or log.
 */
public class Task implements Serializable {
	/**
	 * Changing this stream version also breaks reading back previously serialized Notice objects,
	 * whose superclass data is checked against it.
	 */
	private static final long serialVersionUID = 52476433304976571L;
	private String id = "";
	private String title = "";
	private String create_date = "";
	private String picture = "";
	private String type = "";
	private String publisher = "";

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

}
