/*
 * Describes one node of a channel tree: text fields copied from the data source, a local selected
 * flag, and an optional list of child nodes of the same type, which lets a tree of any depth be
 * built. The setters store values as given. parent_id is kept only as text, so nothing here links
 * a child back to its parent object or checks that children and parent_id agree.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One channel of the channel tree (gettaglist.json, asset topchannel.json, table info_channel).
 * selected is local state (column is_selected), not part of the JSON; children stays null until set.
 */
public class TopChannel implements Serializable {
	private static final long serialVersionUID = 1615659596466767352L;
	private String id = "";
	private String parent_id = "";
	private String name = "";
	private String name_extend = "";
	private String e_name = "";
	private String avatar = "";
	private String click_avatar = "";
	/**
	 * Kept as text rather than boolean; no code here relates its value to whether children is set.
	 */
	private String is_child = "";
	private String redirect_type = "";
	private String redirect_url = "";
	private String menu_type = "";
	private String menu_children_show_type = "";
	private String timestamp = "";
	/**
	 * Plain boolean, so it starts false and needs no empty-string default; it is serialized with
	 * the rest of the node.
	 */
	private boolean selected;
	/**
	 * A null value means no children were set, which differs from an empty list, so callers
	 * walking the tree must check for null before iterating.
	 */
	private ArrayList<TopChannel> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_extend() {
		return name_extend;
	}

	public void setName_extend(String name_extend) {
		this.name_extend = name_extend;
	}

	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getClick_avatar() {
		return click_avatar;
	}

	public void setClick_avatar(String click_avatar) {
		this.click_avatar = click_avatar;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(String redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getMenu_children_show_type() {
		return menu_children_show_type;
	}

	public void setMenu_children_show_type(String menu_children_show_type) {
		this.menu_children_show_type = menu_children_show_type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ArrayList<TopChannel> getChildren() {
		return children;
	}

	/**
	 * Stores the caller's list itself, so adding to that list afterwards changes this node's
	 * children.
	 */
	public void setChildren(ArrayList<TopChannel> children) {
		this.children = children;
	}

}
