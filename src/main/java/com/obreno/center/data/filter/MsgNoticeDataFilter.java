/*
 * Decodes three notice message types from a BytesReader and forwards the results to one registered
 * IMsgNoticeExecutor. onResult switches on the type code to a private parse method. The system
 * message list is built into MsgNoticeDataExecutor's nested objects, the notice list is passed as
 * parallel arrays, and notice content is passed as separate values. The list and content codes are
 * also reported through getRootMsgFilters, yet onRootMsgResult returns false for every call. The
 * singleton and its executor field are shared by all messages, and with no executor set, parsed
 * data is only logged.
 */
package com.obreno.center.data.filter;

import com.obreno.center.data.filter.impl.MsgNoticeDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;

public class MsgNoticeDataFilter extends MessageManager.MessageFilter {
    private static MsgNoticeDataFilter instance = null;
    private IMsgNoticeExecutor mExecutor;
    /**
     * Plain final instance ints initialised with constants count as constant expressions, which is
     * what allows them to be used as case labels in onResult.
     */
    private final int MSG_NOTICE_LIST = 0x040103;
    private final int MSG_NOTICE_SYS_MSG_LIST = 0x040102;
    private final int MSG_NOTICE_CONTENT = 0x040105;
    private int[] filters = new int[]{
            MSG_NOTICE_SYS_MSG_LIST,
            MSG_NOTICE_LIST,
            MSG_NOTICE_CONTENT
    };
    //根节点的消息类型数组
    private int[] rootMsgFilters=new int[]{
        MSG_NOTICE_LIST,
        MSG_NOTICE_CONTENT
    };

    private MsgNoticeDataFilter() {
    }

    public static MsgNoticeDataFilter getInstance() {
        if (instance == null) instance = new MsgNoticeDataFilter();
        return instance;
    }

    public void setExecutor(IMsgNoticeExecutor executor) {
        this.mExecutor = executor;
    }

    @Override
    public int[] getFilters() {
        return filters;
    }

    /**
     * Returns true for the three handled codes after parsing and calling the executor; any other
     * code returns false and nothing is read.
     */
    @Override
    public boolean onResult(int msgType, BytesReader reader) {
        boolean result = true;
        switch (msgType) {
            case MSG_NOTICE_SYS_MSG_LIST:
                parseNoticeSysMsgList(reader);
                break;
            case MSG_NOTICE_LIST:
                parseNoticeList(reader);
                break;
            case MSG_NOTICE_CONTENT:
                parseNoticeContent(reader);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns false for every root message, including the list and content codes listed in
     * rootMsgFilters.
     */
    @Override
    public boolean onRootMsgResult(int msgType,int userId,int result,String reason,int reasonType){
        return false;
    }

    @Override
    public int[] getRootMsgFilters() {
        return rootMsgFilters;
    }

    /**
     * Reads an unsigned short count, then count records of int msgId, int fromUserId, byte
     * fromWay, byte status, unsigned short msgType, byte flag, three UTF strings and unsigned
     * short msgSubType. The boxId byte comes after all the records, so it can only be reached once
     * the loop has read every record.
     */
    private void parseNoticeSysMsgList(BytesReader balanceParms) {
        MsgNoticeDataExecutor.NoticeSysMsgList sysMsgList = new MsgNoticeDataExecutor.NoticeSysMsgList();
        sysMsgList.count = balanceParms.readUnsignedShort();
        sysMsgList.noticeSysMsgs = new ArrayList<>();
        for (int i = 0; i < sysMsgList.count; i++) {
            MsgNoticeDataExecutor.NoticeSysMsg noticeSysMsg = new MsgNoticeDataExecutor.NoticeSysMsg();
            noticeSysMsg.msgId = balanceParms.readInt();
            noticeSysMsg.fromUserId = balanceParms.readInt();
            noticeSysMsg.fromWay = balanceParms.readByte();
            noticeSysMsg.status = balanceParms.readByte();
            noticeSysMsg.msgType = balanceParms.readUnsignedShort();
            noticeSysMsg.flag = balanceParms.readByte();
            noticeSysMsg.createTime = balanceParms.readUTF();
            noticeSysMsg.subject = balanceParms.readUTF();
            noticeSysMsg.nickName = balanceParms.readUTF();
            noticeSysMsg.msgSubType = balanceParms.readUnsignedShort();
            sysMsgList.noticeSysMsgs.add(noticeSysMsg);
        }
        sysMsgList.boxId = balanceParms.readByte();

        LogWawa.i(sysMsgList.toString());

        if (mExecutor != null) {
            mExecutor.executeSysMsgList(sysMsgList);
        }
    }

    /**
     * Each notice's five fields land at the same index i of five parallel arrays, so for any i,
     * msgIds[i] and msgSubjects[i] describe the same notice. A count of 0 gives zero-length arrays
     * and a call with count 0.
     */
    private void parseNoticeList(BytesReader balanceParms) {
        int noticeCount = balanceParms.readUnsignedShort();
        int[] msgIds = new int[noticeCount];
        int[] publishOwners = new int[noticeCount];
        int[] ownerIds = new int[noticeCount];
        String[] createTimes = new String[noticeCount];
        String[] msgSubjects = new String[noticeCount];
        // Only the count is logged here, unlike the other parsers, which log the full decoded
        // data.
        LogWawa.i("notice<-->count=" + noticeCount);
        for (int i = 0; i < noticeCount; i++) {
            msgIds[i] = balanceParms.readInt();
            publishOwners[i] = balanceParms.readByte();
            ownerIds[i] = balanceParms.readInt();
            createTimes[i] = balanceParms.readUTF();
            msgSubjects[i] = balanceParms.readUTF();
        }

        if (mExecutor != null) {
            mExecutor.executeList(noticeCount, msgIds, publishOwners, ownerIds, createTimes, msgSubjects);
        }
    }

    /**
     * The reads and the executor call sit in one try block, so any exception from either is
     * printed and swallowed. onResult still returns true, and fields after the failing read are
     * never delivered.
     */
    private void parseNoticeContent(BytesReader balanceParms) {
        try {
            String msgContentStr = balanceParms.readUTF();//消息内容
            int responseId = balanceParms.readByte();//是否需要回复，0：不回复，1:回复
            int hasNewMsg = balanceParms.readByte();//是否有新消息，0：没有，1：有
            int msgId = balanceParms.readInt();//当前消息id
            int boxId = balanceParms.readByte();//消息所在的收件箱(1)或者草稿箱(2)
            LogWawa.i("notice<-content->msgContentStr=" + msgContentStr + ";responseId=" + responseId + ";hasNewMsg=" + hasNewMsg + ";msgId=" + msgId + ";boxId=" + boxId);
            if (mExecutor != null) {
                mExecutor.executeContent(msgContentStr, responseId, hasNewMsg, msgId, boxId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice list data arrives as a count plus five arrays of that length, and content arrives as
     * separate values rather than one object.
     */
    public interface IMsgNoticeExecutor {
        void executeSysMsgList(MsgNoticeDataExecutor.NoticeSysMsgList sysMsgList);
        void executeList(int count,
                         int[] msgIds,
                         int[] publishOwners,
                         int[] ownerIds,
                         String[] createTimes,
                         String[] msgSubjects
        );
        void executeContent(String msgContentStr, int responseId, int hasNewMsg, int msgId, int boxId);
    }
}
