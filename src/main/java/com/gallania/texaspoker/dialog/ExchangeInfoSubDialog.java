/*
 * Collects contact details for an exchange: a phone number typed twice, a name and a fourth field
 * whose meaning depends on TYPE, then submits them. The constructor first fires an exchange-data
 * request under a loading indicator, and the reply comes back through onViewUpdate, which stores
 * the item detail. The fields are then labelled by type and prefilled from values that ConfigUtil
 * saved on an earlier submit. Yes validates the input and shows a confirmation TipDialog.
 * Confirming sends a card exchange request, whose reply arrives in receiveResponse, or a prize
 * commit event. One dialog per activity is kept in a static field, and dismiss clears it.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.data.filter.impl.MsgExchangeDataExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.response.ExchangeCardResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;

/**
 * Acts as its own click listener for the close, checkbox, No and Yes views, and as the
 * ResponseHandler for the card exchange request sent through SendRequestUtil.
 */
@SuppressLint("NewApi") public class ExchangeInfoSubDialog extends WawaDialog implements View.OnClickListener, ResponseHandler {
	
	/**
	 * PRIZE gets its own labels and saved-address prefill. CALLS_CARD and OTHER share the default
	 * labels, and OTHER only ever reaches the "not open" toast in dealSub.
	 */
	public enum TYPE {CALLS_CARD, PRIZE, OTHER};
	private ImageView ivClose;
	private TextView tvTip1,tvTip2,tvTip3,tvTip4;
	private TextView tvState1,tvState2,tvState3,tvState4;
	private EditText etValue1,etValue2,etValue3,etValue4;
	private TextView tvInfo;
	private ImageView ivInfo;
	private TextView btnNo,btnYes;
	private TYPE mType;
	private MsgExchangeDataFilter.ExchangeEquip mExchangeEquip;
	/**
	 * Agreement checkbox state; starts true, is flipped by tapping iv_info and must be true for
	 * Yes to submit.
	 */
	private boolean isChecked;
	
	private Activity mActivity;
	/**
	 * Current dialog; getInstance reuses it and dismiss sets it back to null.
	 */
	private static ExchangeInfoSubDialog instance;
	/**
	 * Null until onViewUpdate receives MVE_EXCHANGE_EQUIP_INFO. The card path reads it for the
	 * request fields, and receiveResponse reads it for the price.
	 */
	private MsgExchangeDataFilter.ExchangeEquipDetail exchangeEquipDetail;

	/**
	 * Builds a new dialog when none exists or the stored one belongs to another activity. When it
	 * reuses one, the type and exchangeEquip arguments are not applied.
	 */
	public static ExchangeInfoSubDialog getInstance(Activity context,TYPE type,MsgExchangeDataFilter.ExchangeEquip exchangeEquip){
		if(instance == null || instance.mActivity != context){
			instance = new ExchangeInfoSubDialog(context,type,exchangeEquip);
		}
		return instance;
	}

	/**
	 * Order matters: mExchangeEquip must be set before sendEquipInfo reads its exchID, and
	 * setContentView must run before initView's findViewById calls. initView must fill the fields
	 * that initViewBg, initViewText and addListeners use.
	 */
	private ExchangeInfoSubDialog(Activity context,TYPE type,MsgExchangeDataFilter.ExchangeEquip exchangeEquip) {
		super(context, R.style.dialog_base_dialog);
		mActivity = context;
		mType = type;
		mExchangeEquip = exchangeEquip;
		this.isChecked = true;
		setContentView(R.layout.dialog_exchangeo_info_sub);
		setCanceledOnTouchOutside(false);
		sendEquipInfo();
		initView();
		initViewBg();
		initViewText(type);
		addListeners();
	}
	
	@Override
	public void show(){
		// Shows only when the dialog is not already visible and the static instance field is set.
		if(!isShowing() && instance != null){
			super.show();
		}
	}
	
	@Override
	public void dismiss(){
		// Clearing the static instance makes the next getInstance build a fresh dialog, which
		// sends a fresh detail request.
		super.dismiss();
		removeInstance();
	}
	
	private  static void removeInstance(){
		instance = null;
	}
	
