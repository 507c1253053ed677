/*
 * Three-field reply bean whose getters return what the setters stored, all "" by default, so an
 * unset type never equals "1".
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * Reply of version.json (not enveloped). type "1" means a newer version can be downloaded.
 */
public class Version implements Serializable {
	private static final long serialVersionUID = -2310006635629486879L;
	private String type = "";
	private String description = "";
	/**
	 * Read only as text; this class does not check that it is a valid address.
	 */
	private String download_url = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

}
