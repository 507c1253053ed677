/*
 * Holds one news list entry as a plain bean. Each private field has a getter that returns it and a
 * setter that replaces it, with no checks or conversion. String fields start as the empty string,
 * so a reader sees "" rather than null for any value never set, while the two lists start as null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One list entry (Items.items_sub). All scalars are strings; start_date is a millisecond time as text,
 * pic_num is shown as text. medias and nums stay null until set.
 */
public class NewsItem implements Serializable {
	/**
	 * Fixed stream version for Java serialization. Keeping it unchanged lets instances written
	 * earlier still be read back after compatible field changes; changing it makes those streams
	 * fail to load.
	 */
	private static final long serialVersionUID = 2191575365069103949L;
	private String id = "";
	private String type = "";
	private String title = "";
	private String style = "";
	private String tagid = "";
	private String redirect_type = "";
	private String redirect_url = "";
	private String cover = "";
	private String pic_num = "";
	private ArrayList<Media> medias;
	private ArrayList<Num> nums;
	private String status = "";
	/**
	 * Stays text, so a caller needing a time must parse it itself, and the default "" does not
	 * parse as a number.
	 */
	private String start_date = "";
	private String join_count = "";
	private String summary = "";
	private String source = "";
	private String timestamp = "";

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(String redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPic_num() {
		return pic_num;
	}

	public void setPic_num(String pic_num) {
		this.pic_num = pic_num;
	}

	public ArrayList<Media> getMedias() {
		return medias;
	}

	/**
	 * Keeps the caller's list object rather than a copy, so later changes to that list are seen
	 * through getMedias, and passing null restores the unset state.
	 */
	public void setMedias(ArrayList<Media> medias) {
		this.medias = medias;
	}

	public ArrayList<Num> getNums() {
		return nums;
	}

	public void setNums(ArrayList<Num> nums) {
		this.nums = nums;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getJoin_count() {
		return join_count;
	}

	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
