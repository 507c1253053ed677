/*
 * Pairs an id with a title for one reading link; both start as "", and the setters store whatever
 * they receive, null included.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One related-reading entry of ExtendReading.re_docs.
 */
public class ReadingDoc implements Serializable {
	private static final long serialVersionUID = 156160018289834356L;
	private String id = "";
	private String title = "";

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

}
