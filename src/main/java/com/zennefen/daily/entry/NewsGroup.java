/*
 * A Serializable group in a news list page. It holds a display style, name, a link with its link
 * type, two icon values and the list of items, plus the page and topic titles copied onto it. It
 * has getters and setters only, and every group carries its own copy of title and topicTitle.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of a news list page. title and topicTitle are not in the group JSON: the parser copies them
 * from the envelope result. items stays null until set.
 */
public class NewsGroup implements Serializable {
	private static final long serialVersionUID = 2132119618617863593L;
	/**
	 * group_style and group_link_type are raw strings with no constants here, so any check against
	 * them must use equals.
	 */
	private String group_style = "";
	private String group_name = "";
	private String group_link = "";
	private String group_link_type = "";
	private String group_left_ico = "";
	private String group_right_ico = "";
	/**
	 * items has no default, so a group whose items were never set returns null rather than an
	 * empty list.
	 */
	private ArrayList<Items> items;
	/**
	 * title and topicTitle default to "", so a group that never received the copied envelope
	 * titles still returns non-null strings.
	 */
	private String title = "";
	private String topicTitle = "";

	public String getGroup_style() {
		return group_style;
	}

	public void setGroup_style(String group_style) {
		this.group_style = group_style;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_link() {
		return group_link;
	}

	public void setGroup_link(String group_link) {
		this.group_link = group_link;
	}

	public String getGroup_link_type() {
		return group_link_type;
	}

	public void setGroup_link_type(String group_link_type) {
		this.group_link_type = group_link_type;
	}

	public String getGroup_left_ico() {
		return group_left_ico;
	}

	public void setGroup_left_ico(String group_left_ico) {
		this.group_left_ico = group_left_ico;
	}

	public String getGroup_right_ico() {
		return group_right_ico;
	}

	public void setGroup_right_ico(String group_right_ico) {
		this.group_right_ico = group_right_ico;
	}

	public ArrayList<Items> getItems() {
		return items;
	}

	public void setItems(ArrayList<Items> items) {
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

}
