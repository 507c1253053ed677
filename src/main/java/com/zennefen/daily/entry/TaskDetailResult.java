/*
 * Serializable pairing of one TaskDetail with a list of SelratraComment. The accessor names differ
 * from the field names detail and lankaocomment, so tools that read fields and tools that read
 * getters see different names.
 */
package com.zennefen.daily.entry;

import java.io.Serializable;
import java.util.List;

public class TaskDetailResult implements Serializable {
	private static final long serialVersionUID = -1330441671380950327L;

	private TaskDetail detail;
	
	private List<SelratraComment> lankaocomment;

	public void setTaskDetail(TaskDetail detail) {
		this.detail = detail;
	}
	public TaskDetail getTaskDetail() {
		return this.detail;
	}
	
	public void setSelratraComment(List<SelratraComment> comment) {
		this.lankaocomment = comment;
	}
	public List<SelratraComment> getSelratraComment() {
		return this.lankaocomment;
	}
}
