/*
 * A Serializable id-and-name pair used for one question domain or type. Both values default to an
 * empty string.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A question domain or type (ask/domains, ask/types).
 */
public class AskDomains implements Serializable {
	private static final long serialVersionUID = -4411110354591131516L;
	/**
	 * The id is text, so compare ids with equals, not ==.
	 */
	private String id = "";
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
