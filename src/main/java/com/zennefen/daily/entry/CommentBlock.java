package com.zennefen.daily.entry;

import java.util.ArrayList;

/**
 * Extends Comment with two lists of Comment, reply_comment and comments_items, both null until
 * set; because a CommentBlock is itself a Comment, blocks can nest inside these lists.
 */
public class CommentBlock extends Comment {
	private static final long serialVersionUID = -4549352371646620404L;
	private ArrayList<Comment> reply_comment;
	private ArrayList<Comment> comments_items;

	public ArrayList<Comment> getReply_comment() {
		return reply_comment;
	}

	public void setReply_comment(ArrayList<Comment> reply_comment) {
		this.reply_comment = reply_comment;
	}

	public ArrayList<Comment> getComments_items() {
		return comments_items;
	}

	public void setComments_items(ArrayList<Comment> comments_items) {
		this.comments_items = comments_items;
	}
}
