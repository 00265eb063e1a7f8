/*
 * Decodes person-related server messages and reacts to root result notices, writes the decoded
 * values into the object returned by DataCenter.getUD() and into ConfigUtil preferences, then
 * hands results to an IMsgPersonExecutor. The filter declares its body message types through
 * getFilters and its root types through getRootMsgFilters. onResult sends each body type to one
 * parse method, which reads the BytesReader in a fixed field order, and onRootMsgResult wraps root
 * results in a RootMsgBlock and dispatches on type and reasonType. The single shared instance
 * keeps the current Activity and the executor, so setExecutor must be called before messages
 * arrive for any callback to fire. The nested static classes are data carriers filled by the parse
 * methods and passed to the executor.
 */
package com.obreno.center.data.filter;

import android.app.Activity;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.EncryptUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家信息更新
 *
 */
public class MsgPersonInfoFilter extends MessageManager.MessageFilter {
	
	
	/**
	 * Body message type codes; every one listed in filters has its own case in onResult.
	 */
	public static final int MSG_REMOTE_IMAGE = 0x00ff0001;	//远端图片
	/** 旧游戏信息 */
	public static final int MSG_OLD_GAME_INFO = 0x0001010C;
	/** 位置信息 */
    public static final int MSG_LOCATION_INFO = 0x00010114;
    /** 玩家信息 */
    public static final int MSG_GET_USER_INFO = 0x0001011D;
    
    /**
     * Handled by parseAchieveNum, which reads the achievement list and the honour counts.
     */
    public static final int MSG_USER_ACHIEVE = 0x00010127;
    
    /**
     * A root type whose reasonType picks the sub-action in onRootMsgResult: 31 progress, 40, 35
     * and 36 awards.
     */
    public static final int ROOT_MSG_TYPE_PERSON = 0x00010101;
    
    /** 玩家信息片段，获取玩家基本信息 */
    public static final int MSG_GET_USER_BASIC_INFO = 0x00010134;
    /** 玩家信息片段，获取玩家社交信息 */
    public static final int MSG_GET_USER_SOCIAL_INFO = 0x00010135;
    /** 玩家信息片段，获取玩家游戏信息 */
    public static final int MSG_GET_USER_GAME_INFO = 0x00010136;
    /** 被分子投掷通知 */
    public static final int MSG_MAGIC_ISSUE_NOTIFY = 0x00010137;
    
    
    /**
     * Root type with value 0; onRootMsgResult passes its block to executeOtherLogon.
     */
    public static final int ROOT_MSG_OTHER_LOGON = 0;
    /**
     * Root result for a profile save; forwarded to executeShowSaveResult.
     */
    public static final int ROOT_MSG_PERSON_INFO_UPDATE = 0x00010104;
    
    
    
    /**
     * Root result for a location change; forwarded to executeUpdateLocation.
     */
    public static final int ROOT_MSG_UPDATE_LOCATION = 0x0001012E;
    
    
	/** 绑定手机 */
    public static final int MSG_BINDING_PHONE = 0x00654321;
    
    /** 游戏任务 */
    public static final int MSG_GAME_TASK_INFO = 0x00010132;
    
    /**
     * Root result for committing a game task; on result 0 its reason carries the task id, the
     * prize and an optional third field.
     */
    public static final int ROOT_MSG_GAME_TASK = 0x00010133;
	
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MsgPersonInfoFilter instance;
    /**
     * Refreshed only at the start of onResult and used as the ConfigUtil context, so
     * onRootMsgResult works with whatever Activity the last body message stored, or null before
     * any body message.
     */
    private Activity mActivity;
    
    /**
     * When null, parse methods still update stored values but skip their callback, and
     * onRootMsgResult returns before doing anything.
     */
    private IMsgPersonExecutor mExecutor;
    
    /**
     * Private so that instances come only from getInstance.
     */
    private MsgPersonInfoFilter() {
    }
    
    /**
     * Lazily builds the shared instance; every call after the first returns the same object.
     */
    public static MsgPersonInfoFilter getInstance() {
    	if (instance == null) {
    		instance = new MsgPersonInfoFilter();
    	}
    	return instance;
    }
    
    /**
     * Replaces any earlier executor; passing null silences all callbacks from then on.
     */
    public void setExecutor(IMsgPersonExecutor exe) {
    	mExecutor = exe;
    }
    
	
	/**
	 * Body types claimed by this filter; this set matches the non-default cases of onResult one to
	 * one.
	 */
	private int filters[] = new int[] {
			MSG_USER_ACHIEVE, MSG_REMOTE_IMAGE,
			MSG_GET_USER_INFO,MSG_LOCATION_INFO,
			MSG_BINDING_PHONE,
			MSG_GET_USER_BASIC_INFO, MSG_GET_USER_SOCIAL_INFO, MSG_GET_USER_GAME_INFO,
			MSG_GAME_TASK_INFO,
			MSG_OLD_GAME_INFO,
			MSG_MAGIC_ISSUE_NOTIFY
			};
	@Override
	public int[] getFilters() {
		return filters;
	}

	
	/**
	 * Returns true for each handled type except MSG_OLD_GAME_INFO, which is parsed but reported as
	 * false; unknown types also give false.
	 */
	@Override
    public boolean onResult(int msgType,BytesReader body){
		boolean success = true;
			// Fetched before parsing because several parse methods read and write preferences
			// through mActivity.
			mActivity = SystemApplication.getCurrentApplication().getActivity();
		    switch(msgType){
			case MSG_OLD_GAME_INFO:
				parseOldGameInfo(body);
				// The old game info is parsed and passed to the executor, yet false is returned
				// for it.
				success = false;
				break;
			case MSG_LOCATION_INFO:
				parseLocationInfo(body);
				break;
			case MSG_GET_USER_INFO:
				parseUserInfo(body);
				break;
			case MSG_USER_ACHIEVE:
				parseAchieveNum(body);
				break;
			case MSG_GAME_TASK_INFO:
				parseGameTaskInfo(body);
				break;
			case MSG_GET_USER_BASIC_INFO:
				parseUserBasicInfo(body);
				break;
			case MSG_GET_USER_SOCIAL_INFO:
				parseUserSocialInfo(body);
				break;
			case MSG_GET_USER_GAME_INFO:
				parseUserGameInfo(body);
				break;
			case MSG_MAGIC_ISSUE_NOTIFY:
				parseMagicIssueNotify(body);
				break;
			case MSG_BINDING_PHONE:
				parseBindPhone(body);
				break;
			case MSG_REMOTE_IMAGE:
				parseRemoteImage(body);
				break;
			default:
				// Types outside the switch are not read and report false.
				success = false;
			}
			return success;
    }
	
