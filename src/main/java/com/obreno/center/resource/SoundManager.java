/*
 * Plays short effects through a SoundPool and background music through a MusicPlayer, behind one
 * lazily created instance. Effect files are read from assets on a new thread. The finished pool,
 * id map and path list are then published by one task on a single AsynTaskHandler thread, where
 * effect plays and stops also run in posting order. Each effect is found by its index in the
 * loaded path list.
 */
package com.obreno.center.resource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.SettingConfig;
import com.obreno.center.thread.AsynTaskHandler;

import java.util.HashMap;
import java.util.List;

public class SoundManager {
	private static SoundManager instance;
	/**
	 * Last stream id started for each name, read by stopLoopPlay; a repeat play of a name replaces
	 * the earlier id.
	 */
	private HashMap<String, Integer> streamIdMap = new HashMap<String, Integer>();
	/**
	 * Maps a file's index in soundPaths to the sample id from SoundPool.load.
	 */
	private HashMap<Integer, Integer> soundMap;
	private SoundPool pool;
	private MusicPlayer bgMusic;
	private static List<String> soundPaths;
	private Context context;
	private AsynTaskHandler handler;
	/**
	 * Recreated on each load call, so every index starts unloaded.
	 */
	private boolean[] LoadFinishsArray;

	private SoundManager(Context context) {
		this.context = context;
		handler = AsynTaskHandler.create();
		bgMusic = new MusicPlayer(context);
	}

	/**
	 * Only the first call's context is kept; later ones are ignored.
	 */
	public static SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	public void loadSoundFiles(final List<String> soundList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HashMap<Integer, Integer> loadedMap = new HashMap<Integer, Integer>();
				// maxStreams equals the file count, so that many effects can sound at once.
				final SoundPool loadedPool = new SoundPool(soundList.size(), AudioManager.STREAM_MUSIC, 0);
				AssetManager am = SystemApplication.getCurrentApplication().getAssets();
				LoadFinishsArray = new boolean[soundList.size()];
				// An exception stops loading at the failing file, but files already loaded are
				// still published below.
				try {
					System.out.println("sound load start...");
					for (int i = 0; i < soundList.size(); i++) {
						if (!LoadFinishsArray[i]) {
							AssetFileDescriptor afd = am.openFd(soundList.get(i));
							try {
								// The sample id is stored under the list index: with three files,
								// keys 0, 1 and 2.
								loadedMap.put(i, loadedPool.load(afd, 1));
							} finally {
								afd.close();
							}
							LogWawa.i(soundList.get(i));
							LoadFinishsArray[i] = true;
							System.out.println("sound load..." + i);
						}
					}
					System.out.println("sound load finished!");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Publishing on the handler thread means play tasks queued after this one see the
				// pool, map and paths together.
				handler.post(new Runnable() {
					@Override
					public void run() {
						pool = loadedPool;
						soundMap = loadedMap;
						soundPaths = soundList;
					}
				});
			}
		}).start();

	}

	/**
	 * Ignored until a load has published soundPaths.
	 */
	public void play(String soundName) {
		if (soundPaths != null) {
			playSound(soundName, false);
		}
	}
	
	public void loopPlay(String soundName) {
		if (soundPaths != null) {
			playSound(soundName, true);
		}
	}

	public void stopLoopPlay(final String path) {
		handler.post(new Runnable() {
			public void run() {
				try {
					// Unboxing throws for a name never played; the catch absorbs it.
					int streamId = streamIdMap.get(path);
					LogWawa.i("Slot-----stop");
					pool.stop(streamId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void playSound(final String name, final boolean isLoop) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				float volume = getGameVolume();
				// indexOf gives -1 for an unknown name, which has no entry, so nothing plays; with
				// paths [a, b], name b maps to key 1.
				Integer soundId = soundMap.get(soundPaths.indexOf(name));
				LogWawa.i("DPSoundManager---getGameVolume--" + getGameVolume());
				if (soundId != null) {
					// Loop value -1 repeats until stopped and 0 plays once, at priority 1 and
					// normal rate.
					int id = pool.play(soundId, volume, volume, 1, isLoop ? -1 : 0, 1.0f);
					streamIdMap.put(name, id);
				}
			}
		});
	}

	/**
	 * A stored volume of 80 becomes 0.8.
	 */
	private float getGameVolume() {
		return SettingConfig.getGameSoundVolume() / 100f;
	}

	private float getVolume(int progress) {
		return progress / 100f;
	}

	public void playBgMusic(int raw){
		bgMusic.loopPlay(raw);
	}

	public void pauseBgMusic() {
		if (bgMusic != null && bgMusic.isPlaying()) {
			bgMusic.pause();
		}
	}
	
	public void stopBgMusic(){
		 if(bgMusic != null && bgMusic.isPlaying()){
			  bgMusic.stop();
		 }
	}
	
	public void resumeBgMusic() {
		if (bgMusic != null && !bgMusic.isPlaying()) {
			bgMusic.resume();
		}
	}

	/**
	 * A progress of 50 sets both channels to 0.5.
	 */
	public void resetBackgroundVolume(int progress) {
		if (bgMusic != null) {
			float volume = getVolume(progress);
			bgMusic.setVolume(volume, volume);
		}
	}

	/**
	 * Ends the handler thread; effect tasks posted afterwards no longer run.
	 */
	public void removeHandler(){
		if(handler != null){
			handler.quit();
		}
	}
}
