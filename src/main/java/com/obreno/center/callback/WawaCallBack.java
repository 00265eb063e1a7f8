/*
 * Single-method callback interface with no arguments and no result.
 */
package com.obreno.center.callback;

public interface WawaCallBack {

	void onCall();
}
