/*
 * A Serializable comment on a question, holding the author object plus time and content strings,
 * with getters and setters only.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One comment on a question. user stays null until set.
 */
public class AskCommentItem implements Serializable {
	private static final long serialVersionUID = 2255816885255853010L;
	/**
	 * user has no default, unlike the strings below, so callers must check it for null.
	 */
	private CommentUser user;
	private String time = "";
	private String content = "";

	public CommentUser getUser() {
		return user;
	}

	public void setUser(CommentUser user) {
		this.user = user;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
