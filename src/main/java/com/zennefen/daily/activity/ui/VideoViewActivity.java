/*
 * Plays a video from the URL in the launching intent in a VideoView that has standard media
 * controls. The progress bar stays up until the player reports it is prepared; then it hides and
 * playback starts. When the video ends, back() closes the screen with the exit animation. Playback
 * errors hide the progress bar and show a network error toast. onPause pauses a playing video and
 * onDestroy stops playback.
 */
package com.zennefen.daily.activity.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.zennefen.daily.R;

/**
 * 播放正文中的视频
 * <p/>
 * 参数: video_url、video_title
 */
public class VideoViewActivity extends BaseActivity {

	private VideoView videoView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail);
		// Both extras may be absent. A missing or empty title keeps the default title.
		String url = getIntent().getStringExtra("video_url");
		String title = getIntent().getStringExtra("video_title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}

		videoView = (VideoView) findViewById(R.id.video_view);
		progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
		// Without a URL there is nothing to load, so the screen closes before any listener is
		// attached and before setVideoURI could parse a null string.
		if (TextUtils.isEmpty(url)) {
			toast(R.string.error_network_message);
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		// The listeners are set before setVideoURI so that the prepared callback cannot be missed.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				back();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				toast(R.string.error_network_message);
				return true;
			}
		});
		// Preparation runs asynchronously. Playback begins only from onPrepared above.
		videoView.setVideoURI(Uri.parse(url));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	protected void back() {
		finish();
		// The transition is set right after finish() so that the closing activity uses these
		// animations.
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
