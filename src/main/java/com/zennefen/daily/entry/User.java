/*
 * Holds the signed-in account as fourteen text fields with plain getters and setters; every field
 * starts as "", so an unset token or roles reads as empty rather than null.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The signed-in user ("data" of login/status). roles "staff" opens the work module; token is the session id.
 */
public class User implements Serializable {
	private static final long serialVersionUID = -3599562927633413722L;
	/**
	 * id and uid are two separate fields; setting one never changes the other.
	 */
	private String id = "";
	private String uid = "";
	private String loginName = "";
	private String name = "";
	private String gender = "";
	private String email = "";
	private String phone = "";
	private String province = "";
	private String namechange = "";
	/**
	 * A text flag, not a boolean; its allowed values are not enforced here.
	 */
	private String isFellow = "";
	/**
	 * Compared as text; nothing here splits it into several roles or checks its value, so a role
	 * test must match the exact string stored.
	 */
	private String roles = "";
	private String photo = "";
	/**
	 * Held in memory as plain text and, not being transient, written out with the other fields
	 * whenever a User is serialized.
	 */
	private String token = "";
	private String type = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getNamechange() {
		return namechange;
	}

	public void setNamechange(String namechange) {
		this.namechange = namechange;
	}

	public String getIsFellow() {
		return isFellow;
	}

	public void setIsFellow(String isFellow) {
		this.isFellow = isFellow;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