	/**
	 * Root types claimed by this filter, including ROOT_MSG_OTHER_LOGON with value 0.
	 */
	private int rootFilters[] = new int[] {ROOT_MSG_TYPE_PERSON, ROOT_MSG_PERSON_INFO_UPDATE, ROOT_MSG_GAME_TASK
			, ROOT_MSG_UPDATE_LOCATION, ROOT_MSG_OTHER_LOGON
			
	};
	@Override
	public int[] getRootMsgFilters() {
		return rootFilters;
	}
	
	/**
	 * Builds one RootMsgBlock from the arguments, logs it, and dispatches on msgType; every path
	 * returns false.
	 */
	@Override
	public boolean onRootMsgResult(int msgType, int operateID, int result,
			String reason, int reasonType) {
		MessageManager.RootMsgBlock msg = new MessageManager.RootMsgBlock(msgType, operateID, result, reason, reasonType);
		LogWawa.i("PersonInfo:"+msg.toString());
		
		// This check comes before the switch, so with no executor the game-task preference and
		// cash updates below are skipped as well.
		if(mExecutor == null) {
			return false;
		}
		switch (msgType) {
		case ROOT_MSG_OTHER_LOGON:
			
			if (mExecutor != null) {
				mExecutor.executeOtherLogon(msg);
			}
			break;
		case ROOT_MSG_TYPE_PERSON:
			//成就进度
			if (reasonType == 31) {
				int progress = Integer.parseInt(reason);
				if (mExecutor != null) {
					mExecutor.executeAchieveProgress(progress);
				}
			}
			//福利
			else if (reasonType == 32) {
			}
			//锦囊
			
			else if (reasonType == 40) {
				if (mExecutor != null) {
					mExecutor.executeJinNang(msg);
				}
			}
			//积分包/新手礼包
			else if (reasonType == 35) {
				if (mExecutor != null) {
					mExecutor.executeExtraAward(msg);
				}
			}
			//游戏点券包	
			else if (reasonType == 36) {
				// Type 36 reaches executeExtraAward only when result is 1; other results are
				// dropped.
				if (result == 1) {
					if (mExecutor != null) {
						mExecutor.executeExtraAward(msg);
					}
				}
			}
			break;
			
		case ROOT_MSG_PERSON_INFO_UPDATE:
			LogWawa.i("receive update person info result");
			if (mExecutor != null) {
				mExecutor.executeShowSaveResult(msg);
			}
			break;
		case ROOT_MSG_GAME_TASK:
			// Only a result of 0 triggers the local updates; the executor callback further down
			// runs for every result.
			if (result == 0) {
				String[] data = null;
				
				// The colon is checked first, so "1009001002:20:Tom" splits into id, prize 20 and
				// nickname Tom; a comma is used only when no colon exists, and a reason with
				// neither separator leaves data null and skips all updates.
				if(reason.indexOf(":") != -1) {
					data = reason.split(":");
				}
				else if(reason.indexOf(",") != -1) {
					data = reason.split(",");
				}
				
				// At least an id and a prize are needed; a single field is ignored.
				if (data != null && data.length > 1) {
					String task_id = data[0];
					String prize = data[1];
					
					// For this id an optional non-empty third field is saved as the account
					// password, encrypted with EncryptUtil and keyed by the stored user id, only
					// while KEY_SAVE_PWD is true (default true); the task flag is set true even
					// without a password.
					if ("1009001001".equals(task_id)) {
						int userID = DataCenter.getUD().getValue(UD.INT_USER_ID);
						String pwd = data.length > 2 ? data[2] : null;
						if (pwd != null && pwd.length() != 0) {
							if (ConfigUtil.getBoolValue(mActivity, "KEY_SAVE_PWD", true)){
								ConfigUtil.setAccount(mActivity, userID+"", EncryptUtil.encrypt(pwd));
							}
						}
						ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_PWD", true);
					}
					// For this id a third field, when present, becomes the stored nickname; the
					// task flag is set either way.
					if ("1009001002".equals(task_id)) {
						String nickName = data.length > 2 ? data[2] : null;
						if (nickName != null) {
							DataCenter.getUD().setValue(UD.STR_NICKNAME, nickName);
						}
						
						ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_NICKNAME", true);
					}
					if ("1009001003".equals(task_id)) {
						ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_AVATAR", true);
					}
					if ("1009001004".equals(task_id)) {
						ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_BIND_PHONE", true);
					}
					
					// The prize is added to the stored game cash, e.g. 100 stored plus prize "50"
					// gives 150; a non-numeric prize throws after the task flags above are already
					// written.
					int prizeInt = Integer.parseInt(prize);
					DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH) + prizeInt);
				}		
			}
			
			if (mExecutor != null) {
				mExecutor.executeGameTaskCommit(msg);
			}
			break;
			
