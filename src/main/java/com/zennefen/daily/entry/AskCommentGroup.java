package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "data" of an ask comment list. newcomments stays null until set.
 */
public class AskCommentGroup implements Serializable {
	private static final long serialVersionUID = -231764673253759356L;
	private ArrayList<AskComment> newcomments;

	public ArrayList<AskComment> getNewcomments() {
		return newcomments;
	}

	public void setNewcomments(ArrayList<AskComment> newcomments) {
		this.newcomments = newcomments;
	}

}
