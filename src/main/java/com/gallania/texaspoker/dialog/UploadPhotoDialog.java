/*
 * Shows a dialog that lets the player choose a new head photo from the album or take one with the
 * camera. Only one instance is cached per activity, in a static field: getInstance reuses it for
 * the same activity and builds a new one for any other, and dismiss clears it so the next call
 * builds a fresh dialog. The constructor inflates and sizes the layout, then binds the views,
 * paints them, and wires the clicks, in that order.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.UploadPhotoUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;

@TargetApi(9)
public class UploadPhotoDialog extends WawaDialog implements View.OnClickListener {
	private static UploadPhotoDialog instance;
	private ImageView btnClose;
	private ImageView btnAlbum;
	private ImageView btnTake;

	/**
	 * The cached dialog is reused only while it belongs to the same activity; otherwise a new one
	 * replaces it in the field.
	 */
	public static UploadPhotoDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new UploadPhotoDialog(activity);
		}
		return instance;
	}
	
	private static void destoryInstance() {
		instance = null;
	}
	
	@Override
	public void show() {
		// The check is on the static field, not on this object, so a dialog whose dismiss has
		// cleared the field will not show again while the field is still null.
		if(!isShowing() && instance != null)
			super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the cache here means any later getInstance call builds a new dialog, with its
		// views and listeners set up again.
		destoryInstance();
	}

	private UploadPhotoDialog(Activity activity){
		super(activity);
		setContentView(R.layout.dialog_upload_photo);
		setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_upload_photo_width), 
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_upload_photo_height), true);
		// initView must run first, because initViewBg and addListeners both use the three button
		// fields it assigns.
		initView();
		initViewBg();
		addListeners();
	}
	
	private void addListeners(){
		btnClose.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
		btnTake.setOnClickListener(this);
	}
	
	private void initView() {
		btnClose = (ImageView) findViewById(R.id.dialog_upload_photo_iv_close);
		btnAlbum = (ImageView) findViewById(R.id.dialog_upload_photo_iv_album);
		btnTake = (ImageView) findViewById(R.id.dialog_upload_photo_iv_take);
		TextView tvAward = (TextView) findViewById(R.id.dialog_upload_photo_tv_award);
		tvAward.setText(Util.getRichString(mActivity.getString(R.string.dialog_upload_photo_award)));
	}
	
	private void initViewBg() {
		findViewById(R.id.dialog_upload_photo_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));
		findViewById(R.id.dialog_upload_photo_iv_chip).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.chip_public));
		ImageView ivPhoto = (ImageView) findViewById(R.id.dialog_upload_photo_iv_photo);
		ivPhoto.setImageBitmap(BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "upload_head.jpg"));
		// The first returned drawable is the close button's normal state, and the second is used
		// for both of the other states.
		Drawable[] dr = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2,1f,true);
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(dr[0], dr[1], dr[1]));
		btnAlbum.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_upload_btn_album));
		btnTake.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_upload_btn_take));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAlbum, 0.6f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnTake, 0.6f);
	}

	@Override
	public void onClick(View v) {
		// A 1000 ms click delay is applied to the tapped view before the click is handled.
		ChangeImageButtonStyle.setClickDelay(v, 1000L);
		switch (v.getId()) {
		case R.id.dialog_upload_photo_iv_close:
			DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
			dismiss();
			break;
		case R.id.dialog_upload_photo_iv_album:
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			// The album picker is started before dismiss, so the request comes from a live dialog,
			// and the cached instance is released afterwards.
			UploadPhotoUtil.pickHeadFromAlbum();
			dismiss();
			break;
		case R.id.dialog_upload_photo_iv_take:
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			UploadPhotoUtil.pickHeadFromCamera();
			dismiss();
			break;
		default:
			break;
		}
	}

}
