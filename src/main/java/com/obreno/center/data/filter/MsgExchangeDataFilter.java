/*
 * Turns binary exchange messages read from a BytesReader into plain data objects and hands each
 * one to a registered IMsgExchangeExecutor. A single shared instance exposes its message IDs
 * through getFilters and getRootMsgFilters. onResult picks a parse method by msgType; that method
 * reads the fields in a fixed wire order, logs the result through LogWawa, and then calls the
 * matching executor method if one is set. Root messages skip the byte reader and are wrapped
 * straight into a ResultInfo. ExchangeEquipList.sort is a separate static helper that reorders
 * entries into groups.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class MsgExchangeDataFilter extends MessageManager.MessageFilter {

	/**
	 * Five of these IDs go into filters for onResult; MSG_EXCHANGE_ROOT_INFO goes only into
	 * rootFilters and is handled by onRootMsgResult.
	 */
	public static final int MSG_EXCHANGE_EQUIP_LIST = 1116418;
	public static final int MSG_EXCHANGE_TEXT_INFO = 1116419;
	public static final int MSG_EXCHANGE_EQUIP_INFO = 1116420;
	public static final int MSG_EXCHANGE_ROOT_INFO = 1116421;
	public static final int MSG_EXCHANGE_RECEIVER_LIST = 1116422;
	public static final int MSG_EXCHANGE_AWARD_LIST = 1116424;

	/**
	 * One exchangeable entry; pareseExchangeEquipList fills exchID through expire in its first
	 * pass and beginSecond and state in a second pass.
	 */
	public static class ExchangeEquip {

		public int exchID;
		public int equipID;
		public String name;
		public int stock;
		public int needCoupon;
		public int objectType;

		public String expire;

		public int beginSecond;
		public int state;

		public ExchangeEquip() {

		}

		public ExchangeEquip(int exchID, int equipID, String name, int stock,
				int needCoupon, int objectType, String expire, int beginSecond,
				int state) {
			super();
			this.exchID = exchID;
			this.equipID = equipID;
			this.name = name;
			this.stock = stock;
			this.needCoupon = needCoupon;
			this.objectType = objectType;
			this.expire = expire;

			this.beginSecond = beginSecond;
			this.state = state;
		}

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			sb.append("ExchangeEquip:");
			sb.append("exchID:");
			sb.append(exchID);
			sb.append(",equipID:");
			sb.append(equipID);
			sb.append(",name");
			sb.append(name);
			sb.append(",stock:");
			sb.append(stock);
			sb.append(",needCoupon:");
			sb.append(needCoupon);
			sb.append(",objectType:");
			sb.append(objectType);
			sb.append(",expire:");
			sb.append(expire);
			sb.append(",beginSecond:");
			sb.append(beginSecond);
			sb.append(",state:");
			sb.append(state);

			return sb.toString();
		}

	}

	/**
	 * pareseExchangeEquipInfo fills exchID, equipID, price, needCoupon, stock, convertedCount and
	 * desc only, so name, objectType, expire, beginSecond and state keep their defaults of null or
	 * 0.
	 */
	public static class ExchangeEquipDetail extends ExchangeEquip {
		public int price;
		public int convertedCount;

		public String desc;

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			sb.append("ExchangeEquipDetail:");
			sb.append(super.toString());
			sb.append(",price:");
			sb.append(price);
			sb.append(",convertedCount:");
			sb.append(convertedCount);
			sb.append(",desc:");
			sb.append(desc);

			return sb.toString();
		}

	}

	/**
	 * After parsing, count equals the size of exchangeEquipList because the parser adds exactly
	 * count items.
	 */
	public static class ExchangeEquipList {

		public int userID;
		public int type;
		public int myCoupon;
		public int count;
		public List<ExchangeEquip> exchangeEquipList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();

		public ExchangeEquipList() {

		}

		/**
		 * type is taken as a byte and widened to the int field.
		 */
		public ExchangeEquipList(int userID, byte type, int myCoupon,
				int count, List<ExchangeEquip> exchangeEquipList) {
			super();
			this.userID = userID;
			this.type = type;
			this.myCoupon = myCoupon;
			this.count = count;
			this.exchangeEquipList = exchangeEquipList;
		}

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			String exchangeEquipListStr = "";

			// Each entry's text is wrapped in parentheses and joined with no separator, e.g. two
			// items give "(...)(...)".
			for (ExchangeEquip eq : exchangeEquipList) {
				exchangeEquipListStr += "(" + eq.toString() + ")";
			}

			sb.append("ExchangeEquipList:");
			sb.append("userID:");
			sb.append(userID);
			sb.append(",type:");
			sb.append(type);
			sb.append(",myCoupon:");
			sb.append(myCoupon);
			sb.append(",count:");
			sb.append(count);
			sb.append(",exchangeEquipList:");
			sb.append(exchangeEquipListStr);

			return sb.toString();

		}

		/**
		 * 按分组排序：beginSecond 不在 (0, 604800) 内且不大于 604800 的，
		 * 0 < beginSecond < 604800 的，beginSecond > 604800 的，最后是库存不足 1 的
		 */
		public static List<ExchangeEquip> sort(
				List<ExchangeEquip> exchangeEquipList) {
			// A null input gives null. Any other input gives a new list, which may be empty, and
			// the input list is left unchanged. Entries keep their original relative order within
			// each group.
			if (exchangeEquipList != null) {
				List<ExchangeEquip> exchangingList = null;
				List<ExchangeEquip> exchangeOverTimeList = null;
				List<ExchangeEquip> waitingExchangeList = null;
				List<ExchangeEquip> exchangeFinishedList = null;

				// Stock is checked before beginSecond, so an entry with stock 0 and beginSecond
				// 1000000 lands in the last group, not the waiting one.
				for (int i = 0; i < exchangeEquipList.size(); i++) {
					if (exchangeEquipList.get(i).stock < 1) {
						if (exchangeFinishedList == null) {
							exchangeFinishedList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();
						}
						exchangeFinishedList.add(exchangeEquipList.get(i));
					} else if (exchangeEquipList.get(i).beginSecond > 604800) {
						if (waitingExchangeList == null) {
							waitingExchangeList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();
						}
						waitingExchangeList.add(exchangeEquipList.get(i));
					} else if (exchangeEquipList.get(i).beginSecond < 604800
							&& exchangeEquipList.get(i).beginSecond > 0) {
						if (exchangeOverTimeList == null) {
							exchangeOverTimeList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();
						}
						exchangeOverTimeList.add(exchangeEquipList.get(i));
					} else {
						if (exchangingList == null) {
							exchangingList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();
						}
						exchangingList.add(exchangeEquipList.get(i));
					}
				}

				// Groups are joined in a fixed order: exchanging, over-time, waiting, finished.
				// The null checks skip any group that had no entries.
				List<ExchangeEquip> tmpList = new ArrayList<MsgExchangeDataFilter.ExchangeEquip>();

				if (exchangingList != null) {
					tmpList.addAll(exchangingList);
				}

				if (exchangeOverTimeList != null) {
					tmpList.addAll(exchangeOverTimeList);
				}

				if (waitingExchangeList != null) {
					tmpList.addAll(waitingExchangeList);
				}

				if (exchangeFinishedList != null) {
					tmpList.addAll(exchangeFinishedList);
				}

				return tmpList;

			}

			return null;
		}
	}

	/**
	 * count is read as an unsigned short, so it ranges from 0 to 65535.
	 */
	public static class ExchangeTextInfo {
		public int type;
		public String desc;
		public int count;
		public String subject;
		public String content;

		public ExchangeTextInfo() {
			super();
		}

		public ExchangeTextInfo(int type, String desc, int count,
				String subject, String content) {
			super();
			this.type = type;
			this.desc = desc;
			this.count = count;
			this.subject = subject;
			this.content = content;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("ExchangeTextInfo:");
			sb.append("type:");
			sb.append(type);
			sb.append(",desc:");
			sb.append(desc);
			sb.append(",count:");
			sb.append(count);
			sb.append(",subject:");
			sb.append(subject);
			sb.append(",content:");
			sb.append(content);

			return sb.toString();
		}

	}

	/**
	 * Built only in onRootMsgResult, copied from its arguments.
	 */
	public static class ResultInfo {
		public int msgType;
		public int userId;
		public int result;
		public String reason;
		public int reasonType;

		public ResultInfo() {

		}

		public ResultInfo(int msgType, int userId, int result, String reason,
				int reasonType) {
			super();
			this.msgType = msgType;
			this.userId = userId;
			this.result = result;
			this.reason = reason;
			this.reasonType = reasonType;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("ResultInfo:");
			sb.append("msgType");
			sb.append(msgType);
			sb.append("userId:");
			sb.append(userId);
			sb.append("result");
			sb.append(result);
			sb.append("reason");
			sb.append(reason);
			sb.append("reasonType");
			sb.append(reasonType);

			return sb.toString();
		}

	}

	/**
	 * intDefault holds a single byte read from the wire.
	 */
	public static class ReceiverItem {
		public int recordID;
		public String realName;
		public String phone;
		public String address;
		public int intDefault;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("ReceiverItem:");
			sb.append("recordID:");
			sb.append(recordID);
			sb.append(",realName:");
			sb.append(realName);
			sb.append(",phone:");
			sb.append(phone);
			sb.append(",address:");
			sb.append(address);
			sb.append(",intDefault:");
			sb.append(intDefault);

			return sb.toString();
		}

	}

	/**
	 * pareseExchangeAwardList sets userExchID through objectType, then userId, nickName, reCount,
	 * telPhone and address. eCount, phone, magicid, chargefee, chargeno and chargestatus are not
	 * read there and stay null or 0. userId is the text form of an int read from the wire.
	 */
	public static class MyExchangeEquip {
		public int userExchID;
		public int equipID;
		public String equipName;
		public String exchangeTime;
		public String desc;
		public int flag;
		public int objectType;

		public String userId;
		public String nickName;
		public String telPhone;
		public String address;

		public String eCount;
		public int reCount;
		public String phone;
		public String magicid;
		public String chargefee;

		public int chargeno;
		public String chargestatus;

		@Override
		public String toString() {
			return "MyExchangeEquip [userExchID=" + userExchID + ", equipID="
					+ equipID + ", equipName=" + equipName + ", exchangeTime="
					+ exchangeTime + ", desc=" + desc + ", flag=" + flag
					+ ", objectType=" + objectType + ", userId=" + userId
					+ ", nickName=" + nickName + ", telPhone=" + telPhone
					+ ", address=" + address + ", eCount=" + eCount
					+ ", reCount=" + reCount + ", phone=" + phone + ", magicid="
					+ magicid + ", chargefee=" + chargefee + ", chargeno="
					+ chargeno + ", chargestatus=" + chargestatus + "]";
		}

	}

	public static class MyExchangeEquipList {
		public int type;
		public int gameID;
		public int count;

		public List<MyExchangeEquip> exchangeEquipList = new ArrayList<MsgExchangeDataFilter.MyExchangeEquip>();

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			String exchangeEquipListStr = "";

			for (MyExchangeEquip eq : exchangeEquipList) {
				exchangeEquipListStr += "(" + eq.toString() + ")";
			}
			sb.append("MyExchangeEquipList:");
			sb.append("type:");
			sb.append(type);

			sb.append(",gameID:");
			sb.append(gameID);

			sb.append(",count:");
			sb.append(count);

			sb.append(",exchangeEquipList:");
			sb.append(exchangeEquipListStr);

			return sb.toString();
		}
	}

	/**
	 * Created on the first getInstance call; the same object keeps the executor, so one setExcutor
	 * call affects all later dispatches.
	 */
	private static MsgExchangeDataFilter instance = null;

	/**
	 * Returned as is by getFilters; a message ID outside this array makes onResult return false.
	 */
	private int[] filters = new int[] { MSG_EXCHANGE_EQUIP_LIST,
			MSG_EXCHANGE_TEXT_INFO, MSG_EXCHANGE_EQUIP_INFO,
			MSG_EXCHANGE_RECEIVER_LIST, MSG_EXCHANGE_AWARD_LIST };

	private int[] rootFilters = new int[] { MSG_EXCHANGE_ROOT_INFO };

	/**
	 * Stays null until setExcutor is called. While it is null, each parse method still consumes
	 * and logs its message but delivers nothing.
	 */
	private IMsgExchangeExecutor mExcutor;

	private MsgExchangeDataFilter() {

	}

	/**
	 * Replaces any earlier executor; passing null stops delivery.
	 */
	public void setExcutor(IMsgExchangeExecutor excutor) {
		mExcutor = excutor;
	}

	/**
	 * Lazily creates the instance when the field is still null, otherwise returns the existing
	 * one.
	 */
	public static MsgExchangeDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgExchangeDataFilter();
		}

		return instance;
	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	@Override
	public boolean onResult(int msgType, BytesReader bytesReader) {
		switch (msgType) {
		case MSG_EXCHANGE_EQUIP_LIST:
			pareseExchangeEquipList(bytesReader);
			break;
		case MSG_EXCHANGE_TEXT_INFO:
			pareseExchangeTextInfo(bytesReader);
			break;
		case MSG_EXCHANGE_EQUIP_INFO:
			pareseExchangeEquipInfo(bytesReader);
			break;
		case MSG_EXCHANGE_RECEIVER_LIST:
			pareseExchangeReceiverList(bytesReader);
			break;
		case MSG_EXCHANGE_AWARD_LIST:
			pareseExchangeAwardList(bytesReader);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public int[] getRootMsgFilters() {
		return rootFilters;
	}

	@Override
	public boolean onRootMsgResult(int rootMsgType, int userID, int result,
			String reason, int reasonType) {

		switch (rootMsgType) {
		case MSG_EXCHANGE_ROOT_INFO:
			if (mExcutor != null) {
				mExcutor.executeExchangeResult(new ResultInfo(rootMsgType,
						userID, result, reason, reasonType));
			}
			break;
		}

		return false;
	}

	/**
	 * Layout: userID int, type byte, myCoupon int, count unsigned short, then count records of
	 * exchID, equipID, name, stock, needCoupon, objectType and expire. The reader is consumed in
	 * sequence, so reordering any read shifts all later fields. With count 0, only the header is
	 * read and an empty list is delivered. sort is not applied here.
	 */
	private void pareseExchangeEquipList(BytesReader bytes) {
		ExchangeEquipList exchangeEquipList = new ExchangeEquipList();
		exchangeEquipList.userID = bytes.readInt();
		exchangeEquipList.type = bytes.readByte();
		exchangeEquipList.myCoupon = bytes.readInt();
		exchangeEquipList.count = bytes.readUnsignedShort();

		for (int i = 0; i < exchangeEquipList.count; i++) {
			ExchangeEquip item = new ExchangeEquip();
			item.exchID = bytes.readInt();
			item.equipID = bytes.readInt();
			item.name = bytes.readUTF();
			item.stock = bytes.readInt();
			item.needCoupon = bytes.readInt();
			item.objectType = bytes.readByte();
			item.expire = bytes.readUTF();
			exchangeEquipList.exchangeEquipList.add(item);
		}
		// The trailing block holds count pairs of a beginSecond int and a state byte, matched to
		// the items by index; e.g. with count 2 the third and fourth values read here belong to
		// the second item.
		for (int i = 0; i < exchangeEquipList.count; i++) {
			exchangeEquipList.exchangeEquipList.get(i).beginSecond = bytes
					.readInt();
			exchangeEquipList.exchangeEquipList.get(i).state = bytes.readByte();
		}

		LogWawa.i(exchangeEquipList.toString());

		if (mExcutor != null) {
			mExcutor.executeEquipList(exchangeEquipList);
		}

	}

	/**
	 * Layout: type byte, desc string, count unsigned short, subject string, content string.
	 */
	private void pareseExchangeTextInfo(BytesReader bytes) {
		ExchangeTextInfo exchangeTextInfo = new ExchangeTextInfo();
		exchangeTextInfo.type = bytes.readByte();
		exchangeTextInfo.desc = bytes.readUTF();
		exchangeTextInfo.count = bytes.readUnsignedShort();
		exchangeTextInfo.subject = bytes.readUTF();
		exchangeTextInfo.content = bytes.readUTF();

		LogWawa.i(exchangeTextInfo.toString());

		if (mExcutor != null) {
			mExcutor.executeTextInfo(exchangeTextInfo);
		}
	}

	/**
	 * The field order differs from the list record: price comes before needCoupon and stock comes
	 * after it, followed by convertedCount and desc.
	 */
	private void pareseExchangeEquipInfo(BytesReader bytes) {
		ExchangeEquipDetail exchangeEquipDetail = new ExchangeEquipDetail();
		exchangeEquipDetail.exchID = bytes.readInt();
		exchangeEquipDetail.equipID = bytes.readInt();
		exchangeEquipDetail.price = bytes.readInt();
		exchangeEquipDetail.needCoupon = bytes.readInt();
		exchangeEquipDetail.stock = bytes.readInt();
		exchangeEquipDetail.convertedCount = bytes.readInt();
		exchangeEquipDetail.desc = bytes.readUTF();

		LogWawa.i(exchangeEquipDetail.toString());
		if (mExcutor != null) {
			mExcutor.executeEquipInfo(exchangeEquipDetail);
		}
	}

	/**
	 * Layout: an unsigned-short count followed by count records. The list is delivered without a
	 * wrapper, and it is an empty list, not null, when count is 0.
	 */
	private void pareseExchangeReceiverList(BytesReader bytes) {
		int count = bytes.readUnsignedShort();

		java.util.List<ReceiverItem> receiverList = new java.util.ArrayList<ReceiverItem>();
		for (int i = 0; i < count; i++) {
			ReceiverItem item = new ReceiverItem();
			item.recordID = bytes.readInt();
			item.realName = bytes.readUTF();
			item.phone = bytes.readUTF();
			item.address = bytes.readUTF();
			item.intDefault = bytes.readByte();
			// Each record is logged on its own as it is read, not once for the whole list.
			LogWawa.i(item.toString());

			receiverList.add(item);
		}

		if (mExcutor != null) {
			mExcutor.executeReceiverList(receiverList);
		}
	}

	/**
	 * Layout: type byte, gameID int, count unsigned short, count records of seven fields, then
	 * count records of user details.
	 */
	private void pareseExchangeAwardList(BytesReader bytes) {
		MyExchangeEquipList list = new MyExchangeEquipList();

		list.type = bytes.readByte();
		list.gameID = bytes.readInt();
		list.count = bytes.readUnsignedShort();

		for (int i = 0; i < list.count; i++) {
			MyExchangeEquip item = new MyExchangeEquip();
			item.userExchID = bytes.readInt();
			item.equipID = bytes.readInt();
			item.equipName = bytes.readUTF();
			item.exchangeTime = bytes.readUTF();
			item.desc = bytes.readUTF();
			item.flag = bytes.readByte();
			item.objectType = bytes.readByte();

			list.exchangeEquipList.add(item);
		}

		// Loops over the list size, which equals count after the first loop, and fills user
		// details into the items in the same order.
		for (int i = 0; i < list.exchangeEquipList.size(); i++) {
			list.exchangeEquipList.get(i).userId = String.valueOf(bytes
					.readInt());
			list.exchangeEquipList.get(i).nickName = bytes.readUTF();
			list.exchangeEquipList.get(i).reCount = bytes.readInt();
			list.exchangeEquipList.get(i).telPhone = bytes.readUTF();
			list.exchangeEquipList.get(i).address = bytes.readUTF();
		}

		LogWawa.i("kim--->myExchangeEquipList" + list.toString());

		if (mExcutor != null) {
			mExcutor.executeAwardList(list);
		}

	}

	/**
	 * One callback for each kind of parsed message; each is called from exactly one place in this
	 * class and only while an executor is set.
	 */
	public interface IMsgExchangeExecutor {
		public void executeEquipList(ExchangeEquipList list);

		public void executeTextInfo(ExchangeTextInfo info);

		public void executeEquipInfo(ExchangeEquipDetail info);

		public void executeExchangeResult(ResultInfo info);

		public void executeReceiverList(List<ReceiverItem> list);

		public void executeAwardList(MyExchangeEquipList list);
	}
}
