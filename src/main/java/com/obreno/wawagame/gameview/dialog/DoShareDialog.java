/*
 * Shows one share dialog per Activity, offering QQ or WeChat-circle sharing of a screenshot
 * together with editable text. getInstance either builds the dialog or refreshes its type and text
 * list. type then decides which buttons initText shows and which share a click on the single
 * button runs. One of the two screenshot methods stores a bitmap in shot and shows it in ivPhoto.
 * doShareQQ or doShareWX later send shot with the edited text and the title and third entries,
 * taken from the list or, when it is null, from the share_content array.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.ScreenShot;
import com.obreno.center.util.ShareUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.ShareSetContentUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DoShareDialog extends WawaDialog  implements View.OnClickListener{

	/**
	 * Holds the one live dialog, shared across callers. dismiss clears it, so the next getInstance
	 * call builds a fresh dialog.
	 */
	private static DoShareDialog instance;

	private ImageView  ivQQ,ivWeiXin;
	
	private EditText etShareContent;
	private Bitmap shot;
	private TextView tvTitle,tvShare,tvQQ,tvWeiXin;
	private ImageView ivClose,ivPhoto,ivDing,ivShare;
	private LinearLayout llContent;
	private RelativeLayout rlPhoto,rlShare,rlQQ,RlWeiXin;
	
	/**
	 * When this list is not null, entry 1 seeds the edit box and entries 0 and 2 go to the share
	 * call, so it needs at least three items.
	 */
	private List<String> mShareContentArry;
	/**
	 * Decides which buttons initText shows and which share a click on the single share button
	 * runs.
	 */
	private SHARE_TYPE type;

	public enum SHARE_TYPE {
		QQ, WEUXIN,FACEBOOK,COMMON,
	}
	private Activity mActivity;
	

	/**
	 * A later call with the same cx reuses the live dialog. Only type and list are updated, and the
	 * language check in the constructor is not repeated.
	 */
	public static DoShareDialog getInstance(SHARE_TYPE type,Activity cx,List<String> list) {
		// A null instance or a different Activity gets a new dialog. For example, a second call
		// from the same Activity goes to initData instead.
		if (instance == null || instance.mActivity != cx) {
			instance = new DoShareDialog(type,cx,list);
		} else {
			instance.initData(type,list);
		}
		return instance;
	}

	private DoShareDialog(SHARE_TYPE type,Activity cx,List<String> list) {
		super(cx, R.style.dialog_base_dialog);
		mActivity = cx;
		mShareContentArry=list;
		// When the language code is 3, the requested type is replaced by FACEBOOK, which is
		// applied only here at construction.
		if(LanguageSettingUtil.getLanguageCode(cx) == 3){
			this.type = SHARE_TYPE.FACEBOOK;
		}else{
			this.type = type;
		}
		// The layout must be set before initView, because findViewById returns views from it.
		setContentView(R.layout.dialog_do_share);

		setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_do_share_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_do_share_height),true);
		initView();
		initViewBg();
		addListener();
		// Runs last, because it sets text and backgrounds on the views that initView looked up.
		initText();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.dialog_do_share_title);
		ivClose = (ImageView) findViewById(R.id.dialog_do_share_close);
		llContent = (LinearLayout) findViewById(R.id.dialog_do_share_ll_content);
		rlPhoto = (RelativeLayout) findViewById(R.id.dialog_do_share_rl_photo);
		ivPhoto = (ImageView) findViewById(R.id.dialog_do_share_iv_photo);
		ivDing = (ImageView) findViewById(R.id.dialog_do_share_iv_ding);
		etShareContent = (EditText) findViewById(R.id.dialog_do_share_et_share_content);
		rlShare = (RelativeLayout) findViewById(R.id.dialog_do_share);
		ivShare = (ImageView) findViewById(R.id.dialog_do_share_iv);
		tvShare = (TextView) findViewById(R.id.dialog_do_share_tv);
		rlQQ = (RelativeLayout) findViewById(R.id.dialog_do_share_qq);
		ivQQ = (ImageView) findViewById(R.id.dialog_do_share_iv_qq);
		tvQQ = (TextView) findViewById(R.id.dialog_do_share_tv_qq);
		RlWeiXin = (RelativeLayout) findViewById(R.id.dialog_do_share_weixin);
		ivWeiXin = (ImageView) findViewById(R.id.dialog_do_share_iv_weixin);
		tvWeiXin = (TextView) findViewById(R.id.dialog_do_share_tv_weixin);
	}

	private void initViewBg() {
		findViewById(R.id.dialog_do_share_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg));

		// Frame 0 is passed as the first state and frame 1 as the other two states of the close
		// button.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public,1, 2, 1.0f, true);
		ivClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

		ivPhoto.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_do_share_rl_photo_bg));
		ivDing.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_ding));
		llContent.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_do_share_ll_content_bg));
		etShareContent.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_do_share_et_content_bg));
		rlQQ.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_qq_bg));
		RlWeiXin.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin_bg));
		ivQQ.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_qq));
		ivWeiXin.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin));
		
		ChangeImageButtonStyle
		.setButtonBgStateChangeListener(rlShare, 0.7f);
		ChangeImageButtonStyle
		.setButtonBgStateChangeListener(rlQQ, 0.7f);
		ChangeImageButtonStyle
		.setButtonBgStateChangeListener(RlWeiXin, 0.7f);
	}

	private void addListener() {
		ivClose.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlQQ.setOnClickListener(this);
		RlWeiXin.setOnClickListener(this);
	}

	private void initText() {
		// QQ, WEUXIN and FACEBOOK show only the single rlShare button, styled for that target.
		// COMMON hides it and shows the separate QQ and WeChat buttons. FACEBOOK reuses the WeChat
		// title, icons and label.
		switch (type) {
		case QQ:
			tvTitle.setText(mActivity.getString(R.string.share_to_qq));
			rlShare.setVisibility(View.VISIBLE);
			rlQQ.setVisibility(View.GONE);
			RlWeiXin.setVisibility(View.GONE);
			rlShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_qq_bg));
			ivShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_qq));
			tvShare.setText(mActivity.getText(R.string.share_to_qq));
			break;
		case WEUXIN:
			tvTitle.setText(mActivity.getString(R.string.share_to_wx));
			rlShare.setVisibility(View.VISIBLE);
			rlQQ.setVisibility(View.GONE);
			RlWeiXin.setVisibility(View.GONE);
			rlShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin_bg));
			ivShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin));
			tvShare.setText(mActivity.getText(R.string.share_to_wx));
			break;
		case FACEBOOK:
			tvTitle.setText(mActivity.getString(R.string.share_to_wx));
			rlShare.setVisibility(View.VISIBLE);
			rlQQ.setVisibility(View.GONE);
			RlWeiXin.setVisibility(View.GONE);
			rlShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin_bg));
			ivShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin));
			tvShare.setText(mActivity.getText(R.string.share_to_wx));
			break;
		case COMMON:
			tvTitle.setText(mActivity.getString(R.string.share_to_common));
			rlShare.setVisibility(View.GONE);
			rlQQ.setVisibility(View.VISIBLE);
			RlWeiXin.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Loaded on every call, because the share methods read entries 0 and 2 from it whenever
		// the list is null.
		content = mActivity.getResources().getStringArray(R.array.share_content);
		// The edit box starts with entry 1 of the list, or of the resource array when no list was
		// given.
		if(mShareContentArry != null){
			etShareContent.setText(mShareContentArry.get(1));
		}else{
			etShareContent.setText(content[1]);
		}
	}

	/**
	 * Refreshes an existing dialog in place. The views and listeners from construction stay as
	 * they are.
	 */
	private void initData(SHARE_TYPE type,List<String> list){
		this.type = type;
		mShareContentArry = list;
		initText();
	}

	private void addImage(final String path) {
		new Thread(new Runnable() {
		    public void run() {
		        final Drawable drawable = loadImageFromNetwork(path);
		        if(drawable != null){
		        	LogWawa.i("devA:dosharedialog update image");
		        	ivPhoto.post(new Runnable() {
		        		public void run() {
		        			ivPhoto.setImageDrawable(drawable);
		        		}
					});
		        }
		    }
		}).start();
	}
		  
		private Drawable loadImageFromNetwork(String path){
		   Drawable drawable = null;
		   LogWawa.i("devA:dosharedialog path="+path);
		   try {
		        drawable = Drawable.createFromStream(
		                new URL(path).openStream(), "facebook_share.png");
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    return drawable;
		}
	
	



	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static reference makes the next getInstance call construct a new dialog.
		instance = null;
	}

	@Override
	public void onClick(View v) {
		// The QQ and WeChat buttons only show for COMMON. The single share button dispatches on
		// type, and FACEBOOK also goes to the WeChat-circle share.
		if (R.id.dialog_do_share_close == v.getId()) {
			dismiss();
		} else if (R.id.dialog_do_share_qq == v.getId()) {
			doShareQQ();
		} else if (R.id.dialog_do_share_weixin == v.getId()) {
			doShareWX();
		} else if (R.id.dialog_do_share == v.getId()) {
			switch (type) {
			case QQ:
				doShareQQ();
				break;
			case WEUXIN:
				doShareWX();
				break;
			case FACEBOOK:
				doShareWX();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Filled by initText from the share_content resource array.
	 */
	String [] content;

	
	private void doShareQQ(){
		// Sends whatever the user typed, not the stored entry 1. shot is the last bitmap a
		// screenshot method stored, or null if neither ran.
		if(mShareContentArry == null){
			ShareSetContentUtil.setQQShareContent(mActivity,
					content[0],
					etShareContent.getText().toString(),
					content[2],shot);
		}else{
			ShareSetContentUtil.setQQShareContent(mActivity,
					mShareContentArry.get(0),
					etShareContent.getText().toString(),
					mShareContentArry.get(2),shot);
		}
		 
		ShareUtil.directShare(mActivity, SHARE_MEDIA.QQ);
	}
	
	private void doShareWX(){
		// Same content rule as doShareQQ, sent as a WeChat circle share.
		if(mShareContentArry == null){
			ShareSetContentUtil.setCircleShareContent(mActivity,
					content[0],
					etShareContent.getText().toString(),content[2],shot);
		}else{
			ShareSetContentUtil.setCircleShareContent(mActivity,
					mShareContentArry.get(0),
					etShareContent.getText().toString(),mShareContentArry.get(2),shot);
		}
		ShareUtil.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	private void doShareFaceBook(){
		if(mShareContentArry == null){
			ShareSetContentUtil.setFaceBookShareContent(mActivity,
					content[0],
					etShareContent.getText().toString(),content[2],content[3]);
		}else{
			ShareSetContentUtil.setFaceBookShareContent(mActivity,
					mShareContentArry.get(0),
					etShareContent.getText().toString(),mShareContentArry.get(2),mShareContentArry.get(3));
		}
		ShareUtil.postShare(mActivity, SHARE_MEDIA.FACEBOOK);
	}
	
	

	
	
    /**
     * Takes an Activity screenshot first. When the current paper is a GamePaper, it sets the
     * screen flag and, 100 ms later on the main handler, draws the paper's image over the
     * screenshot at 0,0 before showing it. Any other paper shows the screenshot at once.
     */
    public void showGameScreenShot(){
    	shot = ScreenShot.getCurrentImage(mActivity); 
    	
    	if(PaperActivity.getCurrentPaper() instanceof GamePaper){
			final GamePaper pa = (GamePaper)PaperActivity.getCurrentPaper();
			pa.setScreenFlag();
			PaperActivity.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final Bitmap bmp = pa.getCurrentImage();
					Canvas cv = new Canvas(shot);   
					// A null paper image leaves the plain Activity screenshot in place.
					if(bmp != null){
						LogWawa.i("devA: screen game paper...............................bmp= "+bmp);
						cv.drawBitmap(bmp, 0,0, null);
					}
					ivPhoto.setImageBitmap(shot);
				}
			}, 100);		
		}else{
			ivPhoto.setImageBitmap(shot);
		}
    }

	
	public void showDialogShot(View view) {
		// A null view leaves the earlier shot and photo unchanged.
		if(view != null){
			shot = ScreenShot.getViewShotBitmap(mActivity, view); 
			ivPhoto.setImageBitmap(shot);
		}
	}
	
	

}
