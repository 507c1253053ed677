package com.zennefen.daily.http;

import com.zennefen.daily.entry.Result;

/**
 * 网络请求回调<BR>
 * 
 */
public interface NetCallBack {
	/**
	 * 请求成功和数据解析成功<BR>
	 * <br>
	 * @param tag
	 *            定义类型
	 * @param result
	 *            json解析数据,或Exeception异常信息
	 */
	public void onSuccess(int tag, Object result,Result resultCode);

	/**
	 * 处理网络未连接方法<BR>
	 * <br>
	 * @param tag
	 *            当前的请求方式
	 */
	public void onNetworkUnavailable(int tag);

	/**
	 * 处理网络错误及请求错误
	 * 
	 * @param tag
	 *            定义类型
	 * @param e
	 *            解析返回Exception,或请求返回Exception
	 */
	public void onFailure(int tag, Throwable e,Result resultCode);
}
