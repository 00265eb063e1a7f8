/*
 * Passes the view's open-box request to RequestMsgManager and relays the server's reply string
 * back to the view under the same event code. The instance registers with MsgTreasureDataFilter
 * and captures the view proxy when getInstance first creates it.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgTreasureDataFilter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.util.ArrayList;

public class MsgTreasureDataExecutor implements MsgTreasureDataFilter.IMsgTreasureExecutor, ViewSystem.IMvEventExcuter {
    private static MsgTreasureDataExecutor instance;

    /**
     * Group value 3 << 20 with id 1; the same code serves the request event and the reply sent to
     * the view.
     */
    public final static int MVE_TREASURE_OPEN_BONX_INFO = 3 << 20 | 1 << 0;// 打开宝箱

    private IViewCallManager mCallManager;

    private int[] filters = new int[]{MVE_TREASURE_OPEN_BONX_INFO};

    private MsgTreasureDataExecutor() {
        MsgTreasureDataFilter.getInstance().setExcutor(this);
        mCallManager = ViewSystem.getInstance().getViewCallProxy();
    }

    public static MsgTreasureDataExecutor getInstance() {
        if (instance == null) instance = new MsgTreasureDataExecutor();
        return instance;
    }

    @Override
    public void executeOpenBoxInfo(String data) {
        // The reply is dropped when no view proxy existed at construction.
        if (mCallManager != null) {
            mCallManager.callView(new ViewCallData(MVE_TREASURE_OPEN_BONX_INFO, data));
        }
    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        switch (data.getEventCode()) {
            case MVE_TREASURE_OPEN_BONX_INFO:
                isConsumed = sendOpenBoxMsg(data);
                break;
        }
        return isConsumed;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

    /**
     * The event object must be an ArrayList of Integer ids. The cast is unchecked, so only the
     * list type is verified here.
     */
    private boolean sendOpenBoxMsg(MvEventData data) {
        RequestMsgManager.requestOpenBoxInfo((ArrayList<Integer>) data.getObject());
        return true;
    }

}
