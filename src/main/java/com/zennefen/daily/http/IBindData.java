/*
 * Lets NetTask deliver a finished request's result, keyed by tag.
 */
package com.zennefen.daily.http;

public interface IBindData {
	/**
	 * 
	 * @param tag 默认为-1,定义一般使用int类型
	 */
	public void bindData(int tag, Object paramObject);
	
}
