/*
 * Plays a list of Music through one lazily created MediaPlayer held by a singleton. playByPosition
 * resets the player and prepares it asynchronously; the prepared callback starts playback, the
 * completion callback moves to the next track or stops at the end, and the error callback resets
 * the player. mPlaying and mPaused drive pause and rePlay, and each state change goes to one
 * optional listener. Methods and player callbacks lock the instance, so the list, position and
 * flags change together.
 */
package com.zennefen.music.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zennefen.music.audio.interfaces.AudioStateChangeListener;
import com.zennefen.music.entry.Music;

import java.util.ArrayList;

/**
 * 音频播放：用 MediaPlayer 播放一个列表，播完一首自动播下一首
 */
public class DDAudioManager {

	private static DDAudioManager instance = null;

	private MediaPlayer mPlayer;

	private ArrayList<Music> mMusicList = new ArrayList<Music>();

	/** 当前曲目位置，-1 表示没有 */
	private int mPosition = -1;

	private boolean mPlaying;

	/** 已暂停，可继续播放 */
	private boolean mPaused;

	private AudioStateChangeListener mListener;

	private DDAudioManager() {
	}

	public static synchronized DDAudioManager getInstance(Context context) {
		if (instance == null) {
			instance = new DDAudioManager();
		}
		return instance;
	}

	/**
	 * 准备播放器，完成后执行 callback（可为 null）
	 */
	public synchronized void connectService(Runnable callback) {
		// Only creates the player if needed; callback runs synchronously on the caller's thread.
		if (mPlayer == null) {
			mPlayer = createPlayer();
		}
		if (callback != null) {
			callback.run();
		}
	}

	public void setAudioStateChangeListener(AudioStateChangeListener listener) {
		this.mListener = listener;
	}

	public synchronized boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * 替换播放列表
	 */
	public synchronized void reFreshMusicList(ArrayList<Music> musicList) {
		// The given list is stored as is, not copied. Position -1 makes getCurrentMusic return
		// null until the next playByPosition.
		mMusicList = musicList == null ? new ArrayList<Music>() : musicList;
		mPosition = -1;
	}

	/**
	 * 播放列表中的第 position 首
	 */
	public synchronized void playByPosition(int position) {
		// An out-of-range position is ignored; with an empty list every position is.
		if (position < 0 || position >= mMusicList.size()) {
			return;
		}
		if (mPlayer == null) {
			mPlayer = createPlayer();
		}
		mPosition = position;
		// Both flags stay false until onPrepared sets mPlaying, so pause or rePlay during
		// preparation does nothing.
		mPlaying = false;
		mPaused = false;
		Music music = mMusicList.get(position);
		try {
			// reset() returns a used player to its idle state, which setDataSource requires.
			mPlayer.reset();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(music.getUrl());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.reset();
			if (mListener != null) {
				mListener.onStop(position, music);
			}
		}
	}

	public synchronized void pause() {
		if (mPlaying) {
			mPlayer.pause();
			mPlaying = false;
			mPaused = true;
			if (mListener != null) {
				mListener.onStop(mPosition, getCurrentMusic());
				mListener.showNotify(false);
			}
		}
	}

	/**
	 * 继续播放当前曲目
	 */
	public synchronized void rePlay() {
		// rePlay acts only after pause or while playing; before preparation finishes neither flag
		// is set and it does nothing.
		if (mPaused || mPlaying) {
			mPlayer.start();
			mPlaying = true;
			mPaused = false;
			if (mListener != null) {
				mListener.onResume(mPosition, getCurrentMusic());
				mListener.showNotify(true);
			}
		}
	}

	private Music getCurrentMusic() {
		if (mPosition >= 0 && mPosition < mMusicList.size()) {
			return mMusicList.get(mPosition);
		}
		return null;
	}

	private MediaPlayer createPlayer() {
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Locking the manager keeps this callback from interleaving with playByPosition or
				// pause.
				synchronized (DDAudioManager.this) {
					mp.start();
					mPlaying = true;
					if (mListener != null) {
						mListener.onPlay(mPosition, getCurrentMusic());
						mListener.showNotify(true);
					}
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (DDAudioManager.this) {
					mPlaying = false;
					mPaused = false;
					// The position is saved first because playByPosition overwrites mPosition.
					int position = mPosition;
					if (mListener != null) {
						mListener.onComplete(position, getCurrentMusic());
					}
					if (position + 1 < mMusicList.size()) {
						if (mListener != null) {
							mListener.onNext(position + 1, mMusicList.get(position + 1), true);
						}
						// Calling a synchronized method while holding the same lock is allowed,
						// since Java locks are reentrant.
						playByPosition(position + 1);
					} else if (mListener != null) {
						mListener.onStop(position, getCurrentMusic());
						mListener.showNotify(false);
					}
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				synchronized (DDAudioManager.this) {
					mPlaying = false;
					mPaused = false;
					mp.reset();
					if (mListener != null) {
						mListener.onStop(mPosition, getCurrentMusic());
						mListener.showNotify(false);
					}
				}
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		return player;
	}
}
