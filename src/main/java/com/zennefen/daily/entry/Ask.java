/*
 * A Serializable value object for one question and its reply. It records who asked, which office
 * the question went to, the question and reply texts, and the two times. Every value is kept as a
 * string, with getters and setters only; nothing is parsed or validated here.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A question to the government with its answer (questions/one). Times are milliseconds as text.
 */
public class Ask implements Serializable {
	/**
	 * The fixed serialVersionUID keeps stored serialized copies readable after compatible field
	 * changes. Changing it makes old copies fail to deserialize.
	 */
	private static final long serialVersionUID = 749482529152857292L;
	/**
	 * Every field starts as an empty string, so an absent value reads as "" rather than null
	 * unless a setter stores null.
	 */
	private String id = "";
	private String title = "";
	private String typeName = "";
	/**
	 * questionTime and replyTime stay text. Callers must parse them before any arithmetic, and an
	 * empty value will not parse as a number.
	 */
	private String questionTime = "";
	private String userName = "";
	private String governmentName = "";
	private String questionContent = "";
	private String replyContent = "";
	private String organization = "";
	private String replyTime = "";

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGovernmentName() {
		return governmentName;
	}

	public void setGovernmentName(String governmentName) {
		this.governmentName = governmentName;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

}
