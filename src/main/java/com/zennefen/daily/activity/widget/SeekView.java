/*
 * Builds in code a horizontal bar with a single-line title and a close icon. The bar starts
 * hidden, and refresh shows it only while the shared audio manager reports playback. The close
 * icon pauses playback if it is playing and hides the bar.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.music.audio.DDAudioManager;

/**
 * 全局音频播放条：有音频在播放时显示，点击关闭停止播放并隐藏
 */
public class SeekView extends LinearLayout {
	private TextView mTitleView;
	private ImageView mCloseView;

	public SeekView(Context context) {
		super(context);
		init(context);
	}

	public SeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.listen_seekbar_bg);

		mTitleView = new TextView(context);
		mTitleView.setText(R.string.listen_zhengzaibofang);
		mTitleView.setSingleLine(true);
		// Zero width with weight 1 gives the title all the width the close icon leaves.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		addView(mTitleView, titleParams);

		mCloseView = new ImageView(context);
		mCloseView.setImageResource(R.drawable.icon_seek_close);
		mCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DDAudioManager manager = DDAudioManager.getInstance(getContext()
						.getApplicationContext());
				if (manager.isPlaying()) {
					manager.pause();
				}
				setVisibility(View.GONE);
			}
		});
		addView(mCloseView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setVisibility(View.GONE);
	}

	/**
	 * 按播放状态显示或隐藏
	 */
	public void refresh() {
		boolean playing = false;
		// Any exception from the audio manager counts as not playing, so the bar is hidden.
		try {
			playing = DDAudioManager.getInstance(getContext().getApplicationContext())
					.isPlaying();
		} catch (Exception e) {
		}
		setVisibility(playing ? View.VISIBLE : View.GONE);
	}
}
