/*
 * Serializable comment feed: a count held as a string, plus two separate lists of CommentBlock,
 * live and newcomments, all null until set. Callers must parse the count themselves and null-check
 * each list.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentData implements Serializable {
	private static final long serialVersionUID = -8179633093899621186L;

	private String count;
	private ArrayList<CommentBlock> live;
	private ArrayList<CommentBlock> newcomments;
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public ArrayList<CommentBlock> getLive() {
		return live;
	}
	public void setLive(ArrayList<CommentBlock> live) {
		this.live = live;
	}
	public ArrayList<CommentBlock> getNewcomments() {
		return newcomments;
	}
	public void setNewcomments(ArrayList<CommentBlock> newcomments) {
		this.newcomments = newcomments;
	}

	
}
