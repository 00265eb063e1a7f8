/*
 * Registers a task box code with the message layer and routes that code to parseTaskBoxInfo. The
 * box code and the only root-message filter are both -1. parseTaskBoxInfo reads nothing from the
 * reader, and onRootMsgResult returns false for every call.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;

import java.util.ArrayList;

public class MsgTaskDataFilter extends MessageManager.MessageFilter {

    /*
     * 获得宝箱信息
     */
    public final int MSG_TASK_GET_BOX = -1;

    private int[] filters = {MSG_TASK_GET_BOX};

    private int[] rootMsgFilters = {-1};

    private IMsgTaskExecutor mExecutor;

    private static MsgTaskDataFilter instance;

    private MsgTaskDataFilter() {

    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static MsgTaskDataFilter getInstance() {
        if (instance == null) {
            instance = new MsgTaskDataFilter();
        }
        return instance;
    }

    public void setExecutor(IMsgTaskExecutor executor) {
        this.mExecutor = executor;
    }

    @Override
    public boolean onRootMsgResult(int msg, int status, int error, String desc, int isLast) {
        return false;
    }


    @Override
    public int[] getFilters() {
        return filters;
    }

    @Override
    public int[] getRootMsgFilters() {
        return rootMsgFilters;
    }

    @Override
    public boolean onResult(int msg, BytesReader br) {
        // Returns true only for MSG_TASK_GET_BOX; every other code falls to the default branch and
        // returns false.
        boolean isDeal = true;
        switch (msg) {
            case MSG_TASK_GET_BOX:
                parseTaskBoxInfo(br);
                break;

            default:
                isDeal = false;
                break;
        }

        return isDeal;
    }

    private void parseTaskBoxInfo(BytesReader br) {
    }

    public interface IMsgTaskExecutor {
        /**
         * 宝箱状态回调
         */
        public boolean onGetBoxInfo(int boxType, ArrayList<Integer> boxState);

    }
}
