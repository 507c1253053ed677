/*
 * Declares one onResume callback that implementers supply.
 */
package com.zennefen.daily.audio;

public interface UIHelper {
	void onResume();
}
