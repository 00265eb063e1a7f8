/*
 * Parses shop replies from the message layer and forwards the results to one registered executor.
 * getFilters lists four codes, but onResult parses only the store list and the purchase result;
 * the other two fall to the default branch and return false. A store list becomes a ShopData with
 * one HeadPortrait per entry, and a purchase reply becomes a ShopBuyData. Each is handed to the
 * executor only when one is set, and the singleton keeps that executor until setExcutor replaces
 * it.
 */
package com.obreno.center.data.filter;

import android.graphics.Bitmap;
import android.util.Log;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class MsgShopDataFilter extends MessageManager.MessageFilter {

    /*
     * 获取商店头像列表
     */
    public static final int RespStoreEquipment = 1115138;// 获取商店消息,查询Header

    /*
     * 获取购买房间结果
     */
    public static final int equipBuyRes = 1115140;

    /*
     * 获得指定装备剩余时间
     */
    public static final int propExpireInfoRes = 1114884;

    /**
     * 下载图标
     */
    public static final int receiveRemoteImage = 0xFF0001; // 16711681

    private static final String TAG = "MsgShopDataFilter";

    /**
     * These are the codes reported to the dispatcher. equipBuyRes has the same value as the
     * buy-response code in MsgStoreDataFilter.
     */
    private int[] filters = {RespStoreEquipment, equipBuyRes, propExpireInfoRes, receiveRemoteImage};

    private static MsgShopDataFilter instance;

    /**
     * Set through setExcutor; while it is null, parsed results are only logged.
     */
    private IMsgShopExecutor mExcutor;

    private MsgShopDataFilter() {
    }

    public void setExcutor(IMsgShopExecutor excutor) {
        this.mExcutor = excutor;
    }

    public static MsgShopDataFilter getInstance() {
        if (instance == null) {
            instance = new MsgShopDataFilter();
        }

        return instance;
    }

    @Override
    public int[] getFilters() {
        return filters;
    }

    @Override
    public boolean onResult(int msg, BytesReader br) {
        boolean isDeal = true;

        switch (msg) {
            case RespStoreEquipment:
                parseRespStoreEquipment(msg, br);
                break;
            case equipBuyRes:

                parsePurchaseResult(br);
                break;

            default:
                isDeal = false;
                break;
        }

        return isDeal;
    }

    /*
     * 获得装备详细信息
     */
    private void parseEquipExpireInfoRes(int msg, BytesReader br) {
        Log.i(TAG, "propExpireInfoRes execute");
        int equipID = br.readInt();
        long spareTime = br.readInt();
        int notify = br.read();
        String Des = br.readUTF();

        Log.i(TAG, "Sparetime=" + spareTime);

        spareTime = 0;
        try {
            String Param = br.readUTF();
            spareTime = Long.parseLong(Param) * 1000;
        } catch (Exception e) {

        }

        Log.i(TAG, "Spare time request result:equipID=" + equipID + " spareTime=" + spareTime + " des=" + Des
                + " notify=" + notify);

    }

    /**
     * Reads store type, gender and a has-next flag as single read() values, then an unsigned-short
     * count and that many entries. When count is 0, the executor is not called and the method
     * returns false. Otherwise it returns true after notifying.
     */
    public boolean parseRespStoreEquipment(int msg, BytesReader br) {
        ShopData shopD = new ShopData();
        List<ShopData.HeadPortrait> headPortraitsList = new ArrayList<ShopData.HeadPortrait>();

        boolean isDeal = false;
        ShopData.HeadPortrait headPortrait;
        String Param, valides;
        String des;
        int storeType = br.read();
        int gener = br.read();

        int hasNext = br.read();
        int count = br.readUnsignedShort();
        shopD.gender = gener;
        shopD.storeType = storeType;
        shopD.count = count;
        shopD.hasNext = hasNext;
        Log.i(TAG, "return RespStoreEquipment,storeType=" + storeType + ",count=" + count + ",hasNext=" + hasNext
                + "   gender=" + gener);
        for (int i = 0; i < count; i++) {
            headPortrait = new ShopData.HeadPortrait();
            headPortrait.headPortraitId = br.readInt();// 头像ID

            headPortrait.name = br.readUTF();// 头像名称
            headPortrait.price = br.readInt();// 价格

            Param = "-1";
            valides = "-1";
            des = "-1";

            // Each entry carries three strings in this order: VIP text, introduction and
            // consume-code list. They go to describe, introduce and consumeCodes respectively.
            des = br.readUTF();// VIP描述
            Param = br.readUTF();// 介绍
            valides = br.readUTF();// 消耗码列表

            headPortrait.describe = des;
            headPortrait.introduce = Param;
            headPortrait.consumeCodes = valides;

            // This value comes after the three strings, so it must stay the last read of each
            // entry.
            int validDate = br.read();// 有效期
            headPortrait.validDate = validDate;
            headPortraitsList.add(headPortrait);
        }

        if (count != 0) {
            shopD.headPortraitsList.addAll(headPortraitsList);
            LogWawa.i("mExcutor==" + (mExcutor == null));
            if (mExcutor != null) {
                mExcutor.executeParseStoreEquipmentList(shopD);
            }
            isDeal = true;
            return isDeal;
        }

        return isDeal;
    }

    /**
     * Decodes a purchase reply into a ShopBuyData. spareTime is read and logged but not passed on,
     * and the int after it is read only to move the reader forward. executeBuySucess runs for
     * every result value, so the receiver must check result itself.
     */
    public void parsePurchaseResult(BytesReader br) {
        br.reset();
        int storeType = br.read();
        int equipID = br.readInt();
        int action = br.read();
        int result = br.read();
        int buyPrice = br.readInt();
        int userCash = br.readInt();
        String des = br.readUTF();

        int spareTime = br.readInt();
        br.readInt();

        LogWawa.i("购买头像Purchase request return:equipID:" + equipID + " result:" + result + " expire:" + spareTime
                + " ,userCash = " + userCash + " action=" + action + " des=" + des);


        ShopBuyData buyData = new ShopBuyData();
        buyData.storeType = storeType;
        buyData.action = action;
        buyData.id = equipID;// 在购卡，植入 脸 时候equipID为头像ID
        buyData.price = buyPrice;
        buyData.userCash = userCash;
        buyData.result = result;
        if (mExcutor != null) {
            mExcutor.executeBuySucess(buyData);
        }
    }

    @Override
    public int[] getRootMsgFilters() {
        return null;
    }

    @Override
    public boolean onRootMsgResult(int msg, int status, int error, String desc, int isLast) {
        return false;
    }

    /**
     * Holds the result of one store-list reply. count and hasNext are copied straight from the
     * header, and headPortraitsList is filled only when count is non-zero.
     */
    public static class ShopData {
        public int storeType;

        public int gender;

        public int count;

        public int hasNext;// 后面有没有的标记位

        public List<HeadPortrait> headPortraitsList = new ArrayList<HeadPortrait>();

        public static class HeadPortrait {
            public int headPortraitId;

            public String name;

            public int price;// 价格

            public int price_vip;// VIP价格

            // 1周 2月 3永久
            public int validDate;

            public String describe;

            public String introduce;

            public String consumeCodes;

            public Bitmap icon;
        }
    }

    public interface IMsgShopExecutor {
        public void executeBuySucess(ShopBuyData buyData);

        public void executeParseStoreEquipmentList(ShopData data);

        public void executeQueryValidDate(ShopData data);
    }

    /**
     * Carries the purchase result passed to executeBuySucess. parsePurchaseResult fills only
     * storeType, action, id, price, userCash and result.
     */
    public static class ShopBuyData {
        /*
         * 分送类型
         */
        public static final int TYPE_BUY_EQUIP_Buy = 0x01;
        public static final int TYPE_BUY_EQUIP_SendTo = 0x02;
        public static final int TYPE_BUY_EQUIP_Countermand = 0x03;

        /*
         * 购买头像返回ok
         */
        public static final int TYPE_BUY_HEAD_SUC = 0;
        /*
         * 购买头像返回no cash
         */
        public static final int TYPE_BUY_HEAD_NOCASH = 1;
        /*
         * 购买头像返回已过期
         */
        public static final int TYPE_BUY_HEAD_OVER = 11;

        public static final int TYPE_BUY_HEAD_ERROR = -1;

        public String postMsg;// 消息提示

        public int userCash;// 用户总金额

        public int toUserId;// 不用了

        public int id;// 代表 equipmentID 或 userEquipID 先废弃

        public int price;// 花费金额

        public int storeType;// 购买类型

        public int count;// 数量ID

        public int result;// 返回结果

        public int action;// 返回状态
    }
}
