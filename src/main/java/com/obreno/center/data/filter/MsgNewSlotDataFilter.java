/*
 * Decodes six slot-machine message types from a BytesReader into nested data objects and passes
 * each object to one registered executor. getFilters supplies the type codes this filter answers
 * to, and onResult switches on the code to a private parse method. Each parse method reads fields
 * in a fixed wire order, logs the built object, and calls the matching executor method if an
 * executor is set. The singleton instance and its single executor field are shared by every
 * message, so setExcutor must run before messages arrive or results are only logged. No root
 * messages are handled: getRootMsgFilters returns null and onRootMsgResult returns false.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息:老虎机新系统消息处理
 *
 */
public class MsgNewSlotDataFilter extends MessageManager.MessageFilter {

    /**摇奖信息*/
    public static final int MSG_NEW_SLOT_INFO = 0x2B0102;
    /**头像信息*/
    public static final int MSG_NEW_SLOT_ICON = 0x2B0103;
    /**奖金信息*/
    public static final int MSG_NEW_SLOT_BONUS_LIST = 0x2B0104;
    /**滚动信息*/
    public static final int MSG_NEW_SLOT_USER_LOG_LIST = 0x2B0105;
    /**中奖信息*/
    public static final int MSG_NEW_SLOT_ALL_LOG_LIST = 0x2B0106;
    /**客户端玩游戏返回结果*/
    public static final int MSG_NEW_SLOT_PLAY_RESULT = 0x2B0107;

    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * filters array and executor.
     */
    private static MsgNewSlotDataFilter instance = null;
    /**
     * These six codes are what getFilters hands out; each has a case in onResult, and a code added
     * here without a case would reach the default branch and return false. The array itself is
     * returned, not a copy, so a caller that writes into it changes this filter's list.
     */
    private int[] filters = new int[]{
            MSG_NEW_SLOT_INFO,
            MSG_NEW_SLOT_ICON,
            MSG_NEW_SLOT_BONUS_LIST,
            MSG_NEW_SLOT_USER_LOG_LIST,
            MSG_NEW_SLOT_ALL_LOG_LIST,
            MSG_NEW_SLOT_PLAY_RESULT,
    };
    /**
     * Receives every parsed object; while null, each parse method still reads and logs the message
     * but delivers nothing. Replacing it only affects messages parsed afterwards.
     */
    private IMsgNewSlotExecutor mExcutor;

    public void setExcutor(IMsgNewSlotExecutor excutor) {
        this.mExcutor = excutor;
    }

    private MsgNewSlotDataFilter() {}

    /**
     * Creates the instance without locking on the first call; later calls return the same object.
     */
    public static MsgNewSlotDataFilter getInstance() {
        if (instance == null) instance = new MsgNewSlotDataFilter();
        return instance;
    }

    @Override
    public int[] getFilters() {
        return filters;
    }

