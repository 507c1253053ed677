/*
 * Pairs a picture address with its raw bytes; imageData starts null, and the setter keeps the
 * given array itself, so changes to that array show through getImageData.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A cached Weibo picture: its URL and bytes.
 */
public class WeiboImage implements Serializable {
	private static final long serialVersionUID = -1296713223219570675L;
	private String url = "";
	private byte[] imageData;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

}
