package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A picture or audio attached to an article or list entry. type is "img" or starts with "audio";
 * order is the picture position as text.
 */
public class Media implements Serializable {
	private static final long serialVersionUID = -4295500321478930739L;
	private String type = "";
	private String img_url = "";
	private String source_url = "";
	private String title = "";
	private String summary = "";
	private String order = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
