/*
 * Shows the in-game share prompt after a winning hand and turns a button press into a
 * share-content request. A static single instance is created by getInstance(cardType) and cleared
 * by dismiss, so the card type is fixed when the dialog is built. Each share button records the
 * share target, shows the loading dialog and sends a request tagged with an event id derived from
 * the card type. When the response arrives, this dialog closes itself. If the server sent no list
 * it falls back to built-in text for the card type, then hands the text to DoShareDialog, which
 * shows a game screenshot.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中分享界面
 */
public class GameShareDialog extends WawaDialog implements ResponseHandler{
	/**
	 * 赢牌牌型:皇家同花顺
	 * */
	public final static int WIN_CARD_TYPE_HJTHS = 10;
	/**
	 * 赢牌牌型:同花顺
	 * */
	public final static int WIN_CARD_TYPE_THS = 9;
	
	/**
	 * 赢牌牌型:金刚(4个)
	 * */
	public final static int WIN_CARD_TYPE_JG = 8;
	/**
	 * 赢牌牌型:葫芦
	 * */
	public final static int WIN_CARD_TYPE_HL = 7;
	/**
	 * 赢牌牌型:大赢家
	 * */
	public final static int WIN_CARD_TYPE_DX = 11;
	
	/**
	 * Holds the one live dialog; dismiss resets it to null so the next getInstance call builds a
	 * fresh one with the new card type.
	 */
	private static GameShareDialog instance;
	/**
	 * Static flag set by show and cleared by dismiss, so isShown() can be read without an
	 * instance.
	 */
	private static boolean isShown = false;
	private ViewGroup qqShare;
	private ViewGroup wxShare;
	private ViewGroup[] layouts;
	private ViewGroup fbShare;
	/**
	 * Binds the views and prepares the award tip; it must run before initData, which writes to
	 * tvTips.
	 */
	private void init() {
		layouts = new ViewGroup[3];
		
		layouts[0] = (ViewGroup) findViewById(R.id.dialog_game_share_layout_left);
		layouts[1] = (ViewGroup) findViewById(R.id.dialog_game_share_layout_center);
		layouts[2] = (ViewGroup) findViewById(R.id.dialog_game_share_layout_right);
		
		qqShare = (ViewGroup) findViewById(R.id.dialog_qq_share);
		wxShare = (ViewGroup) findViewById(R.id.dialog_wx_share);
		fbShare = (ViewGroup) findViewById(R.id.dialog_facebook_share);
		
		ChangeImageButtonStyle.setButtonBgStateChangeListener(qqShare, 0.75f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(wxShare, 0.75f);
		tvTips = (TextView)findViewById(R.id.dialog_text_tips);
		
		// The gradient depends on the view's height, so the shader is rebuilt on every layout
		// change; a 40 px tall text gets a vertical gradient from 0 to 40.
		tvTips.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				Shader shader = new LinearGradient(0, 0, 0, bottom - top , 0xffd7ae3a , 0xfffce9ab , Shader.TileMode.CLAMP);
				tvTips.getPaint().setShader(shader);
			}
		});
		
		tvTips.setVisibility(View.GONE);
	}
	private TextView tvTips;
	/**
	 * Inserts money into the share_first_award string, e.g. 500; the tip view itself is left
	 * hidden by init.
	 */
	public void initData(int money){
		tvTips.setText(mActivity.getString(R.string.share_first_award , money));
	}
	
	private void initViewBg() {
		// Language code 3 shows only the centre row, whose single button gets the green background
		// and the WeChat icon; any other code keeps the rows as laid out and styles the QQ and
		// WeChat buttons.
		if (LanguageSettingUtil.getLanguageCode(mActivity) == 3){
			layouts[0].setVisibility(View.GONE);
			layouts[1].setVisibility(View.VISIBLE);
			layouts[2].setVisibility(View.GONE);
			
			fbShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_green));
			findViewById(R.id.dialog_facebook_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_wx_icon));
		}else{
			qqShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_blue));
			wxShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_green));
			
			findViewById(R.id.dialog_qq_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_qq_icon));
			findViewById(R.id.dialog_wx_icon).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.share_button_wx_icon));
		}
		
		
	}

	private void addListener() {
		qqShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share target is stored before the request because receiveResponse reads it
				// later to tell DoShareDialog how to share.
				shareType = DoShareDialog.SHARE_TYPE.QQ;
				LoadingUtil.getInstance().showLoadingDialog();
				// Passes this dialog as the response handler, the constant 2 and the card type's
				// event id; the reply arrives in receiveResponse.
				SendRequestUtil.sendShareContentReq(mActivity, GameShareDialog.this, 2, getEventId());
			}
		});
		
		wxShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType = DoShareDialog.SHARE_TYPE.WEUXIN;
				LoadingUtil.getInstance().showLoadingDialog();
				SendRequestUtil.sendShareContentReq(mActivity, GameShareDialog.this, 2, getEventId());
				
			}
		});
		
		fbShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button sets the same share type as the WeChat button and sends the same
				// request.
				shareType = DoShareDialog.SHARE_TYPE.WEUXIN;
				LoadingUtil.getInstance().showLoadingDialog();
				SendRequestUtil.sendShareContentReq(mActivity, GameShareDialog.this, 2, getEventId());
				
			}
		});
	}

	
	private int cardType;
	private DoShareDialog.SHARE_TYPE shareType;
	private int delayTime = 3000;
	
	
	
	
	/**
	 * The layout must be set before init looks up views, and initViewBg and addListener rely on
	 * the fields that init assigns.
	 */
	private GameShareDialog(Activity activity , int cardType) {
		super(activity, R.style.more_content_dialog);
		
		setContentView(R.layout.dialog_game_share_layout);
		setDialogSize(SystemConsts.SW , SystemConsts.SH, false);
		this.cardType = cardType;
		init();
		initViewBg();
		addListener();
	}
	
	/**
	 * 创建GameShareDialog实例
	 * @param cardType
	 * @return
	 */
	public static GameShareDialog getInstance(int cardType) {
		// When an instance already exists the cardType argument is ignored, so a new type only
		// takes effect after dismiss has cleared the old dialog.
		if (instance == null) {
			instance = new GameShareDialog(SystemApplication.getCurrentApplication().getActivity() , cardType);
			
		}
		return instance;
		
	}
	
	public static GameShareDialog getInstance(){
		return instance;
	}
	@Override
	public void show() {
		// Does nothing if the dialog is already visible, or if dismiss has already detached this
		// object from the static instance.
		if (!isShowing() && instance != null){
			isShown = true;
			super.show();
			
			
			
		}

	}

	
