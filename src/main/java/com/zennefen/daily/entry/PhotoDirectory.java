package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures of a device album folder. photos stays null until set.
 */
public class PhotoDirectory implements Serializable {
	private static final long serialVersionUID = -591782469024494851L;
	private ArrayList<Photo> photos;

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}

}
