/*
 * Callback that FileTask calls with a non-null result, or on failure.
 */
package com.zennefen.daily.http;

/**
 * 文件异步任务回调
 * 
 */
public interface FileCallBack {
	
	public void onFailure();

	public void onSuccess(Object object);
}
