/*
 * A single instance holds one IabHelper across calls. googleBillingCharge must run before buy,
 * because buy uses mHelper without a null check. The host activity must pass its results to
 * activityResult so the helper can finish a purchase flow. The statics produceId, orderId and
 * myLastOrderInfos are read here and set elsewhere: produceId is the SKU bought, orderId is
 * reported when a purchase fails, and myLastOrderInfos lists the SKUs checked at setup for
 * purchases still owned. Every purchase result is reported to the server through ChargeSendMsg,
 * and only paid ones are consumed.
 */
package com.obreno.wawacharge.data.billingV3;

import android.app.Activity;
import android.content.Intent;

import com.obreno.center.data.DataCenter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.IShowDialog;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.ChargeSendMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 内购：初始化、购买、消耗都经 IabHelper；购买结果上报服务器，到账由 MSG_CHARGE_RESULT 告知。
 */
public class GooglePlayBilling {
	/**
	 * Request code given to launchPurchaseFlow; handleActivityResult matches incoming results
	 * against it.
	 */
	private static final int RC_REQUEST = 10001;
	private static final int FLAG_GOOGLE = 19; // 充值方式 google
	/**
	 * Billing version string sent with every purchase report.
	 */
	private static final String BILLING_VERSION = "V3";
	/** 待查询的商品ID */
	public static List<String> myLastOrderInfos = new ArrayList<String>();
	/** 服务器订单号 */
	public static String orderId;
	/** 购买的商品ID */
	public static String produceId;
	private static GooglePlayBilling instance;
	private IabHelper mHelper;
	private Activity mActivity;
	private ChargeMenuData mMenu;

	/**
	 * Lazy creation without synchronization, so the first call must not race with another thread.
	 */
	public static GooglePlayBilling getInstance() {
		if (instance == null)
			instance = new GooglePlayBilling();
		return instance;
	}

	/**
	 * 连接 Google Billing；连上后消耗上次已付款未消耗的商品
	 */
	public void googleBillingCharge(Activity activity) {
		// Each call builds a new helper that replaces any earlier one; the listeners below always
		// use the current mHelper.
		mHelper = new IabHelper(activity);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				LogWawa.i("google billing setup: " + result.getMessage());
				if (!result.isSuccess())
					return;
				// Runs synchronously inside the setup callback, and false fetches no SKU details.
				// Any purchase still owned for a listed SKU is consumed so it can be bought again.
				Inventory inventory = mHelper.queryInventory(false, myLastOrderInfos);
				for (String sku : myLastOrderInfos) {
					Purchase purchase = inventory.getPurchase(sku);
					// Null when the SKU has no outstanding purchase.
					if (purchase != null)
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		});
	}

	/**
	 * 购买 produceId，订单号作为附加数据
	 */
	public void buy(Activity activity, ChargeMenuData menu, String data) {
		// Stored for the purchase listener, which reports against this activity and menu.
		mActivity = activity;
		mMenu = menu;
		mHelper.launchPurchaseFlow(activity, produceId, RC_REQUEST, mPurchaseFinishedListener, data);
	}

	/**
	 * Before googleBillingCharge there is no helper, so the result is dropped.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null)
			mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void alert(String msg) {
		showDialog(IShowDialog.SHOW_DIALOG_TYPE_ONE_BUTTON, msg);
	}

	private void showDialog(Object... o) {
		// The dialog is looked up in DataCenter on every call; if none is registered, nothing is
		// shown.
		IShowDialog dialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
		if (dialog != null)
			dialog.showDialog(o);
	}

	/** 购买结果：成功(29)上报购买数据与签名并消耗，失败(24)上报错误 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogWawa.i("google billing purchase: " + result.getMessage());
			// Indexes 0, 2 and 3 of this array must parse as integers, or parseInt throws before
			// anything is reported.
			String[] info = ChargeManager.getInstance().getInfoToCharge(mMenu);
			boolean paid = result.isSuccess();
			// On success the report carries the purchase JSON, its signature and code 29. On
			// failure it carries the server orderId, a null signature and code 24, and purchase is
			// never read.
			ChargeSendMsg.getInstance().sendRequestAfterCharge(mActivity, Integer.parseInt(info[2]),
					Integer.parseInt(info[0]), info[1], Integer.parseInt(info[3]), paid ? 29 : 24,
					paid ? purchase.getOriginalJson() : orderId, paid ? purchase.getSignature() : null,
					FLAG_GOOGLE, BILLING_VERSION, result.getMessage(), mMenu.isUseFen);
			// Consumption is started only for a paid purchase, after the confirmation dialog is
			// requested.
			if (paid) {
				showDialog(IShowDialog.SHOW_CHARGE_FOR_GOOGLE_DIALOG);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Only logs the outcome; a failed consume is not retried here.
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			LogWawa.i("google billing consume: " + result.getMessage());
		}
	};
}
