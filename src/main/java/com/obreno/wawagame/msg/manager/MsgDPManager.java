/*
 * Decodes incoming binary game messages into message objects and passes each one to MsgControl. It
 * also encodes outgoing requests and hands them to MessageManager. The single instance reports its
 * type lists through getFilters and getRootMsgFilters. onResult switches on the type and calls the
 * matching parser, which reads fields from the BytesReader in exact wire order. Several payloads
 * are laid out column by column: a loop of records is followed by further loops that add one field
 * to every record, so these passes must keep their order and count. While MsgSimulate's
 * startSimulatData flag is set, incoming messages are left unhandled and the send methods write
 * nothing.
 */
package com.obreno.wawagame.msg.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogSaveToFile;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawagame.msg.send.Message_DPUserEquipReq;
import com.obreno.wawapak.view.fold.Message_DPReturnCardData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves both as the receive-side filter for the type numbers declared below and as the send
 * callback that builds outgoing packets for the same message family.
 */
public class MsgDPManager extends MessageManager.MessageFilter implements ExcuteMsg.SendCallbak {
	/**
	 * Lazily created by getInstance; the constructor is private, so every caller shares this one
	 * object and its playerID and tvTipPlayId state.
	 */
	private static volatile MsgDPManager instance;

	/**
	 * Receive type numbers matched in onResult. Each is written in hex with its decimal value in
	 * the trailing comment; the DP family shares the high byte 0x2A.
	 */
	public static final int Message_DPUserInfo = 0x2A0101; // 2752769
	public static final int Message_DPBuddyList = 0x2A0102; // 2752770
	public static final int ROOT_Message_DPInfoReq = 0x2A0103; // 2752771
	public static final int Message_DPRoomList = 0x2A0104; // 2752772
	public static final int Message_DPTableList = 0x2A0105; // 2752773
	public static final int Message_DPTableDetail = 0x2A0106; // 2752774
	public static final int Message_DPEnterPlayer = 0x2A0107; // 2752775
	public static final int Message_DPGameStart = 0x2A0108; // 2752776
	public static final int Message_DPUserAction = 0x2A0109; // 2752777
	/**
	 * Has the same value as Message_DPUserAction, so type 0x2A0109 is listed both in filters,
	 * where it is parsed as a user action, and in rootFilters, where it is routed as a root
	 * result.
	 */
	public static final int ROOT_Message_DPUserAction = 0x2A0109; // 2752777
	public static final int Message_DPOutCard = 0x2A010A; // 2752778
	public static final int Message_DPOpenCard = 0x2A010B; // 2752779
	public static final int Message_DPGameOver = 0x2A010C; // 2752780
	public static final int Message_DPSysNotifyUser = 0x2A010D; // 2752781
	public static final int Message_SysMsgList = 0x2A010E; // 2752782
	public static final int Message_BankChargeList = 0x2A010F; // 2752783
	public static final int Message_PlayRecord = 0x2A0110; // 2752784
	/**
	 * Unlike the other root types, this one falls outside the 0x2A family; onRootMsgResult routes
	 * it to the same MsgControl handler as ROOT_Message_DPInfoReq.
	 */
	public static final int ROOT_Msessage_FirstCharge = 0x640101; // 6553857
	public static final int Message_DPReturnCardDataList = 0x2A0114; // 2752788
	public static final int Message_DPOpenCard_user = 0x2A0115; // 2752789
	public static final int Message_DPMemberPrivilege = 0x2A0116; // 2752790
	public static final int Message_Control_Point = 0x000001; // 1
	public static final int Message_UserInteractiveEquipList = 0x110C02; //1117186
	public static final int Message_InteractiveUseRes = 0x110C03; //1117187
	/**
	 * 本地过滤
	 */
	private int[] filters = new int[] { Message_DPUserInfo, Message_DPBuddyList,
			Message_DPRoomList, Message_DPTableList, Message_DPTableDetail,
			Message_DPEnterPlayer, Message_DPGameStart, Message_DPUserAction,
			Message_DPOutCard, Message_DPOpenCard, Message_DPOpenCard_user,
			Message_DPGameOver, Message_DPSysNotifyUser, Message_SysMsgList,
			Message_BankChargeList, Message_PlayRecord, Message_Control_Point,
			Message_DPReturnCardDataList, Message_DPMemberPrivilege,
			Message_UserInteractiveEquipList, Message_InteractiveUseRes
	};
	/**
	 * rootMsg过滤
	 */
	private int[] rootFilters = new int[] { ROOT_Message_DPInfoReq,
			ROOT_Message_DPUserAction,
			ROOT_Msessage_FirstCharge
	};

	/**
	 * Private so that instances can only come from getInstance.
	 */
	private MsgDPManager() {
	}

	/**
	 * @return 单例实例
	 */
	public static MsgDPManager getInstance() {
		// Creates the instance on first use; later calls return the same object.
		if (instance == null) {
			instance = new MsgDPManager();
		}
		return instance;
	}

	/**
	 * Returns the live filters array itself; each of its 21 types has a matching case in onResult.
	 */
	@Override
	public int[] getFilters() {
		return filters;
	}

