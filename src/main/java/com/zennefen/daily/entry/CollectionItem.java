/*
 * A Serializable record of one saved favourite: the two ids, source, tag, time, news type, title,
 * paper types, audio URL and an int sync state. It has getters and setters only. Every string
 * starts empty, and the sync state starts at 0.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One favourite of the user (favor/list). timestamp is seconds as text; updateState 1 = synced
 * with the server.
 */
public class CollectionItem implements Serializable {
	private static final long serialVersionUID = -1824729776967747111L;
	private String id = "";
	private String itemid = "";
	private String source = "";
	private String tagid = "";
	/**
	 * timestamp stays a decimal string of seconds. Multiply the parsed value by 1000 for Java
	 * millisecond APIs: "1000" becomes 1,000,000 ms.
	 */
	private String timestamp = "";
	private String newsType = "";
	private String title = "";
	private String papertypes = "";
	private String audioUrl = "";
	/**
	 * Only 1 means synced, so a new item counts as not synced until setUpdateState(1) is called.
	 */
	private int updateState = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPapertypes() {
		return papertypes;
	}

	public void setPapertypes(String papertypes) {
		this.papertypes = papertypes;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getUpdateState() {
		return updateState;
	}

	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}

}
