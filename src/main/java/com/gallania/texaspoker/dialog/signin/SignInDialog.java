/*
 * Shows a single, reused sign-in dialog with a six-day reward strip and, on request, a right-hand
 * panel for a first charge, a recommended charge or a VIP privilege. getInstance creates the
 * dialog per Activity or reuses it, only updating its show type. The constructor loads the user
 * data and drawables, finds the views, paints the strip and wires listeners, in that order. Each
 * show sends a sign-in request unless today's sign flag says otherwise. dismiss clears the shared
 * instance and the static showing flag, and in the HALL_PAPER_AUTO type it first opens the events
 * dialog when event data exists.
 */
package com.gallania.texaspoker.dialog.signin;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.data.filter.impl.MsgAwardDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawapak.view.StrokeTextView;
import com.gallania.texaspoker.dialog.EventsDialog;

/**
 * 签到等一系列提示对话框
 */
public class SignInDialog extends WawaDialog implements View.OnClickListener{

    private RelativeLayout rlrecom;
	private ImageView btnClose;
	private TextView tvTip;
	/**
	 * Each of these arrays has six slots, one per day tile; initView fills them and
	 * initAwardViewBg indexes them 0 to 5.
	 */
	private RelativeLayout[] rldays;
	private TextView[] tvdays;
	private TextView[] tvAwardsBottom;
	private StrokeTextView[] tvAwardsMid;
	private ImageView[] ivReceiveds;
	private RelativeLayout rightView;
	private Activity mActivity;
	
	// 奖励数据
	private int[] dayAwards;
	// 签到天数
	private int logonDayCount;
	
	private Drawable draRewardTo;
	private Drawable draRewardFu;
	private Drawable draRewarded;
	private Drawable draRewarding;
	private Drawable draReceive;
	
	private int colorHadSign;
	private int colorNoSign;
	private int colorFuture;
	/**
	 * Holds the one live dialog; it is replaced when a different Activity asks for it and cleared
	 * by dismiss.
	 */
	private static SignInDialog instance;
	private String[] strDays;
	
    /**
     * Selects whether closing the dialog also opens the events dialog.
     */
    private SHOW_TYPE mType;
	
	
	public static enum SHOW_TYPE{
		HALL_PAPER_AUTO,
		OTHER
	}
	
	public SHOW_TYPE getmType() {
		return mType;
	}

	/**
	 * Reuses the dialog only for the same Activity, changing only its type; the strip data loaded
	 * at construction is not reloaded on reuse.
	 */
	public static SignInDialog getInstance(Activity activity, SHOW_TYPE type){
		if(instance == null || instance.mActivity != activity){
			instance = new SignInDialog(activity,type);
		}else{
			instance.mType = type;
		}
		return instance;
	}
	
	/**
	 * Returns null once the dialog has been dismissed, since dismiss clears the instance.
	 */
	public static SignInDialog getInstance() {
		return instance != null ? instance : null;
	}
	
	@Override
	public void show() {
		// Skipping the show when the instance is null keeps an already dismissed dialog object
		// from being shown again.
		if(!isShowing() && instance != null){
			super.show();
			setShowStatue(true);
		}
	}
	
	@Override
	public void dismiss(){
		switch(mType){
	       case HALL_PAPER_AUTO:
			// The events dialog is opened before this dialog is dismissed and only when the event
			// list is non-empty.
			if (EventData.getEventDataList() != null && EventData.getEventDataList().size()>0) {
				showEventDialog();
			}
	    	   break;
	       default:
	    	   break;
		}
		super.dismiss();
		setShowStatue(false);
		// Clearing the instance makes the next getInstance build a fresh dialog with current data.
		removeInstance();
	}

	
	/**
	 * A static copy of the shown state that other code can read without holding the dialog.
	 */
	public static boolean isShowing = false;
	public static void setShowStatue(boolean show) {
		isShowing = show;
	}
	    
	private static void removeInstance() {
		instance = null;
	}
	
