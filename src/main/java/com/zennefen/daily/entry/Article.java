/*
 * A Serializable holder for a news detail's article: id, title, type, cover, summary, share and
 * redirect URLs, plus an optional media list. It has plain getters and setters only, with no
 * parsing or checks.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "article" of a news detail. medias stays null until set.
 */
public class Article implements Serializable {
	private static final long serialVersionUID = 919655947664834616L;
	/**
	 * String fields start as "" so getters return non-null values until a setter stores null.
	 */
	private String id = "";
	private String title = "";
	private String type = "";
	private String cover = "";
	private String summary = "";
	private String share_url = "";
	private String redirect_url = "";
	private ArrayList<Media> medias;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public ArrayList<Media> getMedias() {
		return medias;
	}

	/**
	 * The list reference is stored as given, not copied, so later changes to the caller's list
	 * show through getMedias.
	 */
	public void setMedias(ArrayList<Media> medias) {
		this.medias = medias;
	}

}
