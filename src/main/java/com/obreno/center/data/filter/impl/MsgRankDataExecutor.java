/*
 * Turns view requests for leaderboards and for another player's profile into server messages, and
 * pushes the replies back to the view. excuteMvEvent dispatches on the event code. A rank request
 * first looks in MsgRankDataFilter's RankDataGroup, and a hit goes straight to the view with no
 * network traffic. On a miss it sends paged rank requests built by requestRankDatas, and the
 * filter later calls executeRankList or executeNewRankList with the parsed reply, which is relayed
 * to the view under its event code. The single instance registers itself with the filter in its
 * constructor, so getInstance must run before replies can reach this executor.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgRankDataFilter;
import com.obreno.center.data.filter.MsgRankDataFilter.RankDataGroup;
import com.obreno.center.data.filter.MsgRankDataFilter.RankNode;
import com.obreno.center.data.filter.MsgRankDataFilter.TopScore;
import com.obreno.center.message.MessageManager;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.message.RequestMsgManager.RequestInfo;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.util.List;

public class MsgRankDataExecutor implements MsgRankDataFilter.IMsgRankExecutor, ViewSystem.IMvEventExcuter {
    /**
     * Event codes keep a group value in the bits from 20 upward and a small id below. Here 8 << 20
     * is 8388608, so the three codes are 8388609, 8388610 and 8388611.
     */
    public static final int MVE_RANK_OTHER_PERSON_INFO = 8 << 20 | 1 << 0;
    public static final int MVE_RANK_LIST_INFO = 8 << 20 | 1 << 1;
    public static final int MVE_NEW_RANK_LIST_INFO = 8 << 20 | 3;
    /**
     * Rank types are sent to the server as they are. requestRankInfo(MvEventData) picks the paging
     * scheme by this value, and only 11 to 14 can be served from the cache.
     */
    public static final int RANK_TYPE_SILVER = 11;
    public static final int RANK_TYPE_CHARGE = 12;
    public static final int RANK_TYPE_JIABEI = 13;
    public static final int RANK_TYPE_FANSHU = 14;
    public static final int RANK_TYPE_RICH = 31;
    public static final int RANK_TYPE_WINNUM = 32;
    public static final int RANK_TYPE_MAXGOLD = 33;
    public static final int RANK_TYPE_DP_WEEK = 34;
    public static final int RANK_TYPE_DP_DAY = 35;
    public static final int RANK_TYPE_DP_CHIP = 36;
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static MsgRankDataExecutor instance;
    /**
     * View proxy captured once at construction; if it was null then, every reply meant for the
     * view is dropped.
     */
    private IViewCallManager mCallManager;
    /**
     * Event codes this executor subscribes to through getMvEventFilters.
     */
    private int[] filters = {MVE_RANK_OTHER_PERSON_INFO, MVE_RANK_LIST_INFO, MVE_NEW_RANK_LIST_INFO};
    /**
     * Page size used only by the two-argument requestRankInfo.
     */
    private final static int MAX_SELECT_COUNT = 40;

    /**
     * Payload handed to the view with MVE_RANK_LIST_INFO; an entry whose node list is null or
     * empty counts as a cache miss.
     */
    public static class RankInfo {
        public int rankType;
        public String rankTime;
        public List<RankNode> rankNodes;
    }

    /**
     * Registration with the filter and capture of the view proxy happen once, on the first
     * getInstance call.
     */
    private MsgRankDataExecutor() {
        MsgRankDataFilter.getInstance().setExcutor(this);
        mCallManager = ViewSystem.getInstance().getViewCallProxy();
    }

    public static MsgRankDataExecutor getInstance() {
        if (instance == null) {
            instance = new MsgRankDataExecutor();
        }
        return instance;
    }

    @Override
    public void executeRankList(RankInfo rankInfo) {
        if (mCallManager != null) {
            mCallManager.callView(new ViewCallData(MVE_RANK_LIST_INFO, rankInfo));
        }
    }

    @Override
    public boolean excuteMvEvent(MvEventData data) {
        boolean isConsumed = false;
        switch (data.getEventCode()) {
            case MVE_RANK_LIST_INFO:
                isConsumed = requestRankInfo(data);
                break;
            case MVE_RANK_OTHER_PERSON_INFO:
                isConsumed = requestOtherPersonInfo(data);
                break;
        }
        return isConsumed;
    }

    @Override
    public int[] getMvEventFilters() {
        return filters;
    }

    /**
     * Expects the event object to be an Integer rank type; anything else is logged and left
     * unconsumed. The do-while(false) only gives the checks a break target.
     */
    private boolean requestRankInfo(MvEventData data) {
        boolean isConsumed = false;
        do {
            if (data.getObject() == null || !(data.getObject() instanceof Integer)) {
                LogWawa.i("MvEventData is not a valid value, should be a Integer object");
                break;
            }
            int rankType = (Integer) data.getObject();
            // A cache hit has already been sent to the view, so no request goes out.
            isConsumed = getRankInfoFromCache(rankType);
            if (isConsumed) {
                break;
            }
            LogWawa.i("get request new RankInfo............");
            // Types 11 to 14 and 31 to 33 fetch positions 1 to 100, and 34 to 36 fetch 1 to 50. An
            // unknown type sends nothing but is still marked consumed below.
            switch (rankType) {
                case RANK_TYPE_SILVER:
                case RANK_TYPE_CHARGE:
                case RANK_TYPE_JIABEI:
                case RANK_TYPE_FANSHU:
                case RANK_TYPE_RICH:
                case RANK_TYPE_WINNUM:
                case RANK_TYPE_MAXGOLD:
                    requestRankInfo(rankType);
                    break;
                case RANK_TYPE_DP_WEEK:
                case RANK_TYPE_DP_DAY:
                case RANK_TYPE_DP_CHIP:
                    requestDPRankInfo(rankType);
                    break;
            }
            isConsumed = true;
        } while (false);
        return isConsumed;
    }

    /**
     * Maps the four cacheable types to RankDataGroup keys 24 to 27. Every other type leaves
     * rankInfo null and so always misses.
     */
    private boolean getRankInfoFromCache(int rankType) {
        boolean isConsumed = false;
        RankDataGroup rankDataGroup = MsgRankDataFilter.getInstance().getRankDataGroup();
        RankInfo rankInfo = null;
        switch (rankType) {
            case RANK_TYPE_SILVER:
                rankInfo = rankDataGroup.getRankInfo(24);
                break;
            case RANK_TYPE_CHARGE:
                rankInfo = rankDataGroup.getRankInfo(25);
                break;
            case RANK_TYPE_JIABEI:
                rankInfo = rankDataGroup.getRankInfo(26);
                break;
            case RANK_TYPE_FANSHU:
                rankInfo = rankDataGroup.getRankInfo(27);
                break;
            case RANK_TYPE_WINNUM:
                break;
            case RANK_TYPE_RICH:
                break;
            case RANK_TYPE_MAXGOLD:
                break;
            case RANK_TYPE_DP_WEEK:
                break;
            case RANK_TYPE_DP_DAY:
                break;
            case RANK_TYPE_DP_CHIP:
                break;
        }
        // A cached entry counts only if it has at least one node.
        if (rankInfo != null && rankInfo.rankNodes != null && rankInfo.rankNodes.size() > 0) {
            LogWawa.i("get RankInfo from cache............");
            executeRankList(rankInfo);
            isConsumed = true;
        }
        return isConsumed;
    }

    /**
     * Three pages cover ranks 1-20, 21-60 and 61-100 with no gap or overlap.
     */
    private void requestRankInfo(int rankType) {
        LogWawa.i(rankType);
        requestRankDatas(1, 20, rankType);
        requestRankDatas(21, 40, rankType);
        requestRankDatas(61, 40, rankType);
        
    }

    /**
     * Splits count into full pages of MAX_SELECT_COUNT plus one shorter page for the rest. For a
     * count of 100, splitNum is 2 and remainder is 20, giving requests (1,40), (41,40) and
     * (81,20). A count of 0 sends nothing.
     */
    private void requestRankInfo(int rankType, int count) {
        LogWawa.i(rankType);
        int index = 1;
        int splitNum = count / MAX_SELECT_COUNT;
        int remainder = count % MAX_SELECT_COUNT;
        while (splitNum > 0) {
            LogWawa.i("RankInfo=========index start:" + index);
            LogWawa.i("RankInfo=========index end:" + (index + MAX_SELECT_COUNT - 1));
            requestRankDatas(index, MAX_SELECT_COUNT, rankType);
            index = index + MAX_SELECT_COUNT;
            splitNum--;
        }
        if (remainder != 0) {
            LogWawa.i("RankInfo=========index start:" + index);
            LogWawa.i("RankInfo=========index end:" + (index + remainder - 1));
            requestRankDatas(index, remainder, rankType);
        }
    }

    /**
     * Sends a single page of 50 entries starting at rank 1.
     */
    private void requestDPRankInfo(int rankType) {
        requestRankDatas(1, 50, rankType);
    }

    /**
     * 请求获取排行数据
     *
     * @param startIndex 开始位置
     * @param num        数量
     * @param rankType   类型
     * @return boolean 始终返回true
     */
    private boolean requestRankDatas(int startIndex, int num, int rankType) {
        // Reads game_id from Config on every call; a value that is not a decimal integer makes
        // parseInt throw before anything is sent.
        int userID = DataCenter.getUD().getValue(UD.INT_USER_ID);
        int gameID = Integer.parseInt(Config.get("game_id"));
        int freq = 6;

        BytesWriter mWriter = new BytesWriter(25);
        mWriter.write(new byte[]{});
        // The field order is the message layout: user id, rank type, a frequency byte fixed at 6,
        // start and count as shorts, then the game id.
        mWriter.writeInt(userID);
        mWriter.writeInt(rankType);
        mWriter.writeByte(freq);
        mWriter.writeShort(startIndex);
        mWriter.writeShort(num);
        mWriter.writeInt(gameID);
        // Only the rich, win-count and max-gold types append the game id a second time, followed
        // by play_type_id from Config.
        if (rankType == RANK_TYPE_RICH || rankType == RANK_TYPE_WINNUM || rankType == RANK_TYPE_MAXGOLD) {
            mWriter.writeInt(gameID);
            mWriter.writeInt(Integer.parseInt(Config.get("play_type_id")));
        }
        MessageManager.sendMessage(mWriter);
        return true;
    }

    /**
     * Applies the same Integer check as requestRankInfo; here the value is the other player's user
     * id.
     */
    private boolean requestOtherPersonInfo(MvEventData data) {
        boolean isConsumed = false;
        do {
            if (data.getObject() == null || !(data.getObject() instanceof Integer)) {
                LogWawa.i("MvEventData is not a valid int value, should be a int other userId");
                break;
            }
            int userId = (Integer) data.getObject();
            int order = 22;
            int gameId = DataCenter.getUD().getValue(UD.INT_GAME_ID);
            int playTypeId = DataCenter.getUD().getValue(UD.INT_PLAY_TYPE);
            // Both requests are sent back to back, and nothing here waits for or combines their
            // replies.
            RequestMsgManager.sendRequestInfo(new RequestInfo(userId, order, gameId, playTypeId));
            RequestMsgManager.sendRequestInfo(new RequestInfo(userId,
                    8,
                    4,
                    0));
            isConsumed = true;
        } while (false);
        return isConsumed;
    }

    @Override
    public void executeNewRankList(TopScore topScore) {
        if (mCallManager != null) {
            mCallManager.callView(new ViewCallData(MVE_NEW_RANK_LIST_INFO, topScore));
        }
    }

}