    /**
     * Returns true only for the six handled codes, after the whole message has been read and the
     * executor called synchronously. Any other code returns false without touching the reader.
     */
    @Override
    public boolean onResult(int msgType, BytesReader balanceParms) {
        boolean result = true;
        switch (msgType) {
            case MSG_NEW_SLOT_INFO:
                parseNewSlotInfo(balanceParms);
                break;

            case MSG_NEW_SLOT_ICON:
                parseNewSlotIcon(balanceParms);
                break;

            case MSG_NEW_SLOT_BONUS_LIST:
                parseNewSlotBonusList(balanceParms);
                break;

            case MSG_NEW_SLOT_USER_LOG_LIST:
                parseNewSlotUserLogList(balanceParms);
                break;

            case MSG_NEW_SLOT_ALL_LOG_LIST:
                parseNewSlotAllLogList(balanceParms);
                break;

            case MSG_NEW_SLOT_PLAY_RESULT:
                parseNewSlotPlayResult(balanceParms);
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Built from MSG_NEW_SLOT_INFO. After parsing, potCount equals newSlotPots.size() and
     * designssCount equals dsnIds.size(), because each loop runs exactly the read count. It is a
     * non-static inner class, so every instance keeps a reference to the filter.
     */
    public class NewSlotInfo{

        /**
         * One pot entry, read as three ints in the order potId, pot, bigMultiple. Being
         * non-static, it must be created through an enclosing NewSlotInfo, as in newSlotInfo.new
         * NewSlotPot().
         */
        public class NewSlotPot{
            public int potId;
            public int pot;
            public int bigMultiple;

            public NewSlotPot() {
            }

            public NewSlotPot(
                    int potId,
                    int pot,
                    int bigMultiple){
                this.potId = potId;
                this.pot = pot;
                this.bigMultiple = bigMultiple;
            }

            @Override
            public String toString() {
                return "NewSlotPot:"+"potId:"+potId +","+"pot:="+pot+","+"bigMultiple:="+bigMultiple;
            }
        }

        public int type;
        public int slotId;
        public String name;
        public int potCount;
        /**
         * Starts as an empty list so the parser can append directly. The full constructor replaces
         * it with the caller's list, so passing null leaves it null and toString then hands null
         * to listToStr.
         */
        public List<NewSlotPot> newSlotPots = new ArrayList<>();
        public int designssCount;
        public List<Integer> dsnIds = new ArrayList<>();

        public NewSlotInfo() {
        }

        public NewSlotInfo(
                int type,
                int slotId,
                String name,
                int potCount,
                int designssCount,
                List<NewSlotPot> newSlotPots,
                List<Integer> dsnIds){
            this.type = type;
            this.slotId = slotId;
            this.name = name;
            this.potCount = potCount;
            this.designssCount = designssCount;
            this.newSlotPots = newSlotPots;
            this.dsnIds = dsnIds;
        }

        @Override
        public String toString() {
            return "NewSlotInfo:"+"type:"+type+","+"slotId:"+slotId+","+"name:"+name+","
                    +"potCount:"+potCount+","+"newSlotPots:"+StringParser.listToStr(newSlotPots)+","
                    +"designssCount="+designssCount+","+"dsnIds="+StringParser.listToStr(dsnIds);
        }
    }

    /**
     * Built from MSG_NEW_SLOT_ICON. size is read as a single byte on its own, and the parser does
     * not use it to bound or check the length of data.
     */
    public class NewSlotIcon{

        public int type;
        public int iconId;//图标ID
        public int size;
        public int iconType;//图标类型
        public byte[] data;//图标数据

        public NewSlotIcon() {
        }

        public NewSlotIcon(
                int type, 
                int iconId, 
                int size, 
                int iconType, 
                byte[] data){
            this.type = type;
            this.iconId = iconId;
            this.size = size;
            this.iconType = iconType;
            this.data = data;
        }

        @Override
        public String toString() {
            return "newSlotIcon：type="+type+", iconId="+iconId+", size="+size+","+" iconType="+iconType
                    +", data="+Arrays.toString(data);
        }
    }

    /**
     * Built from MSG_NEW_SLOT_BONUS_LIST. bonusCount matches newSlotBonus.size() after parsing,
     * and each NewSlotBonus is created through its enclosing list object.
     */
    public class NewSlotBonusList{
        
        public class NewSlotBonus{
            public int slotDsnGrId;
            public String name;
            public int iconId1;
            public int iconId2;
            public int iconId3;
            public int pot;//奖金
            public int multiple;//倍数

            public NewSlotBonus() {
            }

            public NewSlotBonus(
                    int slotDsnGrId,
                    String name,
                    int iconId1,
                    int iconId2,
                    int iconId3,
                    int pot,
                    int multiple){
                this.slotDsnGrId = slotDsnGrId;
                this.name = name;
                this.iconId1 = iconId1;
                this.iconId2 = iconId2;
                this.iconId3 = iconId3;
                this.pot = pot;
                this.multiple = multiple;
            }

            @Override
            public String toString() {
                return "NewSlotBonus:"+"slotDsnGrId="+slotDsnGrId+", name="+name+", iconId1="+iconId1
                        +", iconId2="+iconId2+", iconId3="+iconId3+", pot="+pot+", multiple="+multiple;
            }
        }

        public int type;
        public int bonusCount;
        public List<NewSlotBonus> newSlotBonus = new ArrayList<>();

        public NewSlotBonusList() {
        }

        public NewSlotBonusList(
                int type, 
                int bonusCount, 
                List<NewSlotBonus> newSlotBonus) {
            this.type = type;
            this.bonusCount = bonusCount;
            this.newSlotBonus = newSlotBonus;
        }

        @Override
        public String toString() {
            return "NewSlotBonusList："+"type="+type+", bonusCount="+bonusCount+", newSlotBonus="
                    +StringParser.listToStr(newSlotBonus);
        }
    }

    /**
     * Shared record for both log messages. The user-log parser and the all-log parser use the same
     * eight-field read order, so a layout change must be made in all three loops.
     */
    public class NewSlotLog{
        public int userId;
        public String name;
        public int iconId1;
        public int iconId2;
        public int iconId3;
        public int pot;
        public int multiple;
        public String createTime;

        public NewSlotLog() {
        }

        public NewSlotLog(
                int userId, 
                String name, 
                int iconId1, 
                int iconId2, 
                int iconId3, 
                int pot, 
                int multiple,
                String createTime){
            this.userId = userId;
            this.name = name;
            this.iconId1 = iconId1;
            this.iconId2 = iconId2;
            this.iconId3 = iconId3;
            this.pot = pot;
            this.multiple = multiple;
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            return "NewSlotLog:"+"userId="+userId+", name="+name+", iconId1="+iconId1+", iconId2="+iconId2
                    +", iconId3="+iconId3+", pot="+pot+", multiple="+multiple+", createTime="+createTime;
        }
    }

    public class NewSlotUserLogList{
        public int type;
        public int logCount;
        public List<NewSlotLog> newSlotUserLogs = new ArrayList<>();

        public NewSlotUserLogList() {
        }

        public NewSlotUserLogList(
                int type,
                int logCount,
                List<NewSlotLog> newSlotUserLogs){
            this.type = type;
            this.logCount = logCount;
            this.newSlotUserLogs = newSlotUserLogs;
        }

        @Override
        public String toString() {
            return "NewSlotUserLogList:"+"type="+type+", logCount="+logCount+", newSlotUserLogs="
                    +StringParser.listToStr(newSlotUserLogs);
        }
    }

    /**
     * Built from MSG_NEW_SLOT_ALL_LOG_LIST, which carries two count-prefixed blocks one after the
     * other: bigLogCount records for newSlotBigLogs, then logCount records for newSlotAllLogs.
     */
    public class NewSlotAllLogList{

        public int type;
        public int bigLogCount;
        public List<NewSlotLog> newSlotBigLogs = new ArrayList<>();
        public int logCount;
        public List<NewSlotLog> newSlotAllLogs = new ArrayList<>();

        public NewSlotAllLogList() {
        }

        public NewSlotAllLogList(int type, 
                                 int bigLogCount, 
                                 List<NewSlotLog> newSlotBigLogs,
                                 int logCount,
                                 List<NewSlotLog> newSlotAllLogs) {
            this.type = type;
            this.bigLogCount = bigLogCount;
            this.newSlotBigLogs = newSlotBigLogs;
            this.logCount = logCount;
            this.newSlotAllLogs = newSlotAllLogs;
        }

        @Override
        public String toString() {
            return "NewSlotAllLogList:"+"type=" + type+", bigLogCount=" + bigLogCount+", newSlotBigLogs=" 
                    + StringParser.listToStr(newSlotBigLogs) + ", logCount=" + logCount 
                    + ", newSlotAllLogs=" + StringParser.listToStr(newSlotAllLogs);
        }
    }

    /**
     * Built from MSG_NEW_SLOT_PLAY_RESULT. cash arrives as a UTF string and is stored unparsed,
     * while count holds the number of result records that follow on the wire.
     */
    public class NewSlotPlayResultList{

        /**
         * One play result. The three icon fields are capitalised, and the constructor assigns them
         * without "this.", which resolves to these fields because the parameter names differ in
         * case.
         */
        public class NewSlotResult{
            public int IconId1;
            public int IconId2;
            public int IconId3;
            public int pot;
            public int multiple;
            public int isMaxBonus;
            public String playTime;

            public NewSlotResult() {
            }

            public NewSlotResult(
                    int iconId1,
                    int iconId2,
                    int iconId3,
                    int pot,
                    int multiple,
                    int isMaxBonus,
                    String playTime){
                IconId1 = iconId1;
                IconId2 = iconId2;
                IconId3 = iconId3;
                this.pot = pot;
                this.multiple = multiple;
                this.isMaxBonus = isMaxBonus;
                this.playTime = playTime;
            }

            @Override
            public String toString() {
                return "NewSlotResult:"+"IconId1="+IconId1+", IconId2="+IconId2+", IconId3="+IconId3
                        +", pot="+pot+", multiple="+multiple+",isMaxBonus= "+isMaxBonus+",playTime= "+playTime;
            }
        }

        public int type;
        public int serialNo;
        public String cash;
        public int count;
        public List<NewSlotResult> newSlotPlayResults = new ArrayList<>();

        public NewSlotPlayResultList() {
        }

        public NewSlotPlayResultList(
                int type,
                int serialNo,
                String cash,
                int count,
                List<NewSlotResult> newSlotPlayResults) {
            this.type = type;
            this.serialNo = serialNo;
            this.cash = cash;
            this.count = count;
            this.newSlotPlayResults = newSlotPlayResults;
        }

        @Override
        public String toString() {
            return "NewSlotPlayResultList:"+"type="+type+", serialNo="+serialNo+", cash="+cash
                    +", count="+count+", newSlotPlayResults="+StringParser.listToStr(newSlotPlayResults);
        }
    }

    /**
     * One callback per message type. Each is invoked on the thread that calls onResult, after the
     * object has been fully read and logged.
     */
    public interface IMsgNewSlotExecutor {
        void executeNewSlotInfo(NewSlotInfo slotInfo);
        void executeNewSlotIcon(NewSlotIcon newSlotIcon);
        void executeNewSlotBonusList(NewSlotBonusList newSlotBonus);
        void executeNewSlotUserLogList(NewSlotUserLogList newSlotUserLogList);
        void executeNewSlotAllLogList(NewSlotAllLogList newSlotAllLogList);
        void executeNewSlotPlayResult(NewSlotPlayResultList newSlotPlayResultList);
    }

    /**
     * Wire layout is byte type, int serialNo, UTF cash, unsigned short count, then count records
     * of five ints, one byte and one UTF string. Reads must keep this order, because a single
     * skipped or reordered field shifts every later value.
     */
    private void parseNewSlotPlayResult(BytesReader balanceParms){
        NewSlotPlayResultList newSlotPlayResultList = new NewSlotPlayResultList();
        newSlotPlayResultList.type = balanceParms.readByte();
        newSlotPlayResultList.serialNo = balanceParms.readInt();
        newSlotPlayResultList.cash = balanceParms.readUTF();
        // Read as unsigned short, so count ranges from 0 to 65535. With 0 the loop is skipped and
        // the executor receives an empty list.
        newSlotPlayResultList.count = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotPlayResultList.count; i++){
            // The inner class needs its enclosing list object, which is why it is created with
            // newSlotPlayResultList.new rather than a plain new.
            NewSlotPlayResultList.NewSlotResult newSlotResult = newSlotPlayResultList.new NewSlotResult();
            newSlotResult.IconId1 = balanceParms.readInt();
            newSlotResult.IconId2 = balanceParms.readInt();
            newSlotResult.IconId3 = balanceParms.readInt();
            newSlotResult.pot = balanceParms.readInt();
            newSlotResult.multiple = balanceParms.readInt();
            newSlotResult.isMaxBonus = balanceParms.readByte();
            newSlotResult.playTime = balanceParms.readUTF();
            newSlotPlayResultList.newSlotPlayResults.add(newSlotResult);
        }
        // Logging comes before the executor check, so the full object is logged even when no
        // executor is registered.
        LogWawa.i(newSlotPlayResultList.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotPlayResult(newSlotPlayResultList);
        }
    }

    /**
     * Two count-prefixed blocks share one record layout. For example, bigLogCount 1 and logCount 3
     * read one record into newSlotBigLogs, then the second count, then three records into
     * newSlotAllLogs.
     */
    private void parseNewSlotAllLogList(BytesReader balanceParms){
        NewSlotAllLogList newSlotAllLogList = new NewSlotAllLogList();
        newSlotAllLogList.type = balanceParms.readByte();
        newSlotAllLogList.bigLogCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotAllLogList.bigLogCount; i++){
            NewSlotLog newSlotLog = new NewSlotLog();
            newSlotLog.userId = balanceParms.readInt();
            newSlotLog.name = balanceParms.readUTF();
            newSlotLog.iconId1 = balanceParms.readInt();
            newSlotLog.iconId2 = balanceParms.readInt();
            newSlotLog.iconId3 = balanceParms.readInt();
            newSlotLog.pot = balanceParms.readInt();
            newSlotLog.multiple = balanceParms.readInt();
            newSlotLog.createTime = balanceParms.readUTF();
            newSlotAllLogList.newSlotBigLogs.add(newSlotLog);
        }
        // The second count sits directly after the last big-log record. It can only be read
        // correctly once the first loop has consumed exactly bigLogCount records.
        newSlotAllLogList.logCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotAllLogList.logCount; i++){
            NewSlotLog newSlotLog = new NewSlotLog();
            newSlotLog.userId = balanceParms.readInt();
            newSlotLog.name = balanceParms.readUTF();
            newSlotLog.iconId1 = balanceParms.readInt();
            newSlotLog.iconId2 = balanceParms.readInt();
            newSlotLog.iconId3 = balanceParms.readInt();
            newSlotLog.pot = balanceParms.readInt();
            newSlotLog.multiple = balanceParms.readInt();
            newSlotLog.createTime = balanceParms.readUTF();
            newSlotAllLogList.newSlotAllLogs.add(newSlotLog);
        }
        LogWawa.i(newSlotAllLogList.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotAllLogList(newSlotAllLogList);
        }
    }

    /**
     * Wire layout is byte type, unsigned short logCount, then logCount NewSlotLog records of int
     * userId, UTF name, five ints and UTF createTime.
     */
    private void parseNewSlotUserLogList(BytesReader balanceParms){
        NewSlotUserLogList newSlotUserLogList = new NewSlotUserLogList();
        newSlotUserLogList.type = balanceParms.readByte();
        newSlotUserLogList.logCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotUserLogList.logCount; i++){
            NewSlotLog newSlotLog = new NewSlotLog();
            newSlotLog.userId = balanceParms.readInt();
            newSlotLog.name = balanceParms.readUTF();
            newSlotLog.iconId1 = balanceParms.readInt();
            newSlotLog.iconId2 = balanceParms.readInt();
            newSlotLog.iconId3 = balanceParms.readInt();
            newSlotLog.pot = balanceParms.readInt();
            newSlotLog.multiple = balanceParms.readInt();
            newSlotLog.createTime = balanceParms.readUTF();
            newSlotUserLogList.newSlotUserLogs.add(newSlotLog);
        }
        LogWawa.i(newSlotUserLogList.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotUserLogList(newSlotUserLogList);
        }
    }
    
    /**
     * Wire layout is byte type, unsigned short bonusCount, then bonusCount records of int
     * slotDsnGrId, UTF name, and five ints: the three icon ids, pot and multiple.
     */
    private void parseNewSlotBonusList(BytesReader balanceParms){
        NewSlotBonusList newSlotBonusList = new NewSlotBonusList();
        newSlotBonusList.type = balanceParms.readByte();
        newSlotBonusList.bonusCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotBonusList.bonusCount; i++){
            NewSlotBonusList.NewSlotBonus newSlotBonus = newSlotBonusList.new NewSlotBonus();
            newSlotBonus.slotDsnGrId = balanceParms.readInt();
            newSlotBonus.name = balanceParms.readUTF();
            newSlotBonus.iconId1 = balanceParms.readInt();
            newSlotBonus.iconId2 = balanceParms.readInt();
            newSlotBonus.iconId3 = balanceParms.readInt();
            newSlotBonus.pot = balanceParms.readInt();
            newSlotBonus.multiple = balanceParms.readInt();
            newSlotBonusList.newSlotBonus.add(newSlotBonus);
        }
        LogWawa.i(newSlotBonusList.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotBonusList(newSlotBonusList);
        }
    }

    /**
     * Four header fields, read as a byte, an int, a byte and a byte, come first; the icon bytes
     * are then taken with readBytes, whose length handling is left to BytesReader.
     */
    private void parseNewSlotIcon(BytesReader balanceParms){
        NewSlotIcon newSlotIcon = new NewSlotIcon();
        newSlotIcon.type = balanceParms.readByte();
        newSlotIcon.iconId = balanceParms.readInt();
        newSlotIcon.size = balanceParms.readByte();
        newSlotIcon.iconType = balanceParms.readByte();
        newSlotIcon.data = balanceParms.readBytes();

        LogWawa.i(newSlotIcon.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotIcon(newSlotIcon);
        }
    }
    
    /**
     * Wire layout is byte type, int slotId, UTF name, then two count-prefixed blocks. For example,
     * potCount 2 reads six ints for two pots, then designssCount 3 reads three more ints into
     * dsnIds.
     */
    private void parseNewSlotInfo(BytesReader balanceParms){
        NewSlotInfo newSlotInfo = new NewSlotInfo();
        newSlotInfo.type = balanceParms.readByte();
        newSlotInfo.slotId = balanceParms.readInt();
        newSlotInfo.name = balanceParms.readUTF();
        newSlotInfo.potCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotInfo.potCount; i++){
            NewSlotInfo.NewSlotPot newSlotPot = newSlotInfo.new NewSlotPot();
            newSlotPot.potId = balanceParms.readInt();
            newSlotPot.pot = balanceParms.readInt();
            newSlotPot.bigMultiple = balanceParms.readInt();
            newSlotInfo.newSlotPots.add(newSlotPot);
        }
        newSlotInfo.designssCount = balanceParms.readUnsignedShort();
        for(int i = 0; i< newSlotInfo.designssCount; i++){
            // Each design id is one int, autoboxed into the Integer list.
            newSlotInfo.dsnIds.add(balanceParms.readInt());
        }
        LogWawa.i(newSlotInfo.toString());
        if(mExcutor != null){
            mExcutor.executeNewSlotInfo(newSlotInfo);
        }
    }

    /**
     * No root message codes are registered, and null is returned rather than an empty array, so
     * callers receive null here.
     */
    @Override
    public int[] getRootMsgFilters() {
        return null;
    }

    /**
     * Always returns false, whatever the arguments.
     */
    @Override
    public boolean onRootMsgResult(int msgType, int userId, int result, String reason, int reasonType) {
        return false;
    }
}
