/*
 * Builds charge-menu and fast-charge-menu requests, posts them as view events to the current
 * paper, and hands a chosen menu to ChargeManager.Charge with a callback that turns result codes
 * 1, 2 and 3 into tip dialogs. Purchase entry points first pass through an optional second-confirm
 * dialog, enabled when config "is_charge_confirm" is exactly "1". Public static fields cache menus
 * and flags that are read here but, apart from isClickFirCharge and isFreeCornSuccess, never
 * assigned in this class. Dialog helpers pick a SubsidyNewDialog type from the menu's DepFromAct,
 * and per-user ConfigUtil keys limit some dialogs and tips to one showing.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.gameview.dialog.FirChargeDialog;
import com.obreno.wawagame.gameview.dialog.FirRetainDialog;
import com.obreno.wawagame.gameview.dialog.PayDialog;
import com.obreno.wawagame.gameview.dialog.ShopMallDialog;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPUserEquipReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ChargeUtil
{
	public static int chipvalues =1;
	public static int goldCount;
	public static boolean isClickFirCharge;
	/**
	 * Read by getSeviceCodeIndex at its currSelect entry; while it is null, that method requests a
	 * TYPE_TABLE_RECOMMEND fast menu instead of computing an index.
	 */
	public static ChargeMenuData mTableFastChargeMenu;
	public static ChargeMenuData mRecomFastChargeMenu;
	/**
	 * Together with mMagicIssueNotify, this decides showFirChargeDialog's path: both null sends
	 * the first-charge request, and both non-null shows the dialog.
	 */
	public static ChargeMenuData mChargeMenuData;
	public static MsgPersonInfoFilter.MagicIssueNotify mMagicIssueNotify;
	/**
	 * These values are sent as depFromAct in fast-charge requests and compared against a menu's
	 * DepFromAct in showSubsidyNewDialog to choose the dialog type.
	 */
	public static final int TYPE_NORMAL = 3;
	public static final int TYPE_TABLE = 4;
	public static final int TYPE_LOST = 5;
	public static final int TYPE_SLOT = 6;
	public static final int TYPE_PROPS = 7;
	public static final int TYPE_RECOMMEND = 8;
	public static final int TYPE_TABLE_NEW = 14;
	public static final int TYPE_LOST_NEW = 15;
	public static final int TYPE_TABLE_RECOMMEND = 16;

	/**
	 * Zero means no recommendation, so sendRecomFastChargeRequest and sendDivingFastChargeRequest
	 * fall back to the per-user last successful chip count.
	 */
	public static int recomChipNum = 0;

	/**
	 * Shows the loading dialog unless isFromMainMenuPaper is set, then posts the menu event with
	 * an itemID and iconString map to the current paper.
	 */
	public static void sendChargeMenuRequest()
	{
		if(!isFromMainMenuPaper){
			LoadingUtil.getInstance().showLoadingDialog();
		}
		
		// The parse-and-concat round trip normalizes the configured value, so "007" becomes "7". A
		// missing or non-numeric value throws NumberFormatException before any event is sent.
		String itemID =""+Integer.parseInt(Config.get("charge_bean_type"));
		String iconString;
		// A screen width of 1280 or more selects the "1280X720" icon set; anything narrower, for
		// example 1024, gets "854X480".
		if(Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity()) >= 1280)
			iconString ="1280X720";
		else
			iconString ="854X480";
		
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("itemID", itemID);
		map.put("iconString", iconString);
		//计费菜单请求
		ViewSystem.IMvEventExcuter.MvEventData eventData =new ViewSystem.IMvEventExcuter.MvEventData(2097154,
				map, null);
		
		PaperActivity.getCurrentPaper().sendMvEnvent(eventData);
	}
	
	/**
	 * Uses the same event code and map keys as sendChargeMenuRequest, but takes the item ID from
	 * the first entry of the given menu and shows no loading dialog.
	 */
	public static void sendSecondChargeMenuRequest(ChargeMenuData secondMenuData)
	{
		
		
		String itemID;
		String iconString;
		if(Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity()) >= 1280)
			iconString ="1280X720";
		else
			iconString ="854X480";
		
		itemID =""+secondMenuData.itemID[0];
		
		
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("itemID", itemID);
		map.put("iconString", iconString);
		ViewSystem.IMvEventExcuter.MvEventData eventData =new ViewSystem.IMvEventExcuter.MvEventData(2097154,
				map, null);
		
		PaperActivity.getCurrentPaper().sendMvEnvent(eventData);
	}
	
	/**
	 * Passes TYPE_RECOMMEND, which also makes sendFastChargeMenuRequest skip the loading dialog.
	 */
	public static void sendRecomFastChargeRequest() {
		//没有推荐值时，使用上次成功购买的筹码数
		int currSucessChipValue = recomChipNum;
		// The stored-count key appends user value 1 to the prefix, so each user keeps a separate
		// count. The default 0 is sent as-is when nothing was stored.
		if (currSucessChipValue == 0)
			currSucessChipValue = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), "KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM" + DataCenter.getUD().getValue(1), 0);
		LogWawa.i("dev1:chargeutil sendRecomFastChargeRequest.");
		sendFastChargeMenuRequest(currSucessChipValue,ChargeUtil.TYPE_RECOMMEND);
	}
	/**
	 * Same chip fallback as sendRecomFastChargeRequest, but with TYPE_NORMAL, so the loading
	 * dialog is shown.
	 */
	public static void sendDivingFastChargeRequest() {
		//没有推荐值时，使用上次成功购买的筹码数
				int currSucessChipValue = recomChipNum;
				if (currSucessChipValue == 0)
					currSucessChipValue = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(), "KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM" + DataCenter.getUD().getValue(1), 0);
		LogWawa.i("dev1:chargeutil sendDivingFastChargeRequest.");
		sendFastChargeMenuRequest(currSucessChipValue, ChargeUtil.TYPE_NORMAL);
	}

	/**
	 * Builds a FastMenuItemByChip with no type, so no depFromAct reaches the handler, and it
	 * always shows the loading dialog.
	 */
	private static void sendFastChargeMenuRequest(int chipvalue)
	{
		LoadingUtil.getInstance().showLoadingDialog();
		MsgChargeDataExecutor.FastMenuItemByChip fastMenuItem = new MsgChargeDataExecutor.FastMenuItemByChip(7, chipvalue);
		//快速计费菜单请求
		ViewSystem.IMvEventExcuter.MvEventData chargedata = new ViewSystem.IMvEventExcuter.MvEventData(
				2097155,
				fastMenuItem,
				null);
		PaperActivity.getCurrentPaper().sendMvEnvent(chargedata);
		
	}
	
	public static void sendFastChargeMenuRequest(int chipvalue, int depFromAct)
	{
		// Only TYPE_RECOMMEND and TYPE_TABLE_RECOMMEND send without a loading dialog. Every other
		// type, including TYPE_TABLE, shows it first.
		if (depFromAct != ChargeUtil.TYPE_RECOMMEND && depFromAct!=ChargeUtil.TYPE_TABLE_RECOMMEND){
			LoadingUtil.getInstance().showLoadingDialog();
		}
		LogWawa.i("dev2---chip="+chipvalue+" ,type="+depFromAct);
		MsgChargeDataExecutor.FastMenuItemByChipAndType fastMenuItem = new MsgChargeDataExecutor.FastMenuItemByChipAndType(7, chipvalue,depFromAct);
		ViewSystem.IMvEventExcuter.MvEventData chargedata = new ViewSystem.IMvEventExcuter.MvEventData(
				2097155,
				fastMenuItem,
				null);
		PaperActivity.getCurrentPaper().sendMvEnvent(chargedata);
	}
	/**
	 * 检查是否需要二次确认。
	 * */
	public static void sendChargeRequest(final ChargeMenuData chargeMenuData,final int position)
	{
		// "1".equals is false for a null config value, so a missing setting charges directly
		// without confirmation.
		if("1".equals(Config.get("is_charge_confirm"))){
			ChargeUtil.showSecondConfirmDialog(new Runnable() {
				@Override
				public void run() {
					sendChargeRequestRunn(chargeMenuData,position);
				}
			});
		}else {
			sendChargeRequestRunn(chargeMenuData,position);
		}
	}
	private static void sendChargeRequestRunn(ChargeMenuData chargeMenuData,int position)
	{
		// Builds a single-item menu for the chosen position; its currSelect indexes flag below.
		final ChargeMenuData chargeMenu=ChargeMenuData.chargeMenuBuilder(chargeMenuData, position);
		LogWawa.i("chargeMenu.itemIDParent:"+chargeMenu.itemIDParent);
		// A menu whose parent item ID equals the configured charge_bean_type is not charged at
		// all; the method returns without any callback or message.
		if (chargeMenu.itemIDParent != Integer.parseInt(Config.get("charge_bean_type")))
		{
			try
			{
				// The pay type comes from flag[currSelect] and the extra Bundle from ChargeData
				// key "charge_h". Any exception, including a bad config parse, is only printed.
				ChargeManager.getInstance().Charge(SystemApplication
                        .getCurrentApplication().getActivity(),
                        chargeMenu.flag[chargeMenu.currSelect], chargeMenu,
						(Bundle) ChargeData.getInstance()
                        .getValue("charge_h"),
						new ChargeManager.IChargeCallView()
						{
							
							@Override
							public void chargeCallView(final Object... objects)
							{
								// Code 1 shows the SIM error text with no positive action; the
								// dialog can be closed by touching outside.
								if (Integer.parseInt(objects[0].toString()) == 1)
					            {
									TipDialog tipdialog = new TipDialog(
											SystemApplication
												.getCurrentApplication()
                                                .getActivity(),
                                            SystemApplication.getCurrentApplication().getActivity().getString(R.string.charge_sim_error));
									tipdialog.setPositiveListener(null);
									tipdialog.setCancelBtn(null);
									tipdialog.setCanceledOnTouchOutside(true);
									tipdialog.show();
					            } else if (Integer.parseInt(objects[0].toString()) == 2)
					            {
					            	
					            	// Code 2 shows tips[0] and expects objects[1] to be the
					            	// continuation. String.valueOf renders a null tip as the text
					            	// "null".
					            	TipDialog tipdialog = new TipDialog(
										SystemApplication
											.getCurrentApplication()
                                            .getActivity(), new StringBuilder(String.valueOf(chargeMenu.tips[0])).toString());
					            	tipdialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {
										
										@Override
	                                    public void onClick(BaseDialog dialog)
										{
											// The dialog is dismissed only when objects[1] is a
											// Runnable; otherwise the confirm tap leaves it open.
											if (objects[1] != null && objects[1] instanceof Runnable)
											{
												((Runnable)objects[1]).run();
												dialog.dismiss();
											}
										}
									});
					            	tipdialog.setNegativeListener(new BaseDialog.BaseBtnOnClickListener()
									{
										
										@Override
	                                    public void onClick(BaseDialog dialog)
										{
											dialog.dismiss();
										}
									});
					            	tipdialog.setCanceledOnTouchOutside(true);
					            	tipdialog.setCancelBtn(null);
					            	tipdialog.show();
					            } else if (Integer.parseInt(objects[0].toString()) == 3)
					            {
					            	// Code 3 uses objects[1] itself as the message text.
					            	TipDialog cardDialog = new TipDialog(SystemApplication.getCurrentApplication().getActivity(),
											objects[1].toString());
									cardDialog.setCanceledOnTouchOutside(true);
					            	cardDialog.show();
					            }
							}
							
							@Override
							public String getChargeData(String dataName) {
								// Each named value is returned as "key=value,". Commas and equals
								// signs inside the value are doubled into full-width forms so they
								// cannot split the list, so "A,B" gives "appname=A，，B,".
								// sdkversion is returned bare, without key or trailing comma, and
								// unknown names give null.
								if(dataName.equals("appname"))
									return "appname"+"="+
											SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_game_name).replace(",", "，，").replace("="	, "＝＝")+",";
								else if(dataName.equals("appdeveloper"))
									return "appdeveloper"+"="+
											SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_company_name).replace(",", "，，").replace("="	, "＝＝")+",";
								else if(dataName.equals("appid"))
									return "appid"+"="+
											SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_appid).replace(",", "，，").replace("="	, "＝＝")+",";
								else if(dataName.equals("cpid"))
									return "cpid"+"="+
											SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_cpid).replace(",", "，，").replace("="	, "＝＝")+",";
								else if(dataName.equals("sdkversion"))
									return SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_sdk_version);
								else return null;
							}
						});

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same confirm gating as sendChargeRequest, but the menu is charged as given rather than
	 * rebuilt for a position.
	 */
	public static void sendFastChargeRequest(final ChargeMenuData chargeMenu)
	{
		if("1".equals(Config.get("is_charge_confirm"))){
			ChargeUtil.showSecondConfirmDialog(new Runnable() {
				@Override
				public void run() {
					sendFastChargeRequestRunn(chargeMenu);
				}
			});
		}else {
			sendFastChargeRequestRunn(chargeMenu);
		}
	}
	
	private static void sendFastChargeRequestRunn(final ChargeMenuData chargeMenu)
	{
		try
		{
			// Always charges with flag[0], whatever currSelect is, and skips the charge_bean_type
			// check that sendChargeRequestRunn applies.
			ChargeManager.getInstance().Charge(SystemApplication
					.getCurrentApplication().getActivity(),
					chargeMenu.flag[0], chargeMenu,
					(Bundle) ChargeData.getInstance()
							.getValue("charge_h"),
					new ChargeManager.IChargeCallView()
					{
						
						@Override
						public void chargeCallView(final Object... objects)
						{
							if (Integer.parseInt(objects[0].toString()) == 1)
							{
								TipDialog tipdialog = new TipDialog(
										SystemApplication
											.getCurrentApplication()
											.getActivity(),
											SystemApplication.getCurrentApplication().getActivity().getString(R.string.charge_sim_error));
								tipdialog.setPositiveListener(null);
								tipdialog.setCanceledOnTouchOutside(true);
								tipdialog.setCancelBtn(null);
								tipdialog.show();
							} else if (Integer.parseInt(objects[0].toString()) == 2)
							{
                                // The tip dialog appears when the menu is null, empty or its first
                                // menuType is not 1. A type-1 first entry runs the continuation
                                // immediately with no prompt.
                                if (chargeMenu == null || 0 == chargeMenu.count || chargeMenu.menuType[0] != 1) {
                                    TipDialog tipdialog = new TipDialog(
                                            SystemApplication.getCurrentApplication()
                                                    .getActivity(), new StringBuilder(String.valueOf(chargeMenu.tips[0])).toString());

                                    tipdialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {

                                        @Override
                                        public void onClick(BaseDialog dialog) {
                                            // KEY_CHARGE_RESULT is set to true before the
                                            // continuation runs, and only when objects[1] is a
                                            // Runnable.
                                            if (objects[1] != null && objects[1] instanceof Runnable) {
                                                //先设置收费用户标识
                                                ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(),
                                                        "KEY_CHARGE_RESULT", true);
                                                ((Runnable) objects[1]).run();
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    tipdialog.setCanceledOnTouchOutside(true);
                                    tipdialog.setCancelBtn(null);
                                    tipdialog.show();

                                } else {
                                    if (objects[1] != null && objects[1] instanceof Runnable) {
                                        //先设置收费用户标识
                                        ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(),
                                                "KEY_CHARGE_RESULT", true);
                                        ((Runnable) objects[1]).run();
                                    }
                                }
							} else if (Integer.parseInt(objects[0].toString()) == 3)
							{
								// As in sendChargeRequestRunn, code 3 shows objects[1] as text.
								TipDialog cardDialog = new TipDialog(
										SystemApplication
												.getCurrentApplication()
												.getActivity(),
												objects[1].toString());
											cardDialog.setCanceledOnTouchOutside(true);
											cardDialog.show();
							}
						}
						
						@Override
						public String getChargeData(String dataName)
						{
							// Same field encoding as the getChargeData in sendChargeRequestRunn.
							if(dataName.equals("appname"))
								return "appname"+"="+
										SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_game_name).replace(",", "，，").replace("="	, "＝＝")+",";
							else if(dataName.equals("appdeveloper"))
								return "appdeveloper"+"="+
										SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_company_name).replace(",", "，，").replace("="	, "＝＝")+",";
							else if(dataName.equals("appid"))
								return "appid"+"="+
										SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_appid).replace(",", "，，").replace("="	, "＝＝")+",";
							else if(dataName.equals("cpid"))
								return "cpid"+"="+
										SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_cpid).replace(",", "，，").replace("="	, "＝＝")+",";
							else if(dataName.equals("sdkversion"))
								return SystemApplication.getCurrentApplication().getActivity().getString(R.string.ltsdk_sdk_version);
							else return null;
						}
					});

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showFirChargeDialog() {
		// If exactly one of the two cached values is null, the dialog is initialized but not shown
		// and no request is sent.
		if (mChargeMenuData == null && mMagicIssueNotify== null) {
			LogWawa.i("dev3---firCharge---sendFirstChargeRequest");
				sendFirstChargeRequest();
		}else{
			FirChargeDialog firChargeDialog = FirChargeDialog.getInstance(SystemApplication.getCurrentApplication().getActivity());
			firChargeDialog.initData(mChargeMenuData, mMagicIssueNotify);
			if(mChargeMenuData!=null && mMagicIssueNotify!=null){
				LogWawa.i("dev3---firCharge---showFirChargeDialog:");
				// Reset just before show, so the flag is false whenever the dialog opens.
				isClickFirCharge = false;
				firChargeDialog.show();
			}
		}
	}
	public static void sendPresentChipRequest() {
		// Sends request type 35 for the user held in value 1 and the configured game_id. A
		// non-numeric game_id throws before sending.
		RequestMsgManager.RequestInfo requestInfo = new RequestMsgManager.RequestInfo(
				DataCenter.getUD().getValue(1), 35,
				Integer.parseInt(Config.get("game_id")), 0, null);
		RequestMsgManager.sendRequestInfo(requestInfo);
	}

	/**
	 * Read and then cleared by showInitativeFastCharge each time a free-chip entry is handled.
	 */
	public static boolean isFreeCornSuccess = false;

	/**
	 * When true, sendChargeMenuRequest skips its loading dialog.
	 */
	public static boolean isFromMainMenuPaper = false;
	public static void showShopMallDialog(ChargeMenuData chargeMenuData){
		// Closes the loading dialog that a menu request may have opened before the shop dialog
		// takes over.
		LoadingUtil.getInstance().closeLoadingDialog();
		ShopMallDialog firChargeDialog = ShopMallDialog.getInstance(SystemApplication.getCurrentApplication().getActivity());
		firChargeDialog.initChargeData(chargeMenuData);
		firChargeDialog.show();
	};
	
	public static void showChargeTypeDialog(ChargeMenuData chargeMenuData){
		// A null or empty menu is ignored. A single entry is charged directly at position 0, and
		// two or more open the PayDialog showing the first entry's name and price.
		if(chargeMenuData!=null&&chargeMenuData.count != 0){
			if(chargeMenuData.count == 1){
				sendChargeRequest(chargeMenuData, 0);
			}else{
				PayDialog payDialog = PayDialog.getInstance(SystemApplication.getCurrentApplication().getActivity());
				payDialog.initChargeData(chargeMenuData);
				payDialog.setTextData(chargeMenuData.name[0], Util.getPrice((chargeMenuData.moneyFen)[0]));
				payDialog.show();
			}
		}
	}
	
	public static void showFastChargeDialog1(final ChargeMenuData chargeMenu) {
		LogWawa.i("Subsidy--charge--DepFromAct="+chargeMenu.DepFromAct);
		// Posting to the main handler lets callers on other threads trigger this; the dialog is
		// then built on that handler's thread.
		PaperActivity.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				showSubsidyNewDialog(chargeMenu);
			}
		});
	}
	
	private static void showSubsidyNewDialog(ChargeMenuData chargeMenu){
		LogWawa.i("Subsidy--charge--DepFromAct="+chargeMenu.DepFromAct);
		// Lost-type menus are stored under "charge_q". They show the normal dialog only when the
		// menu has entries and the current flag is not 2; otherwise the bankruptcy subsidy request
		// is sent instead.
		if (chargeMenu.DepFromAct[chargeMenu.currSelect] == ChargeUtil.TYPE_LOST||
				chargeMenu.DepFromAct[chargeMenu.currSelect] == ChargeUtil.TYPE_LOST_NEW) {
			
			ChargeData.getInstance().setValue("charge_q", chargeMenu);
			if(chargeMenu!=null && chargeMenu.count > 0 && chargeMenu.flag[chargeMenu.currSelect] != 2){
				SubsidyNewDialog.getInstance().show(SubsidyNewDialog.SubsidyNewType.NORMOL, chargeMenu);
			}else{
				HallGameControl.sendBankruptcySubsidies();
			}
		}else if(chargeMenu.DepFromAct[chargeMenu.currSelect]==ChargeUtil.TYPE_TABLE || 
				chargeMenu.DepFromAct[chargeMenu.currSelect]==ChargeUtil.TYPE_TABLE_NEW){
			// Table-type menus open the not-enough-chips variant; every other DepFromAct, such as
			// TYPE_RECOMMEND, falls through to NORMOL.
			SubsidyNewDialog.SubsidyNewType showType = SubsidyNewDialog.SubsidyNewType.UNENOUGH_CHIP;
			SubsidyNewDialog.getInstance().show(showType, chargeMenu); 
		}else{
			SubsidyNewDialog.SubsidyNewType showType = SubsidyNewDialog.SubsidyNewType.NORMOL;
			SubsidyNewDialog.getInstance().show(showType, chargeMenu);
		}
	}
	
	
	
	/**
	 * Passes the caller's type straight through, with no DepFromAct check.
	 */
	public static void showSLotFashChargeDialog(SubsidyNewDialog.SubsidyNewType type,ChargeMenuData chargeMenu){
		SubsidyNewDialog.getInstance().show(type, chargeMenu);
	}
	/**
	 * Always uses the not-enough-prop variant.
	 */
	public static void showPropsFashChargeDialog(final ChargeMenuData chargeMenu) {
		SubsidyNewDialog.getInstance().show(SubsidyNewDialog.SubsidyNewType.UNENOUGH_PROP, chargeMenu);
	}

	public static void showJinNangDialog(){
		}
	
		public static boolean isShowJinNang() {
			boolean isShow = false;
			// No jin nang data, or a zero YHChargeFor5, returns false without reading the stored
			// date.
			if ((ChargeManager.mJinNang == null || ChargeManager.mJinNang.YHChargeFor5 == 0)) {
				return isShow;
			}
			// Today's date is compared as a "yyyy-MM-dd" string with the per-user value under
			// KEY_JIN_NANG. A different date plus PhoneTool.isYDOperator returning true gives
			// true. This method never writes the key.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String curTime = sdf.format(new Date(System.currentTimeMillis()));
			String preTime = ConfigUtil.getStringValue(SystemApplication.getCurrentApplication().getActivity(),
					"KEY_JIN_NANG" + DataCenter.getUD().getValue(1), "");
			if (!preTime.equals(curTime)) {
				if (PhoneTool.isYDOperator(SystemApplication.getCurrentApplication().getActivity()))
					isShow = true;
			}
			return isShow;
		}
	
		
	public static void showFirRetainDialog() {
		PaperActivity.mainHandler.post(new Runnable() {

			public void run() {
				// Reading user value 1 inside run uses the user current when the post executes,
				// not when it was queued.
				final int userId = DataCenter.getUD().getValue(1);
				// 每个用户只弹出一次
				boolean bol = ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(),
						"KEY_FP_IS_OPEN_FIR_CHARGE_RETAIN" + userId, false);
				if (!bol) {
					FirRetainDialog firChargeDialog = FirRetainDialog
							.getInstance(SystemApplication.getCurrentApplication().getActivity());
					firChargeDialog.show();
					// The flag is set after show, so this dialog appears at most once per user ID
					// on this device.
					ConfigUtil.setValue(SystemApplication.getCurrentApplication(),
							"KEY_FP_IS_OPEN_FIR_CHARGE_RETAIN" + userId, true);
				}
			}
		});
	}


	public static void sendFirstChargeRequest() {
		// The activity id is stored in ChargeData before the event is posted, and the event itself
		// carries no payload.
		ChargeData.getInstance().setValue("charge_n", 20020003);//首充活动
		ViewSystem.IMvEventExcuter.MvEventData chargeData = new ViewSystem.IMvEventExcuter.MvEventData(2097160, null, null);
		PaperActivity.getCurrentPaper().sendMvEnvent(chargeData);
	}
	public static void sendMsgUserInteractiveEquipReq() {
		// Sends the equip request for the configured game_id with all other fields zero.
		Message_DPUserEquipReq dpUserInteractiveEquipReq=new Message_DPUserEquipReq(0, Integer.parseInt(Config.get("game_id")), 0, 0, 0);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserInteractiveEquipReq(dpUserInteractiveEquipReq);
	}

	public static void showInitativeFastCharge(final ChargeMenuData menu) {
		//检查是否免费领筹码信息
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// A null menu skips this check and opens the fast-charge dialog with null.
				if (menu != null && menu.flag[menu.currSelect] == 99) {
					//免费领筹码，检查免费筹码领取情况
					if (!isFreeCornSuccess) {

						Activity activity = PaperActivity.getCurrentPaper().getActivity();
						// Language code 3 uses the fixed string resource; any other language shows
						// the menu's own tip for the current entry.
						if (LanguageSettingUtil.getLanguageCode(activity) == 3){
							Toast.makeText(activity, activity.getString(R.string.you_not_get_free_chips),
									Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(activity, menu.tips[menu.currSelect],
									Toast.LENGTH_SHORT).show();
						}
					}

					// Cleared whether or not a toast was shown, so each later free-chip entry
					// starts from false unless something sets the flag again.
					isFreeCornSuccess = false;
					return;
				}

				// Any entry whose current flag is not 99 opens the initiative fast-charge dialog.
				SubsidyNewDialog dialog = SubsidyNewDialog.getInstance();
				dialog.show(SubsidyNewDialog.SubsidyNewType.INITIATIVE_FAST_CHARGE,menu);
			}
		});
	}

    /**
     * 根据传入的电话号码，启动拨号意图
     */
    public static void requestHelpByTel(final String phoneNumber) {
        //先弹窗提示
        TipDialog tipDialog = new TipDialog(SystemApplication.getCurrentApplication().getActivity(),
                SystemApplication.getCurrentApplication().getActivity().getString(R.string.request_help_tip));
        // The confirm button starts ACTION_CALL, which dials immediately. Any exception from
        // starting it, such as a missing call permission, shows the unknown-error toast instead.
        tipDialog.setPositiveBtn(SystemApplication.getCurrentApplication().getActivity().getString(R.string.request_help_call),
                new BaseDialog.BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        try {
                            Intent callIntent =
                                    new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                            // NEW_TASK is set so the call screen can start from whatever context
                            // the current activity provides.
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SystemApplication.getCurrentApplication().getActivity().startActivity(callIntent);
                        } catch (Exception e) {
                            ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(),
                                    SystemApplication.getCurrentApplication().getActivity().getString(R.string.request_help_unknow_err));
                        }

                    }
                });
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();

    }

	/**
	 * 二次确认计费请求，是否需要由外部控制。
	 * */
	public static void showSecondConfirmDialog(final Runnable runn) {
		final Activity activity = SystemApplication.getCurrentApplication().getActivity();
		TipDialog d = new TipDialog(activity, TipDialog.TipType.System_Tip,
				activity.getString(R.string.second_confirm_text));
		// The dialog is shown before its buttons are set; the listeners are attached to the same
		// instance afterwards.
		d.show();
		// The action runs only on confirm, before dismissal. Cancel just dismisses, so the charge
		// never starts.
		d.setPositiveBtn(activity.getString(R.string.button_confirm) ,new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				runn.run();
				dialog.dismiss();
			}
		});
		d.setNegativeBtn(activity.getString(R.string.button_cancel), new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
	}

	public static int getSeviceCodeIndex(){
		// 2 is the fallback index, also returned while no table menu is cached.
		int seviceIndex = 2;

		if(ChargeUtil.mTableFastChargeMenu!=null){
			int money = ChargeUtil.mTableFastChargeMenu.moneyFen[ChargeUtil.mTableFastChargeMenu.currSelect];
			// moneyFen thresholds: below 3000 gives 0, 3000 to 9999 gives 1, and 10000 or more
			// gives 2, so 6000 yields 1.
			if(money<3000){
				seviceIndex=0;
			}else if(money>=10000){
				seviceIndex=2;
			}else{
				seviceIndex=1;
			}
		}else{
			LogWawa.i("dev1:gameInit === requestFastCharge mostBi="+GameControl.tableInfo.tableDetail.mostBi+"; type="+ChargeUtil.TYPE_TABLE_RECOMMEND);
			// With no table menu cached, this requests one sized by the table's mostBi and still
			// returns the default 2 for this call.
			ChargeUtil.sendFastChargeMenuRequest(GameControl.tableInfo.tableDetail.mostBi, ChargeUtil.TYPE_TABLE_RECOMMEND);
		}

		return seviceIndex;
	}

}
