/*
 * Inflates the audio detail layout, taken from the mp3layout attribute or layout_audio_detail by
 * default, and exposes its back, more, share and comment buttons through getters. The play
 * checkbox toggles the shared DDAudioManager between pause and rePlay. While the view and its
 * window are visible, a runnable resets the checkbox from the player state every second. The
 * visibility callbacks and onDetachedFromWindow stop that loop.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.music.audio.DDAudioManager;

/**
 * 音频稿件详情界面：返回、更多、分享、评论按钮和播放/暂停按钮。
 * <p/>
 * 布局由属性 mp3layout 指定，默认 layout_audio_detail。
 */
public class AudioDetailView extends RelativeLayout {

	/**
	 * 播放状态刷新间隔
	 */
	private static final int REFRESH_INTERVAL = 1000;

	private View btn_back;
	private View btn_more;
	private View btn_share;
	private TextView btn_comment;
	private CheckBox cb_playOrStop;

	/**
	 * Reposts itself after each run, so it loops until it is removed with removeCallbacks.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshPlayState();
			postDelayed(this, REFRESH_INTERVAL);
		}
	};

	public AudioDetailView(Context context) {
		super(context);
		init(context, R.layout.layout_audio_detail);
	}

	public AudioDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Mp3View);
		int layout = a.getResourceId(R.styleable.Mp3View_mp3layout, R.layout.layout_audio_detail);
		a.recycle();
		init(context, layout);
	}

	private void init(Context context, int layout) {
		LayoutInflater.from(context).inflate(layout, this, true);
		btn_back = findViewById(R.id.btn_back);
		btn_more = findViewById(R.id.btn_more);
		btn_share = findViewById(R.id.btn_share);
		btn_comment = (TextView) findViewById(R.id.btn_comment);
		cb_playOrStop = (CheckBox) findViewById(R.id.cb_playOrStop);
		cb_playOrStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The manager is fetched with the application context, so this view and other
				// callers use the same player.
				DDAudioManager manager = DDAudioManager.getInstance(getContext().getApplicationContext());
				if (manager.isPlaying()) {
					manager.pause();
				} else {
					manager.rePlay();
				}
				// Syncs the checkbox at once instead of waiting up to a second for the next tick.
				refreshPlayState();
			}
		});
	}

	/**
	 * 按钮显示当前是否在播放
	 */
	private void refreshPlayState() {
		cb_playOrStop.setChecked(DDAudioManager.getInstance(getContext().getApplicationContext()).isPlaying());
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Removing before posting keeps at most one refresh loop running, however often the
		// visibility changes.
		removeCallbacks(refreshRunnable);
		if (visibility == VISIBLE && getVisibility() == VISIBLE) {
			post(refreshRunnable);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		removeCallbacks(refreshRunnable);
		// isShown also checks every ancestor, so a hidden parent stops the loop.
		if (isShown()) {
			post(refreshRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop so that it does not keep running for a view that is no longer attached.
		removeCallbacks(refreshRunnable);
	}

	public View getBtn_back() {
		return btn_back;
	}

	public View getBtn_more() {
		return btn_more;
	}

	public View getBtn_share() {
		return btn_share;
	}

	public TextView getBtn_comment() {
		return btn_comment;
	}
}
