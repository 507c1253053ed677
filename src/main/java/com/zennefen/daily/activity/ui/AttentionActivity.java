package com.zennefen.daily.activity.ui;

/**
 * 关注页（底部第四个标签），显示第10到12个频道
 */
public class AttentionActivity extends HomeActivity2{
	/**
	 * Static, so the selected fragment index is shared by all instances.
	 */
	public static int fragmentPosition = 0;

	@Override
	public int getNewsInfoChannelPosition() {
		return 2;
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
