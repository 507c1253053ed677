package com.zennefen.daily.entry;

import java.io.Serializable;

/**
 * Serializable pair of string fields, audio_128 and audio_64, both null until set; toString prints
 * them as "Audios [audio_128=..., audio_64=...]", showing an unset field as "null".
 */
public class Audios implements Serializable {
	private static final long serialVersionUID = -2823685421761806895L;
	private String audio_128;

	private String audio_64;

	public String getAudio_128() {
		return audio_128;
	}

	public void setAudio_128(String audio_128) {
		this.audio_128 = audio_128;
	}

	public String getAudio_64() {
		return audio_64;
	}

	public void setAudio_64(String audio_64) {
		this.audio_64 = audio_64;
	}

	@Override
	public String toString() {
		return "Audios [audio_128=" + audio_128 + ", audio_64=" + audio_64 + "]";
	}

}
