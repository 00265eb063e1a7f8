/*
 * Sends equipment purchase requests from the view and relays the purchase reply back under the
 * same event code. excuteMvEvent hands a BuyEquip to requestBuyEquip, which writes it out field by
 * field. MsgStoreDataFilter later calls executeBuyEquip with the parsed RespBuyEquip. The instance
 * registers itself with the filter and captures the view proxy when getInstance first creates it.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgStoreDataFilter;
import com.obreno.center.data.filter.MsgStoreDataFilter.RespBuyEquip;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

public class MsgStoreDataExecutor implements MsgStoreDataFilter.IMsgStoreExecutor, ViewSystem.IMvEventExcuter {
    private static MsgStoreDataExecutor instance;

    /**
     * Refers to MVE_STORE_BUY_EQUIP before its declaration, which works because it is a
     * compile-time constant.
     */
    private int[] filters = {MVE_STORE_BUY_EQUIP};

    /**
     * Group value 24 << 20 with id 1.
     */
    public final static int MVE_STORE_BUY_EQUIP = 24 << 20 | 1 << 0; //购买装备

    private IViewCallManager mCallManager;

    /**
     * Purchase request built by the view. requestBuyEquip writes the fields in a fixed order, so
     * changing that order changes the message.
     */
    public static class BuyEquip {
        public int storeType;
        public int equipmentID;
        public int action;
        public int price;
        public int toUserID;
        public int count;
        public String postscript;
        public String mid;

        public BuyEquip(int storeType, int equipmentID, int action, int price, int toUserID,
                        int count, String postscript, String mid) {
            this.storeType = storeType;
            this.equipmentID = equipmentID;
            this.action = action;
            this.price = price;
            this.toUserID = toUserID;
            this.count = count;
            this.postscript = postscript;
            this.mid = mid;
        }

        /**
         * Leaves every field at its default, with both strings null.
         */
        public BuyEquip() {

        }

        public String toString() {
            return "BuyEquip:storeType:" + storeType + ",equipmentID:" + equipmentID
                    + ",action:" + action + ",price:" + price + "" + toUserID
                    + ",count:" + count + ",postscript:" + postscript + ",mid:" + mid;
        }
    }

    private MsgStoreDataExecutor() {
        MsgStoreDataFilter.getInstance().setExcutor(this);
        mCallManager = ViewSystem.getInstance().getViewCallProxy();
    }

    public static MsgStoreDataExecutor getInstance() {
        if (instance == null) instance = new MsgStoreDataExecutor();
        return instance;
    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        switch (data.getEventCode()) {
            case MVE_STORE_BUY_EQUIP:
                requestBuyEquip((BuyEquip) data.getObject());
                isConsumed = true;
                break;
        }
        return isConsumed;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

    @Override
    public void executeBuyEquip(RespBuyEquip respBuyEquip) {
        // The reply is dropped when no view proxy existed at construction.
        if (mCallManager != null) {
            mCallManager.callView(new ViewCallData(MVE_STORE_BUY_EQUIP, respBuyEquip));
        }
    }

    private void requestBuyEquip(BuyEquip buyEquip) {
        LogWawa.i(buyEquip.toString());
        // Layout: store type byte, equipment id int, action byte, price int, target user int,
        // count short, then postscript and mid as strings.
        BytesWriter bw = new BytesWriter(20);
        bw.write(new byte[]{});
        bw.writeByte(buyEquip.storeType);
        bw.writeInt(buyEquip.equipmentID);
        bw.writeByte(buyEquip.action);
        bw.writeInt(buyEquip.price);
        bw.writeInt(buyEquip.toUserID);
        bw.writeShort(buyEquip.count);
        bw.writeUTF(buyEquip.postscript);
        bw.writeUTF(buyEquip.mid);
        MessageManager.sendMessage(bw);
    }

}
