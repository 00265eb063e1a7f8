package com.obreno.center.resource;

import android.content.Context;
import android.media.MediaPlayer;

import com.obreno.center.data.SettingConfig;

/**
 * 背景音乐: loops one raw resource at a time; the volume set is kept for the next track.
 */
public class MusicPlayer {
	private Context mContext;
	private MediaPlayer mPlayer;
	private float leftVolume = 1f;
	private float rightVolume = 1f;

	public MusicPlayer(Context context) {
		mContext = context;
		// starts at the music volume the settings keep: 0 with music off
		leftVolume = rightVolume = SettingConfig.getBackgroundSoundVolume() / 100f;
	}

	public void loopPlay(int raw) {
		stop();
		// MediaPlayer.create gives null when the resource cannot be played.
		mPlayer = MediaPlayer.create(mContext, raw);
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.setVolume(leftVolume, rightVolume);
			mPlayer.start();
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	/**
	 * After stop there is no track to resume until loopPlay runs again.
	 */
	public void resume() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		this.leftVolume = leftVolume;
		this.rightVolume = rightVolume;
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}
}
