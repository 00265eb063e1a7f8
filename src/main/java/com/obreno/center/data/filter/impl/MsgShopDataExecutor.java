/*
 * Requests pages of portrait and VIP portrait items from the shop and sends head purchases, then
 * relays the filter's parsed replies to the view. Each of the four lists keeps a page counter.
 * excuteMvEvent turns that counter into a 1-based start position when the caller gives none.
 * executeParseStoreEquipmentList advances it after a reply that has more items and resets it once
 * a reply reports none left. A reply must therefore arrive before the next request for the same
 * list, or that request repeats the previous start.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.filter.MsgShopDataFilter;
import com.obreno.center.data.filter.MsgShopDataFilter.ShopBuyData;
import com.obreno.center.data.filter.MsgShopDataFilter.ShopData;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

public class MsgShopDataExecutor implements MsgShopDataFilter.IMsgShopExecutor, ViewSystem.IMvEventExcuter {

    private static MsgShopDataExecutor instance;
    /**
     * Event codes use 16 << 20 as the group value, with ids 1 to 5 below it.
     */
    public static final int MVE_SHOP_MALE_HEAD = 16 << 20 | 1;    //男头像数据
    public static final int MVE_SHOP_FEMALE_HEAD = 16 << 20 | 2;    //女头像数据
    public static final int MVE_SHOP_OTHER_HEAD = 16 << 20 | 3;    //其它头像数据
    public static final int MVE_SHOP_HEAD_BUY = 16 << 20 | 4;    //购买头像
    public static final int MVE_SHOP_OTHER_VIP_HEAD = 16 << 20 | 5;    //vip头像
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_OTHER = 0;
    /**
     * storeType values seen in replies; executeParseStoreEquipmentList compares against
     * SHOP_PORTRAIT and SHOP_TYPE_VIP.
     */
    public static final int SHOP_PORTRAIT = 1;
    public static final int SHOP_ITEM = 0;
    public static final int SHOP_VIP = 2;
    /**
     * storeType values written into requests. Portrait lists send 1 and the VIP list sends 7,
     * which match the checks made on replies.
     */
    public static final int SHOP_TYPE_PORTRAIT = 1;
    public static final int SHOP_TYPE_ITEM = 6;
    public static final int SHOP_TYPE_VIP = 7;
    private int[] filters = {MVE_SHOP_MALE_HEAD, MVE_SHOP_FEMALE_HEAD, MVE_SHOP_OTHER_HEAD, MVE_SHOP_HEAD_BUY,
            MVE_SHOP_OTHER_VIP_HEAD,};

    /**
     * Page size for every list request, and the multiplier that turns a page counter into a start
     * position.
     */
    private int maxCountForOneRequest = 12;
    /**
     * Page counters, one per list, counted in pages of maxCountForOneRequest rather than in items.
     */
    private int mMaleHeadStart = 0;
    private int mFemaleHeadStart = 0;
    private int mOtherHeadStart = 0;
    private int mOtherVIPHeadStart = 0;

    private MsgShopDataExecutor() {
        MsgShopDataFilter.getInstance().setExcutor(this);
    }

    public static MsgShopDataExecutor getInstance() {
        if (instance == null) instance = new MsgShopDataExecutor();
        return instance;
    }

    @Override
    public void executeParseStoreEquipmentList(ShopData shopData) {
        LogWawa.i();
        IViewCallManager callManager = ViewSystem.getInstance().getViewCallProxy();
        if (callManager != null) {
            LogWawa.i("callManager  shopData.storeType=" + shopData.storeType + "  gender=" + shopData.gender);
            // Portrait replies are split by gender, and any value other than female or male goes
            // to the other list. A storeType other than portrait or VIP is not forwarded.
            if (shopData.storeType == SHOP_PORTRAIT) {
                if (shopData.gender == GENDER_FEMALE) {
                    // A hasNext of 0 means the list is finished, so the next request starts over
                    // at position 1; any other value moves on to the next page.
                    if (shopData.hasNext == 0) {
                        mFemaleHeadStart = 0;
                    } else {
                        mFemaleHeadStart++;
                    }
                    callManager.callView(new ViewCallData(MVE_SHOP_FEMALE_HEAD, shopData));
                } else if (shopData.gender == GENDER_MALE) {
                    if (shopData.hasNext == 0) {
                        mMaleHeadStart = 0;
                    } else {
                        mMaleHeadStart++;
                    }
                    callManager.callView(new ViewCallData(MVE_SHOP_MALE_HEAD, shopData));
                } else {
                    if (shopData.hasNext == 0) {
                        mOtherHeadStart = 0;
                    } else {
                        mOtherHeadStart++;
                    }
                    callManager.callView(new ViewCallData(MVE_SHOP_OTHER_HEAD, shopData));
                }
            } else if (shopData.storeType == SHOP_TYPE_VIP) {
                if (shopData.hasNext == 0) {
                    mOtherVIPHeadStart = 0;
                } else {
                    mOtherVIPHeadStart++;
                }
                callManager.callView(new ViewCallData(MVE_SHOP_OTHER_VIP_HEAD, shopData));
            }
        }
    }

    @Override
    public void executeBuySucess(ShopBuyData shopData) {
        IViewCallManager callManager = ViewSystem.getInstance().getViewCallProxy();
        if (callManager != null) callManager.callView(new ViewCallData(MVE_SHOP_HEAD_BUY, shopData));
    }

    @Override
    public void executeQueryValidDate(ShopData shopData) {

    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        int start = -1;
        // For list events, a non-empty object is read through its string form as an explicit
        // start, and a value that is not an integer makes parseInt throw. The buy event is
        // excluded because its object is a ShopBuyData.
        if (data.getObject() != null && !String.valueOf(data.getObject()).equals("") && data.getEventCode() != MVE_SHOP_HEAD_BUY) {
            start = Integer.parseInt(String.valueOf(data.getObject()));
        }
        switch (data.getEventCode()) {
            case MVE_SHOP_OTHER_HEAD://请求其它头像列表
                // Without an explicit start, the position comes from the counter. After two
                // replies with hasNext set, mOtherHeadStart is 2 and the request starts at 2 * 12
                // + 1 = 25.
                int otherStart = mOtherHeadStart * maxCountForOneRequest + 1;
                isConsumed = requestOtherHeadList(start == -1 ? otherStart : start);
                break;
            case MVE_SHOP_FEMALE_HEAD:
                int femalStart = mFemaleHeadStart * maxCountForOneRequest + 1;
                isConsumed = requestFemaleHeadList(start == -1 ? femalStart : start);
                break;
            case MVE_SHOP_MALE_HEAD:
                int maleStart = mMaleHeadStart * maxCountForOneRequest + 1;
                isConsumed = requestMaleHeadList(start == -1 ? maleStart : start);
                break;
            case MVE_SHOP_OTHER_VIP_HEAD:
                int vipStart = mOtherVIPHeadStart * maxCountForOneRequest + 1;
                isConsumed = requestOtherVipHeadList(start == -1 ? vipStart : start);
                break;
            case MVE_SHOP_HEAD_BUY:
                // A buy event with a null object sends nothing and returns false.
                if (data.getObject() != null) {
                    ShopBuyData shopData = (ShopBuyData) data.getObject();
                    isConsumed = requestBuyHead(shopData);
                }
                break;
        }
        return isConsumed;
    }

    /**
     * Writes, in this order, the store type, item id, action, price, the UD value under key 1,
     * count, the note text and an empty second string.
     */
    private boolean requestBuyHead(ShopBuyData shopData) {
        //0x15(21)
        BytesWriter mWriter = new BytesWriter(21);
        mWriter.write(new byte[]{});
        mWriter.writeByte(shopData.storeType);
        mWriter.writeInt(shopData.id);
        mWriter.writeByte(shopData.action);
        mWriter.writeInt(shopData.price);
        mWriter.writeInt(DataCenter.getUD().getValue(1));
        mWriter.writeShort(shopData.count);
        mWriter.writeUTF(shopData.postMsg);
        mWriter.writeUTF("");
        MessageManager.sendMessage(mWriter);
        return true;
    }

    /**
     * The three portrait lists differ only in gender. Each asks for one page of
     * maxCountForOneRequest items with image type 0 and image size 9.
     */
    private boolean requestMaleHeadList(int start) {
        sendRequestStoreEquipment(SHOP_TYPE_PORTRAIT, GENDER_MALE, start, maxCountForOneRequest,
                0, 9);
        return true;
    }

    private boolean requestFemaleHeadList(int start) {
        sendRequestStoreEquipment(SHOP_TYPE_PORTRAIT, GENDER_FEMALE, start, maxCountForOneRequest,
                0, 9);

        return true;
    }

    private boolean requestOtherHeadList(int start) {
        sendRequestStoreEquipment(SHOP_TYPE_PORTRAIT, GENDER_OTHER, start, maxCountForOneRequest,
                0, 9);
        return true;
    }

    /**
     * The VIP list sends SHOP_TYPE_VIP together with GENDER_OTHER.
     */
    private boolean requestOtherVipHeadList(int start) {
        sendRequestStoreEquipment(SHOP_TYPE_VIP, GENDER_OTHER, start, maxCountForOneRequest,
                0, 9);
        return true;
    }

    /**
     * Packs the list request in argument order: store type and gender as bytes, start and page
     * size as shorts, then image type and size as bytes.
     */
    private boolean sendRequestStoreEquipment(int storeType, int gender, int start, int pageSize, int imageType, int imageSize) {
        LogWawa.i("---------RequestStoreEquipment imageSize = " + imageSize + "  start=" + start);
        // 0x09
        BytesWriter bw = new BytesWriter(9);
        bw.write(new byte[]{});
        bw.writeByte(storeType);
        bw.writeByte(gender);
        bw.writeShort(start);
        bw.writeShort(pageSize);
        bw.writeByte(imageType);
        bw.writeByte(imageSize);
        MessageManager.sendMessage(bw);
        return true;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

}
