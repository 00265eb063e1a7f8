/*
 * Shows one subsidy and quick-recharge dialog whose layout and text depend on a SubsidyNewType
 * mode. Callers get the live instance from getInstance. They then call show with a mode and a
 * ChargeMenuData, or showLost, showSubsidyTackchip or showSubsidyClock. Each of these sets the
 * mode through initViewType before filling text and calling show(). The first entry of the charge
 * menu drives the offered price and chips, priced either from Google Play SKU details or from
 * local values. In SUBSIDY_TIMER mode a daemon Timer polls SubsidyUtil every second, and dismiss
 * drops the singleton, so the next getInstance builds a fresh dialog.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.SubsidyUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lazily created singleton tied to the current application's activity. Its fields hold the views
 * bound in findView, plus the mode and charge menu last shown.
 */
public class SubsidyNewDialog extends WawaDialog {

	/**
	 * Cleared by dismiss through removeInstance, so a dismissed dialog is not handed out again.
	 * show() refuses to open while this is null.
	 */
	private static SubsidyNewDialog instance;

	private ImageView ivBg, ivClose, ivChip, ivClock, ivBtnBuy,ivHeadLine,ivChipBig,ivMemberTag;
	private RelativeLayout rlSubsidy, rlSubsidyClock, rlTip,rlMember;
	private TextView tvTackchip, tvClockTime, tvContenTop, tvBuyChip,  tvBuyMoney, tvBuyMoney1, tvBuyMore, tvConten;
	private TextView btnTackchip,tvNoCharge,tvMemberName,tvMemberAdd;
	private TextView tvTx;
	private SubsidyNewType subsidyNewType;
	private ChargeMenuData chargeMenu;

	/**
	 * Builds a new dialog on the first call, or after a dismiss, using the activity current at
	 * that moment. Later calls return the same object until the next dismiss.
	 */
	public  static SubsidyNewDialog getInstance() {
		if (instance == null) {
			instance = new SubsidyNewDialog(SystemApplication.getCurrentApplication().getActivity());
		}
		return instance;
	}

	/**
	 * Countdown poller used only in SUBSIDY_TIMER mode. It is null whenever no countdown runs,
	 * which keeps initTimerContent from starting a second one.
	 */
	private Timer timer;

	/**
	 * Stops the countdown before dropping the singleton, so no tick keeps posting to views of a
	 * discarded dialog. The subsidy request goes out only if the mode at close time is LOST or
	 * NORMOL. A timer dialog that ClockToBtn switched to SUBSIDY_TACKCHIP sends nothing.
	 */
	public void dismiss() {
		super.dismiss();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		removeInstance();
		if (subsidyNewType == SubsidyNewType.LOST || subsidyNewType == SubsidyNewType.NORMOL) {
			HallGameControl.sendBankruptcySubsidies();
		}

	}
	private static void removeInstance(){
		instance = null;
	}

	/**
	 * Private, so only getInstance creates dialogs. Width comes from a dimension resource and
	 * height is the full screen height. Views are bound, styled, then wired in that order, because
	 * initView and addListener use the fields findView sets.
	 */
	private SubsidyNewDialog(Activity activity) {
		super(activity);
		this.setContentView(R.layout.dialog_subsidy_new);
		setDialogSize(activity.getResources().getDimensionPixelSize(R.dimen.dialog_subsidy_new_width),
				Config.getScreenHeight(mActivity), true);
		findView();
		initView();
		addListener();
	}

