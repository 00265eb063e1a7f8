// Stand-in for the Umeng push SDK, which no registry serves: calls record nothing that a job reads.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.proguard.k;

import org.json.JSONException;

public class PushAgent {
	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	public void setDebugMode(boolean debug) {
	}

	public void addAlias(String alias, String type) throws k.e, JSONException {
	}

	public void removeAlias(String alias, String type) throws k.e, JSONException {
	}
}
