/*
 * Builds the task information request from the current user, game and room list, and subscribes to
 * one view event for treasure boxes. Both box handlers send nothing and return true, so that event
 * is always marked consumed.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.GD;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgTaskDataFilter;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.view.ViewSystem;

import java.util.ArrayList;
import java.util.List;

public class MsgTaskDataExcutor implements MsgTaskDataFilter.IMsgTaskExecutor, ViewSystem.IMvEventExcuter {
    /**
     * This event code comes from an Android framework resource id rather than from a shifted group
     * value.
     */
    public final static int MVE_TASK_REQUEST_BOX = android.R.raw.nodomain;//宝箱请求
    private static MsgTaskDataExcutor mInstance = null;
    private int[] filters = {MVE_TASK_REQUEST_BOX};

    private MsgTaskDataExcutor() {
        MsgTaskDataFilter.getInstance().setExecutor(this);
    }

    public static MsgTaskDataExcutor getInstance() {
        if (mInstance == null)
            mInstance = new MsgTaskDataExcutor();
        return mInstance;
    }

    /**
     * 请求任务信息
     */
    public void requestTaskInfos() {
        int userID = DataCenter.getUD().getValue(UD.INT_USER_ID);
        int gameID = DataCenter.getUD().getValue(UD.INT_GAME_ID);
        int roomID = DataCenter.getUD().getValue(UD.INT_PLAY_TYPE);
        // Rooms come from the zone for the current play type. Their count is written as a short
        // ahead of the ids, so the message carries exactly that many ints, and an empty list sends
        // a count of 0 and no ids.
        List<GD.Room> roomList = DataCenter.getGD().getZone().getRooms(roomID);
        int num = roomList.size();
        BytesWriter bw = new BytesWriter(9);
        bw.write(new byte[]{});
        bw.writeInt(userID);
        bw.writeInt(1);
        bw.writeInt(gameID);
        bw.writeShort(num);
        for (int i = 0; i < roomList.size(); i++) {
            int id = roomList.get(i).getGameZoneID();
            bw.writeInt(id);
        }
        MessageManager.sendMessage(bw);
    }

    @Override
    public boolean onGetBoxInfo(int gameId, ArrayList<Integer> gameZoneIDs) {
        return true;
    }

    public boolean onGetBoxInfo(MvEventData data) {
        return true;
    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        switch (data.getEventCode()) {
            case MVE_TASK_REQUEST_BOX:
                // Dispatches to the MvEventData overload, which only returns true.
                isConsumed = onGetBoxInfo(data);
                break;
        }
        return isConsumed;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

}