	/**
	 * Only binds layout views to fields. Visibility and text are left to the init methods that run
	 * on each show.
	 */
	private void findView() {
		ivBg = (ImageView) findViewById(R.id.dialog_subsidy_new_bg);
		ivClose = (ImageView) findViewById(R.id.dialog_subsidy_new_close);
		rlSubsidy = (RelativeLayout) findViewById(R.id.dialog_subsidy_new_cotent_bg);
		ivChip = (ImageView) findViewById(R.id.dialog_subsidy_new_cotent_chip_icon);
		ivClock = (ImageView) findViewById(R.id.dialog_subsidy_new_cotent_clock);
		ivBtnBuy = (ImageView) findViewById(R.id.dialog_subsidy_new_buy_btn);

		tvContenTop = (TextView) findViewById(R.id.dialog_subsidy_new_tv_content);
		tvConten = (TextView) findViewById(R.id.dialog_subsidy_new_tv_content1);
		tvTackchip = (TextView) findViewById(R.id.dialog_subsidy_new_tv_chip_value);
		tvClockTime = (TextView) findViewById(R.id.dialog_subsidy_new_tv_clock_time);
		tvBuyChip = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_chip);
		tvBuyMoney = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_money);
		tvTx = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_tx);
		tvBuyMoney1 = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_money1);
		// Strike-through is added to the paint's existing flags.
		tvBuyMoney1.getPaint().setFlags(tvBuyMoney1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvBuyMore = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_more);
		rlSubsidyClock = (RelativeLayout) findViewById(R.id.dialog_subsidy_new_rl_clock);
		btnTackchip = (TextView) findViewById(R.id.dialog_subsidy_new_tackchip_btncontent);

		rlTip = (RelativeLayout) findViewById(R.id.dialog_subsidy_new_rl_top1);
		ivHeadLine = (ImageView) findViewById(R.id.dialog_subsidy_new_headline);
		ivChipBig = (ImageView) findViewById(R.id.dialog_subsidy_new_iv_chip);
		tvNoCharge = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_tip_no_charge);
		rlMember = (RelativeLayout) findViewById(R.id.dialog_subsidy_new_rl_member);
		ivMemberTag = (ImageView) findViewById(R.id.dialog_subsidy_new_iv_member_tag);
		tvMemberName = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_member_name);
		tvMemberAdd = (TextView) findViewById(R.id.dialog_subsidy_new_buy_tv_member_add);
	}

	/**
	 * Applies the fixed artwork once per dialog. The close button's state drawable is built from
	 * the first two frames returned for the close sprite, with the second frame passed twice.
	 */
	private void initView() {
		ivBg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));

		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.2f, true);
		ivClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

		rlTip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_conten_bg));
		rlSubsidy.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_conten_bg));
		findViewById(R.id.dialog_subsidy_new_rl_bottom).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_cotent_bottom_bg));
		ivChip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_chip));
		ivClock.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_clock));
		ivBtnBuy.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_btn_yellow));
		// Both action buttons get the same 0.75 setting from ChangeImageButtonStyle.
		ChangeImageButtonStyle.setButtonSrcStateChangeListener(ivBtnBuy, 0.75f);
		btnTackchip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_btn_bule));
		ChangeImageButtonStyle.setButtonSrcStateChangeListener(btnTackchip, 0.75f);

		ivHeadLine.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_new_headline));
		ivChipBig.setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_chip),0.8f));

		// Underline is added to the paint's existing flags.
		tvBuyMore.getPaint().setFlags(tvBuyMore.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		findViewById(R.id.dialog_subsidy_new_iv_member_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_subsidy_member_bg));
	}

	/**
	 * Stores the mode and toggles three blocks: rlSubsidy for the subsidy collect or countdown
	 * view, ivHeadLine, and rlTip for the recharge tip. INITIATIVE_FAST_CHARGE is handled by its
	 * own if rather than the else-if chain, and no later branch matches it, so it ends with only
	 * the tip shown. Views a branch does not touch keep what an earlier show left; rlSubsidyClock
	 * and btnTackchip are set only in the two subsidy modes.
	 */
	private void initViewType(SubsidyNewType type) {
		this.subsidyNewType = type;
		if(subsidyNewType==SubsidyNewType.INITIATIVE_FAST_CHARGE){
			rlSubsidy.setVisibility(View.INVISIBLE);
			ivHeadLine.setVisibility(View.INVISIBLE);
			rlTip.setVisibility(View.VISIBLE);
		}
		if (subsidyNewType == SubsidyNewType.NORMOL) {
			rlSubsidy.setVisibility(View.INVISIBLE);
			ivHeadLine.setVisibility(View.VISIBLE);
			rlTip.setVisibility(View.VISIBLE);
		} else if (subsidyNewType == SubsidyNewType.SUBSIDY_TACKCHIP) {
			rlSubsidy.setVisibility(View.VISIBLE);
			rlSubsidyClock.setVisibility(View.INVISIBLE);
			ivHeadLine.setVisibility(View.VISIBLE);
			btnTackchip.setVisibility(View.VISIBLE);
			rlTip.setVisibility(View.INVISIBLE);
		} else if (subsidyNewType == SubsidyNewType.SUBSIDY_TIMER) {
			rlSubsidy.setVisibility(View.VISIBLE);
			rlSubsidyClock.setVisibility(View.VISIBLE);
			ivHeadLine.setVisibility(View.VISIBLE);
			btnTackchip.setVisibility(View.INVISIBLE);
			rlTip.setVisibility(View.INVISIBLE);
		} else if (subsidyNewType == SubsidyNewType.LOST || subsidyNewType == SubsidyNewType.UNENOUGH_CHIP
				|| subsidyNewType == SubsidyNewType.UNENOUGH_PROP || subsidyNewType == SubsidyNewType.UNENOUGH_SLOT_GAME
				|| subsidyNewType == SubsidyNewType.UNENOUGH_SLOT_HALL) {
			rlSubsidy.setVisibility(View.INVISIBLE);
			ivHeadLine.setVisibility(View.INVISIBLE);
			rlTip.setVisibility(View.VISIBLE);
		}
	}

	//带倒计时的
	private void initTimerContent(SubsidyNewType type, int chipValue) {
		this.subsidyNewType = type;
		if (type == SubsidyNewType.SUBSIDY_TIMER) {
			tvContenTop.setText(mActivity.getString(R.string.dialog_subsidy_new_content1));
			tvTackchip.setText(mActivity.getString(R.string.dialog_subsidy_new_tackchip, "" + chipValue));
			if (timer == null) {
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					public void run() {
						// Read once per tick, so the visibility choice and the formatted text
						// below use the same value.
						final int second = SubsidyUtil.getInstance().getTime_second();

						if (second == 0) {
							// Timer threads must not touch views, so each change goes to the UI
							// thread. This code uses runOnUiThread here and posts through
							// PaperActivity.mainHandler below.
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									tvClockTime.setVisibility(View.INVISIBLE);
								}
							});
						} else {
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									tvClockTime.setVisibility(View.VISIBLE);
								}
							});
						}

						// ClockToBtn changes the mode only once; on later ticks it does nothing.
						if (SubsidyUtil.getInstance().isHadChip() && SubsidyUtil.getInstance().IsTackChip()) {
							ClockToBtn();
						}

						// A tick that finds the field already cleared stays in this branch, and
						// the branch below reads the field once before cancelling. While a chip
						// exists but can't be taken yet, the clock keeps updating; otherwise the
						// timer stops itself.
						if (SubsidyUtil.getInstance().isHadChip() && !SubsidyUtil.getInstance().IsTackChip()
								|| timer == null) {
							// Under an hour the clock shows MM:SS. For example, 754 seconds gives
							// 754/60 = 12 and 754%60 = 34, so "12:34" in the
							// dialog_subsidy_new_time string.
							if (second < 3600) {
								int min = second / 60;
								int secd = second % 60;

								final String time = (min < 10 ? "0" + min : "" + min) + ":"
										+ (secd < 10 ? "0" + secd : "" + secd);
								PaperActivity.mainHandler.post(new Runnable() {
									@Override
									public void run() {
										tvClockTime.setText( mActivity.getString(R.string.dialog_subsidy_new_time, "" + time));
									}
								});
							} else {
								// An hour or more adds an hour field. For example, 3725 seconds
								// gives 1 hour, (3725%3600)/60 = 2 minutes and 5 seconds, so
								// "01:02:05" in dialog_subsidy_new_time1. Hours of 100 or more
								// print all their digits.
								int hour = second / 3600;
								int min = (second % 3600) / 60;
								int secd = second % 60;

								final String time = (hour < 10 ? "0" + hour : "" + hour) + ":"
										+ (min < 10 ? "0" + min : "" + min) + ":"
										+ (secd < 10 ? "0" + secd : "" + secd);
								PaperActivity.mainHandler.post(new Runnable() {
									@Override
									public void run() {
										tvClockTime.setText(mActivity
												.getString(R.string.dialog_subsidy_new_time1, "" + time));
									}
								});
							}

						} else {
							// Copied to a local so the null check and the cancel act on one
							// object.
							Timer current = timer;
							if (current != null) {
								current.cancel();
							}
							timer = null;
						}

					}
				};
				// timer was assigned just above on this path, so the task is scheduled.
				if (timer != null)
					timer.schedule(task, 1000, 1000);
			}
		}
	}

	/**
	 * Turns a countdown dialog into the collect view when called from the timer thread. The mode
	 * changes at once, while the view changes are posted to the main handler. The mode check makes
	 * repeat calls do nothing.
	 */
	private void ClockToBtn() {
		if (subsidyNewType != SubsidyNewType.SUBSIDY_TACKCHIP) {
			subsidyNewType = SubsidyNewType.SUBSIDY_TACKCHIP;
			PaperActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					rlSubsidyClock.setVisibility(View.INVISIBLE);
					btnTackchip.setVisibility(View.VISIBLE);
					tvContenTop.setText(mActivity.getString(R.string.dialog_subsidy_new_content0));
				}
			});
		}
	}

	//可领取的
	private void initTackchipContent(SubsidyNewType type, int chipValue) {
		this.subsidyNewType = type;
		if (type == SubsidyNewType.SUBSIDY_TACKCHIP) {
			tvContenTop.setText(mActivity.getString(R.string.dialog_subsidy_new_content0));
			tvTackchip.setText(mActivity.getString(R.string.dialog_subsidy_new_tackchip, "" + chipValue));
		}
	}

	/**
	 * Acts only when type equals the mode initViewType just stored; any other type leaves the text
	 * unchanged. Types not listed, such as NORMOL, fall back to content4, the same text as LOST.
	 * For INITIATIVE_FAST_CHARGE the choice reads isChargeMenuNull, so initChargeData must run
	 * first, as show(type, menu) does.
	 */
	private void initTipContent(SubsidyNewType type) {
		if (checkSubsidyNewType(type)) {
			this.subsidyNewType = type;
			LogWawa.i("mira---SubsidyNewType :" + subsidyNewType);
			int content = R.string.dialog_subsidy_new_content4;
			if (subsidyNewType == SubsidyNewType.UNENOUGH_CHIP) {
				content = R.string.dialog_subsidy_new_content2;
			} else if (subsidyNewType == SubsidyNewType.UNENOUGH_PROP) {
				content = R.string.dialog_subsidy_new_content3;
			} else if (subsidyNewType == SubsidyNewType.UNENOUGH_SLOT_GAME) {
				content = R.string.dialog_fastcharge_slot_game;
			} else if (subsidyNewType == SubsidyNewType.UNENOUGH_SLOT_HALL) {
				content = R.string.dialog_fastcharge_slot_hall;
			} else if (subsidyNewType == SubsidyNewType.LOST) {
				content = R.string.dialog_subsidy_new_content4;
			}else if(subsidyNewType == SubsidyNewType.INITIATIVE_FAST_CHARGE){
				if(isChargeMenuNull){
					content = R.string.no_charge_menu;
				}else {
					content = R.string.fast_charge_title;
				}
			}
			tvConten.setText(mActivity.getString(content));
		}
	}

	private boolean checkSubsidyNewType(SubsidyNewType type) {
		return type == subsidyNewType;
	}

	/**
	 * Set by initChargeData and read by initTipContent. It keeps its last value when
	 * initChargeData returns early on a null menu.
	 */
	private boolean isChargeMenuNull;

	/**
	 * A null menu changes nothing. Otherwise the menu is kept for the buy button even when it
	 * offers nothing. A count of zero, or a first flag of 2 or 99, hides every buy view, shows the
	 * no-charge note and stops here. Otherwise the first entry is priced: moneyFen[0] in
	 * hundredths becomes a two-decimal string, so 600 gives "6.00", and cash[0] is the chip count.
	 */
	private void initChargeData(ChargeMenuData chargeMenu) {
		if (chargeMenu == null) {
			return;
		}
		this.chargeMenu = chargeMenu;
		LogWawa.i("NoCharge========count:"+chargeMenu.count);
		if (chargeMenu.count == 0 || chargeMenu.flag[0] == 2||chargeMenu.flag[0] == 99) {
			tvBuyMoney.setVisibility(View.GONE);
			tvBuyMoney1.setVisibility(View.GONE);
			tvTx.setVisibility(View.GONE);
			tvBuyChip.setVisibility(View.GONE);
			ivBtnBuy.setVisibility(View.GONE);
			tvBuyMore.setVisibility(View.GONE);
			tvNoCharge.setVisibility(View.VISIBLE);
			isChargeMenuNull = true;
			return;
		}else {
			tvBuyMoney.setVisibility(View.VISIBLE);
			tvBuyMoney1.setVisibility(View.VISIBLE);
			tvTx.setVisibility(View.VISIBLE);
			tvBuyChip.setVisibility(View.VISIBLE);
			ivBtnBuy.setVisibility(View.VISIBLE);
			tvBuyMore.setVisibility(View.VISIBLE);
			tvNoCharge.setVisibility(View.GONE);
			isChargeMenuNull = false;
		}
		double m = (double) chargeMenu.moneyFen[0] / 100;
		DecimalFormat df = new DecimalFormat("##0.00");// 格式化小数
		String money = df.format(m);
		int chip = chargeMenu.cash[0];
		String strChip = "";

		// The member bonus appears only when the member flag is on and a stored boolean is true.
		// That boolean's key is this prefix followed by DataCenter.getUD().getValue(1).
		boolean isSendChip = ConfigUtil.getBoolValue(mActivity, "key_is_vip_charge_send_chip"+DataCenter.getUD().getValue(1), false);
		LogWawa.i("mira------isSendChip"+isSendChip);
		if(MemberPrivilegeUtil.isMemberPrivilege&&isSendChip){//会员
			rlMember.setVisibility(View.VISIBLE);
			ivChipBig.setVisibility(View.GONE);
			Message_DPMemberPrivilege.MemberPrivilege mp = MemberPrivilegeUtil.getMemberPrivilege();
			if(mp!=null){
				// The bonus is a whole percentage of the base chips, truncated; recharge 20 on
				// 50000 chips adds 10000. strChip shows base and bonus separately, and chip
				// becomes 60000 only afterwards, for the pricing step.
				int addChipNum = mp.recharge*chip/100;
				strChip = mActivity.getResources().getString(R.string.dialog_subsidy_new_buy_chip_member,Util.longToString(chip,5),Util.longToString(addChipNum,5));
				chip += addChipNum;
				tvMemberAdd.setText(mp.recharge+"%");
				tvMemberName.setText(mActivity.getResources().getString(R.string.dialog_subsidy_new_member_add, MemberPrivilegeUtil.getCrownName(mp.serviceCoder)));
				int rId = MemberPrivilegeUtil.getCrownRId(mp.serviceCoder);
				// A resource id of zero means no crown image, and the tag keeps its previous
				// background.
				if(rId!=0){
					ivMemberTag.setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(rId),0.5f));
				}
			}
		}else{
			rlMember.setVisibility(View.GONE);
			ivChipBig.setVisibility(View.VISIBLE);
			strChip = mActivity.getResources().getString(R.string.dialog_subsidy_new_buy_chip, Util.longToString(chip,7));
		}
		
		

		// DepFromAct is indexed by currSelect, while the prices above come from index 0.
		int depFromAct = chargeMenu.DepFromAct[chargeMenu.currSelect];
		
		initChargeData(money, chip, depFromAct, strChip);
	}
	/**
	 * Fills the price texts. When release_version_id is 1, the SKU at currSelect is added to
	 * myLastOrderInfos count times and queried, and the store's formatted price replaces money.
	 * The struck-through original price is derived from the chips and hidden when it equals the
	 * store amount in whole units. Any exception during the query is printed and leaves the
	 * remaining steps skipped.
	 */
	private void initChargeData(String money, int chip, int depFromAct, String strChip) {
		// 判断版本是海外版还是国内版
		if (Integer.valueOf(Config.get("release_version_id")) == 1) {
			// When subscriptions are unsupported, the billing charge setup runs and the shared
			// list is kept. Otherwise the list is emptied before it is refilled.
			if(!IabHelper.mSubscriptionsSupported) {
				GooglePlayBilling gpb = GooglePlayBilling.getInstance();
				gpb.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
			} else {
				if (GooglePlayBilling.myLastOrderInfos.size()>0) {
					GooglePlayBilling.myLastOrderInfos.clear();
				}
			}
			for (int i = 0; i < chargeMenu.count; i++) {
				GooglePlayBilling.myLastOrderInfos.add(chargeMenu.menuData[chargeMenu.currSelect]);
			}
			// If the list ends up empty, the method returns before the chip text and the
			// depFromAct flag are set.
			if (GooglePlayBilling.myLastOrderInfos.size() <= 0) {
				return;
			}
			IabHelper iabHelper = null;
			try {
				iabHelper = new IabHelper(mActivity);
				Inventory inventory = iabHelper.queryInventory(true, GooglePlayBilling.myLastOrderInfos);
				SkuDetails skuDetails = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(0));
				money = skuDetails.getPrice();
				LogWawa.i("oskar:subsidyNewDialog money = "+money+" ," +
						"chargeMenu.moneyFen[chargeMenu.currSelect]="+chargeMenu.moneyFen[chargeMenu.currSelect]);
				// getValue(100) is the divisor below. A zero there throws ArithmeticException,
				// which the catch absorbs.
				int value = DataCenter.getUD().getValue(100);
				// 原价
				int oPrice = chip * 100 / value;
				tvBuyMoney1.setText(skuDetails.getPrice_currency_code() + Util.getPrice(oPrice));

				//现价
				int micros = (int) (Double.parseDouble(skuDetails.getPrice_amount_micros()) / 1000000 );
				if (oPrice / 100 == micros) {
					tvTx.setVisibility(View.INVISIBLE);
					tvBuyMoney1.setVisibility(View.INVISIBLE);
				} else {
					tvTx.setVisibility(View.VISIBLE);
					tvBuyMoney1.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Shows whatever money holds when the try ends: the store price if it was read, else
			// the local two-decimal string.
			tvBuyMoney.setText(money + "");
		} else {
				// Local pricing shows the formatted money as the current price. The struck-through
				// price is chips/10000, truncated, so 65000 chips gives 6.
				tvBuyMoney.setText(mActivity.getResources().getString(R.string.dialog_subsidy_new_buy_money,
						"" + money));
				int unitPrice = chip / 10000;//计算底价
				tvBuyMoney1.setText(mActivity.getResources().getString(R.string.dialog_subsidy_new_buy_money,
						"" + unitPrice));

			try {
				if (money.equals(String.valueOf(unitPrice))) {
					tvTx.setVisibility(View.INVISIBLE);
					tvBuyMoney1.setVisibility(View.INVISIBLE);
				} else {
					tvTx.setVisibility(View.VISIBLE);
					tvBuyMoney1.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		tvBuyChip.setText(Util.getRichString(strChip));
		
		// A depFromAct of 5 resets KEY_CHARGE_RESULT to false. The more-options link sets the same
		// key to true before it requests the menu.
		if( depFromAct== 5 ){
			ConfigUtil.setValue(mActivity, "KEY_CHARGE_RESULT", false);
		}
	}

	/**
	 * Each click listener calls dismiss. Any click therefore drops the singleton and, in LOST or
	 * NORMOL mode, sends the subsidy request.
	 */
	private void addListener() {
		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs before dismiss and acts only in UNENOUGH_CHIP mode, where it opens a
				// separate TipDialog.
				gotoLowGame();
				dismiss();
			}
		});

		tvBuyMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the charge result key true and shows the loading dialog before asking for
				// the full charge menu.
				ConfigUtil.setValue(mActivity,"KEY_CHARGE_RESULT", true);
				LoadingUtil.getInstance().showLoadingDialog();
				dismiss();
				ChargeUtil.sendChargeMenuRequest();
			}
		});

		ivBtnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Uses the menu stored by the last initChargeData. dismiss does not clear that
				// field.
				if(chargeMenu!=null){
					ChargeUtil.sendFastChargeRequest(chargeMenu);//快充
				}
				
			}
		});

		btnTackchip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Chip collection is dispatched as a ViewSystem event instead of being handled in
				// this class.
				ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_COLLECT_GOLD_BEANS, null);
				ViewSystem.getInstance().catchEvent(data);

			}
		});
	}

	/**
	 * Confirming sends a Message_DPInfoReq whose first argument is 6. If the current paper is not
	 * a GamePaper, the code builds one and passes it the request runnable. Otherwise it shows
	 * loading and posts the request to the main handler.
	 */
	protected void gotoLowGame() {
		if (subsidyNewType == SubsidyNewType.UNENOUGH_CHIP) {
			TipDialog tip = new TipDialog(mActivity, TipDialog.TipType.System_Tip, mActivity.getString(R.string.dialog_subsidy_new_unenough_chip_content));
			tip.setPositiveBtn(mActivity.getString(R.string.dialog_subsidy_new_unenough_chip_confirm),
					new BaseDialog.BaseBtnOnClickListener() {
				@Override
				public void onClick(BaseDialog dialog) {
					Runnable runnable = new Runnable() {
						public void run() {
							ExcuteMsg.getInstance().getSendCallback()
							.sendMessage_DPInfoReq(new Message_DPInfoReq(6, 0, 0, 0, null));
						}
					};
					PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
					if(!(PaperActivity.getCurrentPaper() instanceof GamePaper)){
						new GamePaper(pa, runnable);
					}else{
						LoadingUtil.getInstance().showLoadingDialog();
						PaperActivity.mainHandler.post(runnable);
					}
					dialog.dismiss();
				}
			});
			tip.setNegativeBtn(mActivity.getString(R.string.dialog_subsidy_new_unenough_chip_cancel),
					new BaseDialog.BaseBtnOnClickListener() {
					@Override
					public void onClick(BaseDialog dialog) {
					dialog.dismiss();
				}
			});
			tip.show();
		}
	}

	/**
	 * Ignores a null menu, and changes nothing while the dialog is showing. Otherwise it sets the
	 * mode, prices the menu, then picks the tip text, which depends on isChargeMenuNull from the
	 * pricing step.
	 */
	public void show(SubsidyNewType type,ChargeMenuData chargeMenu) {
		if(chargeMenu==null){
			LogWawa.i("Subsidy--showTip--chargeMenu="+chargeMenu);
			return;
		}
		LogWawa.i("Subsidy--showTip--DepFromAct="+chargeMenu.DepFromAct+"isShowing="+isShowing());
		if(!isShowing()){
			initViewType(type);
			initChargeData(chargeMenu);
			initTipContent(type);
			show();
		}
	}
	/**
	 * The first call on a fresh instance uses NORMOL. Later calls reprice only when the mode is
	 * not NORMOL and the dialog is hidden, so a NORMOL dialog keeps its old prices. The tip text
	 * is never set on this path, and show() is reached for every non-null menu.
	 */
	public void show(ChargeMenuData chargeMenu) {
		LogWawa.i("Subsidy--show--chargeMenu="+chargeMenu);
		if(chargeMenu==null){
			return;
		}
		if(subsidyNewType==null){
			LogWawa.i("Subsidy--show--subsidyNewType=null"+subsidyNewType);
			initViewType(SubsidyNewType.NORMOL);
			initChargeData(chargeMenu);
		}else {
			if(subsidyNewType==SubsidyNewType.NORMOL){
				
			}else if(!isShowing()){
				LogWawa.i("Subsidy--show--DepFromAct="+chargeMenu.DepFromAct+"isShowing="+isShowing());
				initChargeData(chargeMenu);
			}
		}

		show();
	}

	/**
	 * Opens only when hidden and while a singleton is registered, so a dismissed dialog is not
	 * reopened through a kept reference.
	 */
	@Override
	public void show() {
		if (!isShowing() && instance != null)
			super.show();
	}

	/**
	 * Shows the LOST tip with the price views as the last initChargeData left them.
	 */
	public void showLost() {
		
		LogWawa.i("oskar:subsidy 筹码输光了 subsidyNewType="+subsidyNewType);
		initViewType(SubsidyNewType.LOST);
		initTipContent(SubsidyNewType.LOST);
		show();
	}

	/**
	 * Reads the chip amount from SubsidyUtil at call time.
	 */
	public void showSubsidyTackchip() {
		LogWawa.i("oskar:subsidy 可领取 subsidyNewType="+subsidyNewType);
		initViewType(SubsidyNewType.SUBSIDY_TACKCHIP);
		initTackchipContent(SubsidyNewType.SUBSIDY_TACKCHIP, SubsidyUtil.getInstance().getChipValue());
		show();
	}

	/**
	 * Starts the countdown before opening. Its ticks stop through dismiss, or when the timer
	 * cancels itself.
	 */
	public void showSubsidyClock() {
		LogWawa.i("oskar:subsidy 倒计时  subsidyNewType="+subsidyNewType);
		initViewType(SubsidyNewType.SUBSIDY_TIMER);
		initTimerContent(SubsidyNewType.SUBSIDY_TIMER, SubsidyUtil.getInstance().getChipValue());
		show();
	}

	/**
	 * NORMOL and LOST dialogs send the bankruptcy-subsidy request on dismiss; the other modes do
	 * not.
	 */
	public enum SubsidyNewType {
		NORMOL, UNENOUGH_CHIP, UNENOUGH_PROP,UNENOUGH_SLOT_GAME,UNENOUGH_SLOT_HALL, LOST, SUBSIDY_TIMER, SUBSIDY_TACKCHIP,INITIATIVE_FAST_CHARGE
	}

}
