package com.obreno.wawagame.common;

import com.obreno.center.data.Config;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds system messages by category, deduplicated by msgId, and reports the unread count to one
 * listener.
 */
public class SysMsgManager {
    public static final int SYS_MSG_TYPE_SIGN_IN = 10;// 登陆后定时赠送
    public static final int SYS_MSG_TYPE_EXCHANGE = 11;// 兑换中心兑换成功
    public static final int SYS_MSG_TYPE_SETTLE_ACCOUNTS = 12;// 结算账单通知
    public static final int SYS_MSG_TYPE_SYS_EMAIL = 13; // 系统邮件

    public static final int SYS_MSG_TYPE_ADD = 21;// 用户得到的礼物
    public static final int SYS_MSG_TYPE_BOX = 31;// 用户开箱消息
    public static final int SYS_MSG_TYPE_NOTICE = 2; //通知

    public static final boolean LOCAL_SYS_MSG_HAVE_DEALED = true;
    public static final boolean LOCAL_SYS_MSG_NO_DEAL = false;
    private volatile static SysMsgManager sysMsgManager = null;

    private ConcurrentHashMap<Integer, LocalSysMsg> sysMsgs;
    private Vector<LocalSysMsg> exchangeMsgs;
    private Vector<LocalSysMsg> settleAccountMsgs;
    private Vector<LocalSysMsg> signInMsgs;
    private Vector<LocalSysMsg> noticeMsgs;
    private Vector<LocalSysMsg> emailMsgs;

    private SysMsgManager() {
        sysMsgs = new ConcurrentHashMap<Integer, LocalSysMsg>();
        exchangeMsgs = new Vector<LocalSysMsg>();
        signInMsgs = new Vector<LocalSysMsg>();
        noticeMsgs = new Vector<LocalSysMsg>();
        settleAccountMsgs = new Vector<LocalSysMsg>();
        emailMsgs = new Vector<LocalSysMsg>();
    }

    public static SysMsgManager getInstance() {
        if (sysMsgManager == null) {
            sysMsgManager = new SysMsgManager();
        }
        return sysMsgManager;
    }

    /**
     * Types 21 and 31 are keyed by msgId in the map. Other known types go to their own list.
     * Unknown types are dropped, and so are emails when "is_open_set_psw" is "0".
     */
    public void addSysMsg(SysMsgManager.LocalSysMsg sysMsg) {
        if (sysMsg.msgType == SYS_MSG_TYPE_ADD
                || sysMsg.msgType == SYS_MSG_TYPE_BOX) {
            // The first message with a given id wins; later ones with the same id are ignored.
            if (sysMsgs.get(sysMsg.msgId) == null) {
                sysMsgs.put(sysMsg.msgId, sysMsg);
            }
        } else if (sysMsg.msgType == SYS_MSG_TYPE_SIGN_IN) {
            if (isAddMsg(signInMsgs, sysMsg)) {
                signInMsgs.add(sysMsg);
            }
        } else if (sysMsg.msgType == SYS_MSG_TYPE_EXCHANGE) {
            if (isAddMsg(exchangeMsgs, sysMsg)) {
                exchangeMsgs.add(sysMsg);
            }
        }else if (sysMsg.msgType == SYS_MSG_TYPE_NOTICE) {
        	if (isAddMsg(noticeMsgs, sysMsg)) {
        		noticeMsgs.add(sysMsg);
        	}
        }else if (sysMsg.msgType == SYS_MSG_TYPE_SETTLE_ACCOUNTS) {
        	if (isAddMsg(settleAccountMsgs, sysMsg)) {
        		settleAccountMsgs.add(sysMsg);
        	}
        }else if (sysMsg.msgType == SYS_MSG_TYPE_SYS_EMAIL){
            if(!"0".equals(Config.get("is_open_set_psw"))){
                if (isAddMsg(emailMsgs, sysMsg)) {
                    emailMsgs.add(sysMsg);
                }
            }
        }
    }

