/*
 * Receives WeChat payment results and reports them to the charge system. The activity builds an
 * IWXAPI from the app id resource and hands it each incoming intent, which calls back onResp.
 * onResp reads the pending order id and the selected charge menu from ChargeData. It then sends a
 * post-charge request with the outcome through ChargeSendMsg, runs registered callbacks and
 * finishes the activity.
 */
package com.obreno.wawatexasstormEN.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obreno.center.SystemApplication;
import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.data.DataCenter;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.IShowDialog;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.ChargeSendMsg;
import com.obreno.wawatexasstormEN.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Version string sent with every post-charge request.
	 */
	private static final String QQ_WX_VERSION = "V3.0";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, getString(R.string.WEIXIN_APP_ID));

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(final BaseResp resp) {
	    
	    // Dialog 3 is shown only if some component has stored an IShowDialog under this key in
	    // user data.
	    IShowDialog dialog = ((IShowDialog)DataCenter.getUD().getValue("show_dialog_interface"));
	    if (dialog != null) {
            dialog.showDialog(3);
        }
		
		LogWawa.i("onPayFinish, errCode = " + resp.errCode + ",resp=" + resp.getType()+resp.toString());
		String orderId = (String)ChargeData.getInstance().getValue("charge_p");
		// Only responses of type 5 are handled as payment results; any other type just shows a
		// toast with its code and type.
		if (resp.getType() == 5) {
			ChargeMenuData menu = ((ChargeMenuData) (ChargeData.getInstance().getValue("charge_g")));
			int sp;
			String spServiceId;
			int moneyFen ;
			// Direct-full menus encode sp and service id together in the first spServiceID entry
			// as "sp.id", so "12.345" gives sp 12 and spServiceId "345". The amount still comes
			// from the current selection.
			if (menu.isDrectFull) {
				String[] spAttr = menu.spServiceID[0].split("\\.");
				sp = Integer.parseInt(spAttr[0]);
				spServiceId = spAttr[1];
				moneyFen = menu.moneyFen[menu.currSelect];
			} else {
				sp = menu.sp[menu.currSelect];
				spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
				moneyFen = menu.moneyFen[menu.currSelect];
			}
			
			String signatureStrings = "MsgType=Trusted2ServQueryReq,Version=1.0,OrderID="
                + orderId;
			LogWawa.i("biys:egame signatureStrings="+signatureStrings);
            // The money type is derived from the type of the selected menu entry.
            int type = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
            
			// Failure and cancel both report code 24 and differ only in their message, while
			// success reports 29. An errCode other than -1, -2 or 0 sends nothing.
			if (resp.errCode == -1) {
			    ChargeSendMsg.getInstance().sendRequestAfterCharge(SystemApplication.getCurrentApplication().getActivity(), moneyFen, sp, spServiceId, type, 24, orderId, signatureStrings, 35, QQ_WX_VERSION,
	                    "购买失败",menu.isUseFen);
			    LogWawa.i("biys:qqweixin:初始化失败");
			}else if(resp.errCode == -2){//用户取消支付
			    //二次提示点击返回的回调
			    if (menu != null && menu.count != 0 && menu.menuType[0] == 1) {
					LogWawa.i("FirRetainDialog=======ChargeCancel====");
					SendRequestCallBackManager.getInstance().excuteChargeCancelCallBack();
				}
                ChargeSendMsg.getInstance().sendRequestAfterCharge(SystemApplication.getCurrentApplication().getActivity(), moneyFen, sp, spServiceId, type, 24, orderId, signatureStrings, 35, QQ_WX_VERSION,
                        "玩家取消支付",menu.isUseFen);
                LogWawa.i("biys:qqweixin:微信取消....");
			}else if(resp.errCode == 0){
			    //支付成功回调
			    if (menu != null && menu.moneyFen[0] == 5) {
			        //如果支付的是0.05元。
			        SendRequestCallBackManager.getInstance().excuteCallBack();
			        // Records true under a key made from KEY_DP_IS_HIDE_5_FEN with user data value
			        // 1 appended, so the flag is kept separately for each user.
			        ConfigUtil.setValue(PaperActivity.getCurrentPaper().getActivity(), "KEY_DP_IS_HIDE_5_FEN"+DataCenter.getUD().getValue(1), true);
			        LogWawa.i("biys:egame: egame pay 0.05 success ");
			    }
			  //接口返回付费后的回调
			  SendRequestCallBackManager.getInstance().excuteNoRuptyCallBack(SendRequestCallBackManager.TYPE.PAY);
			  ChargeSendMsg.getInstance().sendRequestAfterCharge(SystemApplication.getCurrentApplication().getActivity(), moneyFen, sp, spServiceId, type, 29, orderId, signatureStrings, 35, QQ_WX_VERSION,
			             resp.errCode+"支付成功", menu.isUseFen);
			    LogWawa.i("biys:qqweixin:微信支付成功....");
			}
		}else{
		    Toast.makeText(PaperActivity.getCurrentPaper().getActivity(), "resp.errCode"+resp.errCode + ",type=" + resp.getType(), 1000).show();
		}
		// The activity closes after each response, whatever its type or code.
		finish();
	}

}
