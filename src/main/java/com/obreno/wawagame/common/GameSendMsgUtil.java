/*
 * Builds table requests from the generic info message and sends them through ExcuteMsg's send
 * callback. A sit-down request is held back until GameProxy has entered the game, while a table
 * change is sent at once.
 */
package com.obreno.wawagame.common;

import com.obreno.center.SystemApplication;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.gameproxy.GameProxy;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

/**
 * 桌面向服务器发送消息的通用类
 *
 */
public class GameSendMsgUtil {

    /**
     * 发送坐下请求
     */
    public static void sendSitDownRequest(final int tableId, final int roomId, final int sitId, final String chip) {

        // Wrapped in a Runnable so the type 7 request is sent by GameProxy.enterGame, not here.
        // The current activity must be a PaperActivity, or the cast throws ClassCastException.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message_DPInfoReq requestMessage = new Message_DPInfoReq(
                        7, tableId, roomId, sitId, chip);
                ExcuteMsg.getInstance().getSendCallback()
                        .sendMessage_DPInfoReq(requestMessage);
            }
        };
        GameProxy.getInstance().enterGame((PaperActivity) SystemApplication.getCurrentApplication().getActivity(), runnable);
    }

    /**
     * 发送换桌请求
     */
    public static void sendChangeTableRequest() {
        // With tableId 0 nothing is sent. Otherwise the type 8 request carries the current table,
        // room and this player's server seat.
        if (GameControl.tableInfo.tableDetail.tableId != 0) {
            ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(8,
                    GameControl.tableInfo.tableDetail.tableId,
                    GameControl.tableInfo.tableDetail.roomId, GameControl.TableInfo.myServerPosition, null));
        }
    }

}
