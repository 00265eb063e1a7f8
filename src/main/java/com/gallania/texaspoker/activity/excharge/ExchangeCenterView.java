/*
 * Builds the exchange-center panel. It sends two exchange-data requests, then inflates a list and
 * a rolling info strip into the given parent. After that it only shows data that callers pass in.
 * initExchangeMenuList sorts an equipment list and hands it to the list adapter. startRollInform
 * stores another list and turns each entry into one rolling line. onTouch reads that same stored
 * list to map a tap on the strip to the entry on screen, then requests that user's profile.
 */
package com.gallania.texaspoker.activity.excharge;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.data.filter.impl.MsgExchangeDataExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawapak.adapter.PaperExchangeCenterItemAdapter;
import com.obreno.wawapak.view.RollInfoTextView;

public class ExchangeCenterView implements View.OnTouchListener {

    private View baseView;

    private PaperExchangeCenterItemAdapter centerAdapter;

    private Activity mActivity;

    private RollInfoTextView ritvInfo;

    /**
     * The activity must be read before initShopContent, because inflation uses it. addListener
     * must run after it, because it needs ritvInfo from the inflated layout.
     */
    public ExchangeCenterView(ViewGroup paerView) {
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        initShopContent(paerView);
        addListener();
    }

    public void destory() {
        baseView = null;
        centerAdapter.destory();
    }

    /**
     * 加载兑换中心
     */
    private void initShopContent(ViewGroup paerView) {
        // Both requests go out before the layout exists, and each one shows the loading dialog.
        // Their replies are not read here.
        sendEquipList();
        sendAwardList();
        baseView = View.inflate(mActivity, R.layout.paper_redemption_center_center_lv_content,
                null);
        ListView lvContent = (ListView) baseView
                .findViewById(R.id.paepr_redemption_center_center_lv_content);
        ritvInfo = (RollInfoTextView) baseView
                .findViewById(R.id.paepr_redemption_center_center_roll_info_view);
        ritvInfo.startRollInform(null);
        // The adapter starts with no data and is filled later through initExchangeMenuList.
        centerAdapter = new PaperExchangeCenterItemAdapter(mActivity, null);
        lvContent.setAdapter(centerAdapter);
        lvContent.setSelector(android.R.color.transparent);
        // Over-scroll is turned off unless the manufacturer string contains the checked vendor
        // name. A null manufacturer leaves the default mode.
        if (Build.MANUFACTURER != null) {
            if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
                lvContent.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            }
        }
        paerView.addView(baseView);
    }

    private void addListener() {
        ritvInfo.setOnTouchListener(this);
    }

    /**
     * Holds the touch-down position between ACTION_DOWN and ACTION_UP, so the release can be
     * measured against it.
     */
    float downX = 0;
    float downY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed by returning true, whatever view it came from.
        if (v == ritvInfo) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    LogWawa.i("derek---downX:" + downX);
                    LogWawa.i("derek---downY:" + downY);
                    break;
                case MotionEvent.ACTION_UP:
                    LogWawa.i("derek---moveX:" + (event.getX() - downX));
                    LogWawa.i("derek---moveY:" + (event.getY() - downY));
                    // A release counts as a tap when it is less than 100 px from the down point
                    // horizontally and less than 50 px vertically, with both bounds exclusive. For
                    // example, down at (200,40) and up at (260,70) gives dx 60 and dy 30, which is
                    // a tap. Up at (310,40) gives dx 110 and is ignored.
                    if (event.getX() - downX > -100.0f && event.getX() - downX < 100.0f
                            && event.getY() - downY < 50.0f && event.getY() - downY > -50.0f) {
                        try {
                            // getRollStrs builds its lines in list order, so the strip's current
                            // index picks the matching entry. The size check keeps that index in
                            // range.
                            if (myExchangeEquipList != null
                                    && myExchangeEquipList.exchangeEquipList != null
                                    && myExchangeEquipList.exchangeEquipList.size() > ritvInfo
                                            .getIndex()) {
                                // userId is a string. A non-numeric value throws
                                // NumberFormatException, and the catch below only prints it.
                                int userId = Integer
                                        .parseInt(myExchangeEquipList.exchangeEquipList.get(
                                                ritvInfo.getIndex()).userId);
                                PersonInfoControl.sendPersonInfoRequest(userId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        return true;
    }

    public void sendEquipList() {
        LoadingUtil.getInstance().showLoadingDialog();
        // The game id is parsed from Config, so a missing or non-numeric game_id throws here
        // before anything is sent.
        RequestMsgManager.RequestExchangeData obj = new RequestMsgManager.RequestExchangeData(
                16,
                Integer.parseInt(Config.get("game_id")), 0, 0, 0);
        ViewSystem.IMvEventExcuter.MvEventData mvEventData = new ViewSystem.IMvEventExcuter.MvEventData(
                MsgExchangeDataExecutor.MVE_EXCHANGE_DATA_REQUEST, obj, null);
        PaperActivity.getCurrentPaper().sendMvEnvent(mvEventData);
    }

    public void sendAwardList() {
        LoadingUtil.getInstance().showLoadingDialog();
        RequestMsgManager.RequestExchangeData obj = new RequestMsgManager.RequestExchangeData(
                19,
                Integer.parseInt(Config.get("game_id")), 0, 1,
                10);
        ViewSystem.IMvEventExcuter.MvEventData mvEventData = new ViewSystem.IMvEventExcuter.MvEventData(
                MsgExchangeDataExecutor.MVE_EXCHANGE_DATA_REQUEST, obj, null);
        PaperActivity.getCurrentPaper().sendMvEnvent(mvEventData);
    }

    /**
     * 兑换中心数据
     * 
     * @param exchangeEquipList
     */
    public void initExchangeMenuList(MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
        // The list is sorted and written back into its own field before the adapter sees it.
        // Nothing happens when no adapter exists.
        if (centerAdapter != null) {
            exchangeEquipList.exchangeEquipList = MsgExchangeDataFilter.ExchangeEquipList
                    .sort(exchangeEquipList.exchangeEquipList);
            centerAdapter.initExchangeMenuList(exchangeEquipList);
            centerAdapter.notifyDataChange();
        }
    }

    public void notifyDataChange() {
        if (centerAdapter != null) {
            centerAdapter.notifyDataChange();
        }
    }

    private MsgExchangeDataFilter.MyExchangeEquipList myExchangeEquipList;

    /**
     * 中心滚动数据
     * 
     * @param myExchangeEquipList
     */
    public void startRollInform(MsgExchangeDataFilter.MyExchangeEquipList myExchangeEquipList, boolean isRoll) {
        // The list is stored before the strip restarts, so onTouch resolves taps against the same
        // entries that are rolling.
        this.myExchangeEquipList = myExchangeEquipList;
        ritvInfo.startRollInform(getRollStrs(myExchangeEquipList));
    }

    private String[] getRollStrs(MsgExchangeDataFilter.MyExchangeEquipList myExchangeEquipList) {
        // Builds one line per entry: name delimiter, nickName, right delimiter, then desc. The
        // list and its inner list must be non-null. An empty list gives an empty array.
        String[] strs = new String[myExchangeEquipList.exchangeEquipList.size()];
        for (int i = 0; i < myExchangeEquipList.exchangeEquipList.size(); i++) {
            strs[i] = mActivity.getString(R.string.exchange_delimiter_name)
                    + myExchangeEquipList.exchangeEquipList.get(i).nickName
                    + mActivity.getString(R.string.exchange_delimiter_right)
                    + myExchangeEquipList.exchangeEquipList.get(i).desc;
        }
        return strs;
    }

}
