/*
 * Provides one shared object for reading and writing the game's user settings. Sound, vibration,
 * background sound and screen brightness pass straight through to static SettingConfig calls.
 * Auto-sit, auto-buy and the two chat-message switches are stored through ConfigUtil under fixed
 * string keys, using a Context captured once when the instance is first built. The first
 * getInstance call must come while SystemApplication already holds an activity, because the
 * constructor reads it.
 */
package com.obreno.wawagame.common;

import android.content.Context;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.SettingConfig;
import com.obreno.center.util.ConfigUtil;

public class SettingManager {
    private static SettingManager manager = null;
    private Context context;
    /**
     * Keeps the application context of the current activity; it is read once here and reused by
     * every ConfigUtil call below.
     */
    private SettingManager(){
    	context = SystemApplication.getCurrentApplication()
				.getActivity().getApplicationContext();
    }
    /**
     * Lazily creates the single instance on first call; later calls return the same object and
     * never refresh its context.
     */
    public static SettingManager getInstance() {
        if (manager == null) {
            manager = new SettingManager();
        }
        return manager;
    }

    public boolean isSound() {
        return SettingConfig.getIsSound();
    }

    public boolean isShake() {
        return SettingConfig.getIsShake();
    }

    public boolean isBackgroundSound() {
        return SettingConfig.getIsBackgroundSound();
    }

    /**
     * Each ConfigUtil getter passes the matching DEFAULT_DP_ constant with its key. The key string
     * must match the one used by the setter below, or a saved choice would be read from a
     * different entry.
     */
    public boolean isAutoSit() {
    	return ConfigUtil.getBoolValue(context,
				"key_dp_setting_AUTO_SIT",
				DEFAULT_DP_AUTO_SIT);
    }

    public boolean isAutoBuy() {
    	return ConfigUtil.getBoolValue(context,
				"key_dp_setting_AUTO_BUY",
				DEFAULT_DP_AUTO_BUY);
    }

    public boolean isDealerMsg(){
    	return ConfigUtil.getBoolValue(context,
				"key_dp_setting_DEALER_MESSAGE",
				DEFAULT_DP_DEALER_MESSAGE);
    }

    public boolean isPlayerMasg(){
    	return ConfigUtil.getBoolValue(context,
				"key_dp_setting_PLAYER_MESSAGE",
				DEFAULT_DP_PLAYER_MESSAGE);
    }
    
    public void setBackgroundSound(boolean  isBackgroundSound) {
        SettingConfig.setIsBackGroundSound(isBackgroundSound);
    }

    public void setSound(boolean isSound) {
        SettingConfig.setIsSound(isSound);
    }

    public void setShake(boolean isShake) {
        SettingConfig.setIsShake(isShake);
    }

    /**
     * Writes under the same key that isAutoSit reads, so a value saved here is what isAutoSit
     * returns next.
     */
    public void setAutoSit(boolean isAutoSit) {
    	ConfigUtil.setValue(context,
    			"key_dp_setting_AUTO_SIT", isAutoSit);
    }

    public void setAutoBuy(boolean isAutoBuy) {
    	ConfigUtil.setValue(context,
    			"key_dp_setting_AUTO_BUY", isAutoBuy);
    }

    public void setDealerMsg(boolean  isDearerMsg){
    	ConfigUtil.setValue(context,
    			"key_dp_setting_DEALER_MESSAGE", isDearerMsg);
    }

    public void setPlayerMsg(boolean  isPlayerMsg){
    	ConfigUtil.setValue(context,
    			"key_dp_setting_PLAYER_MESSAGE", isPlayerMsg);
    }
    
    /**
     * Brightness is an int, unlike the boolean switches, and is held by SettingConfig rather than
     * ConfigUtil.
     */
    public void setScreenBrightness(int value) {
        SettingConfig.setScreenBrightness(value);
    }

    public int getScreenBrightness() {
        return SettingConfig.getScreenBrightness();
    }

    /**
     * Default values for the switches; the auto-sit, auto-buy, dealer-message and player-message
     * defaults are the ones this class hands to ConfigUtil.
     */
    public static final boolean DEFAULT_DP_SOUND = true;//声音
    public static final boolean DEFAULT_DP_AUTO_SIT = true;//自动坐下
    public static final boolean DEFAULT_DP_AUTO_BUY = true;//自动补缴
    public static final boolean DEFAULT_DP_SHAKE = true;//震动
    public static final boolean DEFAULT_DP_MUTE = false;// 静音
    public static final boolean DEFAULT_DP_BACKGROUND_SOUND = true;
    public static final boolean DEFAULT_DP_PLAYER_MESSAGE = true;//参与者聊天室
    public static final boolean DEFAULT_DP_DEALER_MESSAGE = true;//奖牌公用聊天室
}
