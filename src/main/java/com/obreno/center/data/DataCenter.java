/*
 * Static store of login state plus shared UD and GD instances, with two listener lists for
 * announcing changes. Code that changes the data calls notifyUserDataChanged or
 * notifyGameDataChanged. These call every registered listener directly on the caller's thread, in
 * registration order. Listeners stay referenced until they are unregistered.
 */
package com.obreno.center.data;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
	
	/**
	 * 是否是游客登陆ID
	 */
	private static boolean isVisitorLogonID = true;	// 默认是游客的id
	
	/**
	 * 是否是游客登陆
	 */
	private static boolean isVisitorLogon = true;	// 默认是游客登陆
	
	/**
	 * 大厅版本的上一个名字
	 */
	private static String lastName = "";
	
	/**
	 * 是否登陆成功（包括游客和玩家）
	 */
	private static int logonStatus = 0;
	
	
	/**
	 * Created once when the class loads; getUD and getGD hand out these same instances, not
	 * copies.
	 */
	private static UD sUserData = new UD();
	private static GD sGameData = new GD();
	
	private static List<OnUserDataChangeListener> sUserDataChangeListeners = new ArrayList<OnUserDataChangeListener>();
	private static List<OnGameDataChangedListener> sGameDataChangedListeners = new ArrayList<OnGameDataChangedListener>();
	
	public static UD getUD(){
		return sUserData;
	}
	
	public static GD getGD(){
		return sGameData;
	}
	
	public static void registerUserDataListener(OnUserDataChangeListener l){
		// A listener that equals one already held is skipped, so registering twice still gives one
		// callback per notify.
		if(!sUserDataChangeListeners.contains(l)){
			sUserDataChangeListeners.add(l);
		}
	}
	
	public static void unregisterUserDataListener(OnUserDataChangeListener l){
		sUserDataChangeListeners.remove(l);
	}
	
	/**
	 * notify user data has been changed.
	 * @param keys all keys data changed
	 */
	public static void notifyUserDataChanged(int... keys){
		// Listeners must not register or unregister from inside the callback, because changing the
		// ArrayList during this for-each makes the iterator throw ConcurrentModificationException.
		for(OnUserDataChangeListener l : sUserDataChangeListeners){
			l.onUserDataChange(keys);
		}
	}
	
	
	public static void registerGameDataChangedListener(OnGameDataChangedListener l){
		if(!sGameDataChangedListeners.contains(l)){
			sGameDataChangedListeners.add(l);
		}
	}
	
	public static void unregisterGameDataChangedListener(OnGameDataChangedListener l){
		sGameDataChangedListeners.remove(l);
	}
	
	/**
	 * notify game data has been changed.
	 * @param keys all keys data changed
	 */
	public static void notifyGameDataChanged(int... keys){
		// The keys are not passed on, so game listeners only learn that something changed.
		for(OnGameDataChangedListener l : sGameDataChangedListeners){
			l.onGameDataChange();
		}
	}
	
	public interface OnUserDataChangeListener{
		void onUserDataChange(int... data);
	}
	
	public interface OnGameDataChangedListener{
		void onGameDataChange();
	}
	
	/**
	 * 获得游戏当前的登陆情况 
	 */
	public static int getLogonStatus() {
		// Starts at 0 and returns whatever int setLogonStatus last stored.
		return logonStatus;
	}
	
	/**
	 * 更改当前游戏的登陆状态
	 */
	public static void setLogonStatus(int status) {
		logonStatus = status;
	}

	public enum eLogonStatus{
		SUCCESS,	// 玩家登陆成功
		FAIL,		// 玩家登陆失败
		UNDO,		// 未确定
	}

	public static boolean isVisitorLogonID() {
		return isVisitorLogonID;
	}

	public static void setVisitorLogonID(boolean isVisitorLogonID) {
		DataCenter.isVisitorLogonID = isVisitorLogonID;
	}

	public static boolean isVisitorLogon() {
		return isVisitorLogon;
	}

	public static void setVisitorLogon(boolean isVisitorLogon) {
		DataCenter.isVisitorLogon = isVisitorLogon;
	}

	public static String getLastName() {
		return lastName;
	}

	public static void setLastName(String lastName) {
		DataCenter.lastName = lastName;
	}
	
	
}
