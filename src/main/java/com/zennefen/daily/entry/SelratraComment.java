package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * One comment ("lankaocomment") of a task detail reply.
 */
public class SelratraComment implements Serializable {
	private static final long serialVersionUID = -3717823972994443754L;
}
