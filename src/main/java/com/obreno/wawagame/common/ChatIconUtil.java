/*
 * A lazily created singleton that loads four parallel string arrays from resources: icon names,
 * frame counts, repeat counts and comma-separated frame times, all read at the same index. A
 * caller finds an icon's position with getChatIconIndex, then builds the frame order with
 * getPlayBoundary and the per-step durations with getTimeArray, both repeating the frames
 * repeat-count times.
 */
package com.obreno.wawagame.common;

import android.app.Activity;

import com.obreno.center.SystemApplication;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class ChatIconUtil {

	private static ChatIconUtil instance;
	private Activity mActivity;
	private String[] chatIcon;
	private String[] chatIconFrame;
	private String[] chatIconRepeatCount;
	private String[] chatIconFrameTime;

	/**
	 * The arrays are read once from the current activity; removeInstance drops them so the next
	 * getInstance reloads them.
	 */
	private ChatIconUtil() {
		mActivity = SystemApplication.getCurrentApplication().getActivity();
		chatIcon = mActivity.getResources().getStringArray(R.array.chat_icon);
		chatIconFrame = mActivity.getResources().getStringArray(R.array.chat_icon_frame);
		chatIconRepeatCount = mActivity.getResources().getStringArray(R.array.chat_icon_repeat_count);
		chatIconFrameTime = mActivity.getResources().getStringArray(R.array.chat_icon_frame_time);
	}

	public static ChatIconUtil getInstance() {
		if (instance == null) {
			instance = new ChatIconUtil();
		}
		return instance;
	}

	public static void removeInstance() {
		instance = null;
	}

	/**
	 * Returns -1 when no name matches; a null curIcon throws.
	 */
	public int getChatIconIndex(String curIcon) {
		for (int i = 0; i < chatIcon.length; i++) {
			String icon = chatIcon[i];
			if (curIcon.equals(icon)) {
				return i;
			}
		}
		return -1;
	}

	public int getChatIconFrameCount(int index) {
		// Throws NumberFormatException if the entry is not an integer, and an index outside the
		// array throws.
		return Integer.parseInt(chatIconFrame[index]);
	}

	public String getChatIconName(int index) {
		return "face_" + chatIcon[index] + ".png";
	}

	public String getChatIconName(String icon) {
		return "face_" + icon + ".png";
	}

	private int getChatIconRepeatCount(int index) {
		return Integer.parseInt(chatIconRepeatCount[index]);
	}

	private String[] getChatIconFrameTime(int index) {
		return chatIconFrameTime[index].split(",");
	}

	/**
	 * True only when the number of comma-separated times equals the frame count.
	 */
	public boolean isChatIconFrameAvalid(int index) {
		if (getChatIconFrameTime(index) != null && getChatIconFrameTime(index).length == getChatIconFrameCount(index)) {
			return true;
		}
		return false;
	}

	/**
	 * Example: 3 frames repeated 2 times gives [0, 1, 2, 0, 1, 2].
	 */
	public int[] getPlayBoundary(int index) {
		int frameCount = getInstance().getChatIconFrameCount(index);
		int repeatCount = getInstance().getChatIconRepeatCount(index);
		int[] broundary = new int[frameCount * repeatCount];
		for (int i = 0; i < frameCount * repeatCount; i++) {
			broundary[i] = i % (frameCount);
		}
		return broundary;
	}

	/**
	 * Example: 3 frames with times "100,200,300" and 2 repeats gives [100, 200, 300, 100, 200,
	 * 300]. Fewer times than frames throws, so check isChatIconFrameAvalid first.
	 */
	public int[] getTimeArray(int index) {
		int frameCount = getInstance().getChatIconFrameCount(index);
		int repeatCount = getInstance().getChatIconRepeatCount(index);
		String[] frameTime = getInstance().getChatIconFrameTime(index);
		int[] time = new int[frameCount * repeatCount];
		for (int i = 0; i < frameCount * repeatCount; i++) {
			time[i] = Integer.parseInt(frameTime[i % (frameCount)]);
		}
		return time;
	}

}