	private void initView(){
		ivClose = (ImageView) findViewById(R.id.dialog_change_exchange_info_iv_close);
		
		tvTip1 = (TextView) findViewById(R.id.dialog_tv_tel);
		tvTip2 = (TextView) findViewById(R.id.dialog_tv_tel_repeat);
		tvTip3 = (TextView) findViewById(R.id.dialog_tv_name);
		tvTip4 = (TextView) findViewById(R.id.dialog_tv_contact);
		
		tvState1 = (TextView) findViewById(R.id.dialog_tv_tel_state);
		tvState2 = (TextView) findViewById(R.id.dialog_tv_tel_repeat_state);
		tvState3 = (TextView) findViewById(R.id.dialog_tv_name_state);
		tvState4 = (TextView) findViewById(R.id.dialog_tv_contact_state);
		
		etValue1 = (EditText) findViewById(R.id.dialog_et_tel);
		etValue2 = (EditText) findViewById(R.id.dialog_et_tel_repeat);
		etValue3 = (EditText) findViewById(R.id.dialog_et_name);
		etValue4 = (EditText) findViewById(R.id.dialog_et_contact);
		
		ivInfo = (ImageView) findViewById(R.id.iv_info);
		tvInfo = (TextView)  findViewById(R.id.tv_info);
		
		btnNo = (TextView) findViewById(R.id.dialog_exchange_info_rlbtn_no);
		btnYes = (TextView) findViewById(R.id.dialog_exchange_info_rlbtn_yes);
	}
	
	/**
	 * Splits the text at the first '*': characters up to and including it get the state colour,
	 * and the rest get the state_text colour. For "* abc", indexOf is 0, so the first span covers
	 * 0..1 and the second covers 1..5. With no '*', indexOf is -1, the first span is empty and the
	 * whole text takes the second colour.
	 */
	private SpannableString addTextColor(String text){
		SpannableString textStr = new SpannableString(text);
		
		ForegroundColorSpan stateSpan = new ForegroundColorSpan(SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_exchange_info_state));
		textStr.setSpan(stateSpan, 0, text.indexOf("*")+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForegroundColorSpan stateTextSpan = new ForegroundColorSpan(SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_exchange_info_state_text));
		textStr.setSpan(stateTextSpan, text.indexOf("*")+1, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return textStr;
	}
	
