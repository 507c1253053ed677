package com.zennefen.daily.entry;

/**
 * A comment inside CommentGroup.comments_items; same fields as Comment.
 */
public class NewsComment extends Comment {
	private static final long serialVersionUID = -3582963055023465716L;
}
