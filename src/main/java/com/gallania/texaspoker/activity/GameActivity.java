/*
 * Runs the game's single host activity. _onCreate wires up the network-state listener, a dialog
 * callback stored in DataCenter, sound, display metrics, the image folder and the charge layer,
 * then shows either a splash paper or a main-menu paper. The lifecycle methods work in pairs:
 * _onResume acquires the wake lock, registers the Wi-Fi signal receiver and resumes the SDKs, and
 * _onPause undoes each of these. Other code asks for dialogs through the stored IShowDialog, which
 * moves onto the UI thread and dispatches on an integer code; code 4 sends charge menus through
 * showFastChargeDialog. Two background threads and a timer report or reclaim memory while their
 * flags or config allow it.
 */
package com.gallania.texaspoker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.resource.BitmapFolder;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.SettingConfig;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogSaveToFile;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.ShareUtil;
import com.obreno.center.view.IShowDialog;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.test.TestMsgManager;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawacharge.sdk_instance.CTShopInterface;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.PhoneNetWorkStateChild;
import com.obreno.wawagame.gameview.dialog.ChargeAfterDialog;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawapak.sdkHelp.Base64;
import com.umeng.socialize.sso.UMSsoHandler;
import com.gallania.texaspoker.dialog.SlotDialog;
import com.gallania.texaspoker.dialog.SlotRecordDialog;
import com.gallania.texaspoker.dialog.signin.SignInDialog;
import com.gallania.texaspoker.netstate.NetStateListener;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GameActivity extends PaperActivity {
	/**
	 * Controls the memory-logging thread started in _onCreate; that loop runs only while this is
	 * true, and onDestroy sets it to false.
	 */
	private boolean isMemoryTest = false;
	/**
	 * Controls the loop in repeatClean; it runs only while this is true, and onDestroy clears it
	 * so the thread ends after its current sleep.
	 */
	private boolean isMemoryClean = false;
	/**
	 * Holds the overlay label currently attached to the window manager, so that addMemoryTip can
	 * remove it before adding the next one.
	 */
	protected TextView tv_tip;
	/**
	 * Acquired in _onResume and released in _onPause, so the two calls must stay paired or release
	 * will throw on an unheld lock.
	 */
	private PowerManager.WakeLock mWakeLock; // cpu锁
	private ResClean mResClean;
	private PhoneNetWorkStateChild netWorkStateChild;
	/**
	 * Registered for RSSI changes in _onResume and unregistered in _onPause; it must be registered
	 * before it is unregistered, or unregisterReceiver throws IllegalArgumentException.
	 */
	private PhoneNetWorkStateChild.WiFiNetWorkChangeReceiver wiFiNetWorkChangeReceiver;
	private PhoneNetWorkStateChild.MyPhoneStateListener phoneStateListener;

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// super._onCreate runs first. The dialog interface is then stored before any paper exists,
		// so a message sent during start-up already has a handler.
		CommunicationProxy.setOnCommunicationStateChangeListener(new NetStateListener(this));
		showDialog(this);
		DPSoundManager.getInstance(this).initSoundsList();
		// On API levels above 9, permitAll lifts StrictMode checks on this thread, so disk or
		// network work on the main thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		((SystemApplication) getApplication()).setActivity(this);
		// Screen metrics go to SystemConsts and the image folder is checked before any paper is
		// built below.
		initializeUnit();
		checkFolder();
		ViewSystem.getInstance().setPaperActivity(this);

		TestMsgManager.addFilters();

		ExcuteMsg.getInstance().getSendCallback();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is only created here. It is not held until _onResume calls acquire.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
		// 充值最底层初始化
		ChargeManager.getInstance().initSDK(GameActivity.this);
		BPaper paper;
		// Config.get must return non-null for this key, or equals throws. The value "1" selects
		// the splash screen, and any other value goes straight to the main menu.
		if (Config.get("is_splash_paper").equals("1")) {
			paper = new SplashPaper(this);
		} else {
			paper = new MainMenuPaper(this, null);
		}
		showPaper(paper);
		getHashKey();
		// for memory clean test
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Logs heap figures once per second through bytes2kb. For example, with total 64
				// MB and free 16 MB the allocated figure is 48 MB.
				while (isMemoryTest) {
					long total = Runtime.getRuntime().totalMemory(); // 虚拟机空间大小
					long max = Runtime.getRuntime().maxMemory(); // 虚拟机最大可用空间
					long free = Runtime.getRuntime().freeMemory(); // 虚拟机中的空闲单元
					LogWawa.i("WawaMemory============max :" + bytes2kb(max) + ",total:" + bytes2kb(total) + ", allocated:" + bytes2kb((total - free)) + ", free:" + bytes2kb(free));
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		DPSoundManager.getInstance(GameActivity.this).playBgMusic(R.raw.background);
		repeatClean();
		LogSaveToFile.addFilter("AwardInfo", "awardinfo.txt", "awardInfo");
		LogSaveToFile.addFilter("Error general msg", "GeneralMsgError.txt", "GeneralMsgError");
		// 友盟初始化
		UMengConfig.initUmeng(this);
		// umeng分享初始化
		ShareUtil.initUmengShare(GameActivity.this);

		// The config value must parse as an integer, or parseInt throws NumberFormatException.
		// Only 1 turns on the on-screen memory label.
		if (Integer.parseInt(Config.get("is_listen_memory")) == 1) {
			addMemoryTip();
		}
		netWorkStateChild = new PhoneNetWorkStateChild(this);
		// Both listeners are inner instances of the same PhoneNetWorkStateChild, so they share its
		// state.
		phoneStateListener = netWorkStateChild.new MyPhoneStateListener();
		wiFiNetWorkChangeReceiver = netWorkStateChild.new WiFiNetWorkChangeReceiver();
		// A failure to get telephony or to listen is only logged, so the activity still starts
		// without signal-strength updates.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogWawa.i("devA: phoneStateListener exception = " + ex.getLocalizedMessage());
		}
	}

	private void addMemoryTip() {
		// Sets up a non-touchable, non-focusable overlay window anchored to the bottom-left
		// corner. It is built once and reused by every timer tick.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.alpha = 0.75f;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.x = 0;
		params.y = 0;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Timer callbacks run on the timer's own thread, so the view work is posted to the
				// main handler.
				PaperActivity.mainHandler.post(new Runnable() {

					@Override
					public void run() {
						long max = Runtime.getRuntime().maxMemory();
						long total = Runtime.getRuntime().totalMemory();
						long free = Runtime.getRuntime().freeMemory();
						// Free share of the maximum heap. Example: max 256 MB, total 100 MB, free
						// 20 MB gives used 80 MB, so (256-80)*100/256 = 68.75, which the ".##"
						// pattern shows as 68.75%.
						float freePercent = (max - (total - free)) * 100.0f / max;
						DecimalFormat df = new DecimalFormat(".##");
						TextView tv_tip = new TextView(GameActivity.this.getBaseContext());
						tv_tip.setText("内存剩余:" + df.format(freePercent) + "%");
						WindowManager mWindowManager = (WindowManager) GameActivity.this.getBaseContext().getSystemService(WINDOW_SERVICE);
						// A new label is built on each tick and the previous one is removed first,
						// so only one overlay stays attached.
						if (GameActivity.this.tv_tip != null) {
							mWindowManager.removeView(GameActivity.this.tv_tip);
						}
						mWindowManager.addView(tv_tip, params);
						GameActivity.this.tv_tip = tv_tip;
					}
				});

			}
		};
		// The first update comes after 3000 ms and then every 3000 ms. The Timer is never kept, so
		// nothing here cancels it.
		timer.schedule(task, 3000, 3000);
	}

	/**
	 * Divides into MB with two decimals rounded up, and falls back to KB unless the result is
	 * strictly above 1. Example: 3145728 bytes gives 3.0 MB; 512000 bytes gives 0.49 MB, so it
	 * returns 500.0 KB; exactly 1048576 bytes gives 1.00, so it returns 1024.0 KB.
	 */
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1)
			return (returnValue + "  MB ");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "  KB ");
	}

	/**
	 * Prints a Base64 SHA digest of each signing certificate of the named package. A missing
	 * package or algorithm is silently ignored, and nothing is returned.
	 */
	public void getHashKey() {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo("com.obreno.wawatexasstormEN", PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String key = Base64.encodeBytes(md.digest());
				System.out.println("devC:key========" + key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}

	}

	/**
	 * 进行游戏基本单位的初始化
	 */
	private void initializeUnit() {
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		SystemConsts.initialize(this, dm, true);
	}

	@Override
	public void _onStart() {
		super._onStart();
		LogWawa.i("devA:gameActivity onStart function ....");
	}

	@Override
	public void _onResume() {
		super._onResume();
		// Background music resumes here only outside GamePaper.
		if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
			DPSoundManager.getInstance(this).resumeBgMusic();
		}
		// The game sound volume is 60 when the region config is "hk" and 80 otherwise; _onPause
		// sets it back to 0.
		SettingConfig.setGameSoundVolume(Config.get("region").equals("hk") ? 60 : 80);
		mWakeLock.acquire(); // 保持常亮
		UMengConfig.onPaperStart("GameActivity");
		UMengConfig.onResume(this);
		SdkControl.onResume(this);
		registerReceiver(wiFiNetWorkChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		// 充值
		ChargeManager.getInstance().onSDKResume(this);
	}

	@Override
	public void _onPause() {
		super._onPause();
		// Muting the game volume and pausing the music undo the sound settings made in _onResume.
		SettingConfig.setGameSoundVolume(0);
		DPSoundManager.getInstance(this).pauseBgMusic();
		mWakeLock.release(); // release 恢复本来状态
		UMengConfig.onPaperEnd("GameActivity");
		UMengConfig.onPause(this);
		SdkControl.onPause(this);
		unregisterReceiver(wiFiNetWorkChangeReceiver);
		// 充值
		ChargeManager.getInstance().onSDKPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DPSoundManager.getInstance(this).stopBgMusic();
		DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).removeSoundHandler();
		CommunicationProxy.stopCommunication();
		// Clearing both flags lets the memory-logging and cleanup threads leave their loops.
		isMemoryTest = false;
		isMemoryClean = false;
		try {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ChargeManager.getInstance().onSDKDestory(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogWawa.i("devB:" + "onActivityResult");
		// Every result goes to the billing object first, whatever its request code.
		GooglePlayBilling billing = GooglePlayBilling.getInstance();
		billing.activityResult(requestCode, resultCode, data);
		// Request code 1101 is also passed to the shop helper that ChargeManager returns for 18,
		// but only when that helper exists and data is non-null.
		if (1101 == requestCode) {
			CTShopInterface ctShop = (CTShopInterface) ChargeManager.getInstance().getSDKHelp(18);
			if (ctShop != null) {
				if (data != null) {
					ctShop.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

		// A share SSO handler is found by request code and gets the result only if one is
		// registered for that code.
		UMSsoHandler ssoHandler = ShareUtil.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {

			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogWawa.i("devB:" + "onSaveInstanceState");
	}

	/**
	 * objects[0] must hold an integer string, or parseInt throws; an empty array throws on index
	 * 0. Codes: 1 shows a tip with the text in objects[1], 2 shows and 3 closes the loading
	 * dialog, 4 sends a charge menu, 5 asks for confirmation, and 6 shows and 7 hides the
	 * charge-wait dialog.
	 */
	private void showDialogCall(final Activity activity, final Object... objects) {
		if (objects != null) {
			LogWawa.i("devA:gameActivity objects = " + Arrays.toString(objects));
			// Code 1 with missing or empty text drops into the else branch, which matches none of
			// 2 to 7, so nothing is shown.
			if (Integer.parseInt(objects[0].toString()) == 1 && objects.length > 1 && objects[1] != null && !TextUtils.isEmpty(objects[1].toString())) {
				TipDialog dialog = new TipDialog(activity, objects[1].toString());
				dialog.setPositiveListener(null);
				dialog.setCancelBtn(null);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				if (Integer.parseInt(objects[0].toString()) == 2) {
					LoadingUtil.getInstance().showLoadingDialog();
				} else if (Integer.parseInt(objects[0].toString()) == 3) {
					LoadingUtil.getInstance().closeLoadingDialog();
				} else if (Integer.parseInt(objects[0].toString()) == 4) {
					if (objects.length > 1 && objects[1] != null) {
						showFastChargeDialog(objects[1]);
					}
				} else if (Integer.parseInt(objects[0].toString()) == 5) {
					if (objects.length > 1 && objects[1] != null) {
						final TipDialog alipayDialog = new TipDialog(activity, objects[1].toString());
						alipayDialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								// The confirm button runs objects[2] and dismisses only when a
								// Runnable is supplied; otherwise the click does nothing.
								if (objects.length > 2 && objects[2] instanceof Runnable) {
									((Runnable) objects[2]).run();
									alipayDialog.dismiss();
								}
							}
						});
						alipayDialog.setCancelBtn(null);
						alipayDialog.setNegativeBtn(activity.getString(R.string.btn_cancel), null);
						alipayDialog.show();
					}
				} else if (Integer.parseInt(objects[0].toString()) == 6) {
					ChargeAfterDialog dialog = ChargeAfterDialog.getInstance();
					dialog.setText(getApplication().getResources().getString(R.string.charge_wait));
					dialog.show();
				} else if (Integer.parseInt(objects[0].toString()) == 7) {
					if (ChargeAfterDialog.isShow()) {
						ChargeAfterDialog.getInstance().dismiss();
					}
				}
			}
		}
	}

	/**
	 * 根据充值来源显示对应的快捷充值框
	 */
	private void showFastChargeDialog(Object data) {
		if (data instanceof ChargeMenuData) {
			ChargeMenuData chargeMenu = (ChargeMenuData) data;
			LogWawa.i("devA:ShopMall:" + chargeMenu.toString() + ",itemIDParent:" + chargeMenu.itemIDParent);// 底层发来的时候没有
			// itemiIDParent,
			// 此处不能验证是不是对应的hall对应的grp名
			ChargeData.getInstance().setValue("charge_q", chargeMenu);
			// 是否第一次充值
			boolean isFirstCharge = chargeMenu.isApplyMember[chargeMenu.currSelect];
			// When a bankruptcy charge (source 5) arrives while another paper is on top and a game
			// instance still exists, that game is finished first.
			if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 5 && !(PaperActivity.getCurrentPaper() instanceof GamePaper) && GamePaper.getIntance() != null) {
				// 如果破产补助则结束掉游戏
				GamePaper.getIntance().gameFinish();
			}
			LoadingUtil.getInstance().closeLoadingDialog();
			// Every branch below runs only when the selected entry's isApplyMember flag is false.
			if (!chargeMenu.isApplyMember[chargeMenu.currSelect]) {
				if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 5) {
					ConfigUtil.setValue(this, ConfigUtil.KEY_BANKKRUPT_SUBSIDY, true);
				}
				if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 4 || chargeMenu.DepFromAct[chargeMenu.currSelect] == 5 || chargeMenu.DepFromAct[chargeMenu.currSelect] == 14 || chargeMenu.DepFromAct[chargeMenu.currSelect] == 15) {
					UMengConfig.onEvent(this, "fast_charge", String.valueOf(DataCenter.getUD().getValue(1)));
					LogWawa.i("devA: showFastChargeDialog1 depFromAct=" + chargeMenu.DepFromAct);
					ChargeUtil.showFastChargeDialog1(chargeMenu);
				} else if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 6) {
					UMengConfig.onEvent(this, "fast_charge", String.valueOf(DataCenter.getUD().getValue(1)));
					// The slot dialog type follows the current paper. On any paper other than hall
					// or game, the event is still logged but no dialog is shown.
					if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
						ChargeUtil.showSLotFashChargeDialog(SubsidyNewDialog.SubsidyNewType.UNENOUGH_SLOT_HALL, chargeMenu);
					} else if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
						ChargeUtil.showSLotFashChargeDialog(SubsidyNewDialog.SubsidyNewType.UNENOUGH_SLOT_GAME, chargeMenu);
					}
				} else if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 7) {
					UMengConfig.onEvent(this, "fast_charge", String.valueOf(DataCenter.getUD().getValue(1)));
					ChargeUtil.showPropsFashChargeDialog(chargeMenu);
				} else if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 3) {
					ChargeUtil.showInitativeFastCharge(chargeMenu);
				} else if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 8) {
					LogWawa.i("devA:gameActivity mRecomFastChargeMenu..." + "money=" + chargeMenu.moneyFen[chargeMenu.currSelect]);
					ChargeUtil.mRecomFastChargeMenu = chargeMenu;
					if (chargeMenu != null) {
						// A flag of 99 clears the stored recommendation that was just set, so the
						// sign-in refresh below receives null.
						if (chargeMenu.flag[chargeMenu.currSelect] == 99) {
							ChargeUtil.mRecomFastChargeMenu = null;
						}
					}
					if (SignInDialog.isShowing) {
						// The per-user key defaults to true, so the sign-in dialog is refreshed
						// only after that key has been stored as false.
						boolean isFirst = ConfigUtil.getBoolValue(this, "KEY_DP_IS_HAVE_FIRST_CHARGE" + DataCenter.getUD().getValue(1), true);
						if (!isFirst) { // 过滤掉第一次充值的条件
							SignInDialog.getInstance(this, SignInDialog.SHOW_TYPE.HALL_PAPER_AUTO).initRecomData(ChargeUtil.mRecomFastChargeMenu);
						}
					}
				} else if (chargeMenu.DepFromAct[chargeMenu.currSelect] == 16) {
					LogWawa.i("devA:gameActivity ===mTableFastChargeMenu..." + "money=" + chargeMenu.moneyFen[chargeMenu.currSelect]);
					// Source 16 only stores the menu for later use and shows nothing.
					ChargeUtil.mTableFastChargeMenu = chargeMenu;
				} else {
					LogWawa.i("devA:chargeMenu.DepFromAct=" + chargeMenu.DepFromAct[chargeMenu.currSelect]);
					UMengConfig.onEvent(this, "fast_charge", String.valueOf(DataCenter.getUD().getValue(1)));
					ChargeUtil.showFastChargeDialog1(chargeMenu);
				}
			}
		}
	}

	private void showDialog(final Activity activity) {
		// Callers may be on any thread; each call moves onto the UI thread before showDialogCall
		// runs.
		IShowDialog dialog = new IShowDialog() {
			@Override
			public void showDialog(final Object... objects) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialogCall(activity, objects);
					}
				});
			}
		};
		DataCenter.getUD().setValue("show_dialog_interface", dialog);
	}

	private void repeatClean() {
		if (mResClean == null) {
			// The cleaner is created once and reused if repeatClean is called again.
			mResClean = new ResClean(GameActivity.this);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isMemoryClean) {
					try {
						// Cleanup runs after each two-minute sleep, so the first pass comes two
						// minutes after start and runs only if the flag is still set.
						Thread.sleep(2 * 60 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mResClean != null) {
						mResClean.closeOtherPkgs();
						mResClean.flush();
						LogWawa.i("WawaMemory============clean");
					}
				}
			}
		}).start();
	}

	/**
	 * Callback that RepeatTimerTask invokes when its delay ends.
	 */
	public interface ExcuteListener {
		public void excute();
	}

	public static void relaunch() {
		Context mContext = SystemApplication.getCurrentApplication().getBaseContext();
		Intent intent = new Intent(mContext, ReLaunchActivity.class);
		// The start uses the application context, not an activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	protected void applicationDidEnterBackground() {
		super.applicationDidEnterBackground();
		// Open slot pop-ups are closed on entering the background: the game pop-up in GamePaper,
		// and the slot dialog with its record dialog in HallPaper.
		if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
			if (GameSlotPopWindow.isShowing()) {
				GameSlotPopWindow.getInstance().dismiss();
			}
		} else if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
			if (SlotDialog.isShown()) {
				// The slot dialog's resume-music flag is cleared before it is dismissed.
				SlotDialog.getInstance().setIsResumeBgMusic(false);
				SlotDialog.getInstance().dismiss();
				SlotRecordDialog.getInstance().dismiss();
			}
		}
	}

	/**
	 * Runs the listener once after mTime milliseconds, on a Timer thread owned by this task.
	 */
	public class RepeatTimerTask extends TimerTask {

		private Context mCtx;
		private long mTime;
		private ExcuteListener mListener;
		private Timer mTimer;

		public RepeatTimerTask(Context ctx, long time, ExcuteListener listener) {
			mCtx = ctx;
			mTime = time;
			mListener = listener;

			mTimer = new Timer();
		}

		@Override
		public void run() {
			mListener.excute();
		}

		public void start() {
			// A TimerTask can be scheduled only once, so a second start throws
			// IllegalStateException.
			mTimer.schedule(this, mTime);
		}

		/**
		 * Cancels both the owned timer thread and this task, so a pending run is dropped.
		 */
		public void end() {
			mTimer.cancel();
			this.cancel();
		}
	}

	/**
	 * 根据语言检查资源文件夹
	 */
	private void checkFolder() {
		// The folder is rebuilt when none exists, or when its language no longer matches the
		// device: an English folder on a Chinese device, or a Chinese folder on any other.
		if (BitmapFileManager.getDefaultFolder() == null) {
			BitmapFileManager.initFolder(GameActivity.this);
		} else {
			if (LanguageSettingUtil.isChinese(GameActivity.this)) {
				if (BitmapFolder.TYPE_LANG.EN == BitmapFileManager.getDefaultFolder().getLang()) {
					BitmapFileManager.initFolder(GameActivity.this);
				}
			} else {
				if (BitmapFolder.TYPE_LANG.ZH == BitmapFileManager.getDefaultFolder().getLang()) {
					BitmapFileManager.initFolder(GameActivity.this);
				}
			}
		}
	}
}
