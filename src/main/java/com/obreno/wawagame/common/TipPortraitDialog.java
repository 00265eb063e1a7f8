/*
 * Mirrors TipDialog for portrait screens: it extends BasePortraitDialog and inflates the portrait
 * tip layout, showing one rich-text message with optional confirm and cancel buttons. Each
 * constructor picks a colour style (2 for Game_Tip, 1 otherwise) and a text type and stores the
 * message. It then calls initTipDialog to set the layout and fill the content view.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 提示界面
 */
public class TipPortraitDialog extends BasePortraitDialog {

	public static enum TipType
	{
		/**系统提示*/
        System_Tip,
		/**游戏提示*/
        Game_Tip
	}
	
	private Activity mActivity;
	private TextView contentTv;
	private String tipStr;

	
    public TipPortraitDialog(Activity context, TipType colorType, int type, String tipStr) {
		super(context, (colorType==TipType.Game_Tip)?2:1, type);
		this.tipStr = tipStr;
		mTextType = type;
		initTipDialog(context);
	}
	
	
	/**
	 * The text type comes from the message length once rich markup is removed: 25 or more
	 * characters selects 3, fewer selects 4; e.g. a 10-character message gives 4.
	 */
	public TipPortraitDialog(Activity context, TipType colorType, String tipStr) {
		super(context, (colorType==TipType.Game_Tip)?2:1,
				Util.removeRichString(tipStr).length() >= 25 ? 3 : 4);
		this.tipStr = tipStr;
		mTextType = Util.removeRichString(tipStr).length() >= 25 ? 3 : 4;
		initTipDialog(context);
	}

	
    /**默认为 colorType = TipType.System_Tip*/
	public TipPortraitDialog(Activity context, String tipStr) {
		super(context, 1,
				Util.removeRichString(tipStr).length() >= 25 ? 3 : 4);
		this.tipStr = tipStr;
		mTextType = Util.removeRichString(tipStr).length() >= 25 ? 3 : 4;
		initTipDialog(context);
	}
	
	
	/**
	 * setContentView must precede initView so findViewById finds the content view; initDialog uses
	 * mTextType, which each constructor sets first.
	 */
	public void initTipDialog(Activity context) {
		mActivity = context;
		setContentView(R.layout.dialog_tip_portrait);
		initDialog(mTextType);
		initView();
        setCancelBtn(null);
		forbidenContentScroll();
	}
	private void initView() {
		contentTv = (TextView)findViewById(R.id.content_tip);
		contentTv.setText(Util.getRichString(tipStr));
	}
	
	
	public void setPositiveListener(BaseBtnOnClickListener positiveListener)
	{
		setPositiveBtn(mActivity.getString(R.string.btn_confirm), positiveListener);
	}
	
	public void setNegativeListener(BaseBtnOnClickListener negativeListener)
	{
		setNegativeBtn(mActivity.getString(R.string.btn_cancel), negativeListener);
	}


	/**
	 * 设置内容居中
	 */
	public void setContentTipCenter(){
        // contentTv exists only after initView, which every constructor runs before returning.
        contentTv.setGravity(Gravity.CENTER);
	}

	/**
	 * 设置内容字体大小
	 * @param textSize
     */
	public void setTextSize(int textSize){
		contentTv.setTextSize(textSize);
	}
	
}
