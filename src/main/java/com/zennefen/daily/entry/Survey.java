/*
 * Serializable poll definition: an id, three flags, a style, an end time and a question, all held
 * as strings that default to "", plus a list of SurveyChoice that defaults to null. The flags are
 * text, so callers compare them as strings rather than reading booleans.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Survey implements Serializable {
	private static final long serialVersionUID = -777370767209952087L;
	private String survey_id = "";
	/**
	 * The flag is held as text, and this class does not check which values it may take.
	 */
	private String is_multiple = "";
	private String is_endearly = "";
	private String is_showresult = "";
	private String survey_style = "";
	/**
	 * The end time is a raw string; this class does no parsing or format checking on it.
	 */
	private String survey_endtime = "";
	private String survey_question = "";
	/**
	 * This is the only field without a default, so null-check it before iterating the choices.
	 */
	private ArrayList<SurveyChoice> survey_choice;

	public String getSurvey_id() {
		return survey_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}

	public String getIs_multiple() {
		return is_multiple;
	}

	public void setIs_multiple(String is_multiple) {
		this.is_multiple = is_multiple;
	}

	public String getIs_endearly() {
		return is_endearly;
	}

	public void setIs_endearly(String is_endearly) {
		this.is_endearly = is_endearly;
	}

	public String getIs_showresult() {
		return is_showresult;
	}

	public void setIs_showresult(String is_showresult) {
		this.is_showresult = is_showresult;
	}

	public String getSurvey_style() {
		return survey_style;
	}

	public void setSurvey_style(String survey_style) {
		this.survey_style = survey_style;
	}

	public String getSurvey_endtime() {
		return survey_endtime;
	}

	public void setSurvey_endtime(String survey_endtime) {
		this.survey_endtime = survey_endtime;
	}

	public String getSurvey_question() {
		return survey_question;
	}

	public void setSurvey_question(String survey_question) {
		this.survey_question = survey_question;
	}

	public ArrayList<SurveyChoice> getSurvey_choice() {
		return survey_choice;
	}

	public void setSurvey_choice(ArrayList<SurveyChoice> survey_choice) {
		this.survey_choice = survey_choice;
	}

	@Override
	public String toString() {
		// Concatenates every field, and the choice list prints in ArrayList form, for example
		// "survey_choice=[SurveyChoice [...], SurveyChoice [...]]", or "null" when unset.
		return "Survey [survey_id=" + survey_id + ", is_multiple=" + is_multiple + ", is_endearly=" + is_endearly
				+ ", is_showresult=" + is_showresult + ", survey_style=" + survey_style + ", survey_endtime="
				+ survey_endtime + ", survey_question=" + survey_question + ", survey_choice=" + survey_choice + "]";
	}

}
