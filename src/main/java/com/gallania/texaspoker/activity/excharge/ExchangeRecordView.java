/*
 * Shows a two-tab record panel, one tab for payment records and one for exchange records. Both
 * list views are inflated up front. selectTab swaps them into a single container and skips
 * reselection of the tab already shown. Opening the payment tab sends a message request. Opening
 * the exchange tab clears its list, sends an HTTP record request with this object as the response
 * handler, and also sends an exchange-data event. Results are appended through addPayRecordList
 * and addExchangeRecord. Both drop results unless the panel is still attached and its matching tab
 * is current.
 */
package com.gallania.texaspoker.activity.excharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.data.filter.impl.MsgExchangeDataExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.net.communication.http.ScheduledRequestExecutor;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.netwrok.response.ExchangeRecordResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.adapter.ExchangeExchangeRecordAdpater;
import com.obreno.wawapak.adapter.ExchangePayRecordAdpater;

import java.util.List;

public class ExchangeRecordView implements ResponseHandler {

    private Activity mActivity;

    private static final int TAB_PAY = 0;
    private static final int TAB_EXCHANGE = 1;
    /**
     * -1 means no tab has been selected yet, so the first selectTab call always builds content.
     */
    private int index = -1;

    private Button btnPayRecord;
    private Button btnExchangeRecord;
    private RelativeLayout layout;
    private View baseView;
    private View payRecordView;
    private ExchangePayRecordAdpater payRecordAdapter;
    private View exchangeRecordView;
    private ExchangeExchangeRecordAdpater exRecordAdapter;
    private ImageCache mImageCache;

    private ScheduledRequestExecutor mExecutor;

    /**
     * Both record views must exist before init, because init ends in selectTab(TAB_PAY), which
     * adds payRecordView. addListener must come last because it needs the buttons found in init.
     */
    public ExchangeRecordView(ViewGroup paerView) {
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        mImageCache = ImageCache.create(mActivity);
        initPayRecordView();
        initExchangeRecordView();
        init(paerView);
        addListener();
    }

    /**
     * 释放资源并清空引用
     */
    public void destory() {
        // Clearing baseView makes both add methods ignore results that arrive afterwards.
        mImageCache.recycle();
        mImageCache = null;
        mExecutor = null;
        baseView = null;
    }

    private void init(ViewGroup paerView) {
        baseView = View.inflate(mActivity, R.layout.paper_exchange_center_record, null);
        paerView.addView(baseView);
        btnPayRecord = (Button) baseView.findViewById(R.id.paper_exchange_center_tab_pay);
        btnExchangeRecord = (Button) baseView.findViewById(R.id.paper_exchange_center_tab_exchange);
        layout = (RelativeLayout) baseView.findViewById(R.id.paper_exchange_center_record_layout);
        // Opaque ARGB text colors: the dark one marks the selected tab and the grey one the other.
        // This starting pair matches the pay tab chosen just below.
        btnPayRecord.setTextColor(0xFF1C2D38);
        btnExchangeRecord.setTextColor(0xFF88878D);
        selectTab(TAB_PAY);
    }

