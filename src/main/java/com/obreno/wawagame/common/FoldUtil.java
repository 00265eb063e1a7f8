/*
 * Keeps shared fold-related counters as static fields and sends fold data requests to the server.
 */
package com.obreno.wawagame.common;

import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

/**
 * 点击X显示的提示框
 */
public class FoldUtil {
    /**
     * 常亮：普通弃牌
     */
    public static final int MESSAGE_FOLD_NORMAL = 0;
    /**
     * 常亮：点X后弃牌
     */
    public static final int MESSAGE_FOLD_CLICK = 1;

    public static String fidName;
    public static int fId;

    public static int fidCount;
    public static int foldCount;// 总共多少次保险

    public static int currntCount = -1;// 当前第几次保险（下标从0开始）
    public static int needCount = -1;// 总共需要多少次保险
    public static int residueCount = -1;// 剩余多少次

    /**
     * 发送弃牌相关的数据请求
     */
    public static void sendFoldDataRequest(int type, int objectId) {
        // Reuses the generic info request. Only type and objectId vary, and the last three fields
        // are 0, 0 and null, in the slots that sendSitDownRequest fills with room, seat and chip.
        Message_DPInfoReq requestMessage = new Message_DPInfoReq(type, objectId, 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback()
                .sendMessage_DPInfoReq(requestMessage);
    }
}
