package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One issue of a newspaper (getprepaper.json). date is yyyyMMdd. downLoad is the offline state:
 * "-100" not downloaded, "0".."23" in progress, "100" done.
 */
public class PaperHistory implements Serializable {
	private static final long serialVersionUID = 2053916026264701982L;
	private String date = "";
	private String downLoad = "-100";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String isDownLoad() {
		return downLoad;
	}

	public void setDownLoad(String downLoad) {
		this.downLoad = downLoad;
	}

}
