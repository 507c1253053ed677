/*
 * Callbacks an action reports through: start, a result map, or an integer error code.
 */
package com.zennefen.daily.controller;

import java.util.Map;

public interface IResultListener {
    public void onStart();

    public void onFinish(Map<String, Object> result);

    public void onFail(int errorCode);
}