	private void initViewBg(){
		findViewById(R.id.dialog_exchange_info_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg));
		// The first drawable becomes the resting background, and both are handed to
		// setButtonBgStateChangeListener, which swaps between them.
		Drawable[] closeDra = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1);
		ivClose.setBackgroundDrawable(closeDra[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, closeDra[0], closeDra[1]); 
		
		ivInfo.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.exchange_sub_info_check));
		// Runs after the views are found so the initial checked state (true) is drawn and Yes
		// starts fully opaque.
		checkBg(isChecked);
		
    	Drawable[] btnYesDra = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 1);
		btnYes.setBackgroundDrawable(btnYesDra[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnYes, btnYesDra[0], btnYesDra[1]);
		
    	Drawable[] btnNoDra = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1);
		btnNo.setBackgroundDrawable(btnNoDra[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnNo, btnNoDra[0], btnNoDra[1]);
	}
	
	/**
	 * Checked draws the tick image over the iv_info background. Unchecked removes it and fades Yes
	 * to half alpha. Yes stays clickable either way, and onClick shows a toast instead of
	 * submitting.
	 */
	private void checkBg(boolean isCheck){
		if(isCheck){
			ivInfo.setImageDrawable(mImageCache.getDrawable(R.drawable.exchange_sub_info_checked));
			btnYes.setAlpha(1.0f);
		}else{
			ivInfo.setImageDrawable(null);
			btnYes.setAlpha(0.5f);
		}
	}
	
	/**
	 * PRIZE uses the *2x strings and the same state label on all four rows. The other types use
	 * the plain strings and give the fourth row dialog_exchange_info_state_option. dealSub
	 * likewise requires the fourth field only for PRIZE.
	 */
	private void initViewText(TYPE type){
		switch (type) {
		case PRIZE:
			tvTip1.setText(mActivity.getString(R.string.dialog_exchange_info_tip21));
			etValue1.setHint(mActivity.getString(R.string.dialog_exchange_info_hint21));
			tvTip2.setText(mActivity.getString(R.string.dialog_exchange_info_tip22));
			etValue2.setHint(mActivity.getString(R.string.dialog_exchange_info_hint22));
			tvTip3.setText(mActivity.getString(R.string.dialog_exchange_info_tip23));
			etValue3.setHint(mActivity.getString(R.string.dialog_exchange_info_hint23));
			tvTip4.setText(mActivity.getString(R.string.dialog_exchange_info_tip24));
			etValue4.setHint(mActivity.getString(R.string.dialog_exchange_info_hint24));
			tvState1.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState2.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState3.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState4.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			
			// Filled from the keys written by saveInfo4Address. Both phone boxes get the same
			// stored phone, so the repeat check passes unchanged.
			if(ConfigUtil.getBoolValue(mActivity, "KEY_SAVA_INFO_ADDRESS", false)){
				etValue1.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_ADDRESS_PHONE", ""));
				etValue2.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_ADDRESS_PHONE", ""));
				etValue3.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_ADDRESS_NAME", ""));
				etValue4.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_ADDRESS_ADD", ""));
			}
			break;
		default:
			tvTip1.setText(mActivity.getString(R.string.dialog_exchange_info_tip1));
			etValue1.setHint(mActivity.getString(R.string.dialog_exchange_info_hint1));
			tvTip2.setText(mActivity.getString(R.string.dialog_exchange_info_tip2));
			etValue2.setHint(mActivity.getString(R.string.dialog_exchange_info_hint2));
			tvTip3.setText(mActivity.getString(R.string.dialog_exchange_info_tip3));
			etValue3.setHint(mActivity.getString(R.string.dialog_exchange_info_hint3));
			tvTip4.setText(mActivity.getString(R.string.dialog_exchange_info_tip4));
			etValue4.setHint(mActivity.getString(R.string.dialog_exchange_info_hint4));
			tvState1.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState2.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState3.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state)));
			tvState4.setText(addTextColor(mActivity.getResources().getString(R.string.dialog_exchange_info_state_option)));
			// Filled from the keys written by saveInfo4Card. removeInfo4Card turns the flag off
			// after a failed card exchange, so the boxes then open empty.
			if(ConfigUtil.getBoolValue(mActivity, "KEY_SAVA_INFO_CARD", false)){
				etValue1.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_CARD_PHONE", ""));
				etValue2.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_CARD_PHONE", ""));
				etValue3.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_CARD_NAME", ""));
				etValue4.setText(ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_CARD_OTHER", ""));
			}
			
			break;
		}
	}
	
	/**
	 * Shows the loading indicator, which onViewUpdate closes on any reply. The game id comes from
	 * Config through Integer.parseInt, which throws NumberFormatException when the value is not
	 * numeric.
	 */
	private void sendEquipInfo() {
		LoadingUtil.getInstance().showLoadingDialog();
		RequestMsgManager.RequestExchangeData data = new RequestMsgManager.RequestExchangeData(5,Integer.parseInt(Config.get("game_id")), this.mExchangeEquip.exchID,0,0);
		ViewSystem.IMvEventExcuter.MvEventData eventData = new ViewSystem.IMvEventExcuter.MvEventData(MsgExchangeDataExecutor.MVE_EXCHANGE_DATA_REQUEST, data,null);
		PaperActivity.getCurrentPaper().sendMvEnvent(eventData);
	}
	
	private void addListeners(){
		ivClose.setOnClickListener(this);
		ivInfo.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		btnYes.setOnClickListener(this);
		// LinkMovementMethod is needed for spans in tvInfo to receive taps at all.
		tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tvInfo.getText();
		if(text instanceof Spannable){
			int end=text.length();
			Spannable sp=(Spannable)text;
			URLSpan[] urls=sp.getSpans(0, end, URLSpan.class);
			final SpannableStringBuilder style=new SpannableStringBuilder(text);
			// clearSpans drops every span on the copy, so start and end positions are read from
			// the original sp, which keeps them.
			style.clearSpans();// drop the old URL spans before adding the clickable ones
			for(final URLSpan url:urls){
				style.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View v) {
						// Only a link whose URL is "question" opens the disclaimer dialog; taps on
						// any other link do nothing.
						if("question".equals(url.getURL())){
							ExchangeQuestionsDialog questionsDialog = ExchangeQuestionsDialog.getInstance(mActivity, ExchangeQuestionsDialog.TYPE.DISCLAIMER);
							questionsDialog.show();
						}
					}
				}, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INTERMEDIATE);
			}
			tvInfo.setText(style);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close and No share the same path, which also clears the static instance through dismiss.
		case R.id.dialog_change_exchange_info_iv_close:
		case R.id.dialog_exchange_info_rlbtn_no:
			dismiss();
			break;
		case R.id.iv_info:
			isChecked = !isChecked;
			checkBg(isChecked);
			break;
		case R.id.dialog_exchange_info_rlbtn_yes:
			
			// With the box unchecked, Yes only shows a toast and nothing is validated or sent.
			if(isChecked){
				dealSub();
			}else{
				ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.exchange_sub_info_err_check));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order, and the first failure shows its toast and stops: an 11-digit phone, a
	 * matching repeat, a non-blank name, then the type branch. For example, "1380000000" (10
	 * digits) gives exchange_phone_err. The phone is not trimmed, so a trailing space also fails.
	 */
	private void dealSub() {
		if(isMobileNO(etValue1.getText().toString())){
			if(etValue1.getText().toString().equals(etValue2.getText().toString())){
				if(!etValue3.getText().toString().trim().equals("")){
					switch (mType) {
					case CALLS_CARD:
						// runOnUiThread runs the block at once when already on the UI thread, as
						// it is from onClick. The confirmation is shown and then this dialog is
						// dismissed. The listener still reads the EditText fields, which stay
						// attached to this object.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								subExchangeInfo(
										new BaseDialog.BaseBtnOnClickListener() {
									@Override
									public void onClick(BaseDialog dialog) {
										// If the detail reply has not arrived yet, confirming just
										// closes the tip without sending anything.
										if(exchangeEquipDetail == null){
											dialog.dismiss();
											return;
										}
										// Passing this as the handler routes the server reply to
										// receiveResponse. saveInfo4Card then stores the phone,
										// which receiveResponse reads back for the success
										// message.
										SendRequestUtil.sendExchangeReq(mActivity,ExchangeInfoSubDialog.this,exchangeEquipDetail.needCoupon,exchangeEquipDetail.needCoupon,etValue1.getText().toString(),exchangeEquipDetail.exchID,exchangeEquipDetail.desc,exchangeEquipDetail.price,exchangeEquipDetail.exchID);
										saveInfo4Card();
										dialog.dismiss();
									}});
								dismiss();
							}
						});
						break;
					case PRIZE:
						// Prize exchanges also need the fourth field to be non-blank after
						// trimming.
						if(!etValue4.getText().toString().trim().equals("")){
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									subExchangeInfo(new BaseDialog.BaseBtnOnClickListener() {
										
										@Override
										public void onClick(BaseDialog dialog) {
											sendExchangeCommit();
											dialog.dismiss();
										}
									});
									dismiss();
								}
							});
						}else {
							ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_address_null));
						}
						break;
					default:
						ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_no_open));
						break;
					}
					
				}else{
					ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_name_null));
				}
			}else{
				ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_phone_no_math));
			}
		}else{
			ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_phone_err));
		}
	}
	
	/**
	 * The message uses needCoupon and name from mExchangeEquip, the list entry, not from
	 * exchangeEquipDetail. Cancel only closes the tip, and the caller supplies the confirm action.
	 */
	private void subExchangeInfo(BaseDialog.BaseBtnOnClickListener positiveListener){
		String str = mActivity.getResources().getString(R.string.dialog_exchange_info_sub_sure,mExchangeEquip.needCoupon+"",mExchangeEquip.name);
		LogWawa.i("nemo--->str:"+str);
		TipDialog tipDialog = new TipDialog(mActivity,TipDialog.TipType.System_Tip,3,str);
        tipDialog.setNegativeListener(new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
        tipDialog.setPositiveListener(positiveListener);
        tipDialog.show();
	}
	
	/**
	 * The loading indicator opened here is closed by onViewUpdate. The address fields are saved
	 * right after sending, before any reply, so they prefill the next PRIZE dialog whatever the
	 * outcome.
	 */
	private void sendExchangeCommit() {
		LoadingUtil.getInstance().showLoadingDialog();
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_NAME", mExchangeEquip.name);
		RequestMsgManager.RequestExchangeCommit data = new RequestMsgManager.RequestExchangeCommit(2,mExchangeEquip.exchID,mExchangeEquip.equipID,1,etValue3.getText().toString(), etValue1.getText().toString(), etValue4.getText().toString(), mExchangeEquip.name);
		ViewSystem.IMvEventExcuter.MvEventData eventData = new ViewSystem.IMvEventExcuter.MvEventData(MsgExchangeDataExecutor.MVE_EXCHANGE_COMMIT_REQUEST, data,null);
		PaperActivity.getCurrentPaper().sendMvEnvent(eventData);
		saveInfo4Address();
	}

	/**
	 * 验证手机号码: 11 digits only
	 */
	public boolean isMobileNO(String mobiles) {
		// "13800000000" passes. "1380000000a" fails at its last character, and null or "" fails on
		// the first check. Full-width or other non-ASCII digits fail because only '0'..'9' are
		// accepted.
		if(TextUtils.isEmpty(mobiles))return false;
		if(mobiles.length() != 11)return false;
		boolean result = false;
		for(char ch:mobiles.toCharArray()){
			if(ch<'0'||ch>'9'){
				return result;
			}
		}
		result = true;
		return result;
	}
	
	
	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
		// Closes the loading indicator for every update, including action ids this dialog ignores.
		LoadingUtil.getInstance().closeLoadingDialog();
		switch (data.getActionId()) {
		case MsgExchangeDataExecutor.MVE_EXCHANGE_EQUIP_INFO:
			// The stored detail enables the card confirmation path and supplies the price shown on
			// success.
			this.exchangeEquipDetail = (MsgExchangeDataFilter.ExchangeEquipDetail) data.getObject();
			LogWawa.i("nemo--->exchangeEquipDetail:"+this.exchangeEquipDetail.price);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the flag plus phone, name and fourth field that initViewText reads back for non-PRIZE
	 * types.
	 */
	private void saveInfo4Card(){
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_CARD", true);
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_CARD_PHONE", etValue1.getText().toString());
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_CARD_NAME", etValue3.getText().toString());
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_CARD_OTHER", etValue4.getText().toString());
	}
	
	private void saveInfo4Address(){
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_ADDRESS", true);
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_ADDRESS_PHONE", etValue1.getText().toString());
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_ADDRESS_NAME", etValue3.getText().toString());
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_ADDRESS_ADD", etValue4.getText().toString());
	}
	
	/**
	 * Only clears the flag; the stored values remain but are not used while it is false.
	 */
	private void removeInfo4Card(){
		ConfigUtil.setValue(mActivity, "KEY_SAVA_INFO_CARD", false);
	}
	
	@Override
	public void receiveResponse(BaseResponse response) {
		LogWawa.i("nemo---response:"+response.toString());
		LoadingUtil.getInstance().closeLoadingDialog();
		// Exact class comparison, so a subclass of ExchangeCardResponse is ignored.
		if(response.getClass()==ExchangeCardResponse.class){
			ExchangeCardResponse res = (ExchangeCardResponse)response;
			LogWawa.i("nemo---res:"+res.getResult());
			switch (res.getResult()) {
			
			case 0:
				// The price is divided with integer division, so 1050 shows "10" and 99 shows "0".
				// The phone is the one saveInfo4Card wrote just before the request.
				showResult(true,mActivity.getString(R.string.exchange_card_success, ConfigUtil.getStringValue(mActivity, "KEY_SAVA_INFO_CARD_PHONE", ""),(this.exchangeEquipDetail.price/100)+""));
				// The list is refreshed only when the current page is the exchange center.
				if(PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper){
					((ExchangeCenterPaper)PaperActivity.getCurrentPaper()).refreshData();
				}
				break;
			// Each failure code shows its message and clears the saved card flag. Codes -1, 3, 4,
			// 5 and 6 share result_1. Any unlisted code only closes the loading indicator.
			case -1:
				showResult(false,mActivity.getString(R.string.exchange_card_result_1));
				removeInfo4Card();
				break;
			case 1:
				showResult(false,mActivity.getString(R.string.exchange_card_result_2));
				removeInfo4Card();
				break;
			case 2:
				showResult(false,mActivity.getString(R.string.exchange_card_result_3));
				removeInfo4Card();
				break;
			case 3:
			case 4:
			case 5:
				showResult(false,mActivity.getString(R.string.exchange_card_result_1));
				removeInfo4Card();
				break;
			case 6:
				showResult(false,mActivity.getString(R.string.exchange_card_result_1));
				removeInfo4Card();
				break;
			case 7:
				showResult(false,mActivity.getString(R.string.exchange_card_result_7));
				removeInfo4Card();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posts to the activity's UI thread so it can be called from any thread. Success opens
	 * ExchangeResultDialog, and failure opens a TipDialog whose single button closes it.
	 */
	private void showResult(final boolean isSuccess,final String result){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isSuccess){
					ExchangeResultDialog resultDialog = ExchangeResultDialog.getInstance(mActivity, result);
					resultDialog.show();
				}else{
					TipDialog tipDialog = new TipDialog(mActivity,result);
					tipDialog.setPositiveBtn(mActivity.getString(R.string.exchange_sub_end_btn_tip), new BaseDialog.BaseBtnOnClickListener() {
						@Override
						public void onClick(BaseDialog dialog) {
							dialog.dismiss();
						}
					});
					tipDialog.show();
				}
			}
		});
	}

}
