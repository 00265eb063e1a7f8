/*
 * Shows a dialog whose positive button sends a charge menu request and closes it; it has no cancel
 * button and closes on an outside touch.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;

import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class LostDialog extends BaseDialog {
	
	public LostDialog(Activity mActivity) {
		super(mActivity, 2);
        setContentView(R.layout.dialog_lost); 
        forbidenContentScroll();   
        initChargeGuideView();
        setCancelBtn(null);
        setCanceledOnTouchOutside(true);
        
    }
	
	
	private void initChargeGuideView(){
    	setGotoChargeListener(new BaseBtnOnClickListener() {
            
            @Override
            public void onClick(BaseDialog popupWindow) {
                    ChargeUtil.sendChargeMenuRequest();
                    dismiss();
            }
        });
    }
	
	/**
	 * Public so callers can pass their own action; the button label always comes from
	 * dialog_totallylost_charge.
	 */
	public void setGotoChargeListener(BaseBtnOnClickListener onClickListener) {
		String str = mActivity.getResources().getString(R.string.dialog_totallylost_charge);
		setPositiveBtn(str, onClickListener);
	}


	
}
