package com.zennefen.daily.entry;

/**
 * One notice (NoticeListParser); same fields as Task.
 */
public class Notice extends Task {
	private static final long serialVersionUID = -4429592683987391381L;
}
