/*
 * Recognises three game-resume codes from the message layer, consumes their payloads and tells a
 * registered executor which kind of event arrived. For the game-resume and landlord-resume codes,
 * the payload is read field by field and discarded before executeStart or executeResume runs. The
 * mahjong resume code is accepted without reading, and any other code returns false.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;

public class MsgRoomDataFilter extends MessageManager.MessageFilter {
    public static final int MSG_GAME_RESUME_NOTI = 393530;

    public static final int MSG_IMATCH_ANTILORD_RESUME = 459031;

    public static final int MSG_MJ_IMATCH_RESUME = 983305;

    private static MsgRoomDataFilter instance;

    /**
     * Optional receiver: when it is null, payloads are still consumed but no one is notified.
     */
    private IMsgRoomExecutor mExecutor;

    private int[] filters = {MSG_GAME_RESUME_NOTI, MSG_IMATCH_ANTILORD_RESUME,
            MSG_MJ_IMATCH_RESUME};

    private MsgRoomDataFilter() {

    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static MsgRoomDataFilter getInstance() {
        if (instance == null) {
            instance = new MsgRoomDataFilter();
        }
        return instance;
    }

    public void setExecutor(IMsgRoomExecutor lordJudgeExcutor) {
        this.mExecutor = lordJudgeExcutor;
    }

    public interface IMsgRoomExecutor {
        public void executeStart();

        public void executeResume();
    }

    @Override
    public boolean onRootMsgResult(int msg, int status, int error, String desc,
                                   int isLast) {
        return false;
    }

    @Override
    public int[] getFilters() {
        return filters;
    }

    @Override
    public boolean onResult(int msg, BytesReader br) {
        boolean flag = true;
        switch (msg) {
            case MSG_GAME_RESUME_NOTI:
                // 断线重连 重开一局
                parseStartGame(br);
                if (mExecutor != null) {
                    mExecutor.executeStart();
                }
                break;
            case MSG_IMATCH_ANTILORD_RESUME:
                // 斗地主反游戏暂停
                parseResumeGame(br);
                if (mExecutor != null) {
                    mExecutor.executeResume();
                }
                break;
            case MSG_MJ_IMATCH_RESUME:
                // 麻将反游戏暂停，返回继续游戏
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    public int[] getRootMsgFilters() {
        return null;
    }

    /**
     * Reads and discards a fixed layout of ints, shorts, bytes and two readBytes blocks. This
     * moves the reader past the payload without keeping any value, so the order of reads must
     * match the wire exactly.
     */
    private void parseResumeGame(BytesReader bs) {
        bs.readInt();
        bs.readShort();
        bs.readInt();
        bs.readInt();
        bs.readBytes();
        bs.readByte();
        bs.readByte();
        bs.readByte();
        bs.readBytes();
        bs.readByte();
        bs.readByte();
        bs.readShort();
        bs.readShort();
        bs.readByte();
        bs.readByte();
    }

    /**
     * Works the same way for the start payload: every field is read in wire order and dropped.
     */
    private void parseStartGame(BytesReader bs) {
        bs.readInt();
        bs.readInt();
        bs.readInt();
        bs.readShort();
        bs.readByte();
        bs.readInt();
        bs.readInt();
        bs.readShort();
        bs.readByte();
        bs.readInt();
    }
}
