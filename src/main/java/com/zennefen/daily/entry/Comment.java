/*
 * A Serializable comment or live message: text, two time strings, an optional picture URL, share
 * URL, like count, area, reply target and author. It has getters and setters only. NewsComment
 * extends it and adds nothing but its own serialVersionUID.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One comment or live message. time and timestamp are kept as text; image is a picture URL.
 * user stays null until set.
 */
public class Comment implements Serializable {
	/**
	 * NewsComment declares its own serialVersionUID, so changing this one does not change that
	 * class's version id.
	 */
	private static final long serialVersionUID = 2778097497237765369L;
	private String comment_id = "";
	private String content = "";
	private String time = "";
	private String timestamp = "";
	private String image = "";
	private String share_url = "";
	/**
	 * like_num is text, so updating it needs parsing first. Integer.parseInt throws
	 * NumberFormatException on the empty default.
	 */
	private String like_num = "";
	private String area = "";
	/**
	 * reply_to is stored as plain text; this class does not link it to another Comment object.
	 */
	private String reply_to = "";
	/**
	 * user has no default and must be null-checked, unlike the string fields.
	 */
	private CommentUser user;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getLike_num() {
		return like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getReply_to() {
		return reply_to;
	}

	public void setReply_to(String reply_to) {
		this.reply_to = reply_to;
	}

	public CommentUser getUser() {
		return user;
	}

	public void setUser(CommentUser user) {
		this.user = user;
	}

}
