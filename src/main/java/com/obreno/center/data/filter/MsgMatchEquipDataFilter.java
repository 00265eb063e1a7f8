/*
 * Decodes equipment replies: a list of a user's equipment for a game, and the description of one
 * item. onResult dispatches the two type codes from getFilters to parse methods. Each method fills
 * an EquipNode or EquipInfo value object, logs it, and hands it to the executor registered through
 * setExcutor, if any. The filter is reached through the lazily created shared instance. It handles
 * no root messages, so getRootMsgFilters returns null and onRootMsgResult always returns false.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class MsgMatchEquipDataFilter extends MessageManager.MessageFilter {

	public static final int MSG_EQUIP_LIST = 0x110802;//装备列表返回

	public static final int MSG_EQUIP_INFO = 0x110803;//装备说明返回

	private static MsgMatchEquipDataFilter instance;

	private int[] filters = { MSG_EQUIP_LIST, MSG_EQUIP_INFO };

	private IMsgMatchEquipExecutor mExecutor;

	private MsgMatchEquipDataFilter() {

	}

	public static MsgMatchEquipDataFilter getInstance() {

		if (instance == null) {
			instance = new MsgMatchEquipDataFilter();
		}

		return instance;
	}

	public void setExcutor(IMsgMatchEquipExecutor excutor) {
		this.mExecutor = excutor;
	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {

		// Starts as true, so both known types report handled, and only the default branch turns it
		// false.
		boolean bdo = true;
		switch (msgType) {
		case MSG_EQUIP_LIST:
			parseEquipList(reader);
			break;
		case MSG_EQUIP_INFO:
			parseEquipInfo(reader);
			break;
		default:
			bdo = false;
			break;
		}
		return bdo;
	}

	@Override
	public int[] getRootMsgFilters() {
		return null;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result,
			String reason, int reasonType) {

		return false;
	}

	/**
	 * Reads userId, gameId and a 16-bit count, then count records of six fields each. For example,
	 * a count of 3 adds three Equip entries. A count of 0 still sends an EquipNode with an empty
	 * list to the executor.
	 */
	private void parseEquipList(BytesReader reader) {
		EquipNode en = new EquipNode();
		en.userId = reader.readInt();
		en.gameId = reader.readInt();
		en.count = reader.readUnsignedShort();
		for (int i = 0; i < en.count; i++) {
			EquipNode.Equip equip = new EquipNode.Equip();
			equip.userEquipID = reader.readInt();
			equip.equipID = reader.readInt();
			equip.equipCount = reader.readInt();
			equip.name = reader.readUTF();
			equip.expireTime = reader.readUTF();
			equip.fid = reader.readInt();
			en.equipList.add(equip);
		}

		LogWawa.i(en.toString());
		if (this.mExecutor != null) {
			this.mExecutor.executeEquipList(en);
		}
	}

	/**
	 * Reads the item id followed by two strings, then logs the result and forwards it.
	 */
	private void parseEquipInfo(BytesReader reader) {
		EquipInfo ei = new EquipInfo();
		ei.equipID = reader.readInt();
		ei.desc = reader.readUTF();
		ei.introduce = reader.readUTF();

		LogWawa.i(ei.toString());
		if (this.mExecutor != null) {
			this.mExecutor.executeEquipInfo(ei);
		}
	}

	/**
	 * Receives parsed values only; implementations never touch the reader.
	 */
	public static interface IMsgMatchEquipExecutor {
		public void executeEquipList(EquipNode en);

		public void executeEquipInfo(EquipInfo ei);

	}

	/**
	 * count is taken from the wire, and after parseEquipList it equals equipList.size().
	 */
	public static class EquipNode {
		public int userId;
		public int gameId;
		public int count;
		public List<Equip> equipList = new ArrayList<MsgMatchEquipDataFilter.EquipNode.Equip>();

		@Override
		public String toString() {
			String str = "EquipNode:userId:" + userId + ",gameId:" + gameId
					+ ",count:" + count + ",equipList:[";
			for (int i = 0; i < equipList.size(); i++) {
				str = str + "(" + equipList.get(i).toString() + ")";
			}
			str = str + "]";
			return str;
		}

		/**
		 * One owned item; fid is the sixth wire field and comes after expireTime.
		 */
		public static class Equip {
			public int userEquipID;
			public int equipID;
			public int equipCount;
			public String name;
			public String expireTime;
			public int fid;

			public Equip() {
			};

			/**
			 * fid is not among the parameters, so it stays at its default of 0.
			 */
			public Equip(int userEquipID, int equipID, int equipCount,
					String name, String expireTime) {
				this.userEquipID = userEquipID;
				this.equipID = equipID;
				this.equipCount = equipCount;
				this.name = name;
				this.expireTime = expireTime;
			}

			@Override
			public String toString() {
				return "EquipNode: userEquipID:" + userEquipID + ",equipID:"
						+ equipID + ",equipCount:" + equipCount + ",name:"
						+ name + ",expireTime:" + expireTime + ",fid" + fid;
			}

		}
	}

	/**
	 * Value object built by parseEquipInfo, with the same field order as the wire.
	 */
	public static class EquipInfo {
		public int equipID;
		public String desc;
		public String introduce;

		public EquipInfo() {
		}

		public EquipInfo(int equipID, String desc, String introduce) {
			this.equipID = equipID;
			this.desc = desc;
			this.introduce = introduce;
		}

		@Override
		public String toString() {
			return "EquipInfo: equipID:" + equipID + ",desc:" + desc
					+ ",introduce:" + introduce;
		}
	}

}
