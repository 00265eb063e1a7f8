/*
 * Turns binary rank-list replies from the message layer into Java objects and hands them to one
 * registered executor. onResult routes each code. The old list format goes through parseRankList,
 * which builds RankNode entries, merges them into the shared RankDataGroup keyed by rank type, and
 * passes on the stored RankInfo. The new format goes through parseNewRankList, which builds a
 * TopScore and passes it on directly, while the person-info code is accepted without reading
 * anything. Every read follows the wire order exactly, so each parser must consume every field and
 * list in sequence even when a value is thrown away.
 */
package com.obreno.center.data.filter;

import com.obreno.center.data.filter.impl.MsgRankDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgRankDataFilter extends MessageManager.MessageFilter {
    public static final int MSG_RANK_LIST = 196866;

    /**
     * Rank-type values come from the first byte of an old-format list. In parseRankList, CHARGE
     * changes how amounts are scaled and SILVER adds a trailing amount list.
     */
    public static final int MSG_RANK_TYPE_SILVER = 24;

    public static final int MSG_RANK_TYPE_CHARGE = 25;

    public static final int MSG_RANK_TYPE_JIABEI = 26;

    public static final int MSG_RANK_TYPE_FANSHU = 27;

    public static final int MSG_NEW_RANK_LIST = 196891;// 新排行榜

    public static final int MSG_RANK_PERSON_INFO = 65821;// 查看个人基本信息

    public static final int MSG_RANK_TYPE_MAXGOLD=33;

    public static final int MSG_RANK_TYPE_WINNUM=32;

    public static final int MSG_RANK_TYPE_RICH=31;

    public static final int MSG_RANK_TYPE_DP_WEEK=34;
    public static final int MSG_RANK_TYPE_DP_DAY=35;
    public static final int MSG_RANK_TYPE_DP_CHIP=36;

    /**
     * getInstance creates this on its first call and reuses it afterwards; the constructor is
     * private, so only getInstance creates it.
     */
    private static MsgRankDataFilter instance;

    /**
     * These are the codes returned by getFilters; onResult handles exactly these three and returns
     * false for anything else.
     */
    private int[] filters = {MSG_RANK_LIST, MSG_NEW_RANK_LIST,
            MSG_RANK_PERSON_INFO};

    private String defaultRegion = "";

    /**
     * Holds every parsed old-format rank list for the life of the singleton; a later list of a
     * type already stored is appended to the first one.
     */
    private RankDataGroup rankDataGroup = new RankDataGroup();

    /**
     * Optional receiver: each parser checks it for null, and without it a result is only stored or
     * logged.
     */
    private IMsgRankExecutor mExcutor;

    private MsgRankDataFilter() {
    }

    public void setExcutor(IMsgRankExecutor excutor) {
        this.mExcutor = excutor;
    }

    public static MsgRankDataFilter getInstance() {
        if (instance == null) {
            instance = new MsgRankDataFilter();
        }
        return instance;
    }

    @Override
    public int[] getFilters() {
        return filters;
    }

    @Override
    public boolean onResult(int msg, BytesReader br) {
        boolean flag = true;

        // All three listed codes return true, including MSG_RANK_PERSON_INFO, which reads nothing
        // from the reader.
        switch (msg) {
            case MSG_RANK_PERSON_INFO:
                break;
            case MSG_RANK_LIST:
                parseRankList(br);
                break;
            case MSG_NEW_RANK_LIST:
                parseNewRankList(br);
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Reads one old-format rank list in this order: a type byte, a counted block of fixed-layout
     * entries, several counted string lists that fill in more fields, a server time string, an
     * amount list for the silver type only, and a list of alternate user ids.
     */
    private void parseRankList(BytesReader br) {
        int rankType = br.readByte();
        int len = br.readUnsignedShort();

        List<RankNode> rankList = new ArrayList<RankNode>();
        int luoN;
        RankNode rankNode ;
        for (int i = 0; i < len; i++) {
            rankNode = new RankNode();
            rankNode.userId = br.readInt();// 用户ID
            rankNode.nickName = br.readUTF();// 昵称
            rankNode.iconId = br.readInt();// 头像ID
            br.readUTF();// 头像内部标识
            rankNode.vip = br.readByte();// VIP
            rankNode.gender = br.readByte();// 性别
            rankNode.onLineType = br.readByte();// 在线状态
            br.readInt();// 账户
            rankNode.intRanking = br.readInt();// 排行名次
            // The first entry keeps the raw int. For the charge type, every later entry is divided
            // by 100 with integer division, so 12345 becomes 123.
            if(rankType != MSG_RANK_TYPE_CHARGE || i==0){
                rankNode.wadou = String.valueOf(br.readInt());
            } else {
                luoN = br.readInt() / 100 ;
                rankNode.wadou = String.valueOf(luoN);
            }
            // These three fields are read only to move the reader forward.
            br.readUTF();// 描述
            br.readUTF();// 昵称
            br.readByte();// 加币倍数
            // rankingId is the decimal text of the rank number, so 7 becomes "7".
            rankNode.rankingId = String.valueOf(rankNode.intRanking);
            rankList.add(rankNode);
        }

        // luoN is reused as the count of each following list. In this list and in the region and
        // duoKu lists, string 0 is skipped and string i belongs to node i-1, so a list of n
        // strings fills at most n-1 nodes. Extra strings are still read to keep the reader
        // aligned.
        luoN = br.readUnsignedShort();// 第三方账户的描述
        LogWawa.i("kongCount=" + luoN);
        for (int i = 0; i < luoN; i++) {
            String kong = br.readUTF();
            LogWawa.i("kong=" + kong);
            if (i > 0 && i <= rankList.size()) {
                String[] splits = kong.split(",");
                // Only the text after the last comma is kept, so "a,b,c" gives "c"; if split
                // returns no parts, the value becomes empty.
                kong = splits.length > 0 ? splits[splits.length - 1] : "";
                rankList.get(i - 1).kong = kong;
            }
        }

        luoN = br.readUnsignedShort();// 地区
        for (int i = 0; i < luoN; i++) {
            String region = br.readUTF();
            if (i > 0 && i <= rankList.size()) {
                RankNode bean = rankList.get(i - 1);
                if (null == region || region.equals("")) {
                    // A null or empty region falls back to defaultRegion.
                    region = defaultRegion;
                }
                bean.region = region;
            }
        }

        String date = br.readUTF();// 当前的服务器时间

        // Only the silver type carries this list, and it is not offset: string i goes to node i
        // and replaces the amount read earlier. An empty string becomes "0".
        if (rankType == MSG_RANK_TYPE_SILVER) {
            luoN = br.readUnsignedShort();// 排行榜银币
            for (int i = 0; i < luoN; i++) {
                String wadou = br.readUTF();
                if (i >= 0 && i < rankList.size()) {
                    RankNode bean = rankList.get(i);
                    if (null == wadou || wadou.equals("")) {
                        wadou = "0";
                    }
                    bean.wadou = wadou;
                }
            }
        }

        luoN = br.readUnsignedShort();// 夺客用户ID
        for (int i = 0; i < luoN; i++) {
            String duoKuID = br.readUTF();
            if (i > 0 && i <= rankList.size()) {
                RankNode bean = rankList.get(i - 1);
                // An empty alternate id falls back to the node's own userId as text, so every node
                // this list reaches gets a duoKuUserId.
                if (null == duoKuID || duoKuID.equals("")) {
                    duoKuID = "" + rankList.get(i - 1).userId;
                }
                bean.duoKuUserId = duoKuID;
            }
        }

        MsgRankDataExecutor.RankInfo rankInfo = new MsgRankDataExecutor.RankInfo();
        rankInfo.rankNodes = rankList;
        rankInfo.rankTime = date;
        rankInfo.rankType = rankType;
        LogWawa.i("addRankInfo type :"+rankType);
        // The group may merge this list into an earlier one of the same type, so the executor
        // receives the stored RankInfo for the type, not necessarily the object built here.
        getRankDataGroup().addRankInfo(rankInfo);

        if (mExcutor != null) {
            mExcutor.executeRankList(getRankDataGroup().getRankInfo(rankType));
        }
    }

    /**
     * Reads a new-format list: a header with type, time, the caller's own rank and score, then
     * count score entries, then a counted icon list. A second pass follows with location and
     * serviceCode for each of the count entries, in the same order. That pass comes after the icon
     * block on the wire, so entries are complete only once it ends.
     */
    private void parseNewRankList(BytesReader br) {
        TopScore tScore = new TopScore();
        tScore.topType = br.readInt();
        tScore.timeStr = br.readUTF();
        tScore.myNo = br.readInt();
        tScore.myScore = br.readUTF();
        tScore.count = br.readUnsignedShort();

        int i;
        ScoreInfo sInfo;

        for (i = 0; i < tScore.count; i++) {
            sInfo = new ScoreInfo();
            sInfo.no = br.readInt();
            sInfo.userId = br.readInt();
            sInfo.nickName = br.readUTF();
            sInfo.province = br.readUTF();
            sInfo.score = br.readUTF();
            tScore.scoreList.add(sInfo);
        }

        tScore.iconIdCount = br.readUnsignedShort();

        for (i = 0; i < tScore.iconIdCount; i++) {
            IconInfo icon = new IconInfo();
            icon.iconId = br.readInt();
            icon.iconTs = br.readUTF();
            tScore.iconInfoList.add(icon);
        }

        for (i = 0; i < tScore.count; i++) {
            tScore.scoreList.get(i).location = br.readUTF();
            tScore.scoreList.get(i).serviceCode = br.readInt();
        }

        LogWawa.i(tScore.toString());
        if (mExcutor != null) {
            mExcutor.executeNewRankList(tScore);
        }
    }

    @Override
    public int[] getRootMsgFilters() {
        // No root-message codes are registered here, and onRootMsgResult returns false for every
        // call.
        return null;
    }

    @Override
    public boolean onRootMsgResult(int msg, int status, int error, String desc,
                                   int isLast) {
        return false;
    }

    public RankDataGroup getRankDataGroup() {
        return rankDataGroup;
    }

    /**
     * Holds a parsed new-format list. After parseNewRankList, count and iconIdCount equal the
     * sizes of scoreList and iconInfoList, because each loop runs exactly that many times.
     */
    public static class TopScore {
        public int topType;

        public String timeStr;

        public int myNo;

        public String myScore;

        public int count;

        public List<ScoreInfo> scoreList = new ArrayList<ScoreInfo>();

        public int iconIdCount;

        public List<IconInfo> iconInfoList = new ArrayList<IconInfo>();

        public TopScore() {
        }

        /**
         * Keeps the two list references passed in rather than copying them.
         */
        public TopScore(int topType, String timeStr, int myNo, String myScore,
                        int count, List<ScoreInfo> scoreList, int iconIdCount,
                        List<IconInfo> iconInfoList) {
            super();
            this.topType = topType;
            this.timeStr = timeStr;
            this.myNo = myNo;
            this.myScore = myScore;
            this.count = count;
            this.scoreList = scoreList;
            this.iconIdCount = iconIdCount;
            this.iconInfoList = iconInfoList;
        }

        @Override
        public String toString() {
            return "TopScore:" + "topType:" + topType + ",timeStr:" + timeStr
                    + ",myNo:" + myNo + ",myScore:" + myScore + ",count"
                    + count + ",scoreList:"
                    + StringParser.listToStr(scoreList) + ",iconIdCount:"
                    + iconIdCount + ",iconInfo:"
                    + StringParser.listToStr(iconInfoList);
        }
    }

    public static class ScoreInfo {
        public int no;//名次

        public int userId;

        public String nickName;

        public String province;

        public String score;

        /**
         * location and serviceCode are filled in the second pass of parseNewRankList; toString
         * leaves them out.
         */
        public String location;

        public int serviceCode;

        public ScoreInfo() {
        }

        public ScoreInfo(int no, int userId, String nickName,
                         String province, String score) {
            super();
            this.no = no;
            this.userId = userId;
            this.nickName = nickName;
            this.province = province;
            this.score = score;
        }

        @Override
        public String toString() {
            return "ScoreInfo:" + "no:" + no + ",userId:" + userId
                    + ",nickName:" + nickName + ","
                            + "province:" + province
                    + ",score:" + score;
        }
    }

    public static class IconInfo {
        public int iconId;

        public String iconTs;

        public IconInfo() {
        }

        public IconInfo(int iconId, String iconTs) {
            super();
            this.iconId = iconId;
            this.iconTs = iconTs;
        }

        @Override
        public String toString() {
            return "IconInfo:" + "iconId:" + iconId + ",iconTs:" + iconTs;
        }
    }

    /**
     * One entry of an old-format rank list. wadou holds the amount as text, divided by 100 for
     * later charge entries as done in parseRankList.
     */
    public static class RankNode {
        public int userId;

        public String nickName;

        public int iconId;

        public int gender;

        public String wadou;

        public String region;

        public String kong;

        public int vip;

        public String duoKuUserId;

        public String date;

        public int intRanking;

        public int onLineType;

        public String rankingId;
    }

    public static class RankDataGroup {
        /**
         * Keyed by rank type. getRankMap hands out this same map, so callers see, and can change,
         * the stored lists.
         */
        Map<Integer, MsgRankDataExecutor.RankInfo> allRanks = new HashMap<Integer, MsgRankDataExecutor.RankInfo>();

        /**
         * A null argument is ignored. The first info for a type is stored as is. A later one has
         * its first node, if any, dropped and the rest appended to the stored list.
         */
        public void addRankInfo(MsgRankDataExecutor.RankInfo rankInfo) {
            if (rankInfo != null) {
                // If the key is present with a null value, the new info is dropped. The incoming
                // node list is changed in place before it is appended, so a stored list of 10
                // nodes plus an incoming one of 11 ends with 20.
                if (allRanks.containsKey(rankInfo.rankType)) {
                    MsgRankDataExecutor.RankInfo rInfo = allRanks.get(rankInfo.rankType);
                    if (rInfo != null) {
                        if (!rankInfo.rankNodes.isEmpty()) {
                            rankInfo.rankNodes.remove(0);
                        }
                        rInfo.rankNodes.addAll(rankInfo.rankNodes);
                    }
                } else {
                    allRanks.put(rankInfo.rankType, rankInfo);
                }
            }
        }

        public MsgRankDataExecutor.RankInfo getRankInfo(int playtype) {
            return allRanks.get(playtype);
        }

        public Map<Integer, MsgRankDataExecutor.RankInfo> getRankMap() {
            return allRanks;
        }
    }

    /**
     * Both methods are called synchronously from inside the matching parser, right after the data
     * is built.
     */
    public interface IMsgRankExecutor {
        public void executeRankList(MsgRankDataExecutor.RankInfo rankInfo);

        public void executeNewRankList(TopScore tScore);
    }
}
