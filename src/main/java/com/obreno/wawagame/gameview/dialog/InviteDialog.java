/*
 * Shows an invite dialog with QQ and WeChat buttons that share invite text and then close. One
 * static instance is kept per activity and cleared on dismiss. The share text comes from the list
 * supplied to getInstance or, when that list is null, from the invite_content string array.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ShareUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.ShareSetContentUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class InviteDialog extends WawaDialog implements View.OnClickListener {
	private ImageView ivClose;
	private RelativeLayout rlQQ,rlWeiXin;
	private TextView tvQQ,tvWeiXin;
	private List<String> mShareContent;
	/**
	 * Declared in this class and compared by identity in getInstance to decide whether the cached
	 * instance belongs to the caller's activity.
	 */
	private Activity mActivity;
	
	private static InviteDialog instance;
	
	/**
	 * An existing instance for the same activity is reused and only its share content is replaced.
	 * A different activity gets a new instance.
	 */
	public static InviteDialog getInstance(Activity activity, List<String> mShareContent) {
		if(instance == null || instance.mActivity != activity){
			instance = new InviteDialog(activity, mShareContent);
		}else{
			instance.mShareContent = mShareContent;
		}
		return instance;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the instance makes the next getInstance build a new dialog, even for the same
		// activity.
		instance = null;
	}
	
	private InviteDialog(Activity activity, List<String> mShareContent) {
		super(activity, R.style.dialog_base_dialog);
		
		this.mActivity = activity;
		this.mShareContent = mShareContent;
		
		setContentView(R.layout.dialog_invite);
		
		setDialogSize(activity.getResources().getDimensionPixelSize(R.dimen.dialog_invite_width), 
				activity.getResources().getDimensionPixelSize(R.dimen.dialog_invite_height), true);
		
		initView();
		initViewBg();
		addLinstener();
	}
	
	private void initView(){
		ivClose = (ImageView) findViewById(R.id.dialog_invite_close);
		rlQQ = (RelativeLayout) findViewById(R.id.dialog_invite_qq);
		rlWeiXin = (RelativeLayout) findViewById(R.id.dialog_invite_weixin);
		tvQQ = (TextView) findViewById(R.id.dialog_invite_tv_qq);
		tvWeiXin = (TextView) findViewById(R.id.dialog_invite_tv_weixin);
	}
	
	private void initViewBg(){
		// closes[0] is passed as the first state of the state drawable and closes[1] fills both
		// remaining states.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1, true);
		ivClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
		
		findViewById(R.id.dialog_invite_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg));
		findViewById(R.id.dialog_invite_title).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_invite_title));
		
		rlQQ.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_invite_qq));
		rlWeiXin.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_invite_weixin));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(rlQQ, 0.7f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(rlWeiXin, 0.7f);
	}
	
	private void addLinstener(){
		ivClose.setOnClickListener(this);
		rlQQ.setOnClickListener(this);
		rlWeiXin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_invite_close){
			dismiss();
		}
		else if(v.getId() == R.id.dialog_invite_qq){
			doQQShare();
			dismiss();
		}
		else if(v.getId() == R.id.dialog_invite_weixin){
			doWeiXinShare();
			dismiss();
		}
		
	}
	
	/**QQ邀请好友分享*/
	private void doQQShare(){
		// A non-null list needs at least four entries, used in order as the four content
		// arguments; with fewer, get throws IndexOutOfBoundsException. The fallback resource array
		// is indexed the same way.
		if(mShareContent == null){
			String[] content = mActivity.getResources().getStringArray(R.array.invite_content);
			ShareSetContentUtil.setQQShareContent(mActivity, content[0], content[1], content[2], content[3]);
		}else{
			ShareSetContentUtil.setQQShareContent(mActivity, mShareContent.get(0), mShareContent.get(1), 
				mShareContent.get(2), mShareContent.get(3));
		}
		
		// QQ goes through ShareUtil.directShare, while the WeChat share below uses postShare.
		ShareUtil.directShare(mActivity, SHARE_MEDIA.QQ);
	}

	/**WeiXin邀请好友分享*/
	private void doWeiXinShare(){
		if(mShareContent == null){
			String[] content = mActivity.getResources().getStringArray(R.array.invite_content);
			ShareSetContentUtil.setWeiXinShareContent(mActivity, content[0], content[1], content[2], content[3]);
		}else{
			ShareSetContentUtil.setWeiXinShareContent(mActivity, mShareContent.get(0), mShareContent.get(1), 
				mShareContent.get(2), mShareContent.get(3));
		}
		
		ShareUtil.postShare(mActivity, SHARE_MEDIA.WEIXIN);
	}
	
}
