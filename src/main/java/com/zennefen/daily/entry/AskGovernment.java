/*
 * A Serializable record of a government office in the ask flow: its id, its parent's id, name,
 * index letter, two flags and an office code. It can be filled field by field through the setters,
 * or all at once through the seven-argument constructor.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A government office that takes questions. firstChar is the pinyin initial of the name (the
 * index letter of the city list). isLocalGov and isParent are flags; pjCode is the office code.
 */
public class AskGovernment implements Serializable {
	private static final long serialVersionUID = -4290883552867764663L;
	private String id = "";
	/**
	 * parentId holds another office's id as text, which is how offices are linked to a parent.
	 */
	private String parentId = "";
	private String name = "";
	private String firstChar = "";
	private boolean isLocalGov = false;
	private boolean isParent = false;
	private String pjCode = "";

	/**
	 * The no-argument constructor leaves every string empty and both flags false.
	 */
	public AskGovernment() {
	}

	/**
	 * Arguments are stored as given, in declaration order, and null strings are kept as null.
	 * isLocalGov and isParent are both boolean, so swapping them at a call site will still
	 * compile.
	 */
	public AskGovernment(String id, String parentId, String name, String firstChar, boolean isLocalGov,
			boolean isParent, String pjCode) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.firstChar = firstChar;
		this.isLocalGov = isLocalGov;
		this.isParent = isParent;
		this.pjCode = pjCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}

	public boolean getIsLocalGov() {
		return isLocalGov;
	}

	public void setIsLocalGov(boolean isLocalGov) {
		this.isLocalGov = isLocalGov;
	}

	public boolean getIsParent() {
		return isParent;
	}

	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}

	public String getPjCode() {
		return pjCode;
	}

	public void setPjCode(String pjCode) {
		this.pjCode = pjCode;
	}

}