    /**
     * 充值记录
     */
    private void initPayRecordView() {
        payRecordView = View.inflate(mActivity, R.layout.paper_exchange_center_pay_listview, null);
        ListView listView = (ListView) payRecordView.findViewById(R.id.pay_record_listview);
        payRecordAdapter = new ExchangePayRecordAdpater(mActivity, null);
        listView.setAdapter(payRecordAdapter);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    /**
     * 兑换记录
     */
    private void initExchangeRecordView() {
        exchangeRecordView = View.inflate(mActivity,
                R.layout.paper_exchange_center_exchange_listview, null);
        ListView listView = (ListView) exchangeRecordView
                .findViewById(R.id.exchange_record_listview);
        exRecordAdapter = new ExchangeExchangeRecordAdpater(mActivity, null);
        listView.setAdapter(exRecordAdapter);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    private void addListener() {
        btnPayRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The pay tab's click takes backgrounds from getDrawable, while the exchange tab's
                // click takes them from getMirrorDrawable on the same cache.
                btnPayRecord.setBackgroundDrawable(mImageCache
                        .getDrawable(R.drawable.record_tab_pre));
                btnPayRecord.setTextColor(0xFF1C2D38);
                btnExchangeRecord.setBackgroundDrawable(mImageCache
                        .getDrawable(R.drawable.record_tab_nor));
                btnExchangeRecord.setTextColor(0xFF88878D);
                selectTab(TAB_PAY);
            }
        });
        btnExchangeRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btnPayRecord.setBackgroundDrawable(mImageCache
                        .getMirrorDrawable(R.drawable.record_tab_nor));
                btnPayRecord.setTextColor(0xFF88878D);
                btnExchangeRecord.setBackgroundDrawable(mImageCache
                        .getMirrorDrawable(R.drawable.record_tab_pre));
                btnExchangeRecord.setTextColor(0xFF1C2D38);
                selectTab(TAB_EXCHANGE);
            }
        });
    }

    /**
     * 显示相应的内容
     * 
     * @param tabIndex
     */
    private void selectTab(int tabIndex) {
        if (index != tabIndex) {
            index = tabIndex;
            // Only one record view is shown at a time. Removing all children first lets a view be
            // added again on a later switch without already having a parent.
            layout.removeAllViews();
            switch (index) {
                case TAB_PAY:
                    showPayRecord();
                    break;
                case TAB_EXCHANGE:
                    showExchangeRecord();
                    break;
            }
        }
    }

    private void showPayRecord() {
        // The request and its loading dialog go out on every switch to this tab.
        sendChargeDetailRequest();
        layout.addView(payRecordView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    // 发送消息获取充值记录
    private void sendChargeDetailRequest() {
        LoadingUtil.getInstance().showLoadingDialog();
        // The request carries the current user id from DataCenter's UD store. The other arguments
        // are fixed.
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                14, DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
    }

    public void addPayRecordList(List<Message_BankChargeList.BankCharge> records) {
        // Records are dropped when the panel was destroyed (baseView is null), when it is detached
        // from its parent, or when the exchange tab is showing.
        if (payRecordAdapter != null && baseView != null && baseView.getParent() != null
                && index == TAB_PAY) {
            LogWawa.i("biys: addPayRecords ....size = " + records.size());
            payRecordAdapter.addItems(records);
        }
    }

    private void showExchangeRecord() {
        layout.addView(exchangeRecordView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Cleared before both requests so results from an earlier visit are not kept. Both
        // requests below can then add to it.
        exRecordAdapter.clear();
        SendRequestUtil.sendExchangeRecordReq(mActivity, this);
        sendAwardList4Self();
    }

    private void sendAwardList4Self() {
        // Goes through the same exchange-data event path as the center view's requests, with its
        // own request fields. Its reply is not read in this class.
        RequestMsgManager.RequestExchangeData obj = new RequestMsgManager.RequestExchangeData(
                18,
                Integer.parseInt(Config.get("game_id")), 0, 1, 50);
        ViewSystem.IMvEventExcuter.MvEventData mvEventData = new ViewSystem.IMvEventExcuter.MvEventData(
                MsgExchangeDataExecutor.MVE_EXCHANGE_DATA_REQUEST, obj, null);
        PaperActivity.getCurrentPaper().sendMvEnvent(mvEventData);
    }

    public void addExchangeRecord(List<MsgExchangeDataFilter.MyExchangeEquip> list) {
        if (exRecordAdapter != null && baseView != null && baseView.getParent() != null
                && index == TAB_EXCHANGE) {
            exRecordAdapter.addItems(list);
        }
    }

    @Override
    public void receiveResponse(final BaseResponse response) {
        LogWawa.i("derek---receiveResponse: Exchange --ok");
        // Handling is posted to PaperActivity.mainHandler, so the adapter is touched on that
        // handler's thread rather than the caller's.
        PaperActivity.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Only an exact ExchangeRecordResponse is handled. Subclasses, other response
                // types, and null or empty record lists are ignored.
                if (response != null && response.getClass() == ExchangeRecordResponse.class) {
                    // 兑换记录请求
                    LogWawa.i("biys: from wap get exchangeList record...");
                    ExchangeRecordResponse res = (ExchangeRecordResponse) response;
                    if (res != null && res.getRecordList() != null && res.getRecordList().size() > 0) {
                        addExchangeRecord(res.getRecordList());
                    }
                }
            }
        });
    }

}
