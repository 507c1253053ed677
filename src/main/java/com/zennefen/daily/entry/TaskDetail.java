package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The "detail" of a task detail reply.
 */
public class TaskDetail implements Serializable {
	private static final long serialVersionUID = 4008811094584581394L;
}
