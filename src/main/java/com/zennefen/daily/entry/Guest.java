/*
 * A Serializable live-room guest with a picture URL, name and introduction. Each is an empty
 * string by default and is set through plain setters.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A guest of a live room.
 */
public class Guest implements Serializable {
	private static final long serialVersionUID = 532362323211357547L;
	private String img = "";
	private String name = "";
	private String intro = "";

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
