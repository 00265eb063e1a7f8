/*
 * Registers with MsgRoomDataFilter as its executor but acts on nothing: the start and resume
 * callbacks are empty and the event filter list is empty.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgRoomDataFilter;
import com.obreno.center.view.ViewSystem;

public class MsgRoomDataExecutor implements MsgRoomDataFilter.IMsgRoomExecutor, ViewSystem.IMvEventExcuter {
    private static MsgRoomDataExecutor instance;

    private int[] filters = new int[0];

    private MsgRoomDataExecutor() {
        MsgRoomDataFilter.getInstance().setExecutor(this);
    }

    public static MsgRoomDataExecutor getInstance() {
        if (instance == null) instance = new MsgRoomDataExecutor();
        return instance;
    }

    @Override
    public void executeStart() {

    }

    @Override
    public void executeResume() {

    }

    /**
     * The switch has no cases, so every event returns false and is left unconsumed.
     */
    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        switch (data.getEventCode()) {

        }
        return isConsumed;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

}
