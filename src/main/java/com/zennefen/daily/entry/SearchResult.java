/*
 * Combines the fields of several hit kinds in one bean, so for a given hit only some fields carry
 * data and the rest keep their "" default. Each getter returns what its setter last stored;
 * nothing here checks type or ties the filled fields to it.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One work search hit. type is log, task, notice, news or poor; news hits open item_id with
 * moudle_type as news type; poor hits carry the person fields.
 */
public class SearchResult implements Serializable {
	private static final long serialVersionUID = 281830344253891739L;
	private String id = "";
	private String type = "";
	private String title = "";
	private String create_date = "";
	private String publisher = "";
	private String picture = "";
	/**
	 * Separate from id; both default to "", so code opening a hit has to choose between them by
	 * type.
	 */
	private String item_id = "";
	private String moudle_type = "";
	/**
	 * The last three fields have no link to title or publisher; a hit may fill either group, and
	 * the unused ones read as "".
	 */
	private String name = "";
	private String cunweihui = "";
	private String income = "";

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

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getMoudle_type() {
		return moudle_type;
	}

	public void setMoudle_type(String moudle_type) {
		this.moudle_type = moudle_type;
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

}
