/*
 * Callback that receives one int code, named what.
 */
package com.zennefen.daily.base;

public interface HandlerCallBack {
	void handlerCallBack(int what);
}