	/**
	 * The order of steps matters: initData loads the counts, awards and drawables that initViewBg
	 * paints, and initView must find the views before initViewBg and addListeners use them. The
	 * dialog starts at the narrower width and is widened once a right-hand panel is added.
	 */
	private SignInDialog(Activity activity,SHOW_TYPE type){
		
		super(activity, R.style.dialog_base_dialog);
		mType = type;
		
		setContentView(R.layout.dialog_sign_in);
		ViewSystem.getInstance().addEventExcutor(MsgAwardDataExecutor.getInstance());
		mActivity = activity;
		initData();
		setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sign_in_null_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sign_in_height),true);
		initView();
		initViewBg();
		addListeners();
	}

	@SuppressWarnings("unchecked")
	public void initData(){
		draReceive = mImageCache.getDrawable(R.drawable.dialog_sign_in_received);
		strDays = mActivity.getResources().getStringArray(R.array.dialog_sign_in_days);
		// The cast assumes the stored value is an int array; a null array is allowed and leaves
		// the strip unpainted.
		dayAwards = (int[]) DataCenter.getUD().getValue("award_for_come_here");
		logonDayCount = DataCenter.getUD().getValue(UD.INT_LOGON_DAY_COUNT);
		colorHadSign = mActivity.getResources().getColor(R.color.dialog_sign_in_tx_reward_num_had);
		colorNoSign = mActivity.getResources().getColor(R.color.dialog_sign_in_tx_reward_num);
		colorFuture = mActivity.getResources().getColor(R.color.dialog_sign_in_tx_reward_num_fu);
		// 今天尚未签到时不计入已签天数
		if(DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 0){
    		logonDayCount--;
    	}
		draRewarded = mImageCache.getDrawable(R.drawable.dialog_sign_in_rewarded);
		draRewarding = mImageCache.getDrawable(R.drawable.dialog_sign_in_reward_today);
		draRewardTo = mImageCache.getDrawable(R.drawable.dialog_sign_in_reward_tw);
		draRewardFu = mImageCache.getDrawable(R.drawable.dialog_sign_in_reward_no);
	}
	
	private void addListeners(){
		btnClose.setOnClickListener(this);
		// The sign request is tied to the show event, so it runs on each show, not once per
		// construction.
		setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				sendSignRequest();
			}
		});
	}
	
	private void initView(){
		btnClose = (ImageView) findViewById(R.id.dialog_sign_in_close);
		tvTip = (TextView) findViewById(R.id.dialog_sign_in_tv_tip);
		rldays = new RelativeLayout[6];
		rldays[0] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_1day);
		rldays[1] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_2day);
		rldays[2] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_3day);
		rldays[3] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_4day);
		rldays[4] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_5day);
		rldays[5] = (RelativeLayout) findViewById(R.id.dialog_sign_in_rl_6day);
		tvdays = new TextView[6];
		tvdays[0] = (TextView) findViewById(R.id.dialog_sign_in_iv_1day_tag);
		tvdays[1] = (TextView) findViewById(R.id.dialog_sign_in_iv_2day_tag);
		tvdays[2] = (TextView) findViewById(R.id.dialog_sign_in_iv_3day_tag);
		tvdays[3] = (TextView) findViewById(R.id.dialog_sign_in_iv_4day_tag);
		tvdays[4] = (TextView) findViewById(R.id.dialog_sign_in_iv_5day_tag);
		tvdays[5] = (TextView) findViewById(R.id.dialog_sign_in_iv_6day_tag);
		tvAwardsBottom = new TextView[6];
		tvAwardsBottom[0] = (TextView) findViewById(R.id.dialog_sign_in_tv_1day_num);
		tvAwardsBottom[1] = (TextView) findViewById(R.id.dialog_sign_in_tv_2day_num);
		tvAwardsBottom[2] = (TextView) findViewById(R.id.dialog_sign_in_tv_3day_num);
		tvAwardsBottom[3] = (TextView) findViewById(R.id.dialog_sign_in_tv_4day_num);
		tvAwardsBottom[4] = (TextView) findViewById(R.id.dialog_sign_in_tv_5day_num);
		tvAwardsBottom[5] = (TextView) findViewById(R.id.dialog_sign_in_tv_6day_num);
		
		tvAwardsMid = new StrokeTextView[6];
		tvAwardsMid[0] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_1day_num1);
		tvAwardsMid[1] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_2day_num1);
		tvAwardsMid[2] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_3day_num1);
		tvAwardsMid[3] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_4day_num1);
		tvAwardsMid[4] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_5day_num1);
		tvAwardsMid[5] = (StrokeTextView) findViewById(R.id.dialog_sign_in_tv_6day_num1);
		
		ivReceiveds = new ImageView[6];
		ivReceiveds[0] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received1);
		ivReceiveds[1] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received2);
		ivReceiveds[2] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received3);
		ivReceiveds[3] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received4);
		ivReceiveds[4] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received5);
		ivReceiveds[5] = (ImageView) findViewById(R.id.dialog_sign_in_iv_received6);
		rightView = (RelativeLayout) findViewById(R.id.dialog_sign_in_right);
	}

	/**
	 * 显示首次充值与每日定额充值界面
	 * @param chargeMenuData 充值菜单数据
	 * @param magicIssueNotify 魔术师每日开奖时数据
	 */
	public void initData(ChargeMenuData chargeMenuData, MsgPersonInfoFilter.MagicIssueNotify magicIssueNotify) {
		
		// Both arguments must be non-null; otherwise the dialog stays as it is. The old panel is
		// removed and the dialog widened before the new part view is built on rightView, and that
		// part view object is not kept here.
		if (chargeMenuData != null && magicIssueNotify != null) {
			rightView.removeAllViews();
		
			setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sign_in_width),
					mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sign_in_height),true);
			
			new FirChargePartView(rightView, chargeMenuData, magicIssueNotify,
					mImageCache);
			rightView.setVisibility(View.VISIBLE);
			}
	}

	private void sendSignRequest(){
		// A flag of 0 or 2 sends no request and only closes the loading dialog; any other value
		// sends the sign-in request.
		if(DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 0 || DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 2){
			LoadingUtil.getInstance().closeLoadingDialog();
		}else{
			HallGameControl.sendSignInRequest();
		}
	}
	
	/**
	 * 显示推荐充值界面
	 */
	public void initRecomData(ChargeMenuData chargeMenuData) {

		// A menu with a zero count is ignored. RecomChargePartView adds its own layout to
		// rightView and reads index 0 of the menu's moneyFen and cash arrays.
		if (chargeMenuData != null && chargeMenuData.count != 0) {

			rightView.removeAllViews();
			setDialogSize(mActivity.getResources().getDimensionPixelSize(
					R.dimen.dialog_sign_in_width), mActivity.getResources()
					.getDimensionPixelSize(R.dimen.dialog_sign_in_height), true);

			new RecomChargePartView(rightView, chargeMenuData, mImageCache);
			rightView.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * 显示VIP特权界面
	 */
	public void initMemberPrivilegeData(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege) {
		
		// Replaces any existing right-hand panel with the VIP privilege panel and widens the
		// dialog to the same size as the charge panels.
		if (memberPrivilege != null) {

			rightView.removeAllViews();
			setDialogSize(mActivity.getResources().getDimensionPixelSize(
					R.dimen.dialog_sign_in_width), mActivity.getResources()
					.getDimensionPixelSize(R.dimen.dialog_sign_in_height), true);

			new MemChargePartView(rightView, memberPrivilege, mImageCache);
			rightView.setVisibility(View.VISIBLE);

		}
	}
	
	private void initViewBg(){
		
		initAwardViewBg();
		
		// The close image is split into two frames; frame 0 is the normal background and frame 1
		// is handed to the state listener.
		final Drawable[] draClose = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.0f, true);
		btnClose.setBackgroundDrawable(draClose[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose,
				draClose[0], draClose[1]);
		
		findViewById(R.id.dialog_sign_in_headline).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_sign_in_headline));
		findViewById(R.id.dialog_sign_in_rl_top).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_sign_in_top_bg));
	}
	
	/**
	 * Paints the six tiles from the clamped day index. Tiles before the day are marked as
	 * received, the day tile is highlighted as today, and the next tile is labelled tomorrow. Any
	 * later tiles use the future background. Example: day=2 makes tiles 0-1 received, tile 2
	 * today, tile 3 tomorrow and tiles 4-5 future; with day=5 no tile is labelled tomorrow.
	 */
	private void initAwardViewBg(){
		
		int day = logonDayCount;
		LogWawa.i("JJsuccess===signIn=====day："+day);
		if(day < 0){
			day =0;
		}
		
		if(day > 5){
			day =5;
		}
		if(dayAwards!=null){
			// The tip reads dayAwards[day], or the last element when day equals the length.
			// Example: length 5 and day 5 read dayAwards[4]. If the array is shorter than day,
			// such as length 3 with day 5, the tip is left unset.
			if(dayAwards.length > 0 && dayAwards.length >= day){
				tvTip.setText(mActivity.getString(
						R.string.dialog_sign_in_tip,
						dayAwards[day==dayAwards.length?day-1:day] + ""));
			}
			
			// strDays must have at least six entries, since each tile's label is read from it.
			for(int i=0;i<6;i++){
				// Each tile starts with the received background; the branches below then override
				// it.
				rldays[i].setBackgroundDrawable(draRewarded);
				
				tvdays[i].setText(strDays[i]);
				
				if(dayAwards.length > i){
					tvAwardsBottom[i].setText(dayAwards[i]+"");
					tvAwardsMid[i].setText(dayAwards[i]+"");
				}else{
					// A five-entry award list fills the sixth tile with the fifth award; other
					// short lists leave the missing tiles' award texts unset.
					if(dayAwards.length == 5){
						tvAwardsBottom[5].setText(dayAwards[4]+"");
						tvAwardsMid[5].setText(dayAwards[4]+"");
					}
				}
				
				if(i < day){
					rldays[i].setBackgroundDrawable(draRewarded);
					LogWawa.i("yangmj====signIn===tag");
					tvAwardsBottom[i].setTextColor(colorHadSign);
					ivReceiveds[i].setBackgroundDrawable(draReceive);
				}else{
					// In both branches of the flag check the tile gets the today background and
					// the received mark. Only flag values 0 or 2 also color the bottom number as
					// signed.
					if(i == day){
						if(DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 0 || DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 2){
							LogWawa.i("success===signIn=====draRewardFu");
							rldays[i].setBackgroundDrawable(draRewarding);
							tvdays[i].setTextColor(0xffcc5f31);
							tvAwardsBottom[i].setTextColor(colorHadSign);
						}else{
							LogWawa.i("success===signIn=====draRewarded");
							rldays[i].setBackgroundDrawable(draRewarding);
							tvdays[i].setTextColor(0xffcc5f31);
						}
						
						ivReceiveds[i].setBackgroundDrawable(draReceive);
						tvAwardsBottom[i].setVisibility(View.INVISIBLE);
						tvAwardsMid[i].setVisibility(View.VISIBLE);						
						changeTvTextColor(tvAwardsMid[i], 0xffe0210d, 0xfffff7de);
					}else{
						if(i == (day+1)){
							tvdays[i].setText(mActivity.getString(R.string.dialog_sign_in_tomorrow));
							tvdays[i].setTextColor(0xffffffff);
							rldays[i].setBackgroundDrawable(draRewardTo);
							tvAwardsBottom[i].setTextColor(colorNoSign);
							tvAwardsBottom[i].setVisibility(View.INVISIBLE);
							tvAwardsMid[i].setVisibility(View.VISIBLE);
							changeTvTextColor(tvAwardsMid[i], 0xff3578ff, 0xffbdeaff);
						}else{
							rldays[i].setBackgroundDrawable(draRewardFu);
							tvAwardsBottom[i].setTextColor(colorFuture);
						}
					}
				}
			}
		}	
	}
	
	/**
	 * The stroke width is two units scaled through SystemConsts.getDefaultY, and the stroke is
	 * enabled only after its width and color are set.
	 */
	private void changeTvTextColor(StrokeTextView strokeTV, int txColor,int strokeColor){
		
		strokeTV.setTextColor(txColor);
		strokeTV.setStrokeWidth(SystemConsts.getDefaultY(2));
		strokeTV.setStrokeColor(strokeColor);
		strokeTV.enableStroke();
	}
		
	@Override
	public void onClick(View v) {
		
		ChangeImageButtonStyle.setClickDelay(v, 1000L);
		switch(v.getId()){
			case R.id.dialog_sign_in_close:
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData viewData) {

		// Only the come-here award action is handled. It closes the loading dialog left by the
		// sign-in flow, and its payload must be an Integer or the cast throws.
		switch (viewData.getActionId()) {
		case MsgAwardDataExecutor.MVE_AWARD_FOR_COME_HERE:
			LogWawa.i("============================MVE_AWARD_FOR_COME_HERE");
			LoadingUtil.getInstance().closeLoadingDialog();
			((Integer) viewData.getObject()).intValue();
			break;

		default:
			break;
		}
	}
	
	private void showEventDialog() {
		// The cast requires the dialog's Activity to be a PaperActivity, and the events dialog is
		// shown only when EventsDialog.isShow() returns true.
		EventsDialog ed = EventsDialog.getInstance((PaperActivity)mActivity);
		if (EventsDialog.isShow()) ed.show();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Returns true for every key-up, not only back, so no key-up reaches the default dialog
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			dismiss();
			switch(mType){
		       case HALL_PAPER_AUTO:
				if (EventData.getEventDataList() != null && EventData.getEventDataList().size()>0) {
					showEventDialog();
				}
		    	   break;
		       default:
		    	   break;
			}
		}
		return true;
	}
}
