package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "data" of getdetail.json / live info.json. article and web_view stay null until set; id, title,
 * cover and medias are the top-level fields of a live room.
 */
public class NewsDetail implements Serializable {
	private static final long serialVersionUID = -4550336923211468106L;
	private Article article;
	private WebViewInfo web_view;
	private String id = "";
	private String title = "";
	private String cover = "";
	private ArrayList<Media> medias;

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public WebViewInfo getWeb_view() {
		return web_view;
	}

	public void setWeb_view(WebViewInfo web_view) {
		this.web_view = web_view;
	}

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public ArrayList<Media> getMedias() {
		return medias;
	}

	public void setMedias(ArrayList<Media> medias) {
		this.medias = medias;
	}

	/**
	 * The "web_view" object: the id of the page an advertisement click opens.
	 */
	public static class WebViewInfo implements Serializable {
		private static final long serialVersionUID = -3349218856473271090L;
		private String id = "";

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

}
