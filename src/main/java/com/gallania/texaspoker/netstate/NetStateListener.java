/*
 * Turns connection-state codes from the communication layer into UI reactions. Bad or delayed
 * network gives toasts, recovery closes the loading dialog, and a reconnect reported for all pages
 * sends a table-info request. Errors get a modal dialog offering relaunch, reconnect or exit. Most
 * view work is posted to the main handler. The foreground check through ActivityManager suppresses
 * the toasts and the timer log while the app is not in front. The held activity and the single
 * tracked tipDialog are the only instance state, and each new error replaces that dialog.
 */
package com.gallania.texaspoker.netstate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.net.communication.OnCommunicationStateChangeListener;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.gallania.texaspoker.activity.GameActivity;
import com.gallania.texaspoker.activity.MainMenuPaper;

import java.util.List;

/**
 * @Description: activity连接监听器
 */
public class NetStateListener implements OnCommunicationStateChangeListener {

	/**
	 * Context for resources, toasts, dialogs and the foreground check; set once by the constructor
	 * and never changed.
	 */
	private Activity mActivity;
	
	/**
	 * The one error dialog being tracked. The relaunch and reconnect buttons reset it to null, but
	 * exiting through cancel does not.
	 */
	private TipDialog tipDialog;


	public NetStateListener(Activity activity) {
		super();
		mActivity = activity;
	}

	/**
	 * The literals -1, 0 and 1 are matched alongside the named proxy constants. Any code not
	 * listed falls to default and gets the error dialog, so unknown codes are handled as failures.
	 */
	@Override
	public void onCommunicationStateChange(int code, String data) {

		LogWawa.e("#######链接状态变化######## code:"+code + " data:"+data);
		switch (code) {
		/** 连接-网络不佳，正在重连 */
		case -1:
			showConnectRetryDialog();
			break;
		/** 连接--错误 */
		case 0:
			showConnectErrorDialog(code);
			break;
		// Code 1 is accepted with no UI reaction at all.
		case 1:
			break;
		/** 连接-网络正常 */
		case CommunicationProxy.CODE_CONNECT_NOMAL:
			LogWawa.i("netconnstate:网络正常");
			excuteConnectNomalEvent();
			break;

		/** 连接-网络延迟 */
		case CommunicationProxy.CODE_ERROR_CONNECT_DELAY:
			LogWawa.i("netconnstate:网络延迟");
			excuteConnectDelayEvent();
			break;
		/** 连接-重连中 */
		case CommunicationProxy.CODE_RECONNECTING:
			LogWawa.i("netconnstate:网络重连中");
			break;
		/** 连接-正在获取新的服务器IP */
		case CommunicationProxy.CODE_GET_SERVER_IP:
			LogWawa.i("netconnstate:正在获取新的服务器IP");
			break;
		/** 连接-重连失败 */
		case CommunicationProxy.CODE_ERRO_RECONNECT:
			LogWawa.i("netconnstate:重连失败");
			// 提示是否退出
			showConnectErrorDialog(code);
			break;
		/** 连接-重连成功 */
		case CommunicationProxy.CODE_SUCCESS_RECONNECT:
			LogWawa.i("netconnstate:重连成功--主动重连");
			excuteConnectSuccessEvent();
			break;
		/** 连接-重连成功《所有页面》 */
		case CommunicationProxy.CODE_SUCCESS_RECONNECT_ALL:
			LogWawa.i("netconnstate:重连成功--主动（或自动）重连");
			excuteConnectSuccessEventAll();
			break;
		default:
			showConnectErrorDialog(code);
			break;
		}
	}

	/**
	 * @Description: 执行连接成功事件--非所有页面通用
	 *               关闭loading
	 */
	private void excuteConnectSuccessEvent() {
		LoadingUtil.getInstance().closeLoadingDialog();
	}
	
