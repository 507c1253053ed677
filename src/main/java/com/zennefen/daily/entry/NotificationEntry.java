/*
 * Serializable notification payload holding a title, a description and a nested
 * NotifyCustomContent; getDemo builds a filled-in sample.
 */
package com.zennefen.daily.entry;

import com.google.gson.Gson;

import java.io.Serializable;

public class NotificationEntry implements Serializable {

	private static final long serialVersionUID = 5796635995569282798L;
	
	private String title;
	private String description;
	/**
	 * Gson maps JSON keys to field names by default, so renaming custom_content would change which
	 * JSON key fills it.
	 */
	private NotifyCustomContent custom_content;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public NotifyCustomContent getCustom_content() {
		return custom_content;
	}
	public void setCustom_content(NotifyCustomContent custom_content) {
		this.custom_content = custom_content;
	}
	@Override
	public String toString() {
		return "NotificationEntry [title=" + title + ", description="
				+ description + ", custom_content=" + custom_content + "]";
	}
	
	/**
	 * Returns a new entry on each call, with fixed sample title and description text and with
	 * custom content whose nid, tagId and type are fixed strings.
	 */
	static public NotificationEntry getDemo(){
		NotificationEntry entry = new NotificationEntry();
		entry.setDescription("描述");
		entry.setTitle("标题");
		NotifyCustomContent content = new NotifyCustomContent();
		content.setNid("1111111");
		content.setTagId("88888");
		content.setType("4");
		entry.setCustom_content(content);
		new Gson();
		return entry;
	}
}
