/*
 * Stores a single post in flat form: its own text fields, two int counters, a list of picture
 * addresses and three fields copied from the reposted post, so no nested object is needed to read
 * it. Getters return exactly what the setters last stored. Text fields start as "", the counters
 * at 0 and the picture list at null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One Weibo post, flattened: the first picture sizes, the picture list and the retweeted post's text,
 * author and picture. pic_urls stays null until set.
 */
public class WeiboContent implements Serializable {
	private static final long serialVersionUID = -3509439390356926495L;
	/**
	 * Identifier kept as text, not a number.
	 */
	private String idstr = "";
	private String created_at = "";
	private String text = "";
	private String source = "";
	private String thumbnail_pic = "";
	private String bmiddle_pic = "";
	private String original_pic = "";
	/**
	 * Unlike the text fields these are ints, so an unset count reads as 0 and cannot be told apart
	 * from a real zero.
	 */
	private int reposts_count = 0;
	private int comments_count = 0;
	/**
	 * Null until set; the setter keeps the caller's list rather than a copy, and no link to
	 * thumbnail_pic or the other single-picture fields is maintained.
	 */
	private ArrayList<String> pic_urls;
	/**
	 * The three retweeted_status_ fields are set independently; an empty content value does not
	 * force the other two to be empty.
	 */
	private String retweeted_status_content = "";
	private String retweeted_status_screen_name = "";
	private String retweeted_status_original_pic = "";

	public String getIdstr() {
		return idstr;
	}

	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public int getReposts_count() {
		return reposts_count;
	}

	public void setReposts_count(int reposts_count) {
		this.reposts_count = reposts_count;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public ArrayList<String> getPic_urls() {
		return pic_urls;
	}

	public void setPic_urls(ArrayList<String> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public String getRetweeted_status_content() {
		return retweeted_status_content;
	}

	public void setRetweeted_status_content(String retweeted_status_content) {
		this.retweeted_status_content = retweeted_status_content;
	}

	public String getRetweeted_status_screen_name() {
		return retweeted_status_screen_name;
	}

	public void setRetweeted_status_screen_name(String retweeted_status_screen_name) {
		this.retweeted_status_screen_name = retweeted_status_screen_name;
	}

	public String getRetweeted_status_original_pic() {
		return retweeted_status_original_pic;
	}

	public void setRetweeted_status_original_pic(String retweeted_status_original_pic) {
		this.retweeted_status_original_pic = retweeted_status_original_pic;
	}

}