	/**
	 * @Description: 执行连接成功事件--所有页面通用
	 *               发送桌面断线重连消息
	 */
	private void excuteConnectSuccessEventAll() {

		// Requests table info again using the table id, room id and own server seat held
		// statically in GameControl. The leading 44 is passed through unchanged.
		ExcuteMsg.getInstance()
				.getSendCallback()
				.sendMessage_DPInfoReq(new Message_DPInfoReq(
						44,
						GameControl.tableInfo.tableDetail.tableId,
						GameControl.tableInfo.tableDetail.roomId,
						GameControl.TableInfo.myServerPosition, null));
	}

	/**
	 * @Description: 执行重连中事件--暂时不用！！！！
	 */
	private void excuteReconnectingEvent() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {

				if (isApplicationBroughtToBackground(mActivity)) {
					return;
				}
			}
		});

	}

	/**
	 * @Description: 执行正在获取IP事件--暂时不用！！！！
	 */
	private void excuteConnectGetIpEvent() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {

				if (isApplicationBroughtToBackground(mActivity)) {
					return;
				}
			}
		});
	}

	/**
	 * @Description: 重连失败错误事件--暂时不用！！！！
	 */
	private void excuteReconnectErroEvent() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {

				if (isApplicationBroughtToBackground(mActivity)) {
					return;
				}
			}
		});
	}

	private Activity getActivity(){
		return mActivity;
	}
	
	/**
	 * @Description: 执行网络正常事件---关闭loading，
	 *               计时用户不是自己时记录他人网络延迟
	 */
	private void excuteConnectNomalEvent() {
		// Loading is closed even in the background. After that the method only logs, and only when
		// a turn timer is running for someone else, meaning the timer user id is nonzero and
		// differs from this user's id.
		LoadingUtil.getInstance().closeLoadingDialog();
		// 如果当前处于前台,并且 timer 用户不等于0 且不是自己
		if (isApplicationBroughtToBackground(mActivity)) {
			return;
		} else if (PlayerLayer.getIntance().getTimerUserId() != 0) {
			if (PlayerLayer.getIntance().getTimerUserId() != DataCenter.getUD()
					.getValue(UD.INT_USER_ID)) {
				PaperActivity.mainHandler.post(new Runnable() {

					@Override
					public void run() {
						LogWawa.i("MsgDPManager--netstate:"
								+ mActivity
										.getString(R.string.net_delay_other));
					}
				});
			}
		}
	}

	/**
	 * @Description: 执行网络延迟事件---只针对自己消息
	 */
	private void excuteConnectDelayEvent() {
		// 如果当前处于前台
		if (isApplicationBroughtToBackground(mActivity)) {
			return;
		} else {
				// Posted to the main handler so the toast and resource lookup run on the main
				// looper.
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mActivity, mActivity.getString(R.string.net_delay_mine));
						LogWawa.i("MsgDPManager--netstate:"+mActivity.getString(R.string.net_delay_mine));
					}
				});

		}
	}

	/**
	 * @Description: 显示连接错误对话框，由用户选择重启、重连或退出
	 */
	private void showConnectErrorDialog(final int code) {

		LogWawa.e("net_connect_out_of_time");

		// All dialog work runs on the main handler. Any exception inside is logged and swallowed,
		// so a failure leaves no dialog instead of crashing.
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// On the main menu the screen switches back to logon before the dialog
					// appears.
					if (PaperActivity.getCurrentPaper() instanceof MainMenuPaper) {
						MainMenuPaper mainMenuPaper = (MainMenuPaper) PaperActivity
								.getCurrentPaper();
						mainMenuPaper.switchToLogon();
					}
					// Keeps at most one tracked dialog: a showing one is dismissed before the
					// replacement is built.
					if (tipDialog != null && tipDialog.isShowing()) {
						tipDialog.dismiss();
						tipDialog = null;
					}

					// Offline with a nonzero code, such as the reconnect-failed code, the
					// net_error text is used. Code 0 always gets the timeout text, even with no
					// network.
					if (!PhoneTool
							.isNetworkConnected(getActivity())
							&& code != 0) {// 关闭了网络，展示网络错误提示
						tipDialog = new TipDialog(
								getActivity(),
								TipDialog.TipType.System_Tip,
								getActivity().getResources().getString(
										R.string.net_error));
					} else {
						tipDialog = new TipDialog(
								getActivity(),
								TipDialog.TipType.System_Tip,
								getActivity()
										.getResources()
										.getString(
												R.string.net_connect_out_off_time));
					}
					if (tipDialog != null) {
						tipDialog.setEnterBackgroundHide(false);
					}
					// Code 0 gets relaunch on every screen but never reconnect. A nonzero code on
					// the main menu gets reconnect without relaunch. A nonzero code elsewhere gets
					// both buttons.
					if (!(PaperActivity.getCurrentPaper() instanceof MainMenuPaper)
							|| code == 0) {
						tipDialog
								.setPositiveBtn(
										getActivity().getResources().getString(
												R.string.relaunch_btn),
										new BaseDialog.BaseBtnOnClickListener() {

											@Override
											public void onClick(
													BaseDialog dialog) {
												LogWawa.i("netconnstate--nettip--setPositiveBtn");
												dialog.dismiss();
												tipDialog = null;

												LogWawa.i("MsgDPManager--游戏重启--PaperActivity.getCurrentPaper()=!"
														+ PaperActivity
																.getCurrentPaper());
												LogWawa.i("MsgDPManager--游戏重启--PaperActivity.getCurrentPaper()=!"
														+ PaperActivity
																.getCurrentPaper());
												GameActivity
														.relaunch();
											}
										});
					}
					if (code != 0) {
						tipDialog
								.setNegativeBtn(
										getActivity().getResources().getString(
												R.string.reconnect_btn),
										new BaseDialog.BaseBtnOnClickListener() {

											@Override
											public void onClick(
													BaseDialog dialog) {
												LogWawa.i("netconnstate--nettip--setNegativeBtn");
												dialog.dismiss();
												tipDialog = null;
												LoadingUtil.getInstance()
														.showLoadingDialog(
																false);
												// The restart runs on a new thread, so the main
												// thread stays free while the loading dialog shows.
												new Thread(new Runnable() {

													@Override
													public void run() {
														CommunicationProxy
																.restartCommunication();
													}
												}).start();

											}
										});
					}
					// Every variant has this exit button, which ends the process directly.
					tipDialog.setCancelBtn(new BaseDialog.BaseBtnOnClickListener() {

						@Override
						public void onClick(BaseDialog dialog) {
							LogWawa.i("netconnstate--nettip--setCancelBtn");
							System.exit(0);
						}
					});
					// Consuming every key, back included, together with the non-cancelable
					// settings below leaves the buttons as the only way out.
					tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// 屏蔽所有按键
							return true;
						}
					});
					tipDialog.setCancelable(false);
					tipDialog.setCanceledOnTouchOutside(false);
					tipDialog.show();

					// Closed after showing, so a loading dialog opened by an earlier reconnect
					// press does not stay over the new error dialog.
					LoadingUtil.getInstance().closeLoadingDialog();
				} catch (Exception e) {
					e.printStackTrace();
					LogWawa.e("biys: newstateListener tipdialog show exception = "+e.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * @Description: 前台时提示网络不佳，正在重连
	 */
	private void showConnectRetryDialog() {

		LogWawa.e("net_bad_try_to_reconnect");

		// Unlike the other toasts, this one is not posted, so it runs on whichever thread
		// delivered the state change.
		if (isApplicationBroughtToBackground(mActivity)) {
			return;
		} else {
			ToastUtil.showToast(mActivity,
					mActivity.getResources().getString(
							R.string.net_bad_try_to_reconnect));
			LogWawa.i("MsgDPManager--netstate:"
					+ mActivity.getString(R.string.net_bad_try_to_reconnect));
		}
	}

	/**
	 * @Description: 判断程序是否处于后台
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		// Returns true only when this app's own pid is listed with an importance other than
		// foreground. A process reported as merely visible therefore counts as background here.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only this process is examined; a missing list or entry counts as foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Background means this process is no longer of foreground importance.
				if (process.pid == android.os.Process.myPid()
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					LogWawa.e("---后台");
					return true;
				}
			}
		}
		LogWawa.e("---前台");
		return false;
	}
}
