/*
 * Callback receiving a state code and message when communication state changes.
 */
package com.obreno.center.net.communication;

public interface OnCommunicationStateChangeListener{
	
	/** 状态改变*/
	public void onCommunicationStateChange(int state,String msg);

}
