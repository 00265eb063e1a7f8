/*
 * Builds the exchange shop list inside a given container and keeps it in step with charge menu
 * data that arrives later. The constructor inflates the layout, attaches a list adapter, calls
 * ChargeUtil.sendChargeMenuRequest and logs an analytics event keyed on the user value at index 1.
 * The response is handed in through initChargeMenuList, which toggles the empty-state label and
 * refreshes the adapter. A registered request callback sets a per-user preference flag and
 * refreshes the adapter on the main handler.
 */
package com.gallania.texaspoker.activity.excharge;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.data.DataCenter;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawapak.adapter.PaperExchangeShopItemAdapter;

public class ExchangeShopView{
   
    private View baseView;
    private Activity mActivity;
    private PaperExchangeShopItemAdapter shopAdapter;
    private TextView tvNoCharge;
    public ExchangeShopView(ViewGroup view) {
        // mActivity is taken from the application before initShopContent, because inflation and
        // the adapter both need it.
        this.mActivity = SystemApplication.getCurrentApplication().getActivity();
        initShopContent(view);
        init5Fen();
    }

    /**
     * Clears only baseView. shopAdapter and tvNoCharge keep their references, so
     * initChargeMenuList and invilite still work after this call.
     */
    public void destory()
    {
		baseView = null;
    }
    private void initShopContent(ViewGroup view) {
    	LogWawa.i("biys:exchangeShopView request charge menu.");
        // 在进入兑换中心的时候请求充值列表
        ChargeUtil.sendChargeMenuRequest();
		UMengConfig.onEvent(mActivity, "shop",
				String.valueOf(DataCenter.getUD().getValue(1)));
        baseView = View.inflate(mActivity, R.layout.paper_redemption_center_shop_lv_content,
                null);
        ListView lvContent = (ListView) baseView
                .findViewById(R.id.paepr_redemption_center_shop_lv_content);
        // 没有类型显示
        tvNoCharge = (TextView) baseView.findViewById(R.id.paepr_redemption_center_shop_tv_no_charge);

		// Passed null as its second argument; the charge menu rows are supplied later through
		// initChargeMenuList.
		shopAdapter = new PaperExchangeShopItemAdapter(mActivity, null);
		lvContent.setAdapter(shopAdapter);
		lvContent.setSelector(android.R.color.transparent);
        // 魅族以外的机型关闭回弹效果
		if(null!=Build.MANUFACTURER&&!Build.MANUFACTURER.toLowerCase().contains("meizu"))
		{
			lvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
        // baseView was inflated with a null root and so has no layout params; this single-argument
        // addView uses the container's default params.
        view.addView(baseView);

    }

    private void init5Fen() {
        Util.resetStatusBy5Fen(DataCenter.getUD().getValue(1));
        // The work is posted to PaperActivity.mainHandler so the preference write and the adapter
        // refresh run on that handler's thread, not on the caller's.
        SendRequestCallBackManager.getInstance().setSendRequestCallBack(new SendRequestCallBackManager.SendRequestCallBack() {
            @Override
            public void callBack() {
                if (shopAdapter != null) {
                    PaperActivity.mainHandler.post(new Runnable() {
                        public void run() {
                            LogWawa.i("DataCenter---userID:"+DataCenter.getUD().getValue(1));
                            // The key is the constant prefix joined to the user value at index 1,
                            // so the flag is stored per user; a value of 1001 gives
                            // "KEY_DP_IS_HIDE_5_FEN1001".
                            ConfigUtil.setValue(mActivity, "KEY_DP_IS_HIDE_5_FEN"+DataCenter.getUD().getValue(1), true);
                            shopAdapter.notifyDataChange();
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理收到充值列表返回
     * 
     * @param chargeMenuData
     */
    public void initChargeMenuList(ChargeMenuData chargeMenuData) {
    	
        // Both null data and a count of 0 show the empty label; a count of 3 hides it. The adapter
        // below still receives the data even when it is null.
        if (chargeMenuData!=null&&chargeMenuData.count != 0) {
            // 有类型显示
            tvNoCharge.setVisibility(View.GONE);
        } else {
            // 没有类型显示
            tvNoCharge.setVisibility(View.VISIBLE);
        }
        if (shopAdapter != null) {
        	LogWawa.i("derek---dealChargeMsg---shopAdapter");
            shopAdapter.initChargeMenuList(chargeMenuData);
            shopAdapter.notifyDataChange();
        }
    }
    /**
     * Refreshes the adapter with the data it already holds; does nothing if shopAdapter is null.
     */
    public void invilite(){
    	if (shopAdapter != null) {
    		shopAdapter.notifyDataChange();
		}
    }
}
