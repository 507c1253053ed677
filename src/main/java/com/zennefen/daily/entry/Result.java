/*
 * Envelope bean whose five text fields all start as "", so an unset code reads as "" and not as
 * "0"; callers testing for success must compare the text.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The "result" envelope of most replies. code is text ("0" = ok; live polling parses it as a number).
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1001016421294103094L;
	/**
	 * Kept as text even where callers treat it as a number; parsing "" or any non-numeric code
	 * throws NumberFormatException.
	 */
	private String code = "";
	private String message = "";
	private String timestamp = "";
	private String title = "";
	private String topic_title = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

}
