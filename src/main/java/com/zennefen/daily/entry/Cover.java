/*
 * A Serializable splash advertisement holding an id, title, redirect type and URL, a show time,
 * and a nested Img with the picture URL. The picture URL is reached through getImg().getUrl(), so
 * callers must null-check getImg first.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The cover (splash) advertisement. showtimes is seconds as text; img stays null until set.
 */
public class Cover implements Serializable {
	private static final long serialVersionUID = 2897019354774810385L;
	private String id = "";
	private String title = "";
	private String redirect_type = "";
	private String redirect_url = "";
	/**
	 * showtimes is seconds as text: "3" parsed and multiplied by 1000 gives 3000 ms for
	 * millisecond-based timers.
	 */
	private String showtimes = "";
	private Img img;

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

	public String getShowtimes() {
		return showtimes;
	}

	public void setShowtimes(String showtimes) {
		this.showtimes = showtimes;
	}

	public Img getImg() {
		return img;
	}

	public void setImg(Img img) {
		this.img = img;
	}

	/**
	 * The "img" object of the cover.
	 */
	public static class Img implements Serializable {
		private static final long serialVersionUID = 5213375830186604716L;
		private String url = "";

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

}