		case ROOT_MSG_UPDATE_LOCATION:
			if (mExecutor != null) {
				mExecutor.executeUpdateLocation(msg);
			}
			break;
		}
		
		// Root messages are never reported as consumed here.
		return false;
	}

	private void parseBindPhone(BytesReader body) {
		
	}
	
	/**
	 * Reads int user id, int game id, unsigned short achieved count, unsigned short total count,
	 * then per achievement an int id, one byte flag, UTF name and UTF description; the user id is
	 * only logged.
	 */
	public void parseAchieveNum(BytesReader body) {
		int userID = body.readInt();
		int gameID = body.readInt();
		int achieveNum = body.readUnsignedShort();
		int allAchieveCount = body.readUnsignedShort();
		int achieveID[] = new int[allAchieveCount];
		int achieveFlag[] = new int[allAchieveCount];
		String achieveName[] = new String[allAchieveCount];
		String achieveDesc[] = new String[allAchieveCount];
		// The four arrays are parallel: index i describes the same achievement in each; a total of
		// 0 stores empty arrays.
		for(int i=0; i<allAchieveCount; i++) {
			achieveID[i] = body.readInt();
			achieveFlag[i] = body.read();
			achieveName[i] = body.readUTF();
			achieveDesc[i] = body.readUTF();
		}
		LogWawa.i("Achieve: ;userID="+userID+" ;moduleID="+gameID+" ;achieve="+achieveNum+" ;allAchieveCount="+allAchieveCount);
		// The first section is stored before the honour section is read, so a read failure later
		// still leaves these values written.
		DataCenter.getUD().setValue(UD.INT_USER_MODULE_ID, gameID);
		DataCenter.getUD().setValue(UD.INT_USER_ACHIEVE_NUM, achieveNum);
		DataCenter.getUD().setValue(UD.INT_ALL_ACHIEVE_COUNT, allAchieveCount);
		DataCenter.getUD().setValue("achieve_id", achieveID);
		DataCenter.getUD().setValue("achieve_flag", achieveFlag);
		DataCenter.getUD().setValue("achieve_name", achieveName);
		DataCenter.getUD().setValue("achieve_desc", achieveDesc);
		
		// Second section: an unsigned short count followed by that many int finish numbers.
		int totalHonorCount = body.readUnsignedShort();
		int honorFinishNums[] = new int[totalHonorCount];
		for(int i=0; i<totalHonorCount; i++) {
			honorFinishNums[i] = body.readInt();
		}
		DataCenter.getUD().setValue("achieve_finish_num", honorFinishNums);
		
		// The callback fires only after both sections are stored.
		if(mExecutor != null) {
    		mExecutor.executeAchieveNum();
    	}
	}
	
	public void parseRemoteImage(BytesReader body) {
		
	}
	
	
	/**
	 * 个人信息
	 * @param body
	 */
	public void parseUserInfo(BytesReader body) {
		// Fields are read strictly in wire order; adding, removing or reordering any read shifts
		// every field after it.
		int userID = body.readInt();
		String nickName = body.readUTF();
		String avatarFile = body.readUTF();
		String avatarBace = body.readUTF();
		String avatarCompose = body.readUTF();
		String baceType = body.readUTF();
		int vip = body.readByte();
		int gender = body.readByte();
		
		int Province = body.readInt();
		if(Province < 1001) {		//省份代码小于1001时使用默认值1001
			Province = 1001;
		}
		int city = body.readInt();
		// A city below 100100 is rebuilt from the already clamped province, e.g. province 0
		// becomes 1001 and city 0 becomes 100101.
		if(city < 100100) {
			city = Province * 100 + 1;
		}
		int cash = body.readInt();
		int bean = body.readInt();
		int grade = body.readUnsignedShort();
		int power = body.readInt();
		int longevity = body.readInt();		//寿命
		int lucky = body.readInt();	//人品
		String BloodType = body.readUTF();
		String hobby = body.readUTF();
		String signature = body.readUTF();
		String honour = body.readUTF();
		String regTime = body.readUTF();
		String lastTime = body.readUTF();
		// Per-game records fill eight parallel arrays indexed by game; a count of 0 gives empty
		// arrays.
		int playGameCount = body.readUnsignedShort();
		int gameID[] = new int[playGameCount];
		int playType[] = new int[playGameCount];
		int point[] = new int[playGameCount];
		int gameGrade[] = new int[playGameCount];
		String title[] = new String[playGameCount];
		int win[] = new int[playGameCount];
		int play[] = new int[playGameCount];
		int broken[] = new int[playGameCount];
		for(int i=0; i<playGameCount; i++) {
			gameID[i] = body.readInt();
			playType[i] = body.readUnsignedShort();
			point[i] = body.readInt();
			gameGrade[i] = body.readUnsignedShort();
			title[i] = body.readUTF();
			if(gameID[i] == 1001) {
				String fullTitle = title[i];
			}
			win[i]= body.readInt();
			play[i] = body.readInt();
			broken[i] = body.readInt();
		}
		// These fields come after the per-game loop, so their position depends on every record
		// being read fully.
		int onlineType = body.readByte();
		int moduleID = body.readInt();	//游戏ID
		
		String mail = body.readUTF();
		int loverId = body.readInt();
		String loverName = body.readUTF();
		int tongId = body.readInt();
		String tongName = body.readUTF();
		String phone = body.readUTF();
		String birthday = body.readUTF();
		//知心/朋友数量
		int talkIdentity = body.readByte();
		int buddyIdentity = body.readByte();
		
		String honor = body.readUTF();
		String trueName = body.readUTF();
		String introduce = body.readUTF();
		int loverHeadId = body.readInt();
		String netWorkName = body.readUTF();
		int otherPlayerGameId = body.readInt();
		int otherPlayerPlayType = body.readShort();
		int headIconID = body.readInt();
		int memberIdentity = body.readByte();
		int memeberExp = body.readUnsignedShort();
		String silver = body.readUTF();
		LogWawa.i("UserInfo:userID="+userID+" ;nickName="+nickName+" ;avatarFile="+avatarFile+" ;avatarBace="+avatarBace+" ;avatarCompose="+avatarCompose
				+" ;baceType="+baceType+" ;vip="+vip+" ;gender="+gender+" ;Province="+Province+" ;city="+city
				+" ;cash="+cash+" ;bean="+bean+" ;grade="+grade+" ;power="+power+" ;longevity="+longevity
				+" ;lucky="+lucky+" ;BloodType="+BloodType+" ;hobby="+hobby+" ;signature="+signature
				+" ;honour="+honour+" ;regTime="+regTime+" ;lastTime="+lastTime+" ;playGameCount="+playGameCount
				+" ;onlineType="+onlineType+" ;moduleID="+moduleID+" ;mail="+mail+" ;loverId="+loverId
				+" ;loverName="+loverName+" ;tongId="+tongId+" ;tongName="+tongName+" ;phone="+phone
				+" ;birthday="+birthday+" ;talkIdentity="+talkIdentity+" ;buddyIdentity="+buddyIdentity
				+" ;honor="+honor+" ;trueName="+trueName+" ;introduce="+introduce+" ;loverHeadId="+loverHeadId
				+" ;netWorkName="+netWorkName+" ;otherPlayerGameId="+otherPlayerGameId+" ;otherPlayerPlayType="+otherPlayerPlayType
				+" ;headIconID="+headIconID+" ;memberIdentity="+memberIdentity+" ;memeberExp="+memeberExp+" ;silver="+silver
				);
		
		// Field mapping differs from the constructor names: the game id comes from Config
		// "game_id", cash goes into wabiNum, the silver string into gameCash, and netWorkName into
		// apn; a non-numeric Config value throws NumberFormatException.
		UserBasicInfo userBasicInfo = new UserBasicInfo(userID,
				Integer.parseInt(Config.get("game_id")),
				nickName, memberIdentity, memeberExp,
				cash, silver, regTime, lastTime,
				netWorkName, onlineType);
		// This message carries no constellation, so an empty string is passed.
		UserSocialInfo userSocialInfo = new UserSocialInfo(userID,
				Integer.parseInt(Config.get("game_id")),
				gender, birthday, "", hobby, signature,introduce);
		// Values are stored only when the message is about the current user, i.e. its id equals
		// the stored positive user id; other users are parsed and logged but leave the stored
		// values unchanged.
		if(userID == DataCenter.getUD().getValue(UD.INT_USER_ID) && DataCenter.getUD().getValue(UD.INT_USER_ID) > 0) {		//判断是否与当前用户ID一样
			DataCenter.getUD().setValue(UD.INT_USER_ID, userID);
			DataCenter.getUD().setValue(UD.INT_USER_VIP, vip);
			DataCenter.getUD().setValue(UD.INT_USER_GENDER, gender);
			DataCenter.getUD().setValue(UD.INT_PROVINCE, Province);
			DataCenter.getUD().setValue(UD.INT_CITY, city);
			DataCenter.getUD().setValue(UD.INT_USER_CASH, cash);
			DataCenter.getUD().setValue(UD.INT_USER_BEAN, bean);
			DataCenter.getUD().setValue(UD.INT_USER_GRADE, grade);
			DataCenter.getUD().setValue(UD.INT_USER_POWER, power);
			DataCenter.getUD().setValue(UD.INT_USER_LONGEVITY, longevity);
			DataCenter.getUD().setValue(UD.INT_USER_LUCKY, lucky);
			DataCenter.getUD().setValue(UD.INT_USER_PLAYCOUNTGAME, playGameCount);
			DataCenter.getUD().setValue(UD.INT_ONLINE_TYPE, onlineType);
			DataCenter.getUD().setValue(UD.INT_USER_MODULE_ID, moduleID);
			DataCenter.getUD().setValue(UD.INT_LOVER_ID, loverId);
			DataCenter.getUD().setValue(UD.INT_TONG_ID, tongId);
			DataCenter.getUD().setValue(UD.INT_TALK_IDENTITY, talkIdentity);
			DataCenter.getUD().setValue(UD.INT_BUDDY_IDENTITY, buddyIdentity);
			DataCenter.getUD().setValue(UD.INT_LOVER_HEAD_ID, loverHeadId);
			// The stored game id and play type are taken from the other-player fields of this
			// message.
			DataCenter.getUD().setValue(UD.INT_GAME_ID, otherPlayerGameId);
			DataCenter.getUD().setValue(UD.INT_PLAY_TYPE, otherPlayerPlayType);
			DataCenter.getUD().setValue(UD.INT_USER_HEAD_ID, headIconID);
			DataCenter.getUD().setValue(UD.INT_MEMBER_IDENTITY, memberIdentity);
			DataCenter.getUD().setValue(UD.INT_MEMBER_EXP, memeberExp);
			
			
			
			DataCenter.getUD().setValue(UD.STR_NICKNAME, nickName);
			DataCenter.getUD().setValue(UD.STR_USER_BLOOD_TYPE, BloodType);
			DataCenter.getUD().setValue(UD.STR_USER_HOBBY, hobby);
			DataCenter.getUD().setValue(UD.STR_USER_SIGNATURE, signature);
			DataCenter.getUD().setValue(UD.STR_USER_HONOUR, honour);
			DataCenter.getUD().setValue(UD.STR_REGISTER_TIME, regTime);
			DataCenter.getUD().setValue(UD.STR_USER_LAST_TIME, lastTime);
			DataCenter.getUD().setValue(UD.STR_USER_MAIL, mail);
			DataCenter.getUD().setValue(UD.STR_LOVER_NAME, loverName);
			DataCenter.getUD().setValue(UD.STR_TONG_NAME, tongName);
			DataCenter.getUD().setValue(UD.STR_USER_PHONE, phone);
			DataCenter.getUD().setValue(UD.STR_USER_BIRTHDAY, birthday);
			DataCenter.getUD().setValue(UD.STR_USER_HONOR, honor);
			DataCenter.getUD().setValue(UD.STR_USER_TRUENAME, trueName);
			DataCenter.getUD().setValue(UD.STR_USER_INTRODUCE, introduce);
			DataCenter.getUD().setValue(UD.STR_NET_NAME, netWorkName);
			DataCenter.getUD().setValue(UD.STR_USER_SILVER, silver);
			
			// The per-game arrays are stored under string keys in the same index order as read.
			DataCenter.getUD().setValue("game_id", gameID);
			DataCenter.getUD().setValue("play_type", playType);
			DataCenter.getUD().setValue("point", point);
			DataCenter.getUD().setValue("game_grade", gameGrade);
			DataCenter.getUD().setValue("title", title);
			DataCenter.getUD().setValue("win", win);
			DataCenter.getUD().setValue("play", play);
			DataCenter.getUD().setValue("broken", broken);
		}
		
		// With Config game_id equal to 0x03f8 the executor receives the two built objects; any
		// other id gets the no-argument callback.
		if(Integer.parseInt(Config.get("game_id")) == 0x03f8) {
			if(mExecutor != null) {
				mExecutor.executeUserInfo(userBasicInfo, userSocialInfo);
			}
		}
		else {
			if(mExecutor != null) {
				mExecutor.executeUserInfo();
	    	}
		}
	}
	
	/**
	 * Reads int user id, int game id, UTF nickname, byte membership, int membership speed, UTF
	 * game cash, UTF register time, UTF last logon, UTF apn; wabiNum and onLineType are passed as
	 * 0.
	 */
	public void parseUserBasicInfo(BytesReader body) {
		int userID = body.readInt();
		int gameID = body.readInt();
		String nickname = body.readUTF();
		int memberShipIdentity = body.readByte();
		int membershipExpSpeed = body.readInt();
		String gameCash = body.readUTF();
		String regTime = body.readUTF();
		String lastLogonTime = body.readUTF();
		String apn = body.readUTF();
		UserBasicInfo userBasicInfo = new UserBasicInfo(userID, gameID, nickname, memberShipIdentity, membershipExpSpeed, 0, gameCash, regTime, lastLogonTime, apn,0);
		LogWawa.i(userBasicInfo.toString());
		String user_id = ConfigUtil.getStringValue(mActivity, "KEY_USER_ID", "");
		// The gate compares against the KEY_USER_ID preference as text; when that preference is
		// missing its default of empty text never equals a decimal id, so nothing is stored.
		if(user_id.equals(userID+"")) {
			DataCenter.getUD().setValue(UD.INT_USER_ID, userID);
			DataCenter.getUD().setValue(UD.INT_GAME_ID, gameID);
			DataCenter.getUD().setValue(UD.STR_NICKNAME, nickname);
			DataCenter.getUD().setValue(7, memberShipIdentity);
			DataCenter.getUD().setValue(16, membershipExpSpeed);
			// The cash string is parsed to int after the earlier values are already written, so a
			// non-numeric value throws and leaves a partial update.
			DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, Integer.parseInt(gameCash));
			DataCenter.getUD().setValue(UD.STR_REGISTER_TIME, regTime);
			DataCenter.getUD().setValue(UD.STR_USER_LAST_TIME, lastLogonTime);
			DataCenter.getUD().setValue(UD.STR_NET_NAME, apn);
		}
		if(mExecutor != null) {
    		mExecutor.executeUserBasicInfo(userBasicInfo);
    	}
	}
	
	/**
	 * Reads ids, a gender byte and five UTF strings; values are stored only when KEY_USER_ID
	 * matches the decoded user id, while the callback always runs when an executor is set.
	 */
	public void parseUserSocialInfo(BytesReader body) {
		int userID = body.readInt();
		int gameID = body.readInt();
		int gender = body.readByte();
		String birthday = body.readUTF();
		String constellation = body.readUTF();
		String hobby = body.readUTF();
		String signature = body.readUTF();
		String introduce = body.readUTF();
		
		UserSocialInfo userSocialInfo = new UserSocialInfo(userID, gameID, gender, 
				birthday, constellation, hobby, signature, introduce);
		LogWawa.i(userSocialInfo.toString());
		String user_id = ConfigUtil.getStringValue(mActivity, "KEY_USER_ID", "");
		if(user_id.equals(userID+"")) {
			DataCenter.getUD().setValue(UD.INT_USER_ID, userID);
			DataCenter.getUD().setValue(UD.INT_GAME_ID, gameID);
			DataCenter.getUD().setValue(UD.INT_USER_GENDER, gender);
			DataCenter.getUD().setValue(UD.STR_USER_BIRTHDAY, birthday);
			DataCenter.getUD().setValue(UD.STR_USER_CONSTELLATION, constellation);
			DataCenter.getUD().setValue(UD.STR_USER_HOBBY, hobby);
			DataCenter.getUD().setValue(UD.STR_USER_SIGNATURE, signature);
			DataCenter.getUD().setValue(UD.STR_USER_INTRODUCE, introduce);
		}
		if(mExecutor != null) {
    		mExecutor.executeUserSocialInfo(userSocialInfo);
    	}
	}
	
	/**
	 * Reads ids, play type, point, three UTF strings, a byte block and one more UTF string; the
	 * byte block is stored under "best_poker".
	 */
	public void parseUserGameInfo(BytesReader body) {
		int userID = body.readInt();
		int gameID = body.readInt();
		int playType = body.readUnsignedShort();
		int point = body.readInt();
		String title = body.readUTF();
		String winPercent = body.readUTF();
		String escape = body.readUTF();
		byte params1[] = body.readBytes();
		String strParam1 = body.readUTF();
		
		UserGameInfo userGameInfo = new UserGameInfo(userID, gameID, playType,
				point, title, winPercent, escape, params1, strParam1);
		LogWawa.i(userGameInfo.toString());
		String user_id = ConfigUtil.getStringValue(mActivity, "KEY_USER_ID", "");
		if(user_id.equals(userID+"")) {
			DataCenter.getUD().setValue(UD.INT_USER_ID, userID);
			DataCenter.getUD().setValue(UD.INT_GAME_ID, gameID);
			DataCenter.getUD().setValue(UD.INT_PLAY_TYPE, playType);
			DataCenter.getUD().setValue(UD.INT_USER_POINT, point);
			// Null strings are stored as the literal text "null", matching what the UserGameInfo
			// constructor does with the same values.
			DataCenter.getUD().setValue(UD.STR_USER_TITTLE, title==null? "null":title);
			DataCenter.getUD().setValue(UD.STR_WIN_PERCENT, winPercent==null? "null":winPercent);
			DataCenter.getUD().setValue(UD.STR_ESCAPE_PERCENT, escape==null? "null":escape);
			DataCenter.getUD().setValue("best_poker", params1);
			DataCenter.getUD().setValue(UD.STR_BEST_STAKE, strParam1==null? "null":strParam1);
		}
		
		if(mExecutor != null) {
    		mExecutor.executeUserGameInfo(userGameInfo);
    	}
	}

    /**
     * The first byte is shifted down by one, e.g. a byte of 1 is stored as grade 0; region ids and
     * names are parallel arrays.
     */
    public void parseLocationInfo(BytesReader body){
    	int grade = body.read() -1;
    	int parentID = body.readInt();
    	int count = body.readUnsignedShort();
    	int regionID[] = new int[count];
    	String regionName[] = new String[count];
    	for(int i=0; i<count; i++) {
    		regionID[i] = body.readInt();
    		regionName[i] = body.readUTF();
    	}

    	LogWawa.i("LocationInfo: grade="+grade+" ;parentID="+parentID+" ;count="+count);

    	// Location data is stored for every message, with no user-id gate, replacing the previous
    	// region lists.
    	DataCenter.getUD().setValue(UD.INT_LOCATION_GRADE, grade);
    	DataCenter.getUD().setValue(UD.INT_LOCATION_PARENT_ID, parentID);
    	DataCenter.getUD().setValue(UD.INT_LOCATION_COUNT, count);
    	DataCenter.getUD().setValue("region_id", regionID);
    	DataCenter.getUD().setValue("region_name", regionName);

    	if(mExecutor != null) {
    		mExecutor.executeLocationInfo();
    	}
    }
    
	/**
	 * 旧游戏信息
	 * @param body
	 */
	public void parseOldGameInfo(BytesReader body) {
		// Every field is read to keep the reader aligned, but only point, level name, total games,
		// wins, terminate and win percent reach the result, and nothing is written to stored
		// values.
		int userID = body.readInt();
		String nickname = body.readUTF();
		int memberShipIdentity = body.readInt();
		String nationality = body.readUTF();
		int gender = body.read();
		int level = body.readUnsignedShort();
		int experience = body.readInt();
		int account = body.read();
		
		int balance = body.readInt();
		int bankBalance = body.readInt();
		
		
		String constellation = body.readUTF();
		String bloodType = body.readUTF();
		String hobby = body.readUTF();
		String introduce = body.readUTF();
		String memberShipExpSpeed = body.readUTF();
		int vip = body.readInt();
		String honour = body.readUTF();
		String realName = body.readUTF();
		int fans = body.readInt();
		int herd = body.readInt();
		
		
		
		int allGame = body.readInt();
		int winPercent = body.read();
		int terminate = body.read();
		
		int awardNum = body.read();
		
		
		int gamePoint = body.readInt();//游戏积分
		int gamePlayAward = body.readUnsignedShort();//游戏奖励
		String gameLevelName = body.readUTF();//游戏级别
		int winGame = body.readInt();
		
		
		// The six-argument constructor turns the terminate and win percent ints into text, e.g.
		// win percent byte 75 becomes "75".
		UserGameInfo userGameInfo = new UserGameInfo(gamePoint, gameLevelName, allGame, winGame, terminate, winPercent);
		
		LogWawa.i("tester");
		
		if(mExecutor != null) {
    		mExecutor.executeUserGameInfo(userGameInfo);
    	}
	}
	
	
	/**
	 * Reads the header, then count entries of name, id, count, unit, function id and unsigned
	 * short function type, appending each to the list that starts empty.
	 */
	private void parseMagicIssueNotify(BytesReader body) {
		MagicIssueNotify magicIssueNotify = new MagicIssueNotify();
		magicIssueNotify.userID = body.readInt();
		magicIssueNotify.gameCash = body.readUTF();
		magicIssueNotify.issueType = body.readInt();
		magicIssueNotify.notify = body.readUTF();
		magicIssueNotify.count = body.readUnsignedShort();
		for(int i=0; i<magicIssueNotify.count; i++) {
			MagicIssue magicIssue = new MagicIssue();
			magicIssue.magicName = body.readUTF();
			magicIssue.magicID = body.readInt();
			magicIssue.magicCount = body.readInt();
			magicIssue.magicUnit = body.readUTF();
			magicIssue.magicFID = body.readInt();
			magicIssue.magicFunType = body.readUnsignedShort();
			magicIssueNotify.magicIssueList.add(magicIssue);
		}
		LogWawa.i(magicIssueNotify.toString());
		if(mExecutor != null) {
    		mExecutor.executeMagicIssueNotify(magicIssueNotify);
    	}
	}
	
	/**
	 * For each task, status 1 counts as done and any other value as not done; known ids update a
	 * preference flag and a stored data value.
	 */
	public void parseGameTaskInfo(BytesReader body) {
		boolean allComplete = true;
		GameTaskInfo gameTaskInfo = new GameTaskInfo();
		gameTaskInfo.userId = body.readInt();
		gameTaskInfo.gameId = body.readInt();
		gameTaskInfo.count = body.readUnsignedShort();
		for(int i=0; i<gameTaskInfo.count; i++) {
			TaskStatus taskStatus = new TaskStatus();
			taskStatus.taskId = body.readUTF();
			taskStatus.status = body.readByte();
			taskStatus.data = body.readInt();
			gameTaskInfo.statusList.add(taskStatus);
			
			// Values other than 0, 1 and 2 keep the default false.
			boolean status = false;
			if (taskStatus.status == 0 || taskStatus.status == 2) {
				status = false;
			}
			if(taskStatus.status == 1) {
				status = true;
			}
			
			if ("1009001001".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_PWD", status);
				DataCenter.getUD().setValue(UD.INT_GAME_TASK_MODIFY_PWD, taskStatus.data);
				// allComplete is the AND of the statuses of ids 1009001001 to 1009001004 and
				// 1018001003, e.g. statuses 1, 1, 0, 1 for the first four give false.
				allComplete = allComplete & status;
				LogWawa.i("status======"+allComplete);
			}
			if ("1009001002".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_NICKNAME", status);
				DataCenter.getUD().setValue(UD.INT_GAME_TASK_MODIFY_NICKNAME, taskStatus.data);
				allComplete = allComplete & status;
				LogWawa.i("status======"+allComplete);
			}
			if ("1009001003".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_MODIFY_AVATAR", status);
				DataCenter.getUD().setValue(UD.INT_GAME_TASK_MODIFY_AVATAR, taskStatus.data);
				allComplete = allComplete & status;
				LogWawa.i("status======"+allComplete);
			}
			if ("1009001004".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_BIND_PHONE", status);
				DataCenter.getUD().setValue(UD.INT_GAME_TASK_BIND_PHONE, taskStatus.data);
				allComplete = allComplete & status;
				LogWawa.i("status======"+allComplete);
			}
			// The new-player tasks update their flags but do not affect allComplete.
			if ("1009001005".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_NEW_PLAYER", status);
				DataCenter.getUD().setValue(UD.INT_GAME_TASK_NEW_PLAYER, taskStatus.data);
			}
			
			if ("1018001003".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_TP_GAME_TASK_MODIFY_AVATAR", status);
				DataCenter.getUD().setValue(UD.INT_TP_GAME_TASK_MODIFY_AVATAR, taskStatus.data);
				allComplete = allComplete & status;
				LogWawa.i("status======"+allComplete);
			}
			if ("1018001005".equals(taskStatus.taskId)) {
				ConfigUtil.setValue(mActivity, "KEY_TP_GAME_TASK_NEW_PLAYER", status);
				DataCenter.getUD().setValue(UD.INT_TP_GAME_TASK_NEW_PLAYER, taskStatus.data);
			}
		}
		
		// Written after the loop in every case, so a list with none of the counted ids, or a count
		// of 0, stores true.
		ConfigUtil.setValue(mActivity, "KEY_GAME_TASK_All_COMPLETE", allComplete);
		
		LogWawa.i(gameTaskInfo.toString());
		if(mExecutor != null) {
    		mExecutor.executeGameTaskInfo(gameTaskInfo);
    	}
	}
	
	
	
	/**
	 * 任务状态
	 *
	 */
	public static class TaskStatus {
		/**
		 * status follows the rule above; data is the int read right after status and is copied
		 * into stored values for known ids.
		 */
		public String taskId;	//任务标识符
		public int status;	//状态 0：未完成 1：已完成 2：未达成
		public int data;
		
		public TaskStatus() {}
		
		/**
		 * This constructor leaves data at 0.
		 */
		public TaskStatus(String id, int status) {
			this.taskId = id;
			this.status = status;
		}
		
		@Override
		public String toString() {
			return "TaskStatus:taskId:"+taskId+",status"+status+" ,data:"+data;
		}
		
	}
	
	/**
	 * count holds the decoded count and statusList gets one entry per task in wire order; the
	 * four-argument constructor assigns the given list in place of the initial empty one.
	 */
	public static class GameTaskInfo {
		public int userId;//玩家userId
		public int gameId;//应用程序标识符
		public int count;//任务个数
		public List<TaskStatus> statusList = new ArrayList<TaskStatus>();
		
		public GameTaskInfo() {}
		
		public GameTaskInfo(int userId, int gameId, int count,
				List<TaskStatus> statusList) {
			super();
			this.userId = userId;
			this.gameId = gameId;
			this.count = count;
			this.statusList = statusList;
		}

		@Override
		public String toString() {
			return "GameTaskInfo:userId:"+userId+",gameId:"+gameId+",count:"+count+",statusList:"+StringParser.listToStr(statusList);
		}
		
	}
	
	/**
	 * 分子投放消息通知
	 *
	 */
	public static class MagicIssueNotify {
		public int userID;
		public String gameCash;
		public int issueType;
		public String notify;
		public int count;
		public List<MagicIssue> magicIssueList = new ArrayList<MagicIssue>();
		
		public MagicIssueNotify() {
			
		}
		
		public MagicIssueNotify(int userID, String gameCash, int issueType,
				String notify, int count, List<MagicIssue> magicIssueList) {
			super();
			this.userID = userID;
			this.gameCash = gameCash;
			this.issueType = issueType;
			this.notify = notify;
			this.count = count;
			this.magicIssueList = magicIssueList;
		}

		@Override
		public String toString() {
			return "MagicIssueNotify:userID:"+userID+",gameCash"+gameCash+",issueType"+issueType
				+",notify"+notify+",count"+count+",magicIssueList"+StringParser.listToStr(magicIssueList);
		}
		
	}
	
	/**
	 * One entry of a MagicIssueNotify, filled field by field in wire order.
	 */
	public static class MagicIssue {
		public String magicName;	//分子名称
		public int magicID;	//分子标识符
		public int magicCount;	//分子数量
		public String magicUnit;	//分子单位
		public int magicFID;	//分子功能标识符
		public int magicFunType;	//分子功能类型标识
		
		public MagicIssue() {}
		
		public MagicIssue(String magicName, int magicID, int magicCount,
				String magicUnit, int magicFID, int magicFunType) {
			super();
			this.magicName = magicName;
			this.magicID = magicID;
			this.magicCount = magicCount;
			this.magicUnit = magicUnit;
			this.magicFID = magicFID;
			this.magicFunType = magicFunType;
		}
		
		@Override
		public String toString() {
			return "MagicIssue:magicName:"+magicName+",magicID:"+magicID+",magicCount:"+magicCount+
				",magicUnit:"+magicUnit+",magicFID:"+magicFID+",magicFunType:"+magicFunType;
		}
		
	}
	
	/**
	 * 用户基本信息
	 *
	 */
	public static class UserBasicInfo {
		public int userID;
		public int gameID;
		public String nickName;
		public int vipGrade;	//VIP等级
		public int expDay;
		public int wabiNum;
		public String gameCash;	//携带金额
		public String registerTime;
		public String lastTime;
		public String apn;
		public int onLineType;
		
		
		public UserBasicInfo() {}
		
		public UserBasicInfo(int userID, int gameID, String nickName,
				int vipGrade, int expDay, int wabiNum, String gameCash, String registerTime, String lastTime, String apn, int onLineType) {
			super();
			this.userID = userID;
			this.gameID = gameID;
			this.nickName = nickName;
			this.vipGrade = vipGrade;
			this.expDay = expDay;
			this.wabiNum = wabiNum;
			this.gameCash = gameCash;
			this.registerTime = registerTime;
			this.lastTime = lastTime;
			this.apn = apn;
			this.onLineType=onLineType;
		}
		
		@Override
		public String toString() {
			return "UserBasicInfo:userID:"+userID+",gameID:"+gameID+",nickName:"+nickName+
				",vipGrade:"+vipGrade+",expDay:"+expDay+",gameCash:"+gameCash+",lastTime:"+lastTime
				+",apn:"+apn+",onLineType="+onLineType;
		}
		
	}
	
	/**
	 * 玩家社交信息
	 *
	 */
	public static class UserSocialInfo {
		public int userID;
		public int gameID;
		public int gender;	//性别 与玩家帐号性别一致
		public String birthday;
		public String constellation;	//星座
		public String hobby;
		public String signature;
		public String introduce;
		
		public UserSocialInfo() {}
		
		public UserSocialInfo(int userID, int gameID, int gender,
				String birthday, String constellation, String hobby,
				String signature, String introduce) {
			super();
			this.userID = userID;
			this.gameID = gameID;
			this.gender = gender;
			this.birthday = birthday;
			this.constellation = constellation;
			this.hobby = hobby;
			this.signature = signature;
			this.introduce = introduce;
		}
		
		@Override
		public String toString() {
			return "UserInfo:userID=" + userID + " ;gameID=" + gameID + " ;gender=" + gender + 
					" ;birthday=" + birthday + " ;constellation=" + constellation + 
					" ;hobby=" + hobby + " ;signature=" + signature + 
					" ;introduce=" + introduce;
		}
	}
	
	
	/**
	 * Two constructors serve two sources: the six-argument one used for old game info leaves the
	 * ids, play type, escape, params1 and strParam1 unset, while the nine-argument one replaces
	 * null strings with "null". toString leaves out totalCount, winGameCount and terminate.
	 */
	public  static  class  UserGameInfo{
		public int userID;
		public int gameID;
		public int playType;	//最常玩的玩法
		/** 这个玩法的积分 */
		public int point;
		/** 这个积分对应的级别 */
		public String title;
		public String winPercent;
		public String terminate;
		public String escape;
		public byte params1[];
		public String strParam1;
		
		//其他游戏相关...
		public int totalCount ;
		public int winGameCount;
		
		public UserGameInfo() {}
		
		public UserGameInfo(int point, String title, int totalCount, int winGameCount, int terminate, int winPercent){
			super();
			this.point = point;
			this.title = title;
			this.totalCount = totalCount;
			this.winGameCount = winGameCount;
			this.terminate = terminate+"";
			this.winPercent = winPercent+"";
		}
		
		public UserGameInfo(int userID, int gameID, int playType, int point,
				String title, String winPercent, String escape, byte[] params1,
				String strParam1) {
			super();
			this.userID = userID;
			this.gameID = gameID;
			this.playType = playType;
			this.point = point;
			this.title = title==null? "null":title;
			this.winPercent = winPercent==null? "null":winPercent;
			this.escape = escape==null? "null":escape;
			this.params1 = params1;
			this.strParam1 = strParam1==null? "null":strParam1;
		}

		@Override
		public String toString() {
			return "UserGameInfo:userID=" + userID + " ;gameID=" + gameID + " ;playType=" + playType
					+" ;point=" + point+ " ;title=" + title +" ;winPercent=" + winPercent 
					+" ;escape=" + escape+ " ;params1=" + StringParser.bytesToStr(params1)
					+" ;strParam1=" + strParam1;
			
		}
	}
	
	/**
	 * Numeric fields start at -1, strings at empty text and the game-record arrays at null until
	 * something assigns them.
	 */
	public static class OtherUserInfo {
		/** 玩家ID */
		public int userId = -1;
		/** 性别 */
		public int gender = -1;
		/** 在线状态 */
		public int onlineType = -1;
		/** 游戏点券 */
		public int money = -1;
		/** 昵称 */
		public String nickName = "";
		/** 注册时间 */
		public String regTime = "";
		/** 上一次登录时间 */
		public String lastLogonTime = "";
		/** 生日 */
		public String birthday = "";
		/** 爱好 */
		public String hobby = "";
		/** 自我介绍 */
		public String introduce = "";
		/** 签名 */
		public String signature = "";
		/** 游戏记录:胜 */
		public int[] win = null;
		/** 游戏记录:局数 */
		public int[] play = null;
		/** 游戏记录:断线 */
		public int[] broken = null;
		/** 游戏记录:游戏积分 */
		public int[] gamePoint = null;
		/** 游戏记录:游戏级别 */
		public int[] gameGrade = null;
		/** 游戏记录:游戏称号 */
		public String[] gameGradeName = null;
		
	}
	
	/**
	 * Receiver for parsed results: parse methods end by calling it when an executor is set, and
	 * onRootMsgResult forwards root results to it by type.
	 */
	public interface IMsgPersonExecutor {
		/**
		 * Receives the block for ROOT_MSG_OTHER_LOGON.
		 */
		public void executeOtherLogon(MessageManager.RootMsgBlock rootMsgBlock);
		/**
		 * 完成成就进度
		 */
		public void executeAchieveProgress(int progress);
		
		/**
		 * 完成锦囊操作
		 */
		public void executeJinNang(MessageManager.RootMsgBlock rootMsgBlock);
		/**
		 * 领取积分包/点券包/新手礼包
		 */
		public void executeExtraAward(MessageManager.RootMsgBlock rootMsgBlock);
		
		/**
		 * 获取其他指定UserID的信息
		 */
		public void executeOtherUserInfo(OtherUserInfo otherUserInfo);
		
		/**
		 * ROOT_MSG_PERSON_INFO_UPDATE消息处理
		 * 显示保存结果
		 */
		public void executeShowSaveResult(MessageManager.RootMsgBlock rootMsgBlock);
		
		/**
		 * 设置位置信息
		 */
		public void executeUpdateLocation(MessageManager.RootMsgBlock rootMsgBlock);
		
		/** 玩家信息全部解析成功 */
		public void executeUserInfo();
		/**
		 * Called instead of the no-argument version only when Config game_id is 0x03f8.
		 */
		public void executeUserInfo(UserBasicInfo userBasicInfo, UserSocialInfo userSocialInfo);
		public void executeUserBasicInfo(UserBasicInfo userBasicInfo);
		public void executeUserSocialInfo(UserSocialInfo userSocialInfo);
		/**
		 * Called from both parseUserGameInfo and parseOldGameInfo, so some fields may be unset
		 * depending on the source.
		 */
		public void executeUserGameInfo(UserGameInfo userGameInfo);
		/** 地区信息 */
		public void executeLocationInfo();
		/** 成就个数 */
		public void executeAchieveNum();
		/** 绑定手机 */
		public void executeBindPhone();
		public void executeMagicIssueNotify(MagicIssueNotify magicIssueNotify);
		public void executeGameTaskInfo(GameTaskInfo gameTaskInfo);
		/**
		 * Called for every ROOT_MSG_GAME_TASK result, after the local updates when the result is
		 * 0.
		 */
		public void executeGameTaskCommit(MessageManager.RootMsgBlock rootMsgBlock);
		public void executeRemoteImage();
	}
}
