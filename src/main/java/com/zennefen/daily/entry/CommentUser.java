/*
 * A Serializable comment author holding an id, display name, avatar URL and user type. Each is a
 * string that defaults to empty.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class CommentUser implements Serializable {
	private static final long serialVersionUID = 3916039171927987664L;
	private String user_id = "";
	private String name = "";
	private String avatar = "";
	/**
	 * user_type is raw text with no constants in this class, so checks against it must use equals.
	 */
	private String user_type = "";

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