    /**
     * Linear scan; returns false when a message with the same msgId is already in the list.
     */
    private boolean isAddMsg(Vector<LocalSysMsg> sysMsgs, LocalSysMsg sysMsg) {
        boolean flag = true;
        for (LocalSysMsg localSysMsg : sysMsgs) {
            if (localSysMsg.msgId == sysMsg.msgId) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public void clearNoticeMsgs(){
        noticeMsgs.clear();
    }

    /**
     * Keeps at most 5 sign-in messages, newest at index 0. The oldest is dropped first, without a
     * duplicate check.
     */
    public void addSignInMsg(LocalSysMsg msg){
        if(signInMsgs.size()==5){
            signInMsgs.remove(4);
        }
        signInMsgs.add(0, msg);
    }

    /**
     * These add* methods prepend without a duplicate check, unlike addSysMsg.
     */
    public void addExchangeMsg(LocalSysMsg msg){
        exchangeMsgs.add(0,msg);
    }

    public void addSettleAccountMsgs(LocalSysMsg msg){
        settleAccountMsgs.add(0, msg);
    }

    public void addNoticeMsg(LocalSysMsg msg){
        noticeMsgs.add(0,msg);
    }

    public void addEmailMsg(LocalSysMsg lsysMsg) {
        if(!"0".equals(Config.get("is_open_set_psw"))){
            emailMsgs.add(0,lsysMsg);
        }
    }

	/**
	 * Marks the matching message as handled and pushes the new unread count. Unknown ids change
	 * nothing and notify nobody.
	 */
	public void updateSysMsg(LocalSysMsg sysMsg) {
		if (sysMsg.msgType == SYS_MSG_TYPE_ADD
				|| sysMsg.msgType == SYS_MSG_TYPE_BOX) {
            if (sysMsgs.containsKey(sysMsg.msgId)) {
                sysMsgs.get(sysMsg.msgId).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
                if(localSysMsgListener != null){
                	LocalSysMsgCallBack();
                }
            }
		} else if (sysMsg.msgType == SYS_MSG_TYPE_NOTICE) {
			for (int i = 0; i < noticeMsgs.size(); i++) {
				if (sysMsg.msgId == noticeMsgs.get(i).msgId) {
					noticeMsgs.get(i).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
					if(localSysMsgListener != null){
						LocalSysMsgCallBack();
					}
					break;
				}
			}
		}else if(sysMsg.msgType == SYS_MSG_TYPE_SYS_EMAIL){
            for(int i = 0 ; i < emailMsgs.size() ; i++){
                if(sysMsg.msgId == emailMsgs.get(i).msgId){
                    emailMsgs.get(i).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
                    if(localSysMsgListener != null){
                        LocalSysMsgCallBack();
                    }
                    break;
                }
            }
        }
	}

    public void updateSettleAccountMsg(int msgId){
        for(int i = 0 ; i < settleAccountMsgs.size() ;i++){
            if(msgId == settleAccountMsgs.get(i).msgId){
                settleAccountMsgs.get(i).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
                if(localSysMsgListener != null){
                    LocalSysMsgCallBack();
                }
                break;
            }
        }
    }

	public void updateSysMsg(int msgId) {
		for (int i = 0; i < noticeMsgs.size(); i++) {
			if (msgId == noticeMsgs.get(i).msgId) {
				noticeMsgs.get(i).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
				if(localSysMsgListener != null){
					LocalSysMsgCallBack();
				}
				break;
			}
		}
	}

	/**
	 * Notifies the listener even when no message changed.
	 */
	public void updateExChangeMsg() {
		for (LocalSysMsg sysMsg : sysMsgs.values()) {
			if (sysMsg.msgType == SYS_MSG_TYPE_EXCHANGE) {
				 sysMsg.isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
			}
		}
		if (localSysMsgListener != null) {
			LocalSysMsgCallBack();
		}
	}

    public void updateEmailMsg(int msgId){
        for(int i = 0 ; i < emailMsgs.size() ; i++){
            if(msgId == emailMsgs.get(i).msgId){
                emailMsgs.get(i).isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
                if(localSysMsgListener != null){
                    LocalSysMsgCallBack();
                }
                break;
            }
        }
    }

	public void removeSysMsg(int msgId) {
		for (int i = 0; i < noticeMsgs.size(); i++) {
			if (msgId == noticeMsgs.get(i).msgId) {
				noticeMsgs.remove(i);
				break;
			}
		}
	}

    public void removeSysEmail(int msgId){
        for(int i = 0 ; i < emailMsgs.size() ; i++){
            if(msgId == emailMsgs.get(i).msgId){
                emailMsgs.remove(i);
                break;
            }
        }
    }

    public void removeAllGiftBox() {
        // ConcurrentHashMap allows removal while iterating its values.
        for (LocalSysMsg sysMsg : sysMsgs.values()) {
            if (!sysMsg.isDeal && sysMsg.msgType == SYS_MSG_TYPE_BOX)
                sysMsgs.remove(sysMsg.msgId);

        }

    }

    /**
     * Looks only in the gift/box map; returns null for ids from the lists.
     */
    public LocalSysMsg getLocalSysMsg(final int msgId) {
        LocalSysMsg sysMsg = null;
        if (sysMsgs.containsKey(msgId)) {
            sysMsg = sysMsgs.get(msgId);
        }
        return sysMsg;
    }

    /**
     * Total pushed to the listener after every update.
     */
    public int getCount() {
		int count = 0;
		for (LocalSysMsg sysMsg : sysMsgs.values()) {
			if (sysMsg.msgType != SYS_MSG_TYPE_SIGN_IN) {
				if (!sysMsg.isDeal)
					count++;
			}
		}
		for (LocalSysMsg sysMsg : settleAccountMsgs) {
			if (sysMsg.msgType != SYS_MSG_TYPE_SETTLE_ACCOUNTS) {
				count++;
			}
		}
		for (LocalSysMsg sysMsg : exchangeMsgs) {
			if (sysMsg.msgType != SYS_MSG_TYPE_EXCHANGE) {
				count++;
			}
		}
		for (LocalSysMsg sysMsg : noticeMsgs) {
			if (!sysMsg.isDeal) {
				count++;
			}
		}
        for(LocalSysMsg sysMsg : emailMsgs){
            if(!sysMsg.isDeal){
                count++;
            }
        }

        return count;
    }

    public void cleanExchangeMsgs(){
        for(LocalSysMsg sysMsg : exchangeMsgs){
            if(!sysMsg.isDeal){
                sysMsg.isDeal = LOCAL_SYS_MSG_HAVE_DEALED;
            }
        }
    }

    /**
     * Order is email, settle accounts, notice, unhandled gifts, unhandled boxes, exchange,
     * sign-in. The list is new, but its elements are the stored objects.
     */
    public List<LocalSysMsg> getSysMsgs() {
        List<LocalSysMsg> lsysMsgs = new Vector<LocalSysMsg>();
        for(LocalSysMsg sysMsg : emailMsgs){
            lsysMsgs.add(sysMsg);
        }
        for(LocalSysMsg sysMsg : settleAccountMsgs){
            lsysMsgs.add(sysMsg);
        }
		for(LocalSysMsg sysMsg : noticeMsgs){
			if(sysMsg.msgType == SYS_MSG_TYPE_NOTICE)
				lsysMsgs.add(sysMsg);
		}
        for (LocalSysMsg sysMsg : sysMsgs.values()) {
            if(!sysMsg.isDeal && sysMsg.msgType == SYS_MSG_TYPE_ADD)
                lsysMsgs.add(sysMsg);
        }

        for (LocalSysMsg sysMsg : sysMsgs.values()) {
            if(!sysMsg.isDeal && sysMsg.msgType == SYS_MSG_TYPE_BOX)
                lsysMsgs.add(sysMsg);
        }
        for (LocalSysMsg sysMsg : exchangeMsgs) {
            if(sysMsg.msgType == SYS_MSG_TYPE_EXCHANGE)
                lsysMsgs.add(sysMsg);
        }

        lsysMsgs.addAll(signInMsgs);
        return lsysMsgs;
    }
    
    public int getGiftCount()
    {
        int num = 0;
        for (LocalSysMsg sysMsg : sysMsgs.values()) {
            if (!sysMsg.isDeal && sysMsg.msgType == SYS_MSG_TYPE_BOX)
                num++;
        }
        return num;
    }
    /**
     * After this call the instance's collections are null and must not be used. The next
     * getInstance builds a new manager.
     */
    public void recycle() {
        if (sysMsgs != null) {
            sysMsgs.clear();
            sysMsgs = null;
        }
        if (signInMsgs != null) {
            signInMsgs.clear();
            signInMsgs = null;
        }
        if(exchangeMsgs != null){
            exchangeMsgs.clear();
            exchangeMsgs = null;
        }
        if(noticeMsgs != null){
        	noticeMsgs.clear();
        	noticeMsgs = null;
        }
        if(settleAccountMsgs != null){
            settleAccountMsgs.clear();
            settleAccountMsgs = null;
        }
        if(emailMsgs != null){
            emailMsgs.clear();
            emailMsgs = null;
        }
        if (sysMsgManager != null){
            sysMsgManager = null;
        }
    }

	public void setOnLocalSysMsgListener(
			LocalSysMsgListener localSysMsgListener) {
		this.localSysMsgListener = localSysMsgListener;
	}

	/**
	 * Recounts everything on each call, so its cost grows with the number of stored messages.
	 */
	private void LocalSysMsgCallBack() {
		int localSysNum = getCount();
		if (localSysMsgListener != null) {
			localSysMsgListener.getLocalSysMsgCount(localSysNum);
		}
	}

	public interface LocalSysMsgListener {
		void getLocalSysMsgCount(int localSysNum);
	}

	private LocalSysMsgListener localSysMsgListener;

    /**
     * isDeal is true once the message has been handled and no longer counts as unread.
     */
    public static class LocalSysMsg extends Message_SysMsgList.SysMsg {
        public boolean isDeal;
        public LocalSysMsg(boolean isDeal, int msgId, int msgType, String content, String msgTime, int fromUserId, int referId, int status) {
            super(msgId, msgType, content, msgTime, fromUserId, referId,status);
            this.isDeal = isDeal;
        }

    }

}
