package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a newspaper issue: page label, page picture and its hot areas (null until set).
 */
public class PaperImage implements Serializable {
	private static final long serialVersionUID = 3529400919144716879L;
	private String pagenum = "";
	private String img = "";
	private ArrayList<Area> areas;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public ArrayList<Area> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<Area> areas) {
		this.areas = areas;
	}

}
