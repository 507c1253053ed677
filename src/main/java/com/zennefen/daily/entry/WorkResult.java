/*
 * Holds the parsed value of a response's result field as a WorkResultData object.
 */
package com.zennefen.daily.entry;

/**
 * result 字段 对应的 实体
 * 
 */
public class WorkResult {

	private WorkResultData result;

	public void setResult(WorkResultData result) {
		this.result = result;
	}

	public WorkResultData getResult() {
		return result;
	}

}
