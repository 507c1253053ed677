/*
 * Callbacks DDAudioManager sends on playback changes; music is null when the position is out of
 * range.
 */
package com.zennefen.music.audio.interfaces;

import com.zennefen.music.entry.Music;

/**
 * 播放状态变化回调，id 为曲目在播放列表中的位置
 */
public interface AudioStateChangeListener {

	/**
	 * Called with true on start and resume, and with false on pause, end of list and error.
	 */
	void showNotify(boolean show);

	void onStop(int id, Music music);

	void onResume(int id, Music music);

	void onPlay(int id, Music music);

	/**
	 * DDAudioManager passes auto as true when it advances by itself after a track ends.
	 */
	void onNext(int id, Music music, boolean auto);

	void onComplete(int id, Music music);
}
