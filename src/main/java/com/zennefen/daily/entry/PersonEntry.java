/*
 * Carries one household record as a flat bean of text fields, read and written only through
 * matching getters and setters that store the given value unchanged. Every field starts as the
 * empty string, so nothing is null until a setter is handed null. Numeric-looking values such as
 * family_num and income are kept as text and are never parsed or checked here, which leaves format
 * and range to whoever fills or reads them.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A poverty-relief household in full (poor/detail). s1..s4 are the incomes of four years;
 * status "0" or "1"; poor_reason and overcome_poverty_measure join the chosen items.
 */
public class PersonEntry implements Serializable {
	/**
	 * Serialization stream version; altering it stops previously serialized records from being
	 * read back as this class.
	 */
	private static final long serialVersionUID = -212493429288106554L;
	private String id = "";
	private String name = "";
	private String cunweihui = "";
	private String id_card = "";
	/**
	 * Member count kept as text; the default "" is not a number, so a caller converting it must
	 * handle the empty case.
	 */
	private String family_num = "";
	private String income = "";
	/**
	 * Holds the already joined text; this class neither splits nor validates the items inside it.
	 */
	private String poor_reason = "";
	private String overcome_poverty_measure = "";
	private String bank = "";
	private String account_num = "";
	private String address = "";
	private String responsible_person = "";
	private String create_date = "";
	private String phone_num = "";
	/**
	 * No check holds it to the documented values; any string, including "", can be stored and
	 * comes back unchanged.
	 */
	private String status = "";
	private String picture = "";
	private String s1 = "";
	private String s2 = "";
	private String s3 = "";
	private String s4 = "";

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

	public String getCunweihui() {
		return cunweihui;
	}

	public void setCunweihui(String cunweihui) {
		this.cunweihui = cunweihui;
	}

	/**
	 * Kept verbatim as received, with no length or format validation here.
	 */
	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getFamily_num() {
		return family_num;
	}

	public void setFamily_num(String family_num) {
		this.family_num = family_num;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPoor_reason() {
		return poor_reason;
	}

	public void setPoor_reason(String poor_reason) {
		this.poor_reason = poor_reason;
	}

	public String getOvercome_poverty_measure() {
		return overcome_poverty_measure;
	}

	public void setOvercome_poverty_measure(String overcome_poverty_measure) {
		this.overcome_poverty_measure = overcome_poverty_measure;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccount_num() {
		return account_num;
	}

	public void setAccount_num(String account_num) {
		this.account_num = account_num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getResponsible_person() {
		return responsible_person;
	}

	public void setResponsible_person(String responsible_person) {
		this.responsible_person = responsible_person;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getS1() {
		return s1;
	}

	public void setS1(String s1) {
		this.s1 = s1;
	}

	public String getS2() {
		return s2;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}

	public String getS3() {
		return s3;
	}

	public void setS3(String s3) {
		this.s3 = s3;
	}

	public String getS4() {
		return s4;
	}

	public void setS4(String s4) {
		this.s4 = s4;
	}

}
