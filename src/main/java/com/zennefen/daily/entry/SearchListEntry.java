package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One news search hit (search.json "data"); opened like a list entry by id, type and tagid.
 */
public class SearchListEntry implements Serializable {
	private static final long serialVersionUID = -867520687136257068L;
	private String id = "";
	private String type = "";
	private String tagid = "";
	private String title = "";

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

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