/***
 * 关闭对话框
 */
	@Override
	public void dismiss() {

		super.dismiss();
		// Clearing the instance here means any later show on this object does nothing, because
		// show checks instance.
		removeInstance();
		isShown = false;
	}


	private static void removeInstance() {
		instance = null;
	}
	
	/**
	 * @return 该Dialog实例，在当前Activity中是否被显示之
	 * */
	public static boolean isShown(){
		return isShown;
	}
	
	/**
	 * Maps each of the five winning card types to an event id, e.g. WIN_CARD_TYPE_THS (9) gives
	 * 117; any other type keeps 0.
	 */
	private int getEventId(){
		int eventId = 0;
		switch(cardType){
		case WIN_CARD_TYPE_HJTHS:
			eventId = 118;
			break;
		case WIN_CARD_TYPE_THS:
			eventId = 117;
			break;
		case WIN_CARD_TYPE_JG:
			eventId = 116;
			break;
		case WIN_CARD_TYPE_HL:
			eventId = 115;
			break;
		case WIN_CARD_TYPE_DX:
			eventId = 119;
			break;
		}
		return eventId;
	}
	@Override
	public void receiveResponse(final BaseResponse response) {
		if (response instanceof ShareContentResponse) {
			// View work is posted with runOnUiThread so it runs on the UI thread whichever thread
			// delivers the response.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// This dialog closes before the next one opens, which also clears the static
					// instance.
					dismiss();
					LoadingUtil.getInstance().closeLoadingDialog();
					ShareContentResponse res = (ShareContentResponse)response;
					List<String> shareContentList = res.getShareContentArry();
					
					// A null list from the server falls back to the local string array for the
					// card type, e.g. 7 loads share_content_hulu; an unknown type leaves the list
					// null and only logs.
					if(shareContentList == null){
						String[] contentArray = null;
						//手动确定内容
						switch (cardType) {
						case 10:
							contentArray = mActivity.getResources().getStringArray(R.array.share_content_huangjiashun);
							break;
						case 9:
							contentArray = mActivity.getResources().getStringArray(R.array.share_content_tonghuashun);
							break;
						case 8:
							contentArray = mActivity.getResources().getStringArray(R.array.share_content_sitiao);
							break;
						case 7:
							contentArray = mActivity.getResources().getStringArray(R.array.share_content_hulu);
							break;
						
						case 11:
							contentArray = mActivity.getResources().getStringArray(R.array.share_content_daying);
							break;
						}
						
						
						if(contentArray != null){
							shareContentList = new ArrayList<String>();
							for(String txt : contentArray){
								shareContentList.add(txt);
							}
						}else{
							LogWawa.i("derek----未加载到分享内容");
						}
					}
					// DoShareDialog receives the stored share type and the list, which can still
					// be null here.
					DoShareDialog dialog = DoShareDialog.getInstance(shareType, mActivity, shareContentList);
					dialog.showGameScreenShot();
					dialog.show();
				}
			});
			
		}
		
		
	}
}
