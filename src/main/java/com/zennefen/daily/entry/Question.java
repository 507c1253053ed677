/*
 * Bean for one question: four text fields with plain getters and setters, each starting as "", so
 * an unset field reads as empty and not null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One of the user's questions (questions/byUser). questionTime is milliseconds as text; status "0".."3".
 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1395869605590202526L;
	private String id = "";
	private String title = "";
	/**
	 * Text, not a long; parsing the default "" as a number would throw NumberFormatException.
	 */
	private String questionTime = "";
	private String status = "";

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

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
