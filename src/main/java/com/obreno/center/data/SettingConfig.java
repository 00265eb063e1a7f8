/*
 * Reads and writes user settings for sound, background music, shake and finger guessing through
 * ConfigUtil, using the current application as context. Screen brightness is read and set through
 * the Android system settings instead. Volume getters return 0 whenever the matching sound switch
 * is off, without touching the stored volume, so switching sound back on restores the earlier
 * level.
 */
package com.obreno.center.data;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;

public class SettingConfig {

	/**
	 * 游戏音量大小
	 */
	public final static String KEY_GAME_VOLUME = "KEY_GAME_VOLUME";
	
	/**
	 * 背景音乐音量
	 */
	public final static String KEY_BACKGROUND_VOLUME = "KEY_BACKGROUND_VOLUME";
	
	/**
	 * 屏幕亮度
	 */
	public final static String KEY_SCREEN_BRIGHTNESS = "KEY_SCREEN_BRIGHTNESS";
	
	public final static String KEY_FINGER_GUESSING = "KEY_FINGER_GUESSING";
	
	public final static String KEY_PHONE_SHAKE = "KEY_PHONE_SHAKE";
	
	public final static String KEY_SETTINGCONFIG_BACKGROUND_SOUND = "KEY_SETTINGCONFIG_BACKGROUND_SOUND";
	
	public final static String KEY_SETTINGCONFIG_SOUND = "KEY_SETTINGCONFIG_SOUND";
	
	public final static String KEY_SETTINGCONFIG_MUTE_SOUND = "KEY_SETTINGCONFIG_MUTE_SOUND";

	/**
	 * Last brightness read from the system; starts at 60 and is returned unchanged when the
	 * setting cannot be read.
	 */
	private static int system_brightness = 60;
	
	public static int getGameSoundVolume(){
		int volume;
		if(!getIsSound()) return 0;
		// The default used when no volume is stored depends on region: 60 for "hk", 80 otherwise;
		// a stored value wins in either case.
		if(Config.get("region").equals("hk")){
			volume = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), KEY_GAME_VOLUME, 60);
		}else{
			volume = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), KEY_GAME_VOLUME, 80);
		}
		return volume;
	}
	
	public static int getBackgroundSoundVolume(){
		int volume;
		if(!getIsBackgroundSound()) return 0;
		// Defaults are 20 for the "hk" region and 30 otherwise, used only when no background
		// volume is stored.
		if(Config.get("region").equals("hk")){
			volume = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), KEY_BACKGROUND_VOLUME, 20);
		}else{
			volume = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), KEY_BACKGROUND_VOLUME, 30);
		}
		return volume;
	}
	
	public static int getScreenBrightness(){
		try {
			// The system brightness setting is an int, normally 0 to 255; the value read also
			// refreshes the cached system_brightness.
			system_brightness = Settings.System.getInt(SystemApplication.getCurrentApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			LogWawa.i("saveSystemBrightness="+system_brightness);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		return system_brightness;
	}
	
	public static boolean getisFingerGuessing(){
		return ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(), KEY_FINGER_GUESSING, false);
	}
	
	public static boolean getIsShake(){
		return ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(), KEY_PHONE_SHAKE, true);
	}
	
	public static boolean getIsSound(){
		return ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(), KEY_SETTINGCONFIG_SOUND, true);
	}
	
	public static boolean getIsBackgroundSound(){
		return ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(), KEY_SETTINGCONFIG_BACKGROUND_SOUND, true);
	}
	
	public static void setGameSoundVolume(int gameSoundVolume){
		
		// Stores the level only; getGameSoundVolume still returns 0 while the sound switch is off.
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_GAME_VOLUME, gameSoundVolume);
		
	}
	
	public static void setBackgroundSoundVolume(int backgroundSoundVolume){
		
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_BACKGROUND_VOLUME, backgroundSoundVolume);
		
	}
	
	public static void setScreenBrightness(int screenBrightness){
		LogWawa.i("SettingConfig-----screenBrightness---"+screenBrightness);
		//设置系统亮度
		Settings.System.putInt(SystemApplication.getCurrentApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
		// After the device-wide setting is written, the same level is applied to the window of the
		// application's current activity.
		Window window = SystemApplication.getCurrentApplication().getActivity().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window brightness is a 0 to 1 fraction, so the 0 to 255 level is scaled: 128 gives
		// 128/255, about 0.50. The division is by a float so it is not truncated to 0.
		float f = screenBrightness / 255f;
		lp.screenBrightness = f;
		window.setAttributes(lp);
	}
	
	public static void setIsFingerGuessing(boolean isFingerGuessing){
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_FINGER_GUESSING, isFingerGuessing);
	}
	
	public static void setIsShake(boolean isShake){
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_PHONE_SHAKE, isShake);
	}
	
	public static void setIsBackGroundSound(boolean isBackGroundSound){
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_SETTINGCONFIG_BACKGROUND_SOUND, isBackGroundSound);
	}
	
	public static void setIsSound(boolean isSound){
		ConfigUtil.setValue(SystemApplication.getCurrentApplication(), KEY_SETTINGCONFIG_SOUND, isSound);
	}
}
