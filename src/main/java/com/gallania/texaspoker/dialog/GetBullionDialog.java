/*
 * Shows a list dialog, one per activity, whose rows lead to other parts of the game. Building it
 * shows the loading indicator and sends a type-40 info request with the user id. The type-13
 * system notice carries a number; message_DPSysNotifyUser stores it in bullionId and hands it to
 * the list adapter. Row clicks reach clickAdpter through AdapterClickListener. clickAdpter applies
 * a shared three-second click throttle, dismisses, and picks an action by comparing the row's tag
 * with three string resources. Dismissing clears the singleton, so the next getInstance builds a
 * new dialog and sends the request again.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawapak.adapter.GetBullionAdapter;
import com.gallania.texaspoker.activity.EventsPaper;

public class GetBullionDialog extends WawaDialog implements View.OnClickListener {
	/**
	 * Cleared by dismiss; getInstance rebuilds it when it is null or when asked for a different
	 * activity.
	 */
	private static GetBullionDialog instance;

	private ImageView ivClose;
	private ListView lvContent;
	private GetBullionAdapter bullionAdapter;

	private int bullionId;
	/**
	 * Static, so the throttle spans every instance of this dialog: once a click passes, validClick
	 * rejects others for onclickSpaceTime milliseconds.
	 */
	private static long onclickTime = 0;
	private static long onclickSpaceTime = 3000;

	public static GetBullionDialog getInstance(Activity mActivity) {
		if (instance == null || instance.mActivity != mActivity) {
			instance = new GetBullionDialog(mActivity);
		}
		return instance;
	}

	private GetBullionDialog(Activity activity) {
		super(activity, R.style.dialog_base_dialog);
		setContentView(R.layout.dialog_get_bullion);
		// The request goes out before initData creates bullionAdapter; message_DPSysNotifyUser
		// ignores a type-13 notice while bullionAdapter is null.
		getBullionId();
		findView();
		initViewBg();
		initData();
		addListener();
	}

	@Override
	public void show() {
		// After dismiss the static instance is null, so calling show on a kept reference to a
		// dismissed dialog does nothing.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// With the adapter nulled, later type-13 notices reaching this object are ignored.
		bullionAdapter = null;
		removeInstance();
	}

	private static void removeInstance() {
		instance = null;
	}

	private void findView() {
		ivClose = (ImageView) findViewById(R.id.dialog_get_bullion_iv_close);
		lvContent = (ListView) findViewById(R.id.dialog_get_bullion_lv_content);
	}

	private void initViewBg() {
		findViewById(R.id.dialog_get_bullion_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.system_setting_bg));

		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2,
				1f, true);
		ivClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1],
				closes[1]));
	}

	private void initData() {
		lvContent.setDividerHeight(SystemConsts.getDefaultY(15));
		lvContent.setSelector(android.R.color.transparent);
		bullionAdapter = new GetBullionAdapter(mImageCache, new AdapterClickListener());
		lvContent.setAdapter(bullionAdapter);
	}

	private void addListener() {
		ivClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_get_bullion_iv_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Worked trace: with onclickTime at 10000, a click at 11500 gives 1500 < 3000 and is rejected
	 * without moving the window. A click at 13000 gives 3000, passes, and restarts the window at
	 * 13000.
	 */
	public static boolean validClick() {
		boolean result = true;
		if (System.currentTimeMillis() - onclickTime < onclickSpaceTime) {
			result = false;
		} else {
			onclickTime = System.currentTimeMillis();
		}
		return result;

	}

	public class AdapterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			clickAdpter(v);
		}

	}

	private void getBullionId() {
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(40,
				DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}

	@Override
	public void message_DPSysNotifyUser(Message_DPSysNotifyUser message_DPSysNotifyUser) {
		LoadingUtil.getInstance().closeLoadingDialog();
		// The loading indicator closes for any notice, but only type 13 is handled. A non-numeric
		// object makes Integer.parseInt throw NumberFormatException, which is not caught here.
		if (message_DPSysNotifyUser.type == 13 && bullionAdapter != null) {
			String bullion = message_DPSysNotifyUser.object;
			bullionId = Integer.parseInt(bullion);
			LogWawa.i("derek---message_DPSysNotifyUser：bullion-->" + bullionId);
			bullionAdapter.addBullionId(bullionId);
		}
	}

	private void clickAdpter(View v) {
		if (validClick()) {
			// Dismissing first clears the singleton but not this object's fields, so the runnable
			// below still reads bullionId.
			dismiss();
			String tip = (String) v.getTag();

			if (mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip1).equals(tip)) {
				FoldUtil.sendFoldDataRequest(35, 1);
			} else if (mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip2).equals(tip)) {
				// Sends a type-38 request with the stored bullionId, which is still 0 if no
				// type-13 notice was handled.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
								new Message_DPInfoReq(38, 
										bullionId, 0, 0, null));
					}
				};
				PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
				// Outside a GamePaper the runnable is handed to a newly built GamePaper; inside
				// one it is posted to the main handler.
				if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
					new GamePaper(pa, runnable);
				} else {
					PaperActivity.mainHandler.post(runnable);
				}
			} else if (mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip3).equals(tip)) {
				int index = 0;
				// Opens the events paper at the bullion event's position, or at index 0 when there
				// is no such event.
				EventData mEvent = EventData.getBullionEvent(EventData.getEventDataList());
				if(mEvent!=null) {
					index = getEventIndex(mEvent); 
				}
				EventsPaper pa = new EventsPaper( (PaperActivity)mActivity,index);
				((PaperActivity)mActivity).showPaper(pa);
			}
		}
	}
	
	/**
	 * Linear search by getAtvtid. A miss returns 0, the same as a match on the first entry, so the
	 * caller cannot tell them apart.
	 */
	private int getEventIndex(EventData data) {
		for (int i = 0; i < EventData.getEventDataList().size(); i++) {
			if (EventData.getEventDataList().get(i).getAtvtid().equals(data.getAtvtid())) {
				return i;
			}
		}
		return 0;
	}

}
