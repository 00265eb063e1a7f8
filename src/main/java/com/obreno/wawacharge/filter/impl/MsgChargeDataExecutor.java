/*
 * Handles top-up (charge) callbacks and charge-related UI requests. Callbacks arrive from
 * MsgChargeDataFilter, and their values are written into the shared stores UD and ChargeData. Each
 * callback then either notifies the view layer through the IViewCallManager proxy or shows a
 * dialog through IShowDialog. In the other direction, excuteMvEvent takes UI events whose codes
 * are listed in filters and turns their payloads into outgoing requests on ChargeSendMsg. The
 * single instance is built on the first getInstance call, and the proxy, dialog and activity
 * captured then are the ones every later call uses.
 */
package com.obreno.wawacharge.filter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.IShowDialog;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.filter.MsgChargeDataFilter;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.ChargeSendMsg;

import java.util.HashMap;

public class MsgChargeDataExecutor implements MsgChargeDataFilter.IChargeExcutor ,ViewSystem.IMvEventExcuter{
    /**
     * Set once by the first getInstance call and reused afterwards.
     */
    private static MsgChargeDataExecutor instance ;
    public static final int MVE_CHARGE_REQUEST_DETAILS = 2097153;
    public static final int MVE_CHARGE_GO_SECOND_LEVEL = 2097154;
    public static final int MVE_CHARGE_REQUEST_MONEY_INFO = 2097155;
    // shares its value with MVE_CHARGE_REQUEST_FIRST_CHARGE_INFO
    public static final int MVE_SHOP_BUY_FAIL_TO_OTHER = 2097160;
    public static final int MVE_CHARGE_RECEIVE_CHARGE_RESULT = 2097156;
    public static final int MVE_CHARGE_RECEIVE_VIP_SUCCESS = 2097157;
    public static final int MVE_CHARGE_RESULT_UPDATE_VIEW = 2097158;
    public static final int MVE_CHARGE_SDK_FINISH = 2097159;
    public static final int MVE_CHARGE_REQUEST_FIRST_CHARGE_INFO = 2097160;
    public static final int MVE_CHARGE_REQUEST_MEMBER_PRIVILEGE_CHARGE_INFO= 2097161;
    /**
     * These five codes are what this executor reports as its event filter, and excuteMvEvent has a
     * case for each. Because MVE_SHOP_BUY_FAIL_TO_OTHER equals
     * MVE_CHARGE_REQUEST_FIRST_CHARGE_INFO, an event with code 2097160 reaches the first-charge
     * case.
     */
    private int[] filters = {MVE_CHARGE_REQUEST_DETAILS,MVE_CHARGE_GO_SECOND_LEVEL,
            MVE_CHARGE_REQUEST_MONEY_INFO,MVE_SHOP_BUY_FAIL_TO_OTHER,MVE_CHARGE_REQUEST_MEMBER_PRIVILEGE_CHARGE_INFO};

    /**
     * executeChargeList compares the type stored under "charge_c" with these codes to pick the
     * record heading and the per-line label. Any other type gets neither.
     */
    public static final int TYPE_CASH 	= 12;	// 蛙币充值
    public static final int TYPE_BEAN 	= 13;	// 蛙豆充值
    public static final int TYPE_SILVER= 16;	// 银子充值
    public static final int TYPE_GOLD 	= 0x04;	// 金币充值
    public static final int TYPE_CHIP 	= 0x07;	// 筹码充值
    private ViewSystem.IViewCallManager mCallManager ;
    /**
     * Every outgoing request built in the request* helpers goes through this sender.
     */
    public ChargeSendMsg chargeSendMsg;
    /**
     * Payload sent with MVE_CHARGE_RESULT_UPDATE_VIEW after a successful result, carrying the raw
     * result code and the VIP service code.
     */
    public static class ChargeSuccessData {
        public int result;
        public int vipSeviceCoder;
        public ChargeSuccessData(int result,int vipSeviceCoder){
            this.result = result;
            this.vipSeviceCoder = vipSeviceCoder;
        }
    }
    /**
     * One of the payload forms requestFastMenu accepts; it is sent as
     * sendFullChargeMoneyInfo(itemId, chip).
     */
    public static class FastMenuItemByChip{
        public int itemId;
        public int chip;
        public FastMenuItemByChip(int itemId,int chip) {
            this.itemId = itemId;
            this.chip = chip;
        }

        @Override
        public String toString() {
            return "FastMenuItemByChip:" + "itemId:" + itemId + ",chip:" + chip ;
        }
    }

    /**
     * Payload form for requestFastMenu that adds a type, sent as the three-argument
     * sendFullChargeMoneyInfo.
     */
    public static class FastMenuItemByChipAndType{
        public int itemId;
        public int chip;
        public int type;
        public FastMenuItemByChipAndType(int itemId,int chip,int type) {
            this.itemId = itemId;
            this.chip = chip;
            this.type = type;
        }

