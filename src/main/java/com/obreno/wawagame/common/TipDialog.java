/*
 * Builds a prompt dialog on BaseDialog that shows one rich-text message with optional confirm and
 * cancel buttons. Each constructor chooses a colour style (2 for Game_Tip, 1 otherwise) and a text
 * type. It then runs initTipDialog, which sets the layout before looking up and filling the
 * content view.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 提示界面
 */
public class TipDialog extends BaseDialog {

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

	
    public TipDialog(Activity context, TipType colorType, int type , String tipStr) {
		super(context, (colorType==TipType.Game_Tip)?2:1, type);
		this.tipStr = tipStr;
		// mTextType is set before initTipDialog because initDialog reads it.
		mTextType = type;
		initTipDialog(context);
	}
	
	
	/**
	 * Without an explicit type, the message length after removing rich markup picks the type: 25
	 * or more characters gives 3, fewer gives 4; e.g. a 30-character message uses 3.
	 */
	public TipDialog(Activity context,TipType colorType, String tipStr) {
		super(context, (colorType==TipType.Game_Tip)?2:1,
				Util.removeRichString(tipStr).length() >= 25 ? 3 : 4);
		this.tipStr = tipStr;
		mTextType = Util.removeRichString(tipStr).length() >= 25 ? 3 : 4;
		initTipDialog(context);
	}

	
    /**默认为 colorType = TipType.System_Tip*/
	public TipDialog(Activity context, String tipStr) {
		super(context, 1,
				Util.removeRichString(tipStr).length() >= 25 ? 3 : 4);
		this.tipStr = tipStr;
		mTextType = Util.removeRichString(tipStr).length() >= 25 ? 3 : 4;
		initTipDialog(context);
	}
	
	/**
	 * The order matters: setContentView must run before initView, whose findViewById needs the
	 * inflated layout.
	 */
	public void initTipDialog(Activity context) {
		mActivity = context;
		setContentView(R.layout.dialog_tip);
		initDialog(mTextType);
		initView();
        setCancelBtn(null);
		forbidenContentScroll();
	}
	private void initView() {
		contentTv = (TextView)findViewById(R.id.content_tip);
		contentTv.setText(Util.getRichString(tipStr));
	}
	
	
	/**
	 * Uses mActivity, set in initTipDialog, for the button label.
	 */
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
