package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A picture file of a device album.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = -397166456149109409L;
	private String path = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
