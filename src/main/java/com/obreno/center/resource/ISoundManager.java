/*
 * Declares sound loading, playback and volume, plus a listener whose callbacks carry a Status, a
 * progress value, a message and data.
 */
package com.obreno.center.resource;

import java.util.List;

public interface ISoundManager {

	public void loadSoundFiles(List<String>  soundList);

	public void play(String  soundPath);

	public void setOnSoundManagerStateChangeListener(OnSoundManagerStateChangeListener listener);

	public void setVolumn(int volumn);

	public static interface OnSoundManagerStateChangeListener{
		public void onStateChangeListener(Status status,int progress,String message,Object data);
	}

	public static enum Status {
		 /*没有初始化*/
		NO_INITIALIZE,
		LOADING,
		FINISHED,
		RECYCLED
	}

}
