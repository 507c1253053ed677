/*
 * Home screen variant of HomeActivity2 that selects news channel position 1 and keeps its fragment
 * position in a static field shared by every instance.
 */
package com.zennefen.daily.activity.ui;

public class YQHomeActivity extends HomeActivity2{
	
	public static int fragmentPosition = 0;

	@Override
	public int getNewsInfoChannelPosition() {
		return 1;
	}

	@Override
	public int getFragmentPosition() {
		return fragmentPosition;
	}

	@Override
	public void setFragmentPosition(int position) {
		fragmentPosition = position;
	}
}
