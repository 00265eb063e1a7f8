/*
 * Shows a dialog for sharing a picture with an editable message. The picture is shown tilted, and
 * the share and close buttons come from BaseDialog with listeners the caller supplies. One
 * instance is kept per activity and cleared on dismiss. getText returns the trimmed message, and
 * getDrawable returns the last non-null picture that was set.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class FbShareDialog extends BaseDialog {
	private static FbShareDialog instance;
	private EditText editText;
	private ImageView imageView;
	private Drawable imgShare;
	private FbShareDialog(Activity activity) {
		super(activity, 1);
		setContentView(R.layout.dialog_fb_share);
		initView();
		// Each new instance starts with an empty message box.
		editText.getText().clear();
		forbidenContentScroll();
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * The activity is only used on creation. Later calls with the same activity return the existing
	 * dialog; another activity gets a new one.
	 */
	public static FbShareDialog getInstance(Activity activity){
		if(instance==null || instance.mActivity!=activity){
			instance = new FbShareDialog(activity);
		}
		return instance;
	}
	
	@Override
	public void show() {
		// After dismiss clears the cached instance, show on this object does nothing.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}

	private void initView(){
	    setCanceledOnTouchOutside(true);
		editText = (EditText) findViewById(R.id.dialog_fb_share_et);
		imageView = (ImageView) findViewById(R.id.dialog_fb_share_iv_img);
		// Tilts the preview picture 15 degrees counter-clockwise.
		ViewHelper.setRotation(imageView, -15.0f);
	}
	public void setImageShare(Drawable img){
		// A null picture clears the view but keeps the earlier imgShare, so getDrawable still
		// returns the last non-null picture.
		if(img != null){
		    imgShare = img;
		}
		imageView.setImageDrawable(img);
	}
	public void setFbShareListener(BaseBtnOnClickListener listener){
		setPositiveBtn(getContext().getResources().getString(R.string.dialog_fb_share_tx), listener);
	}
	public void setCloseListener(BaseBtnOnClickListener listener){
		setCancelBtn(listener);
	}
	
	public String getText(){
		// Leading and trailing whitespace is stripped, so a message of only spaces comes back
		// empty.
		return editText.getText().toString().trim();
	}
	 public Drawable getDrawable(){
	     return imgShare;
	 }
}
