/*
 * Singleton registry that holds at most one callback of each of four kinds. Each setter replaces
 * the previous callback of its kind, and each excute method calls the current one or does nothing
 * when none is set. The instance is kept in a static field, so callbacks stay referenced until
 * they are replaced with another value or null.
 */
package com.obreno.center.callback;

import com.galvavio.game.util.LogWawa;

/**
 * 功能: 控制 接口回调消息
 */
public class SendRequestCallBackManager {

	private static SendRequestCallBackManager instance;
	private SendRequestCallBack mSendRequestCallBack;
	private ChargeCancelCallBack mChargeCancelCallBack;

	private NoRuptyCallBack noRuptyCallBack;
	private ShareSDKCallBack shareSdkCallBack;

	private SendRequestCallBackManager() {

	}

	/**
	 * Created on the first call, and later calls return the same object.
	 */
	public static SendRequestCallBackManager getInstance() {
		if (instance == null)
			instance = new SendRequestCallBackManager();
		return instance;
	}

	public void setSendRequestCallBack(SendRequestCallBack sendRequestCallBack) {
		mSendRequestCallBack = sendRequestCallBack;
	}

	/**
	 * 功能: 气泡充值 指标取消 充值不成功处理
	 */
	public void setChargeCancelCallBack(
			ChargeCancelCallBack chargeCancelCallBack) {
		mChargeCancelCallBack = chargeCancelCallBack;
	}

	public void setNoRuptyCallBack(NoRuptyCallBack callBack) {
		noRuptyCallBack = callBack;
	}

	public void setShareSDKCallBack(ShareSDKCallBack callback) {
		shareSdkCallBack = callback;
	}

	public void excuteCallBack() {
		if (mSendRequestCallBack != null) {
			LogWawa.i("SendRequestCallBackManager----+excuteCallBack");
			mSendRequestCallBack.callBack();
		}
	}

	/**
	 * 功能: 气泡充值 点击指标 充值不成功处理
	 */
	public void excuteChargeCancelCallBack() {
		if (mChargeCancelCallBack != null) {
			LogWawa.i("FirRetainDialog----+excuteCallBack");
			mChargeCancelCallBack.callBack();
		}
	}

	public void excuteShareSDKCallBack() {
		if (shareSdkCallBack != null) {
			shareSdkCallBack.onCall();
		}
	}

	/**
	 * The type is passed to the listener unchanged, so it can tell PAY from OTHER.
	 */
	public void excuteNoRuptyCallBack(TYPE type) {
		if (noRuptyCallBack != null) {
			noRuptyCallBack.callBack(type);
		}
	}

	public interface SendRequestCallBack {
		void callBack();
	}

	public interface ShareSDKCallBack {
		void onCall();
	}

	/**
	 * 气泡充值 指标取消 充值不成功处理
	 */
	public interface ChargeCancelCallBack {
		void callBack();
	}

	public enum TYPE {
		PAY, OTHER,
	}

	public interface NoRuptyCallBack {
		void callBack(TYPE type);
	}

}
