// Stand-in for the Umeng game analytics SDK, which no registry serves: calls record nothing that a job reads.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty, so no event, payment or profile is kept or sent, unlike Umeng's agent,
 * which records them and sends them to Umeng's servers.
 */
public class UMGameAgent {
	public static void init(Context context) {
	}

	public static void bonus(double amount, int source) {
	}

	public static void bonus(String item, int number, double price, int source) {
	}

	public static void pay(double money, double coin, int source) {
	}

	public static void buy(String item, int number, double price) {
	}

	public static void use(String item, int number, double price) {
	}

	public static void setPlayerLevel(String level) {
	}

	public static void flush(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onEventBegin(Context context, String eventId) {
	}

	public static void onEventBegin(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
	}

	public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onProfileSignIn(String uid) {
	}

	public static void onProfileSignIn(String provider, String uid) {
	}

	public static void onProfileSignOff() {
	}
}
