package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * A live/chat polling reply: the envelope result plus data. Both stay null until set.
 */
public class CommentDataResult implements Serializable {
	private static final long serialVersionUID = 2999123686710634085L;
	private Result result;
	private CommentData data;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

}