        @Override
        public String toString() {
            return "FastMenuItemByChip:" + "itemId:" + itemId + ",chip:" + chip + ",type:"+type;
        }
    }

    private ChargeData chargeData ;
    /**
     * Text of the latest charge result, replaced on every executeChargeResult call and possibly
     * rewritten there before it is shown.
     */
    private String desc;
    private IShowDialog dialog;
    /**
     * Registering with MsgChargeDataFilter here means callbacks start flowing to this object as
     * soon as it is built. The dialog and activity are read once, so a later change in either is
     * not seen.
     */
    private MsgChargeDataExecutor(){
        chargeData = ChargeData.getInstance();
        MsgChargeDataFilter.getInstance().setExcutor(this);
        mCallManager = ViewSystem.getInstance().getViewCallProxy();
        chargeSendMsg = ChargeSendMsg.getInstance();
        dialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
        mActivity = SystemApplication.getCurrentApplication().getActivity();
    }
    public static MsgChargeDataExecutor getInstance(){
        if(instance == null){
            instance = new MsgChargeDataExecutor();
        }
        return instance;
    }


    /**
     * Tells the view side the SDK flow ended, with no payload.
     */
    public void executeSdkFinish(){
        if(mCallManager != null){
            mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_CHARGE_SDK_FINISH,null));
        }
    }

    @Override
    public void executeChargeResult(int userID, int result, int addMoney, int balance, String mdesc, int type, String addGameCash, String gameCash, String feeID, String billTime, String alipayData, int vipServiceCoder,int flag) {
        desc = mdesc;
        UD ud = DataCenter.getUD();

        LogWawa.i("derek---userID:" + userID);
        LogWawa.i("derek---ud:"+ud.getValue(1));
        if(userID != ud.getValue(1)){
            return;
        }
        boolean success = result == 1
                || result == 3
                || result == 5
                || result == 12
                || result == 13;
        if (!success) {
            ChargeData.getInstance().setValue("charge_i", true);
        }
        LogWawa.i("FirstCharge=========success:" + success + "====type:" + type + "====addGameCash:" + addGameCash +
                "====gameCash:" + gameCash + " ;result=" +result);
        LogWawa.i("derek---success:"+success);
        // The type decides which UD slot takes the new value: 0 writes balance to slot 6, 1 to
        // slot 50, and 2 writes the gameCash string to slot 'd'.
        if (success && type == 0) {
            ud.setValue(6, balance);
        } else if (success && type == 1) {
            ud.setValue(50, balance);
        } else if (success && type == 2){
            ud.setValue('d', gameCash);
        }else if (success && type == 6) {

            // For type 6, result 13 replaces slot 69 with balance and stores addMoney per user in
            // ConfigUtil. Result 12 adds instead, so 1000 plus an addMoney of 500 gives 1500.
            if(result == 13){
                ud.setValue(69, balance);
                ConfigUtil.setValue(mActivity, "KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM"+DataCenter.getUD().getValue(1), addMoney);
            }else if(result == 12){
                ud.setValue(69, ud.getValue(69)+ addMoney);
                if (!LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())) {
                    // On a non-Chinese locale the server text is swapped for a localized tip
                    // formatted with addMoney.
                    desc = SystemApplication.getCurrentApplication().getString(R.string.gameactivity_tip, addMoney);
                }
            }else{
                // Other success codes parse gameCash and addGameCash as integers. If gameCash
                // fails to parse, neither value is written; if only addGameCash fails, slot 69 is
                // already set.
                try {
                    ud.setValue(69, Integer.parseInt(gameCash));
                    ConfigUtil.setValue(mActivity, "KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM"+DataCenter.getUD().getValue(1), Integer.parseInt(addGameCash));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        if(success && result == 3){
            ud.setValue(9, 1);
            ud.setValue(9, ud.getValue(ud.getValue(9)+5));
        }
        int isError = 0;
        // A missing or non-numeric config value leaves isError at 0, so failures then fall through
        // to the normal dialog path.
        try {
            isError = Integer.valueOf(Config.get("is_charge_error_for_other"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure with the option enabled, the text goes to the fail-to-other flow and no
        // dialog is shown here.
        if(!success && isError == 1){
            LogWawa.i("derek---跳转其他等额支付方式");
            LogWawa.i("deek---userID:"+userID+"---money:"+addMoney+"---des:"+desc);
            executeChargeFailToOther(desc);
        }else{
            if(success){
                if (mCallManager != null) {
                    mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_CHARGE_RESULT_UPDATE_VIEW,new ChargeSuccessData(result,vipServiceCoder)));
                }
            }
            // No dialog is shown for result 13, for a nonzero VIP service code, or for empty text;
            // the values are only logged.
            if (result == 13 || (vipServiceCoder != 0) || TextUtils.isEmpty(desc)) {
                LogWawa.e("biys:msgchargedata result="+result + " ;vipServiceCoder="+vipServiceCoder+" ;desc="+desc);
            } else {
                // For flag 35 the dialog is posted on the main handler 2000 ms later; other flags
                // show it at once.
                if (flag == 35) {
                    // This runnable shows the text captured when it is posted, so a result
                    // arriving within the 2000 ms does not replace the text shown.
                    final String shownDesc = desc;
                    PaperActivity.mainHandler.postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  dialog.showDialog(1, shownDesc);
                                                              }
                                                          }
                            , 2000);
                } else {
                    dialog.showDialog(1, desc);
                }
            }
        }


    }

    @Override
    public void executeChargeFailToOther(String errorStr){
        ViewSystem.IViewCallManager callManager = ViewSystem.getInstance().getViewCallProxy();
        if (callManager != null) {
            LogWawa.i("derek---callManager.callView");
            callManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_SHOP_BUY_FAIL_TO_OTHER,errorStr));
        }
    }

    @Override
    public void executeChargeShengZX(int result, String SMSOrder,
                                     String SMSCenter) {
    }

    @Override
    public void executeChargeFast(ChargeMenuData menu) {
        chargeData.setValue("charge_d", menu);
        dialog.showDialog(4, menu);
    }

    private Activity mActivity;
    @Override
    public void executeChargeSdk(final Activity activity, int userID, final int result, final String data) {
        LogWawa.i("zhouss: biys: int 640112 result =" + result + ", data=" + data);
        // The try covers reading the menu and config and scheduling the runnable; the runnable
        // body runs later, outside it.
        try {
            final ChargeMenuData menu = (ChargeMenuData)ChargeData.getInstance().getValue("charge_g");
            if (result == 1) {
                int isError = Integer.valueOf(Config.get("is_charge_error_for_other"));
                if(isError == 1){
                    LogWawa.i("derek---跳转其他等额支付方式");
                    LogWawa.i("deek---userID:"+userID+"---moneyFen:"+menu.moneyFen[menu.currSelect]+"---des:"+data);
                    executeChargeFailToOther(data);
                }
            } else {
                SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int flag = menu.flag[menu.currSelect];
                        LogWawa.i("zhouss:int 640112 flag=" + flag);
                        ChargeManager.getInstance().chargeFor640112(activity, flag, data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeChargeMenu(ChargeMenuData menu) {
        chargeData.setValue("charge_a", menu);
    }

    @Override
    public void executeChargePoints(int result, String resultDesc,
                                    String MsgType) {

    }

    @Override
    public void executeChargeList(int userID, int count1,String[] money,
                                  String[] date, int count2, int[] beanCount,
                                  String[] OrderID) {
        String itemNum = "";
        if(count1 != 0){
            //cash bean chip silver
            StringBuilder sb = new StringBuilder();
            String  type = chargeData.getValue("charge_c").toString() ;
            if(Integer.parseInt(type) == TYPE_CASH){
                sb.append("蛙币充值记录" + "\n");
            }else if(Integer.parseInt(type) == TYPE_BEAN){
                sb.append("蛙豆充值记录" + "\n");
            }else if(Integer.parseInt(type) == TYPE_SILVER){
                sb.append("银子充值记录" + "\n");
            }else if(Integer.parseInt(type) == TYPE_GOLD){
                sb.append("金币充值记录" + "\n");
            }else if(Integer.parseInt(type) == TYPE_CHIP){
                sb.append("筹码充值记录" + "\n");
            }
            // When the two counts differ, the heading already appended is discarded and only the
            // record lines remain.
            if(count1 != count2){
                sb = new StringBuilder();
            }
            for(int i = 0;i<count1;i++){
                // Each record becomes one line; for type 13 it reads date, " 充值金额：" and money,
                // then " 充值蛙豆：" and the bean count.
                sb.append(date[i]+ " 充值金额：" + money[i]);
                if(Integer.parseInt(type) == TYPE_CASH){
                    sb.append(" 充值蛙币：");
                }else if(Integer.parseInt(type) == TYPE_BEAN){
                    sb.append(" 充值蛙豆：");
                }else if(Integer.parseInt(type) == TYPE_SILVER){
                    sb.append(" 充值银子：");
                }else if(Integer.parseInt(type) == TYPE_GOLD){
                    sb.append(" 充值金币：");
                }else if(Integer.parseInt(type) == TYPE_CHIP){
                    sb.append(" 充值筹码：");
                }
                sb.append(beanCount[i] + "\n");
            }
            itemNum = sb.toString();
        }else{
            // With zero records, a fixed no-records message is stored and the view is still
            // signalled.
            itemNum = "没有任何充值记录" ;
        }
        chargeData.setValue("charge_b", itemNum);
        LogWawa.i("充值明细：" + itemNum);
        if(mCallManager != null){
            mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_CHARGE_REQUEST_DETAILS,null));
        }
    }
    @Override
    public void executeChargeVreifyResult(int count, int[] state, String[] notificationId, String[] productId,
                                          String[] orderId, long[] purchaseTime, String[] developerPayload) {

    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean result = false;
        switch(data.getEventCode()){
            case MVE_CHARGE_REQUEST_DETAILS:
                result = requestChargeDetails(data);
                break;
            case MVE_CHARGE_GO_SECOND_LEVEL:
                result = requestGotoSecondLevel(data);
                break;
            case MVE_CHARGE_REQUEST_MONEY_INFO:
                result = requestFastMenu(data);
                break;
            case MVE_CHARGE_REQUEST_FIRST_CHARGE_INFO:
                LogWawa.i("ymj------first---charge");
                result = requestFirstChargeMenu(data);
                break;
            case MVE_CHARGE_REQUEST_MEMBER_PRIVILEGE_CHARGE_INFO:
                LogWawa.i("ymj------member-----requestPrivilegeChargeMenu");
                result = requestPrivilegeChargeMenu(data);
                break;
            default:break;
        }
        return result;
    }
    /**
     * The payload must be an Integer money type; null is rejected with false.
     */
    private boolean requestPrivilegeChargeMenu(MvEventData data){
        boolean ret;
        if(data.getObject() == null){
            LogWawa.i("MemberPrivilege is not a valid int value, should be a int moneyType");
            ret = false;
        }else {
            int moneyType = (Integer) data.getObject();
            chargeSendMsg.sendRequestMemberPrivilegeChargeInfo(moneyType);
            ret = true;
        }
        return ret;
    }
    /**
     * Needs no payload and always reports the event as handled.
     */
    private boolean requestFirstChargeMenu(MvEventData data){
        chargeSendMsg.sendRequestFirstChargeInfo();
        return true;
    }
    /**
     * Expects a HashMap whose "itemID" parses as an int and which holds an "iconString". The
     * request is sent with 2 as its second argument, where requestGotoSecondLevel uses 0.
     */
    private boolean requestChargeDetails(MvEventData data){
        boolean ret ;
        if(data.getObject() == null){
            LogWawa.i("MvEventData is not a valid int value, should be a int moneyType");
            ret = false ;
        }else{
            HashMap<String, String> map = (HashMap<String, String>) data.getObject();
            int moneyType = Integer.parseInt(map.get("itemID"));
            String iconString = map.get("iconString");
            chargeSendMsg.sendRequestMoneyInfo(0,2,moneyType,(byte) 1,iconString);
            ret= true;
        }
        return ret;
    }
    private boolean requestGotoSecondLevel(MvEventData data){
        boolean ret ;
        if(data.getObject() == null){
            LogWawa.i("MvEventData is not a valid int value, should be a int itemId");
            ret = false ;
        }else{
            HashMap<String, String> map = (HashMap<String, String>) data.getObject();
            int itemId = Integer.parseInt(map.get("itemID"));
            String iconString = map.get("iconString");
            LogWawa.i("itemid=" +itemId+" ,iconStrng=" + iconString);
            chargeSendMsg.sendRequestMoneyInfo(0,0,itemId,(byte) 1,iconString);
            ret= true;
        }
        return ret;
    }
    /**
     * Accepts three payload forms. Anything other than the two item classes is parsed from its
     * toString, so an Integer 7 or the string "7" both send sendFullChargeMoneyInfo(7). Only a
     * null payload gives false.
     */
    private boolean requestFastMenu(MvEventData data){
        boolean ret = true ;
        if(data.getObject() == null){
            LogWawa.i("MvEventData is not a valid int value, should be a int itemId");
            ret = false ;
        }else if(data.getObject() instanceof FastMenuItemByChip){
            FastMenuItemByChip item = (FastMenuItemByChip) data.getObject();
            chargeSendMsg.sendFullChargeMoneyInfo(item.itemId, item.chip);
        }else if(data.getObject() instanceof FastMenuItemByChipAndType){
            FastMenuItemByChipAndType item = (FastMenuItemByChipAndType) data.getObject();
            chargeSendMsg.sendFullChargeMoneyInfo(item.itemId, item.chip,item.type);
        }else{
            int itemId = Integer.parseInt(data.getObject().toString());
            chargeSendMsg.sendFullChargeMoneyInfo(itemId);
        }
        return ret;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }
}
