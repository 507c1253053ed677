/*
 * Serializable poll option with an id, a title and a vote count, all strings defaulting to "", so
 * an option built without setters reports "" rather than null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

public class SurveyChoice implements Serializable {
	private static final long serialVersionUID = 3335275212256339102L;
	private String poll_id = "";
	private String poll_title = "";
	/**
	 * The vote count is text, so parse it before summing or comparing; as strings, "10" sorts
	 * before "9".
	 */
	private String poll_count = "";

	public String getPoll_id() {
		return poll_id;
	}

	public void setPoll_id(String poll_id) {
		this.poll_id = poll_id;
	}

	public String getPoll_title() {
		return poll_title;
	}

	public void setPoll_title(String poll_title) {
		this.poll_title = poll_title;
	}

	public String getPoll_count() {
		return poll_count;
	}

	public void setPoll_count(String poll_count) {
		this.poll_count = poll_count;
	}

	@Override
	public String toString() {
		return "SurveyChoice [poll_id=" + poll_id + ", poll_title=" + poll_title + ", poll_count=" + poll_count + "]";
	}

}
