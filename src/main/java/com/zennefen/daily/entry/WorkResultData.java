package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * The "data" of a work save reply: the saved task or log (either may be null).
 */
public class WorkResultData implements Serializable {
	private static final long serialVersionUID = 1811136449638715188L;
	private Task task;
	private Log log;

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public Log getLog() {
		return log;
	}

	public void setLog(Log log) {
		this.log = log;
	}

}
