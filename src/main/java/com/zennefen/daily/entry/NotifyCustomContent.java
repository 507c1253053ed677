package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The custom_content of a push message. nid is "tagid_itemid"; type is the news type as text.
 */
public class NotifyCustomContent implements Serializable {
	private static final long serialVersionUID = -4053905846805269462L;
	private String nid = "";
	private String type = "";
	private String tagId = "";

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

}
