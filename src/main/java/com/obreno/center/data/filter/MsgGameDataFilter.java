/*
 * Decodes binary server messages about games (room lists, rule text, a download list, player
 * titles, an avatar image, result info and bean exchange results) from a sequential BytesReader.
 * getFilters tells the message layer which ids to route here, and onResult picks a private parser
 * by id. Each parser must read fields in exact wire order, because every read advances the
 * reader's position. Some results are stored in DataCenter's GD and UD stores, and each result is
 * then passed to the installed executor. The class is a lazily created singleton whose executor
 * can be swapped with setExecutor.
 */
package com.obreno.center.data.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.GD;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class MsgGameDataFilter extends MessageManager.MessageFilter {
	private static MsgGameDataFilter instance;
	public static final int MSG_MORE_GAME_LIST = 0x1012a;// 游戏下载列表
	public static final int MSG_GAME_ZOON_LIST = 0x60124;
	public static final int MSG_GAME_RULE = 0x60113;
	public static final int MSG_GAME_RULE_INTRODUCE = 0x6011f;
	public static final int MSG_USER_TITTLE = 0x6013c;
	public static final int MSG_RESULT_INFO = 0x10108;
	public static final int MSG_WAWA_SHOW = 0x1010a;
	public static final int MSG_BEAN_EXCHANGER_SILVER=0x1012c;//蛙豆兑换游戏币
	/**
	 * Ids returned by getFilters; an id must appear both here and in the onResult switch to be
	 * parsed.
	 */
	private int[] filters = new int[] { MSG_MORE_GAME_LIST, MSG_GAME_ZOON_LIST,
			MSG_GAME_RULE, MSG_GAME_RULE_INTRODUCE,
			MSG_WAWA_SHOW, MSG_USER_TITTLE,MSG_RESULT_INFO,MSG_BEAN_EXCHANGER_SILVER };

	/**
	 * Receives parsed results. When it is null every parser still consumes its message but skips
	 * the callback.
	 */
	private IMsgGameDataExecutor mExecutor;

	/**
	 * Built by parseMoreGame: count is the count read from the wire and gameInfos holds one entry
	 * per game read.
	 */
	public static class MoreGame {
		
		public int count;
		public List<GameInfo> gameInfos = new ArrayList<GameInfo>();
		public static class GameInfo {
			/**
			 * 资源Id
			 */
			private int loadId;
			/**
			 * 游戏名称
			 */
			private String gameName;
			/**
			 * 游戏包名
			 */
			private String packageName;
			/**
			 * 游戏HallID
			 */
			private int hallID;
			/**
			 * 游戏版本
			 */
			private String gameVersion;
			/**
			 * 游戏大小
			 */
			private int gameFileSize;
			/**
			 * 提供商类型
			 */
			private byte providerType;
			/**
			 * 热点
			 */
			private byte hot;
			/**
			 * 图片数量
			 */
			private byte imageCount;
			/**
			 * 下载地址
			 */
			private String downLoadUrl;
			/**
			 * 游戏基本介绍
			 */
			private String gameIntroduce;
			/**
			 * 游戏详细介绍
			 */
			private String gameDescription;
			/**
			 * 下载次数
			 */
			private int downLoadCount;

			public int getLoadId() {
				return loadId;
			}

			public void setLoadId(int loadId) {
				this.loadId = loadId;
			}

			public String getGameName() {
				return gameName;
			}

			public void setGameName(String gameName) {
				this.gameName = gameName;
			}

			public String getPackageName() {
				return packageName;
			}

			public void setPackageName(String packageName) {
				this.packageName = packageName;
			}

			public int getHallID() {
				return hallID;
			}

			public void setHallID(int hallID) {
				this.hallID = hallID;
			}

			public String getGameVersion() {
				return gameVersion;
			}

			public void setGameVersion(String gameVersion) {
				this.gameVersion = gameVersion;
			}

			public int getGameFileSize() {
				return gameFileSize;
			}

			public void setGameFileSize(int gameFileSize) {
				this.gameFileSize = gameFileSize;
			}

			public byte getProviderType() {
				return providerType;
			}

			public void setProviderType(byte providerType) {
				this.providerType = providerType;
			}

			public byte getHot() {
				return hot;
			}

			public void setHot(byte hot) {
				this.hot = hot;
			}

			public byte getImageCount() {
				return imageCount;
			}

			public void setImageCount(byte imageCount) {
				this.imageCount = imageCount;
			}

			public String getDownLoadUrl() {
				return downLoadUrl;
			}

			public void setDownLoadUrl(String downLoadUrl) {
				this.downLoadUrl = downLoadUrl;
			}

			public String getGameIntroduce() {
				return gameIntroduce;
			}

			public void setGameIntroduce(String gameIntroduce) {
				this.gameIntroduce = gameIntroduce;
			}

			public String getGameDescription() {
				return gameDescription;
			}

			public void setGameDescription(String gameDescription) {
				this.gameDescription = gameDescription;
			}

			public int getDownLoadCount() {
				return downLoadCount;
			}

			public void setDownLoadCount(int downLoadCount) {
				this.downLoadCount = downLoadCount;
			}

			@Override
			public String toString() {
				StringBuilder b = new StringBuilder();
				b.append("GameInfo [loadId=").append(loadId)
						.append(", gameName=").append(gameName)
						.append(", packageName=").append(packageName)
						.append(", hallId=").append(hallID)
						.append(", gameVersion=").append(gameVersion)
						.append(", gameFileSize=").append(gameFileSize)
						.append(", providerType=").append(providerType)
						.append(", hot=").append(hot).append(", imageCount=")
						.append(imageCount).append(", downLoadUrl=")
						.append(downLoadUrl).append(", gameIntroduce=")
						.append(gameIntroduce).append(", gameDescription=")
						.append(gameDescription).append(", downLoadCount=")
						.append(downLoadCount).append("]");

				// Prefixes Object's default class-and-hash text to the field list; LogWawa.i(game)
				// prints this in parseMoreGame.
				return super.toString() + b.toString();
			}
		}
	}

	private MsgGameDataFilter() {

	}

	/**
	 * Lazily creates the singleton and installs MsgGameDataExecutor as its default executor, which
	 * setExecutor can later replace.
	 */
	public static MsgGameDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgGameDataFilter();
			instance.setExecutor(MsgGameDataExecutor.getInstance());
		}
		return instance;
	}

	public void setExecutor(IMsgGameDataExecutor executor) {
		mExecutor = executor;
	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	/**
	 * Callbacks invoked once parsing of a message finishes; executeRoomData and
	 * executeMatchRuleData take no arguments.
	 */
	public interface IMsgGameDataExecutor {
		/** 游戏介绍详情数据 */
		void executeRuleData(int nZoomCount);

		void executeRoomData();

		void executeMatchRuleData();

		void executeMoreGame(MoreGame game);

		void executeWawaShow(Bitmap head);
		
		void executeTittle(String[] title);
		
		void executeResultInfo(int type,int num,String key,int errorCode,String value);
		
		/**
		 * 执行蛙豆兑换结果
		 * @param result
		 * @param beanNum
		 * @param userBeanNum
		 * @param silverNum
		 * @param userSilverNum
		 */
		void executeExchange(int result,int beanNum,int userBeanNum,String silverNum,String userSilverNum);
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		switch (msgType) {
		case MSG_GAME_RULE_INTRODUCE://规则介绍
			// 解析玩法的介绍数据
			parseMatchRuleData(reader);
			if (mExecutor != null) {
				mExecutor.executeMatchRuleData();
			}
			break;
		case MSG_USER_TITTLE:
			parseUserTittle(reader);
			break;
		case MSG_GAME_ZOON_LIST:// 房间列表
			parseRoomData(reader, true);
			LogWawa.i("mexecutor="+mExecutor);
			if (mExecutor != null) {
				mExecutor.executeRoomData();
			}
			break;
		case MSG_WAWA_SHOW:// 用户头像
			parseWawaShow(reader);
			break;
		case MSG_GAME_RULE:
			parseRuleData(reader);
			break;
		case MSG_MORE_GAME_LIST:
			parseMoreGame(reader);
			break;
		case MSG_RESULT_INFO:
			parseResultInfo(reader);
			break;
		case MSG_BEAN_EXCHANGER_SILVER:
			parseExchangeBean(reader);
			break;
		default:
			return false;
		}

		return true;
	}
	
	private void parseUserTittle(BytesReader reader){
		
		// Each entry carries a game id (int), a play type (unsigned short) and a title (UTF); only
		// the titles are kept, in arrival order, and they are stored under UD key "title" before
		// the callback.
		int count = reader.readUnsignedShort();
		String[] titles = new String[count];
		for(int index = 0; index<count;index++){
		   int  gameId = reader.readInt();	//游戏Id
		   int playType = reader.readUnsignedShort(); //游戏类型
		   String  levelString = reader.readUTF();// 玩家游戏称号  
		   LogWawa.i("------playerLevelRes:gameId="+gameId+"playType="+playType+"levelString="+levelString);
		   titles[index] = levelString;
		}
		DataCenter.getUD().setValue("title", titles);
		if (mExecutor!=null) {
			mExecutor.executeTittle(titles);
		}
	}
	
	/**
	 * 解析兑换结果
	 * @param reader
	 */
	private void parseExchangeBean(BytesReader reader){
		int  result = (int) reader.readByte(); // 兑换结果;
		// Read and discarded so that the following fields are taken from the right offset.
		reader.readInt();//本次每日游戏流水;
		int  beanNum = reader.readInt();// 兑换的蛙豆;
		int  userBeanNum=reader.readInt(); // 剩余蛙豆余额;
		String silverNum = reader.readUTF();// 兑换的游戏币;
		String userSilverNum = reader.readUTF(); //游戏币余额;
		LogWawa.i("devlog:兑换结果 result="+result +";兑换的蛙豆 :changeBean="+beanNum+";剩余蛙豆余额 userBean="+userBeanNum+
			      ";兑换的游戏币 changeCash="+silverNum+";游戏币余额 userCash="+userSilverNum);
		if (mExecutor!=null) {
			mExecutor.executeExchange(result, beanNum, userBeanNum, silverNum, userSilverNum);
		}
	}
	
	private void parseMoreGame(BytesReader reader) {
		// Wraps one message in a single MoreGame and calls executeMoreGame once after all games
		// are read.
		MoreGame games = new MoreGame();
		int count = reader.readUnsignedShort();
		games.count = count;
		StringBuilder urlBuilder;
		LogWawa.i("moregame" + "==:" + "count=" + count);
		for (int i = 0; i < count; i++) {
			MoreGame.GameInfo game = new MoreGame.GameInfo();
			urlBuilder = new StringBuilder();
			game.setLoadId(reader.readInt());
			game.setGameName(reader.readUTF());
			game.setPackageName(reader.readUTF());
			game.setHallID(reader.readInt());
			game.setGameVersion(reader.readUTF());
			// A null or empty version becomes "0", so the download URL below gets "&clientver=0"
			// rather than an empty value.
			if (game.getGameVersion() == null
					|| game.getGameVersion().equals("")) {
				game.setGameVersion("0");
			}
			game.setGameFileSize(reader.readInt());
			game.setProviderType(reader.readByte());
			game.setHot(reader.readByte());
			game.setImageCount(reader.readByte());
			game.setDownLoadUrl(reader.readUTF());
			// Query parameters are appended directly after the server URL, each starting with '&'.
			// The URL is rebuilt before the introduction fields are read, but it uses only values
			// already read plus config and the user id.
			urlBuilder.append(game.getDownLoadUrl());
			urlBuilder.append("&clientver=");
			urlBuilder.append(game.getGameVersion());
			urlBuilder.append("&hallid=");
			urlBuilder.append(game.getHallID());
			urlBuilder.append("&cdid=");
			urlBuilder.append(game.getLoadId());
			urlBuilder.append("&op=");
			urlBuilder.append(Integer.valueOf(Config.get("op")));
			urlBuilder.append("&sp=");
			urlBuilder.append(Integer.valueOf(Config.get("sp")));
			urlBuilder.append("&userid=");
			urlBuilder.append(DataCenter.getUD().getValue(UD.INT_USER_ID));
			urlBuilder.append("&resume=");
			// The resume parameter is always false.
			urlBuilder.append(false);
			game.setDownLoadUrl(urlBuilder.toString());
			game.setGameIntroduce(reader.readUTF());
			game.setGameDescription(reader.readUTF());
			game.setDownLoadCount(reader.readInt());
			games.gameInfos.add(game);
			LogWawa.i(game);
		}
		if (mExecutor != null) {
			mExecutor.executeMoreGame(games);
		}
	}

	private void parseResultInfo(BytesReader reader){
		
		// The first 4 bytes are skipped unread; type and num come from one read() each.
		reader.skip(4);
		int type = reader.read();
		int num = reader.read();
		String key = reader.readUTF();
		int errorCode = reader.readInt();
		String vaule = reader.readUTF();
		
		if (mExecutor!=null) {
			mExecutor.executeResultInfo(type, num, key, errorCode, vaule);
		}
	}
	private void parseWawaShow(BytesReader reader) {
		int userid = reader.readInt();
		// The name is length-prefixed; skipping nameLen bytes moves the reader to the head image
		// bytes.
		int nameLen = reader.readUnsignedShort();
		reader.skip(nameLen);
		byte[] head = reader.readBytes();
		Bitmap bitmap = null;
		// Only arrays longer than 100 bytes are decoded. Otherwise, or when decoding throws (the
		// exception is swallowed), or when BitmapFactory returns null for undecodable data, the
		// executor receives a null bitmap.
		if (head != null && head.length > 100) {
			try {
				bitmap = BitmapFactory.decodeByteArray(head, 0, head.length);
			} catch (Exception e) {
			}
		}
		if (mExecutor != null) {
			mExecutor.executeWawaShow(bitmap);
		}
	}
	
	private void parseMatchRuleData(BytesReader reader){
		// Every value read here is only logged and nothing is stored, so the executeMatchRuleData
		// call in onResult gets no data from this parse.
		int MatchID = reader.readInt();
		int GameID = reader.readInt();
		String Description = reader.readUTF();
		LogWawa.i("MatchID=" + MatchID + ",GameID=" + GameID + ",Description="
				+ Description);
		int Count = reader.readShort();
		String[] Subject = new String[Count];
		String[] Content = new String[Count];
		for (int i = 0; i < Count; i++) {
			Subject[i] = reader.readUTF();
			Content[i] = reader.readUTF();
			LogWawa.i(i + "/" + Count + ": Subject[i]=" + Subject[i]
					+ ",Content[i]=" + Content[i]);
		}
	}

	/**
	 * Stores rule text in GD's rules in one of two ways, then passes the entry count to
	 * executeRuleData.
	 */
	private void parseRuleData(BytesReader reader) {

		int gameID = reader.readInt();
		int playType = reader.readShort();
		String Description = reader.readUTF();
		int Count = reader.readShort();
		String[] Subject = new String[Count];
		String[] Content = new String[Count];
		// For game id 1016 all subject/content pairs are joined into one string, prefixed with the
		// description, and stored under one key. For example, playType 3 gives key (1016<<8)|3 =
		// 260099.
		if (gameID==1016) {
			LogWawa.i("--sw=gameID="+gameID+"  playType="+playType);
			String txtStrContent = "";
			for (int i = 0; i < Count; i++) {
				Subject[i] = reader.readUTF();
				Content[i] = reader.readUTF();
				LogWawa.i(i + "/" + Count + ": Subject[i]=" + Subject[i]
						+ ",Content[i]=" + Content[i]);
				txtStrContent += Subject[i] + "<p>" + Content[i] + "<p>";
			}
			int key= (gameID<<8)|playType;
			DataCenter.getGD().getRules().setRules(key, replaceColor(Description) + "<P>" +
	    			  replaceColor(txtStrContent));
		}else {
			// For any other game each pair is stored separately under its index 0..Count-1, and
			// the description is read but not stored.
			for (int i = 0; i < Count; i++) {
				Subject[i] = reader.readUTF();
				Content[i] = reader.readUTF();
				LogWawa.i(i + "/" + Count + ": Subject[i]=" + Subject[i]
						+ ",Content[i]=" + Content[i]);
				String txtStrContent = Subject[i] + "<p>" + Content[i] + "<p>";
				txtStrContent = replaceColor(txtStrContent);
				DataCenter.getGD().getRules().setRules(i, "<P>" + txtStrContent);
			}
		}
		if (mExecutor != null) {
			mExecutor.executeRuleData(Count);
		}
	}
	/**
	 * <pre>
	 * 功能描述；替换颜色
	 * 输入参数；为要替换的字符串
	 * 返 回 值：已经替换好了的字符串
	 * </pre>
	 */
	public String replaceColor(String str) {
		if (str != null) {
			str = str
					.replaceAll("0xff0000", "0xff9bd9").replaceAll("0x1800FF",
							"0xffff33").replaceAll("0xFF0000", "0xff9bd9")
					.replaceAll("0x1800ff", "0xffff33");
		}
		return str;
	}
	/**
	 * Reads the room section, then four trailing sections that add limits, gifts, match names and
	 * upper limits to rooms by position. The needSave argument does not affect parsing.
	 */
	private void parseRoomData(BytesReader reader, boolean needSave) {
		LogWawa.i("Handle all game datas.");
		int count = reader.readUnsignedShort();
		LogWawa.i("Game count = " + count);
		// Kept across loops. After the first section it holds the playType of the last room read,
		// and that value selects the list that all later sections update. It stays 0 when no game
		// has any rooms.
		int playType = 0;
		for (int index = 0; index < count; index++) {
			int gameid = reader.readInt();
			int gameAcount = reader.readInt();
			int gzCount = reader.readUnsignedShort();
			LogWawa.i("gameid=" + gameid + " gameAcount=" + gameAcount
					+ " gzCount=" + gzCount + " position=" + reader.position());
			// A game with no rooms is skipped; nothing is stored for it and parsing moves on to
			// the next game.
			if (gzCount == 0) {
				continue;
			}
			List<GD.Room> listRoom = new ArrayList<GD.Room>(gzCount);
			for (int i = 0; i < gzCount; ++i) {
				int gzId = reader.readInt();
				String name = reader.readUTF();
				int zoneWin = reader.readByte();
				int status = reader.readByte();
				String des = reader.readUTF();
				int acount = reader.readUnsignedShort();
				int playerCount = reader.readUnsignedShort();
				// Overwritten for each room, so the list is stored below under the playType of
				// this game's last room.
				playType = reader.readUnsignedShort();
				int multiple = reader.readUnsignedShort();
				LogWawa.i("gzId=" + gzId + " name=" + name + " zoneWin="
						+ zoneWin + " status=" + status + " des=" + des
						+ " acount=" + acount + " playerCount=" + playerCount
						+ " playType=" + playType + " multiple=" + multiple
						+ " position=" + reader.position());
				int zoneType = reader.readUnsignedShort();
				int mask = reader.readByte();
				int invite = reader.readByte();
				int fortuneBase = reader.readInt();
				int pointBase = reader.readInt();
				LogWawa.i("zoneType=" + zoneType + " mask=" + mask + " fortuneBase="
						+ fortuneBase + " pointBase=" + pointBase + " position="
						+ reader.position());
				//房间名称可能带有[新手体验]之类的后缀，截掉括号及之后的部分
				int nIndex =0;
				if (name!=null) {
					nIndex= name.indexOf("[");
					// A cut happens only at index > 0, so a bracket at the very start is kept. For
					// example "Room(A)" becomes "Room", while "[X]Room" is left unchanged. The
					// checks that follow handle the fullwidth bracket, fullwidth parenthesis and
					// lenticular bracket forms.
					if (nIndex>0) {
						name = name.substring(0, nIndex);
					}
					nIndex= name.indexOf("\uff3b");
					if (nIndex>0) {
						name = name.substring(0, nIndex);
					}
					nIndex= name.indexOf("(");
					if (nIndex>0) {
						name = name.substring(0, nIndex);
					}
					nIndex= name.indexOf("\uff08");
					if (nIndex>0) {
						name = name.substring(0, nIndex);
					}
					nIndex= name.indexOf("\u3010");
					if (nIndex>0) {
						name = name.substring(0, nIndex);
					}
				}
				
				GD.Room node = new GD.Room(gameid,name);
				node.setGameID(gameid);
				node.setGameZoneID(gzId);
				node.setZoneWinType(zoneWin);
				node.setRoomDesc(des);
				// The player count is stored as a string.
				node.setPeopleNumber(acount + "");
				node.setPlayType(playType);
				node.setZoneMulti(multiple);
				node.setMode(2);
				node.setSuperMatch(invite);
				node.setTitle(name);
				node.setZoneType(zoneType);
				node.setFortuneBase(fortuneBase);
				node.setPointBase(pointBase);
				listRoom.add(node);
			}

			// Store the list at once so that the later sections can fetch it again through
			// getRooms(playType).
			DataCenter.getGD().getZone().setRooms(playType, listRoom);
		}

		count = reader.readUnsignedShort();
		LogWawa.i("count=" + count);
		for (int j = 0; j < count; j++) {
			// Each block holds gzCount2 entries, and entry j2 updates room j2 of the list selected
			// by playType.
			int gzCount2 = reader.readUnsignedShort();
			LogWawa.i("gzCount2=" + gzCount2);
			List<GD.Room> listRoom = DataCenter.getGD().getZone().getRooms(playType);
			for (int j2 = 0; j2 < gzCount2; j2++) {
				int fortuneMin = reader.readInt();
				int presentBean = reader.readByte();
				int moneyBox = reader.readByte();
				int boutNumber = reader.readUnsignedShort();
				LogWawa.i("fortuneMin=" + fortuneMin + " presentBean="
						+ presentBean + " moneyBox=" + moneyBox + " position="
						+ reader.position() + " 本房间今天打了" + boutNumber + "局");
				GD.Room room = listRoom.get(j2);
				room.setLimination(fortuneMin);
				// Only a byte value of 1 counts as true; the bout count is set only when the money
				// box flag is 1.
				room.setHasGift(presentBean==1);
				room.setHasMoneyBox(moneyBox==1);
				if (moneyBox==1) {
					room.setBoutsNumber(boutNumber);
				}
			}
			DataCenter.getGD().getZone().setRooms(playType, listRoom);
		}
		
		count = reader.readUnsignedShort();
		LogWawa.i("------count=" + count);
		for (int j = 0; j < count; j++) {
			int gzCount2 = reader.readUnsignedShort();
			LogWawa.i("------gzCount2=" + gzCount2);
			List<GD.Room> listRoom = DataCenter.getGD().getZone().getRooms(playType);
			for (int j2 = 0; j2 < gzCount2; j2++) {
				// Both values are only logged; reading them keeps the position right for the next
				// section.
				int beanTax = reader.readInt();   // 非VIP入桌红利蛙豆数量
				int beanVipTax = reader.readInt();// VIP入桌红利蛙豆数量
				LogWawa.i("beanTax=" + beanTax + " beanVipTax=" + beanVipTax);
			}
			DataCenter.getGD().getZone().setRooms(playType, listRoom);
		}
		
		count = reader.readUnsignedShort();
		LogWawa.i("------count=" + count);
		for (int j = 0; j < count; j++) {
			int gzCount2 = reader.readUnsignedShort();
			LogWawa.i("------gzCount3=" + gzCount2);
			List<GD.Room> listRoom = DataCenter.getGD().getZone().getRooms(playType);
			for (int j2 = 0; j2 < gzCount2; j2++) {
				int matchID = reader.readInt();
				String matchName = reader.readUTF();
				LogWawa.i("matchID=" + matchID + " matchName=" + matchName);
				GD.Room room = listRoom.get(j2);
				room.setMatchID(matchID);
				room.setMatchName(matchName);
				
			}
			DataCenter.getGD().getZone().setRooms(playType, listRoom);
		}
		
		count = reader.readUnsignedShort();
		LogWawa.i("------count=" + count);
		for (int j = 0; j < count; j++) {
			int gzCount2 = reader.readUnsignedShort();
			LogWawa.i("------gzCount4=" + gzCount2);
			List<GD.Room> listRoom = DataCenter.getGD().getZone().getRooms(playType);
			for (int j2 = 0; j2 < gzCount2; j2++) {
				int fortuneMax = reader.readInt();   
				int MJBase= reader.readInt();
				LogWawa.i("fortuneMax=" + fortuneMax + ",position="
						+ reader.position() + ",reader.length=" + reader.length());
				GD.Room room = listRoom.get(j2);
				room.setLiminationTop(fortuneMax);
				room.setMJBase(MJBase);
			}
			DataCenter.getGD().getZone().setRooms(playType, listRoom);
		}


	}

	@Override
	public int[] getRootMsgFilters() {
		return null;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result, String reason,
			int reasonType) {
		return false;
	}
}