	/**
	 * Returning true marks the message as consumed. While simulated data is active, every message
	 * is declined with false so that it is not parsed here. Unknown types also return false.
	 */
	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		if (MsgSimulate.getIntance().startSimulatData) {
			return false;
		} else {
			switch (msgType) {
			case Message_DPUserInfo:
				parseMessage_DPUserInfo(reader);
				return true;
			case Message_DPBuddyList:
				parseMessage_DPBuddyList(reader);
				return true;
			case Message_DPRoomList:
				parseMessage_DPRoomList(reader);
				return true;
			case Message_DPTableList:
				parseMessage_DPTableList(reader);
				return true;
			case Message_DPTableDetail:
				parseMessage_DPTableDetail(reader);
				return true;
			case Message_DPEnterPlayer:
				parseMessage_DPEnterPlayer(reader);
				return true;
			case Message_DPGameStart:
				parseMessage_DPGameStart(reader);
				return true;
			case Message_DPUserAction:
				parseMessage_DPUserAction(reader);
				return true;
			case Message_DPOutCard:
				parseMessage_DPOutCard(reader);
				return true;
			case Message_DPOpenCard:
				parseMessage_DPOpenCard(reader);
				return true;
			case Message_DPOpenCard_user:
				parseMessage_DPOpenCard_user(reader);
				return true;
			case Message_DPGameOver:
				parseMessage_DPGameOver(reader);
				return true;
			case Message_DPSysNotifyUser:
				parseMessage_DPSysNotifyUser(reader);
				return true;
			case Message_SysMsgList:
				parseMessage_SysMsgList(reader);
				return true;
			case Message_BankChargeList:
				parseMessage_BankChargeList(reader);
				return true;
			case Message_PlayRecord:
				parseMessage_PlayRecord(reader);
				return true;
			case Message_Control_Point:
				// Logs the raw buffer before parsing, so the bytes are still visible in the log if
				// the control point parse fails partway.
				LogWawa.i("" + Arrays.toString(reader.buffer()));
				parse_MsgControlPoint(reader);
				return true;
			case Message_DPReturnCardDataList:
				parseMessage_DPReturnCardDataList(reader);
				return true;
			case Message_DPMemberPrivilege:
				parseMessage_DPMemberPrivilege(reader);
				return true;
			case Message_UserInteractiveEquipList:
				LogWawa.i("derek---UserInteractiveEquipList"
						+ Arrays.toString(reader.buffer()));
				parseMessage_DPUserInteractiveEquipList(reader);
				return true;
			case Message_InteractiveUseRes:
				LogWawa.i("derek---InteractiveUseRes"
						+ Arrays.toString(reader.buffer()));
				parseMessage_DPInteractiveUseRes(reader);
				return true;

			default:
				return false;
			}
		}

	}

	/**
	 * Reads a count, then that many fixed-width privilege records in the given order. For a
	 * release build whose release_version_id is "1", it then reads a trailing block with one
	 * product id string per record, in the same order. For example, with a count of 2 the reader
	 * consumes two records followed by two UTF strings. The first string goes to record 0 and the
	 * second to record 1.
	 */
	private void parseMessage_DPMemberPrivilege(BytesReader reader) {
		Message_DPMemberPrivilege messageData = new Message_DPMemberPrivilege();
		messageData.count = reader.readUnsignedShort();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPMemberPrivilege.MemberPrivilege data = new Message_DPMemberPrivilege.MemberPrivilege();
			data.magicId = reader.readInt();
			data.serviceCoder = reader.readInt();
			data.Fid = reader.readInt();
			data.cash = reader.readInt();
			data.magicCount = reader.readInt();
			data.recharge = reader.readByte();
			data.exclusiveProp = reader.readByte();
			data.face = reader.readByte();
			data.protectCount = reader.readByte();
			data.nameplate = reader.readByte();
			data.fFlCount = reader.readByte();
			data.price = reader.readInt();
			data.expire = reader.readUnsignedShort();
			messageData.memberPrivilegeList.add(data);
		}
		// Only this config value makes the parser read the product id block. With any other value,
		// or with no value, the strings are not read, and the records keep their default
		// productId.
		if("1".equals(Config.get("release_version_id"))){
			for (int i = 0; i < messageData.count; i++) {
				// Each string is read inside its own try, so a failed read is printed and the loop
				// goes on to the next record instead of dropping the whole message.
				try {
					String ProductId = reader.readUTF();
					messageData.memberPrivilegeList.get(i).productId = ProductId;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPMemberPrivilege(messageData);
	}

	/**
	 * 解析返回返现数据
	 * 
	 * @param reader
	 */
	private void parseMessage_DPReturnCardDataList(BytesReader reader) {
		Message_DPReturnCardDataList messageData = new Message_DPReturnCardDataList();
		messageData.dayCount = reader.readInt();
		messageData.playCount = reader.readInt();
		messageData.residueCount = reader.readInt();
		messageData.curPlay = reader.readInt();
		messageData.act = reader.readByte();
		messageData.count = reader.readUnsignedShort();
		// Reduces the server's residueCount by the number of entries in this message. For example,
		// if residueCount is 5 and count is 2, the stored value becomes 3. The count field is read
		// before this line, so the adjustment uses the list length exactly as sent.
		messageData.residueCount -= messageData.count;

		messageData.mMessage_DPReturnCardDatas = new ArrayList<Message_DPReturnCardData>();
		// Each return card entry carries its own nested item count, so the inner loop must finish
		// reading every CardEntity before the next returnCardId is read.
		for (int i = 0; i < messageData.count; i++) {
			Message_DPReturnCardData data = new Message_DPReturnCardData();
			data.returnCardId = reader.readInt();
			data.itemCount = reader.readUnsignedShort();
			data.cardEntityList = new ArrayList<Message_DPReturnCardData.CardEntity>();
			for (int j = 0; j < data.itemCount; j++) {
				Message_DPReturnCardData.CardEntity cardEntity = new Message_DPReturnCardData.CardEntity();
				cardEntity.issueId = reader.readInt();
				cardEntity.name = reader.readUTF();
				cardEntity.picFile = reader.readUTF();
				cardEntity.fId = reader.readInt();
				cardEntity.fCount = reader.readInt();
				data.cardEntityList.add(cardEntity);
			}
			messageData.mMessage_DPReturnCardDatas.add(data);
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance()
				.message_DPReturnCardDataList(messageData);
	}

	/**
	 * rootMsg过滤
	 */
	@Override
	public int[] getRootMsgFilters() {
		return rootFilters;
	}

	/**
	 * 处理rootMsg消息
	 */
	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result,
			String reason, int reasonType) {
		MessageManager.RootMsgBlock rootBlock = new MessageManager.RootMsgBlock(msgType, userId, result,
				reason, reasonType);
		LogWawa.i("biys:control ---" + rootBlock.toString());
		switch (msgType) {
		case ROOT_Message_DPInfoReq:
			MsgControl.getIntance().root_Message_DPInfoReq(rootBlock);
			break;
		case ROOT_Message_DPUserAction:
			MsgControl.getIntance().root_Message_DPUserAction(rootBlock);
			break;
		case ROOT_Msessage_FirstCharge:
			MsgControl.getIntance().root_Message_DPInfoReq(rootBlock);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Reads the profile fields in wire order. The block from bullionCount to stakeCount comes
	 * after presentFlag, so any new field must be added at the position where the server writes
	 * it.
	 */
	private void parseMessage_DPUserInfo(BytesReader reader) {
		Message_DPUserInfo messageData = new Message_DPUserInfo();
		messageData.userId = reader.readInt();
		messageData.iconId = reader.readInt();
		messageData.iconTs = reader.readUTF();
		messageData.nickname = reader.readUTF();
		messageData.gameCash = reader.readUTF();
		messageData.gender = reader.readByte();
		messageData.winPlay = reader.readInt();
		messageData.flopPlay = reader.readInt();
		messageData.showdownPlay = reader.readInt();
		messageData.allPlay = reader.readInt();
		messageData.weekWin = reader.readUTF();
		messageData.region = reader.readUTF();
		messageData.dayMaxWin = reader.readUTF();
		messageData.bestHandCard = reader.readBytes();
		messageData.isBuddy = reader.readByte();
		messageData.isOnLine = reader.readByte();
		messageData.tableId = reader.readInt();
		messageData.isFull = reader.readByte();
		messageData.roomId = reader.readInt();
		messageData.onLineStr = reader.readUTF();
		messageData.presentFlag = reader.readByte();

		messageData.bullionCount = reader.readInt();
		messageData.serviceCode = reader.readInt();
		messageData.endDate = reader.readUTF();
		messageData.curDate = reader.readUTF();

		messageData.addStakeCount = reader.readInt();
		messageData.stakeCount = reader.readInt();

		LogWawa.i("derek---data--->" + messageData.toString());
		// 1: own user id, 49: own icon id, 89: own bullion count
		if (messageData.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
			DataCenter.getUD().setValue(UD.INT_USER_HEAD_ID,
					messageData.iconId);
			DataCenter.getUD().setValue(UD.INT_USER_GAME_BULLION,
					messageData.bullionCount);
		}
		MsgControl.getIntance().message_DPUserInfo(messageData);
	}

	/**
	 * Reads the buddy list column by column. The first loop reads the full records, a second loop
	 * adds one gender byte to each, and a third adds one serviceCoder int. With a count of 3, the
	 * reader consumes 3 records, then 3 bytes, then 3 ints.
	 */
	private void parseMessage_DPBuddyList(BytesReader reader) {
		Message_DPBuddyList messageData = new Message_DPBuddyList();
		messageData.type = reader.readByte();
		messageData.count = reader.readUnsignedShort();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPBuddyList.Buddy buddy = new Message_DPBuddyList.Buddy();
			buddy.userId = reader.readInt();
			buddy.iconId = reader.readInt();
			buddy.iconTs = reader.readUTF();
			buddy.nickName = reader.readUTF();
			buddy.gameCash = reader.readUTF();
			buddy.onlineStr = reader.readUTF();
			buddy.presentFlag = reader.readByte();
			buddy.online = reader.readByte();
			buddy.tableId = reader.readInt();
			buddy.isFull = reader.readByte();
			buddy.roomId = reader.readInt();
			messageData.buddyList.add(buddy);
		}
		// 性别
		for (int i = 0; i < messageData.count; i++) {
			messageData.buddyList.get(i).gender = reader.readByte();
		}
		
		// Uses the same count and index order as the first loop, so buddyList.get(i) always exists
		// here.
		for (int i = 0; i < messageData.count; i++) {
			messageData.buddyList.get(i).serviceCoder = reader.readInt();
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPBuddyList(messageData);
	}

	/**
	 * Reads each room record, then a single minChipIn string, then a second pass that adds four
	 * more fields to each room in list order.
	 */
	private void parseMessage_DPRoomList(BytesReader reader) {
		Message_DPRoomList messageData = new Message_DPRoomList();
		messageData.type = reader.readByte();
		messageData.desc = reader.readUTF();
		messageData.count = reader.readUnsignedShort();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPRoomList.Room room = new Message_DPRoomList.Room();
			room.roomId = reader.readInt();
			room.sb = reader.readInt();
			room.player = reader.readByte();
			room.leastBi = reader.readInt();
			room.mostBi = reader.readInt();
			room.defaultBi = reader.readInt();
			room.tax = reader.readInt();
			room.tableCount = reader.readUnsignedShort();
			room.name = reader.readUTF();
			room.desc = reader.readUTF();
			messageData.roomList.add(room);
		}

		// This single string sits between the two room passes on the wire, so it must be read
		// after the first loop and before the second.
		messageData.minChipIn = reader.readUTF();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPRoomList.Room room = messageData.roomList.get(i);
			room.bullion = reader.readByte();
			room.stakeCash = reader.readInt();
			room.royal = reader.readByte();
			room.stepTime = reader.readInt();
		}

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPRoomList(messageData);
	}

	/**
	 * Reads each table with its nested seated players. The inner loop reads playerCount entries
	 * for the current table before the next table begins.
	 */
	private void parseMessage_DPTableList(BytesReader reader) {
		Message_DPTableList messageData = new Message_DPTableList();
		messageData.type = reader.readByte();
		messageData.tableCount = reader.readUnsignedShort();

		for (int i = 0; i < messageData.tableCount; i++) {
			Message_DPTableList.Table table = new Message_DPTableList.Table();
			table.tableId = reader.readInt();
			table.tableName = reader.readUTF();
			table.roomId = reader.readInt();
			table.player = reader.readByte();

			table.leastBI = reader.readInt();
			table.mostBI = reader.readInt();
			table.defaultBI = reader.readInt();
			table.sb = reader.readInt();
			table.btn = reader.readByte();
			table.playerCount = reader.readByte();

			for (int j = 0; j < table.playerCount; j++) {
				Message_DPTableList.TablePlayer p = new Message_DPTableList.TablePlayer();
				p.position = reader.readByte();
				p.userId = reader.readInt();
				p.iconId = reader.readInt();
				p.iconTs = reader.readUTF();
				p.nickName = reader.readUTF();
				p.gameCash = reader.readUTF();
				p.gotSeat = reader.readByte(); // 是否抢座
				table.playerList.add(p);
				LogWawa.i("biys::rece userId = " + p.userId + " ,iconId = "
						+ p.iconId + " ,gotSeat = " + p.gotSeat);
			}

			messageData.tableList.add(table);
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPTableList(messageData);
	}

	/**
	 * Reads the full table state, including pots, seated players, room limits and timers. It then
	 * reads a gender pass and a serviceCode pass over the same players, with nextRoomMax between
	 * them. It records the playId through checkLog and passes the result on only when both tableId
	 * and roomId are non-zero.
	 */
	private void parseMessage_DPTableDetail(BytesReader reader) {
		Message_DPTableDetail messageData = new Message_DPTableDetail();

		messageData.enterType = reader.readByte();
		messageData.onlineCount = reader.readInt();
		messageData.tableId = reader.readInt();
		messageData.tableName = reader.readUTF();
		messageData.playId = reader.readInt();
		messageData.round = reader.readByte();
		messageData.btn = reader.readByte();
		messageData.myHoleCard = reader.readBytes();
		messageData.cards = reader.readBytes();
		messageData.nextUserId = reader.readInt();
		messageData.potCount = reader.readByte();
		// The pot array is sized from the count byte just read, so each pot string fills one slot.
		messageData.pots = new String[messageData.potCount];
		for (int i = 0; i < messageData.potCount; i++) {
			messageData.pots[i] = reader.readUTF();
		}
		messageData.playerCount = reader.readByte();
		for (int i = 0; i < messageData.playerCount; i++) {
			Message_DPTableDetail.Player p = new Message_DPTableDetail.Player();
			p.position = reader.readByte();
			p.userId = reader.readInt();
			p.stakeStatus = reader.readByte();
			p.iconID = reader.readInt();
			p.iconTs = reader.readUTF();
			p.nickname = reader.readUTF();
			p.bi = reader.readUTF();
			p.stake = reader.readUTF();
			p.gotSeat = reader.readByte();
			// The list add is synchronized on the player list itself.
			synchronized (messageData.playerList) {
				messageData.playerList.add(p);
			}
		}
		messageData.roomId = reader.readInt();
		messageData.sb = reader.readInt();
		messageData.player = reader.readByte();
		messageData.leastBi = reader.readInt();
		messageData.mostBi = reader.readInt();
		messageData.defaultBi = reader.readInt();
		messageData.tax = reader.readInt();

		messageData.minChipIn = reader.readUTF();
		messageData.lastPlayID = reader.readInt();
		messageData.curStake = reader.readInt();
		messageData.lastStake = reader.readInt();
		messageData.handCardType = reader.readByte();
		messageData.userGameCash = reader.readUTF();
		messageData.stepTime = reader.readByte();

		messageData.tableWaitTime = reader.readByte();
		messageData.rIndex = reader.readByte();
		messageData.rTotal = reader.readByte();

		messageData.bullion = reader.readByte();
		messageData.stakeCash = reader.readInt();
		messageData.royal = reader.readByte();

		// The player list was filled in wire order above, so index i here matches the i-th player
		// read earlier.
		for (int i = 0; i < messageData.playerCount; i++) {
			messageData.playerList.get(i).gender = reader.readByte();
		}
		// Read between the two per-player passes, so the gender loop must come before it and the
		// serviceCode loop after it.
		messageData.nextRoomMax = reader.readInt();
		for (int i = 0; i < messageData.playerCount; i++) {
			messageData.playerList.get(i).serviceCode = reader.readInt();
		}
		// Called before the log line below so that the log filters for a new hand are already
		// registered when this message is logged.
		checkLog(messageData.playId);
		LogWawa.i("derek---message_DPTableDetail:" + messageData.toString());
		if (messageData.tableId != 0 && messageData.roomId != 0)// 非往局回放
			MsgControl.getIntance().message_DPTableDetail(messageData);
	}

	/**
	 * Reads a fixed, flat record for a player entering a table and passes it on without any count
	 * loops.
	 */
	private void parseMessage_DPEnterPlayer(BytesReader reader) {
		Message_DPEnterPlayer messageData = new Message_DPEnterPlayer();
		messageData.type = reader.readByte();
		messageData.tableId = reader.readInt();
		messageData.position = reader.readByte();
		messageData.userId = reader.readInt();
		messageData.iconId = reader.readInt();
		messageData.iconTs = reader.readUTF();
		messageData.nickName = reader.readUTF();
		messageData.bankroll = reader.readUTF();

		messageData.nextUserID = reader.readInt();
		messageData.gender = reader.readByte();
		messageData.serviceCoder = reader.readInt();
		LogWawa.i("derek----parseMessage_DPEnterPlayer:"
				+ messageData.toString());
		MsgControl.getIntance().message_DPEnterPlayer(messageData);
	}

	/**
	 * Reads the hand start data, then one userId and bi pair per player, then records the playId
	 * through checkLog. The first game start of a new hand therefore switches the per-hand logs.
	 */
	private void parseMessage_DPGameStart(BytesReader reader) {
		Message_DPGameStart messageData = new Message_DPGameStart();

		messageData.playId = reader.readInt();
		messageData.tableId = reader.readInt();
		messageData.holeCards = reader.readBytes();
		messageData.btn = reader.readInt();
		messageData.firstUserID = reader.readInt();
		messageData.sbUserID = reader.readInt();
		messageData.bbUserID = reader.readInt();
		messageData.userGameCash = reader.readUTF();
		messageData.playerCount = reader.readByte();

		for (int i = 0; i < messageData.playerCount; i++) {
			Message_DPGameStart.PlayerInfo playerInfo = new Message_DPGameStart.PlayerInfo();
			playerInfo.userId = reader.readInt();
			playerInfo.bi = reader.readUTF();
			messageData.playerInfoList.add(playerInfo);
		}
		checkLog(messageData.playId);
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPGameStart(messageData);
	}

	/**
	 * Reads a player action followed by a pot count and that many pot strings. It matches the
	 * layout that sendMessage_DPUserAction writes when a pot array is supplied.
	 */
	private void parseMessage_DPUserAction(BytesReader reader) {
		Message_DPUserAction messageData = new Message_DPUserAction();

		messageData.userId = reader.readInt();
		messageData.playId = reader.readInt();
		messageData.tableId = reader.readInt();
		messageData.type = reader.readByte();
		messageData.object = reader.readUTF();
		messageData.nextUserId = reader.readInt();
		messageData.potCount = reader.readByte();
		messageData.pot = new String[messageData.potCount];
		for (int i = 0; i < messageData.potCount; i++) {
			messageData.pot[i] = reader.readUTF();
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPUserAction(messageData);
	}

	/**
	 * Flat record of the cards dealt, the next player to act and the hand type. It is public,
	 * unlike the other parsers, so code outside this class can also call it.
	 */
	public void parseMessage_DPOutCard(BytesReader reader) {
		Message_DPOutCard messageData = new Message_DPOutCard();
		messageData.playId = reader.readInt();
		messageData.outCards = reader.readBytes();
		messageData.nextUserId = reader.readInt();
		messageData.handCardType = reader.readByte();

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPOutCard(messageData);
	}

	/**
	 * Reads the shown hole cards. isUser is set to false, which is how the shared
	 * message_DPOpenCard handler tells this type apart from the _user variant.
	 */
	private void parseMessage_DPOpenCard(BytesReader reader) {
		Message_DPOpenCard messageData = new Message_DPOpenCard();
		messageData.isUser = false;
		messageData.playId = reader.readInt();
		messageData.count = reader.readByte();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPOpenCard.OpenCardPlayer p = new Message_DPOpenCard.OpenCardPlayer();
			p.userId = reader.readInt();
			p.holeCard = reader.readBytes();
			messageData.openCardPlayerList.add(p);
		}

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPOpenCard(messageData);
	}

	/**
	 * Same layout as parseMessage_DPOpenCard, but isUser is set to true. Both types end in the
	 * same MsgControl method.
	 */
	private void parseMessage_DPOpenCard_user(BytesReader reader) {
		Message_DPOpenCard messageData = new Message_DPOpenCard();
		messageData.isUser = true;
		messageData.playId = reader.readInt();
		messageData.count = reader.readByte();
		for (int i = 0; i < messageData.count; i++) {
			Message_DPOpenCard.OpenCardPlayer p = new Message_DPOpenCard.OpenCardPlayer();
			p.userId = reader.readInt();
			p.holeCard = reader.readBytes();
			messageData.openCardPlayerList.add(p);
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPOpenCard(messageData);
	}

	/**
	 * Reads the winners in three passes: the full records, then a bullionCount for each winner,
	 * then a selfStake string for each winner, all in the same index order.
	 */
	private void parseMessage_DPGameOver(BytesReader reader) {
		Message_DPGameOver messageData = new Message_DPGameOver();

		messageData.playId = reader.readInt();
		messageData.winnerCount = reader.readByte();
		for (int i = 0; i < messageData.winnerCount; i++) {
			Message_DPGameOver.Winner p = new Message_DPGameOver.Winner();
			p.userId = reader.readInt();
			p.winStake = reader.readUTF();
			p.potsIndex = reader.readUTF();
			p.potStake = reader.readUTF();
			p.handCardType = reader.readByte();
			p.handCard = reader.readBytes();
			messageData.winnerList.add(p);
		}
		for (int i = 0; i < messageData.winnerCount; i++) {
			messageData.winnerList.get(i).bullionCount = reader.readInt();
		}

		for (int i = 0; i < messageData.winnerCount; i++) {
			messageData.winnerList.get(i).selfStake = reader.readUTF();
		}

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPGameOver(messageData);
	}

	private void parseMessage_DPSysNotifyUser(BytesReader reader) {
		Message_DPSysNotifyUser messageData = new Message_DPSysNotifyUser();

		messageData.type = reader.readByte();
		messageData.desc = reader.readUTF();
		messageData.object = reader.readUTF();

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_DPSysNotifyUser(messageData);
	}

	/**
	 * Reads the message records, then one status byte for each message, in list order.
	 */
	private void parseMessage_SysMsgList(BytesReader reader) {
		Message_SysMsgList messageData = new Message_SysMsgList();

		messageData.count = reader.readUnsignedShort();
		for (int i = 0; i < messageData.count; i++) {
			Message_SysMsgList.SysMsg p = new Message_SysMsgList.SysMsg();
			p.msgId = reader.readInt();
			p.msgType = reader.readByte();
			p.content = reader.readUTF();
			p.msgTime = reader.readUTF();
			p.fromUserId = reader.readInt();
			p.referId = reader.readInt();
			messageData.sysMsgList.add(p);
		}
		// Iterates the list just built, so it reads exactly count status bytes.
		for (Message_SysMsgList.SysMsg msg : messageData.sysMsgList) {
			msg.status = reader.readByte();
		}

		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_SysMsgList(messageData);
	}

	private void parseMessage_BankChargeList(BytesReader reader) {
		Message_BankChargeList messageData = new Message_BankChargeList();

		messageData.count = reader.readUnsignedShort();
		for (int i = 0; i < messageData.count; i++) {
			Message_BankChargeList.BankCharge b = new Message_BankChargeList.BankCharge();
			b.dateStr = reader.readUTF();
			b.buyIn = reader.readUTF();
			b.money = reader.readUTF();
			b.status = reader.readByte();
			messageData.bankChargeList.add(b);
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_BankChargeList(messageData);
	}

	/**
	 * Reads a replay record with nested actions for each player, then a trailing pot list. Each
	 * player's actionCount must be used up before the next player's seat number is read.
	 */
	private void parseMessage_PlayRecord(BytesReader reader) {
		Message_PlayRecord messageData = new Message_PlayRecord();

		messageData.playId = reader.readUTF();
		messageData.startTime = reader.readUTF();
		messageData.endTime = reader.readUTF();
		messageData.btn = reader.readByte();
		messageData.sbSeatNo = reader.readByte();
		messageData.bbSeatNo = reader.readByte();
		messageData.cards = reader.readBytes();
		messageData.playerCount = reader.readByte();
		for (int i = 0; i < messageData.playerCount; i++) {
			Message_PlayRecord.PlayRecord p = new Message_PlayRecord.PlayRecord();
			p.seatNo = reader.readByte();
			p.userId = reader.readInt();
			p.iconId = reader.readInt();
			p.iconTs = reader.readUTF();
			p.nickName = reader.readUTF();
			p.bi = reader.readUTF();
			p.holeCard = reader.readBytes();
			p.handCardType = reader.readByte();
			p.handCard = reader.readBytes();
			p.result = reader.readByte();
			p.winMoney = reader.readUTF();
			p.endRound = reader.readByte();
			p.outCardFlag = reader.readByte();
			p.actionCount = reader.readUnsignedShort();
			for (int j = 0; j < p.actionCount; j++) {
				Message_PlayRecord.Action action = new Message_PlayRecord.Action();
				action.round = reader.readByte();
				action.actionType = reader.readByte();
				action.stake = reader.readUTF();
				p.actionList.add(action);
			}
			messageData.playRecordList.add(p);
		}
		// The pot count follows the last player record on the wire, not the header fields.
		messageData.potCount = reader.readByte();
		for (int i = 0; i < messageData.potCount; i++) {
			Message_PlayRecord.Pot pot = new Message_PlayRecord.Pot();
			pot.potMoney = reader.readUTF();
			pot.tax = reader.readUTF();
			messageData.potList.add(pot);
		}
		LogWawa.i(messageData.toString());
		MsgControl.getIntance().message_PlayRecord(messageData);
	}

	/**
	 * Reads a control point message. Its middle field changes width with controlType, so every
	 * read after the branch depends on that branch being right.
	 */
	private void parse_MsgControlPoint(BytesReader reader) {
		MessageControlPoint msgVo = new MessageControlPoint();
		msgVo.controlType = reader.readByte();
		msgVo.msgSubject = reader.readUTF();
		msgVo.msgContent = reader.readUTF();
		msgVo.msgType = reader.readByte();
		msgVo.parameter1 = reader.readUTF();
		msgVo.parameter2 = reader.readUTF();
		// control type 3 carries a single round, all others a round list
		if (msgVo.controlType == 3) {
			// A single int is read here, while the other branch reads a byte array, so eventId,
			// data and picDatas begin at different offsets in the two cases.
			msgVo.controlBround = reader.readInt();
		} else {
			msgVo.controlBrounds = reader.readBytes();
		}
		msgVo.eventId = reader.readInt();
		msgVo.data = reader.readUTF();
		msgVo.picDatas = reader.readBytes();
		LogWawa.i(msgVo.toString());
		MsgControl.getIntance().message_ControlPoint(msgVo);
	}
	
	/**
	 * Reads the interactive equipment list and stores it in the shared user data store under
	 * "props_list" before passing it on. The count is read with readShort, not the
	 * readUnsignedShort the other lists use.
	 */
	private void parseMessage_DPUserInteractiveEquipList(BytesReader readers) {
		Message_DPUserEquipList clientInfo = new Message_DPUserEquipList();
		clientInfo.userId = readers.readInt();
		clientInfo.gameId = readers.readInt();
		clientInfo.count = readers.readShort();
		clientInfo.list = new ArrayList<Message_DPUserEquipList.Message_DPUserInteractiveEquip>();
		for (int i = 0; i < clientInfo.count; i++) {
			// Message_DPUserInteractiveEquip is an inner class, so each item is created through
			// the enclosing clientInfo instance.
			Message_DPUserEquipList.Message_DPUserInteractiveEquip Equip = clientInfo.new Message_DPUserInteractiveEquip();
			Equip.equipId = readers.readInt();
			Equip.price = readers.readInt();
			Equip.picFile = readers.readUTF();
			Equip.fId = readers.readInt();
			Equip.equipCount = readers.readInt();
			clientInfo.list.add(Equip);
		}
		DataCenter.getUD().setValue("props_list", clientInfo);
		LogWawa.i("derek---MagicInfo--->" + clientInfo.toString());
		MsgControl.getIntance().message_UserInteractiveEquipList(clientInfo);
	}
	
	/**
	 * Flat result record for an interactive item use: who used it, on whom, the cash string, the
	 * item ids, the count and the type.
	 */
	private void parseMessage_DPInteractiveUseRes(BytesReader reader) {
		Message_DPInteractiveUseRes clientInfo = new Message_DPInteractiveUseRes();
		clientInfo.userId = reader.readInt();
		clientInfo.targetId = reader.readInt();
		clientInfo.cash =reader.readUTF();
		clientInfo.magicId = reader.readInt();
		clientInfo.fId = reader.readInt();
		clientInfo.count = reader.readInt();
		clientInfo.type = reader.readByte();
		
		LogWawa.i("derek---MagicInfo--->" + clientInfo.toString());
		MsgControl.getIntance().message_InteractiveUseRes(clientInfo);
	}

	/**
	 * Builds an info request packet from a three-byte header and the fields in wire order, then
	 * sends it through MessageManager. While simulated data is active, nothing is written or sent.
	 */
	@Override
	public void sendMessage_DPInfoReq(int type, int objectID, int param1,
			int param2, String strParam) {
		if(MsgSimulate.getIntance().startSimulatData){
		}else{
			LogWawa.i("sendMessage_DPInfoReq:type:" + type + ",objectID:" + objectID + ",param1:"
					+ param1 + ",param2:" + param2);
			BytesWriter writer = new BytesWriter();
			// The header bytes 42, 1 and 3 are 0x2A, 0x01 and 0x03, the same value as
			// ROOT_Message_DPInfoReq, so the server's result for this request comes back through
			// onRootMsgResult.
			writer.write(new byte[] { 42, 1, 3 });
			writer.writeByte(type);
			writer.writeInt(objectID);// * @param objectID 对象ID
			writer.writeInt(param1);
			writer.writeInt(param2);
			writer.writeUTF(strParam);
			MessageManager.sendMessage(writer);
		}
	}

	/**
	 * Unpacks the request object into the field-based overload, so both overloads share one
	 * encoding.
	 */
	@Override
	public void sendMessage_DPInfoReq(Message_DPInfoReq messageData) {
		sendMessage_DPInfoReq(messageData.type, messageData.objectID, messageData.param1, messageData.param2, messageData.strParam);
	}

	/**
	 * Encodes a player action behind the header 42, 1, 9, which matches ROOT_Message_DPUserAction.
	 * The potCount byte is written as passed and is not taken from pot.length.
	 */
	@Override
	public void sendMessage_DPUserAction(int userId, int playId, int tableId,
			int type, String object, int nextUserId, int potCount, String[] pot) {
		if(MsgSimulate.getIntance().startSimulatData){
		}else{
		LogWawa.i("sendMessage_DPUserAction:userId:" + userId + ",playId:"
				+ playId + ",tableId:" + tableId + ",type:" + type
				+ ",object:" + object + ",nextUserId:" + nextUserId
				+ ",potCount:" + potCount + "" + pot);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] { 42, 1, 9 });
		writer.writeInt(userId); // * @param userId 用户序号
		writer.writeInt(playId);
		writer.writeInt(tableId);
		writer.writeByte(type); // * @param type 动作类型
		writer.writeUTF(object); // * @param object 动作对象
		writer.writeInt(nextUserId);
		writer.writeByte(potCount);
		// With a null or empty pot array, a single empty UTF string is written in place of the pot
		// strings. Otherwise every element is written in order.
		if (pot == null || pot.length == 0) {
			writer.writeUTF("");
		} else {
			for (int i = 0; i < pot.length; i++) {
				writer.writeUTF(pot[i]);
			}
		}
		MessageManager.sendMessage(writer);
		}
	}

	/**
	 * Delegates to the field-based overload, so both paths produce the same bytes.
	 */
	@Override
	public void sendMessage_DPUserAction(Message_DPUserAction messageData) {
		sendMessage_DPUserAction(messageData.userId, messageData.playId,
				messageData.tableId, messageData.type, messageData.object,
				messageData.nextUserId, messageData.potCount, messageData.pot);
	}

	/**
	 * Overlay view that shows the current playId. tipPlayId creates it on the main thread the
	 * first time and only updates its text after that.
	 */
	protected TextView tvTipPlayId;

	/**
	 * Last playId passed to checkLog. It starts at 0, so the first non-zero playId always counts
	 * as a change.
	 */
	private int playerID;

	/**
	 * Acts only when the playId differs from the last one seen, so repeated messages from the same
	 * hand do nothing. On a change, it may show the overlay, then registers the log filters tagged
	 * with the new playId. It stores the playId last, so a repeat of the same hand is skipped.
	 */
	private void checkLog(int playId) {
		if (playerID != playId) {
			// Checks for "1" exactly, while tipPlayId itself accepts any value other than "0".
			// Both checks must pass before the overlay appears from here.
			if(Config.get("is_show_id_play")!=null&&Config.get("is_show_id_play").equals("1")){
				tipPlayId(playId,false);
			}
			// Each filter pairs a log tag with a file name and a playId label, so that output from
			// these tags can be grouped per hand.
			LogSaveToFile.addFilter("sucess sendMessage", "send.txt", "playId-" + playId);
			LogSaveToFile.addFilter("recv msgType", "recv.txt", "playId-" + playId);
			LogSaveToFile.addFilter("MsgDPManager", "dp.txt", "playId-" + playId);
			LogSaveToFile.addFilter("runnable.size", "runnable.txt", "playId-" + playId);
			LogSaveToFile.addFilter("ExcuteGameMsg", "playerlist.txt", "playId-" + playId);
			LogSaveToFile.addFilter("ReceiveGameMsg", "gamemsg.txt", "playId-" + playId);
			LogSaveToFile.addFilter("GameMsgStack", "stackmsg.txt", "playId-" + playId);
			playerID = playId;
		}
		
	}

	/**
	 * Posts to the main handler because views may only be created and changed on the UI thread. On
	 * the first run it creates a centered TextView and adds it as a full-width, non-touchable
	 * window at the top of the screen. Later runs only replace its text with the playId followed
	 * by the current time.
	 */
	public void tipPlayId(final int playId,boolean createTV) {
		if (Config.get("is_show_id_play") != null && !Config.get("is_show_id_play").equals("0")) {
			PaperActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (tvTipPlayId == null) {
						tvTipPlayId = new TextView(SystemApplication.getCurrentApplication().getActivity());
						tvTipPlayId.setGravity(Gravity.CENTER);
						tvTipPlayId.setText("" + playId + "" + SystemApplication.getCurrentTime());
						WindowManager wManager = (WindowManager) SystemApplication.getCurrentApplication().getSystemService(
										Context.WINDOW_SERVICE);
						WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
						wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
						wmParams.format = 1;
						// The three flags are distinct bit constants, so adding them gives the
						// same value as combining them with bitwise OR.
						wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								+ WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						wmParams.x = 0;
						wmParams.y = 0;
						wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

						// Adds the view to the window manager only when it has no parent yet.
						if (tvTipPlayId.getParent() == null) {
							wManager.addView(tvTipPlayId, wmParams);
						}
					} else {
						tvTipPlayId.setText("" + playId + "" + SystemApplication.getCurrentTime());
					}
				}
			});
		}
	}

	/**
	 * Encodes an interactive item request as a type byte followed by four ints taken from the
	 * request object. While simulated data is active, nothing is sent.
	 */
	@Override
	public void sendMessage_DPUserInteractiveEquipReq(Message_DPUserEquipReq messageData) {
		if(MsgSimulate.getIntance().startSimulatData){
		}else{
		LogWawa.i("sendMessage_DPUserAction:type" + messageData.type + ",gameId:"
				+ messageData.gameId + ",targetID:" + messageData.targetID
				+ ",objectId:" + messageData.objectId + ",stageID:" + messageData.stageID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {});
		writer.writeByte(messageData.type); // * @param type 互动道具使用类型
		writer.writeInt(messageData.gameId); // * @param gameId  游戏ID
		writer.writeInt(messageData.targetID); // * @param targetID 游戏对象ID
		writer.writeInt(messageData.objectId); // * @param objectId 游戏玩法对象ID
		writer.writeInt(messageData.stageID); // * @param stageID 游戏阶段ID
		MessageManager.sendMessage(writer);
		}
	}

	/**
	 * Field-based form of the request above, writing the same fields in the same order. The two
	 * methods repeat the encoding rather than share it, so any change must be made in both.
	 */
	@Override
	public void sendMessage_DPUserInteractiveEquipReq(int type, int gameId,
			int targetID, int objectId, int stageID) {
		if(MsgSimulate.getIntance().startSimulatData){
		}else{
		LogWawa.i("sendMessage_DPUserAction::type" + type + ",gameId:"
				+ gameId + ",targetID:" + targetID
				+ ",objectId:" + objectId + ",stageID:" + stageID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {});
		writer.writeByte(type); // * @param type 互动道具使用类型
		writer.writeInt(gameId); // * @param gameId  游戏ID
		writer.writeInt(targetID); // * @param targetID 游戏对象ID
		writer.writeInt(objectId); // * @param objectId 游戏玩法对象ID
		writer.writeInt(stageID); // * @param stageID 游戏阶段ID
		MessageManager.sendMessage(writer);
		}
	}


}
