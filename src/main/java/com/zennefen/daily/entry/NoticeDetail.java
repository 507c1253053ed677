package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The "data" of a notice detail reply.
 */
public class NoticeDetail implements Serializable {
	private static final long serialVersionUID = 688499943831812979L;
}
