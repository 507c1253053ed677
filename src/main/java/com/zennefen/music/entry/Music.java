/*
 * A Serializable data holder for one track; DDAudioManager plays it from url.
 */
package com.zennefen.music.entry;

import java.io.Serializable;

/**
 * 一条音频：所属稿件 id、标题、播放地址
 */
public class Music implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String title;

	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
