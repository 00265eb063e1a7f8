/*
 * Builds and sends client request messages. Each send method creates a BytesWriter, writes a fixed
 * leading byte sequence, then the request's fields in a fixed order, and hands the writer to
 * MessageManager.sendMessage. The order of the write calls is the wire layout, so reordering them
 * changes what the server receives. The nested classes are field holders passed to those methods,
 * most with a toString used for logging. Nothing here waits for or reads a reply.
 */
package com.obreno.center.message;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;

public class RequestMsgManager {
	
	/*********************
	 *通用信息-投币箱信息请求
	 */
	public static void sendNewSlotInfoReq(NewSlotInfoRequest request) {
		// Layout after the leading bytes: type as a byte, then objectId, param1 and param2 as
		// ints.
		LogWawa.i("sendNewSlotInfoReq type=" + request.type + ",objectID=" + request.objectId+ ",param1=" + request.param1+ ",param2=" + request.param2);
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		temp.writeByte(request.type);
		temp.writeInt(request.objectId);
		temp.writeInt(request.param1);
		temp.writeInt(request.param2);
		MessageManager.sendMessage(temp);
	}
	
	/******************
	 * 通用信息 心跳包的请求(PING)
	 */
	public static void sendHeartBreak() {
		BytesWriter temp = new BytesWriter();
		// These three fixed bytes are the whole message; nothing follows them.
		temp.write(new byte[]{ 0x12, 0x02, 0x01 });
		MessageManager.sendMessage(temp);
	}
	/*********************
	 *通用信息-表格索引信息请求
	 */
	public static void sendRequestInfo(RequestInfo requestInfo) {
		LogWawa.i(requestInfo.toString());
		BytesWriter temp = new BytesWriter(20);
		// After these three bytes come id as an int, type as a byte, param1 and param2 as ints,
		// then strParam as UTF.
		temp.write(new byte[]{ 1, 1, 1 });
		temp.writeInt(requestInfo.id);
		temp.writeByte(requestInfo.type);
		temp.writeInt(requestInfo.param1);
		temp.writeInt(requestInfo.param2);
        // strParam is left null when the four-argument RequestInfo constructor was used.
        temp.writeUTF(requestInfo.strParam);
		MessageManager.sendMessage(temp);
	}
	
	/*************************
	 * 通用信息-媒体数据请求
	 */
	public static void sendRequestMedia(RequestMedia requestMedia) {
		LogWawa.i("sendRequestMedia type=" + requestMedia.type + ",size=" + requestMedia.size +""+requestMedia.myID+ ",objectID=" + requestMedia.objectID+ ",param1=" + requestMedia.param1+ ",param2=" + requestMedia.param2 +",imageType:"+requestMedia.imageType);
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		// Layout: type and size as bytes, myID as an int, objectID as UTF (a string here, unlike
		// the int ids elsewhere), param1 and param2 as ints, and imageType as a byte at the end.
		temp.writeByte(requestMedia.type);
		temp.writeByte(requestMedia.size);
		temp.writeInt(requestMedia.myID);
		temp.writeUTF(requestMedia.objectID); 
		temp.writeInt(requestMedia.param1);
		temp.writeInt(requestMedia.param2);
		temp.writeByte(requestMedia.imageType);
		MessageManager.sendMessage(temp);
	}
	
	/*************************
	 * 获取红包接口
	 */
	public static void sendRequestBonus(RequestBonus requestBonus) {
		LogWawa.i("sendRequestBonus gameId="+  requestBonus.gameId + ",type=" + requestBonus.type + ",param1="+requestBonus.param1 + ",strParam1=" + requestBonus.strParam1);
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		// Layout: gameId as an int, type as a byte, param1 as an int, then strParam1 as UTF.
		temp.writeInt(requestBonus.gameId);
		temp.writeByte(requestBonus.type);
		temp.writeInt(requestBonus.param1);
		temp.writeUTF(requestBonus.strParam1);
		MessageManager.sendMessage(temp);
	}
	
	/********************
	 * 兑奖信息请求接口
	 */
	public static void sendRequestExchangeData(RequestExchangeData requestExchangeData) {
		LogWawa.i("sendRequestExchangeData :"+requestExchangeData.toString());
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		// Here type comes first as a byte, followed by gameId, objectID, param1 and param2, all as
		// ints.
		temp.writeByte(requestExchangeData.type);
		temp.writeInt(requestExchangeData.gameId);
		temp.writeInt(requestExchangeData.objectID);
		temp.writeInt(requestExchangeData.param1);
		temp.writeInt(requestExchangeData.param2);
		MessageManager.sendMessage(temp);
	}
	
	/******************
	 * 兑奖请求接口
	 */
	public static void sendRequestExchangeCommit(RequestExchangeCommit requestExchangeCommit) {
		LogWawa.i("sendRequestExchangeCommit :"+requestExchangeCommit.toString());
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{ 17, 9, 5 });
		// After the three fixed bytes: type as a byte, then exchID, equipID and coupon as ints,
		// then the four receiver strings in the order realName, phone, address, magicName.
		temp.writeByte(requestExchangeCommit.type);
		temp.writeInt(requestExchangeCommit.exchID);
		// equipID is private in RequestExchangeCommit, but this outer class can read it because
		// that class is nested here.
		temp.writeInt(requestExchangeCommit.equipID);
		temp.writeInt(requestExchangeCommit.coupon);
		temp.writeUTF(requestExchangeCommit.realName);
		temp.writeUTF(requestExchangeCommit.phone);
		temp.writeUTF(requestExchangeCommit.address);
		temp.writeUTF(requestExchangeCommit.magicName);
		MessageManager.sendMessage(temp);
	}
	
	/**************************
	 * 易物兑奖的请求接口
	 */
	public static void sendRequestExchangeSetReceiver(RequestExchangeSetReceiver requestExchangeSetReceiver) {
		LogWawa.i("sendRequestExchangeSetReceiver :"+requestExchangeSetReceiver.toString());
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		// Uses the same receiver string order as the commit request, preceded only by type as a
		// byte and recordID as an int.
		temp.writeByte(requestExchangeSetReceiver.type);
		temp.writeInt(requestExchangeSetReceiver.recordID);
		temp.writeUTF(requestExchangeSetReceiver.realName);
		temp.writeUTF(requestExchangeSetReceiver.phone);
		temp.writeUTF(requestExchangeSetReceiver.address);
		temp.writeUTF(requestExchangeSetReceiver.magicName);
		MessageManager.sendMessage(temp);
	}
	
	/********************
	 * 反馈给服务器信息
	 */
	public static void sendRequestFeedback(String content) {
		LogWawa.i("sendRequestFeedback");
		// The target id is 1001 unless game_region is configured as empty, in which case it
		// becomes 1002; for example, region "" sends to 1002 and any other value sends to 1001.
		int toUserID = 1001;
		if(Config.get("game_region").equals("")) {
			toUserID = 1002;
		}
		
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		temp.writeInt(toUserID);// 目标用户ID
		temp.writeByte(8);// 消息的类型
		// Concatenating with "" turns a null content into the text "null" before writeUTF; the
		// message then ends with one more zero byte.
		temp.writeUTF(content + "");
		temp.writeByte(0);
		MessageManager.sendMessage(temp);
	}
	
	/*********************************************游戏任务提交接口**********************************************************/
	
	public static void sendGameTaskCommit(MsgPersonInfoExecutor.GameTaskCommit gameTaskCommit) {
		LogWawa.i("sendGameTaskCommit");
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{ 1, 1, 0x33 });
		// Layout: gameId as an int, taskId and strParam1 as UTF, with type written last as a byte,
		// after the strings.
		temp.writeInt(gameTaskCommit.gameId);
		temp.writeUTF(gameTaskCommit.taskId);
		temp.writeUTF(gameTaskCommit.strParam1);
		temp.writeByte(gameTaskCommit.type);
		MessageManager.sendMessage(temp);
	}
	

	
	public static void sendUserLocationInfo(LocationInfo locationInfo) {
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{ 1, 1, 0x2E });
		// A constant int 1 precedes the four location strings, which are written as province,
		// city, country, countryCode.
		temp.writeInt(1);
		temp.writeUTF(locationInfo.province);
		temp.writeUTF(locationInfo.city);
		temp.writeUTF(locationInfo.country);
		temp.writeUTF(locationInfo.countryCode);
		MessageManager.sendMessage(temp);		
	}
	
	/*******************************************通用信息-游戏厅信息获取******************************************/
	/**
	 * 通用信息-游戏厅信息获取
	 * @param gameZoneIDs 需要获取游戏的地区ID列表
	 */
	public static void requestOpenBoxInfo(ArrayList<Integer> gameZoneIDs) {
		// Layout: current user id from DataCenter, a constant int 1, game_id from Config, a short
		// count, then one int per zone id.
		BytesWriter temp = new BytesWriter();
		temp.write(new byte[]{});
		temp.writeInt(DataCenter.getUD().getValue(UD.INT_USER_ID));//请求数据的用户的唯一标识符
		temp.writeInt(1);
		// game_id must parse as a decimal int; otherwise parseInt throws NumberFormatException and
		// nothing is sent.
		temp.writeInt(Integer.parseInt(Config.get("game_id")));//游戏ID
		// The count is written before the ids so the receiver knows how many follow; for example,
		// zones [3, 8] write 2, then 3, then 8.
		temp.writeShort(gameZoneIDs.size());
		for(int j = 0 ; j < gameZoneIDs.size() ; j++) {
			temp.writeInt(gameZoneIDs.get(j));
		}
		
		MessageManager.sendMessage(temp);
	}

	/*******************************************格式定义******************************************/
	
	public static class NewSlotInfoRequest {
		public int type;
		public int objectId;
		public int param1;
		public int param2;
		
		/**
		 * The no-argument constructor leaves all four fields at 0 for the caller to set.
		 */
		public NewSlotInfoRequest() {}
		
		public NewSlotInfoRequest(int type, int objectId, int param1, int param2) {
			this.type = type;
			this.objectId = objectId;
			this.param1 = param1;
			this.param2 = param2;
		}
		
		public String toString() {
			return "NewSlotInfoRequest:type=" + type + ", objectId=" + objectId + ", param1=" + param1 + ", param2=" + param2;
		} 
	}
	
	/**
	 * Holder for sendRequestInfo; strParam is private yet read by that outer method through
	 * nested-class access.
	 */
	public static class RequestInfo{
		public int id;
		public int type;
		public int param1;
		public int param2;
		private String strParam;
				
		/**
		 * 表格索引信息请求
		 * @param id 	服务器的唯一标识符
		 * @param type  表格数据类型
		 * @param param1  确定该类型下的唯一数据（第一个参数）
		 * @param param2  确定该类型下的唯一数据（第二个参数）
		 */
		public RequestInfo(int id, int type, int param1, int param2) {
			this.id = id;
			this.type = type;
			this.param1 = param1;
			this.param2 = param2;
		}
		
		/**
		 * 表格索引信息请求
		 * @param id 	服务器的唯一标识符
		 * @param type  表格数据类型
		 * @param param1  确定该类型下的唯一数据（第一个参数）
		 * @param param2  确定该类型下的唯一数据（第二个参数）
		 */
		public RequestInfo(int id, int type, int param1, int param2, String strParam) {
			this.id = id;
			this.type = type;
			this.param1 = param1;
			this.param2 = param2;
			this.strParam = strParam;
		}
		
		@Override
		public String toString() {
			// A null strParam prints as empty text.
			return new StringBuilder("RequestInfo:id:").append(this.id).
					append(",type:").append(this.type).
					append(",param1:").append(this.param1).
					append(",param2:").append(this.param2).
					append(",strParam:").append(this.strParam == null ? "" : this.strParam).
					toString();
		}
	}
	
	/**
	 * Holder for sendRequestMedia; it has no toString, so that method builds its own log text.
	 */
	public static class RequestMedia{
		/**
		 * Candidate values for imageType; they agree with the codes listed in the constructor
		 * comment.
		 */
		public static final int TYPE_GIF = 0x01;
		public static final int TYPE_PNG = 0x00;
		public static final int TYPE_JPG = 0x02;
		public static final int TYPE_BMP = 0x03;
		
		public int type;
		public int size;
		public int myID;
		public String objectID;
		public int param1;
		public int param2;
		public int imageType;
		
		/**
		 * 媒体数据请求
		 * @param type 	 媒体类型
		 * @param size   媒体数据自定义大小（填“0”表示不自定义大小）
		 * @param myID   用于区别不同客户端的请求
		 * @param objectID	全球唯一标识符，用于媒体数据的匹配
		 * @param param1    副标签一  用于标签的子分类（通常填“0”）
		 * @param param2	副标签二（通常填“0”）
		 * @param imageType 0x01 gif  0x02 jpg
		 */
		public RequestMedia(int type, int size, int myID, String objectID, int param1, int param2, int imageType) {
			this.type = type;
			this.size = size;
			this.myID = myID;
			this.objectID = objectID;
			this.param1 = param1;
			this.param2 = param2;
			this.imageType = imageType;
		}


	}
	
	/**
	 * Holder for sendRequestBonus, whose fields are declared in the order they are written.
	 */
	public static class RequestBonus{
		public int gameId;
		public int type;
		public int param1;
		public String strParam1;
		
		/**
		 * 获取红包
		 * @param gameId  游戏的唯一标识符
		 * @param type	红包类型
		 * @param param1  用户唯一事件标签（用于区分用户）
		 * @param strParam1	当前所在的地区
		 */
		public RequestBonus(int gameId, int type, int param1, String strParam1) {
			this.gameId = gameId;
			this.type = type;
			this.param1 = param1;
			this.strParam1 = strParam1;
		}
	}

	/**
	 * Holder for sendRequestExchangeData; its fields are declared in the order they are written,
	 * type first.
	 */
	public static class RequestExchangeData{
		public int type;
		public int gameId;
		public int objectID;
		public int param1;
		public int param2;
		
		/**
		 * 兑奖信息请求接口
		 * @param type   兑奖信息类型等同BonusItemInfo的bonusType
		 * @param gameId   游戏ID
		 * @param objectID  唯一标识符*param2[筹码ID]*
		 * @param param1	第一参数(客服用来做用户ID)默认填0
		 * @param param2    第二参数
		 */
		public RequestExchangeData(int type, int gameId, int objectID, int param1, int param2) {
			this.type = type;
			this.gameId = gameId;
			this.objectID = objectID;
			this.param1 = param1;
			this.param2 = param2;
		}
		
		@Override
		public String toString() {
			return new StringBuilder("RequestExchangeData:type:").append(this.type).
					append(",gameId:").append(this.gameId).
					append(",objectID:").append(this.objectID).
					append(",param1:").append(this.param1).
					append(",param2:").append(this.param2).
					toString();
		}
	}

	/**
	 * Holder for sendRequestExchangeCommit; all eight fields are written, including the private
	 * equipID.
	 */
	public static class RequestExchangeCommit{
		public int type;
		public int exchID;
		private int equipID;
		public int coupon;
		public String realName;
		public String phone;
		public String address;
		public String magicName;
		
		/**
		 * 兑奖
		 * @param type  奖品类型此(此处为易物奖品)
		 * @param exchID  物品ID[BonusItemInfo的objectId]
		 * @param equipID  终端ID
		 * @param coupon  服务器货币数（1.终端没送币功能会根据ObjectId查找数据 2.有赠送则是送币数量）
		 * @param realName	收货者信息
		 * @param phone		收货者信息
		 * @param address	收货者信息
		 * @param magicName	收货者信息
		 */
		public RequestExchangeCommit
		(int type, int exchID, int equipID, int coupon, String realName, String phone , String address, String magicName) {
			this.type = type;
			this.exchID = exchID;
			this.equipID = equipID;
			this.coupon = coupon;
			this.realName = realName;
			this.phone = phone;
			this.address = address;
			this.magicName = magicName;
		}
		
		@Override
		public String toString() {
			return new StringBuilder("RequestExchangeCommit:type:").append(this.type).
					append(",exchID:").append(this.exchID).
					append(",equipID:").append(this.equipID).
					append(",coupon:").append(this.coupon).
					append(",realName:").append(this.realName).
					append(",phone:").append(this.phone).
					append(",address:").append(this.address).
					append(",magicName:").append(this.magicName).
					toString();
		}
	}

	/**
	 * Holder for sendRequestExchangeSetReceiver, which identifies an existing record by recordID
	 * instead of the item, terminal and coupon values of a commit.
	 */
	public static class RequestExchangeSetReceiver{
		public int type;
		public int recordID;
		public String realName;
		public String phone;
		public String address;
		public String magicName;
		
		/**
		 * 易物兑奖的请求接口
		 * @param type   操作类型参照RECEIVER等同RequestExchangeCommit type
		 * @param recordID	兑奖记录的唯一标识符（兑奖响应被赋值）
		 * @param realName   中奖的真实姓名
		 * @param phone		 中奖的电话号码
		 * @param address	 中奖的地址
		 * @param magicName	 真实姓名（魔法方块中的昵称）
		 */
		public RequestExchangeSetReceiver
		(int type, int recordID, String realName, String phone , String address, String magicName) {
			this.type = type;
			this.recordID = recordID;
			this.realName = realName;
			this.phone = phone;
			this.address = address;
			this.magicName = magicName;
		}
		
		@Override
		public String toString() {
			return new StringBuilder("RequestExchangeCommit:type:").append(this.type).
					append(",recordID:").append(this.recordID).
					append(",realName:").append(this.realName).
					append(",phone:").append(this.phone).
					append(",address:").append(this.address).
					append(",magicName:").append(this.magicName).
					toString();
		}
	}
	
	/**
	 * Holder for sendUserLocationInfo; the no-argument constructor leaves all four strings null.
	 */
	public static class LocationInfo {
		public String province;
		public String city;
		public String country;
		public String countryCode;
		
		public LocationInfo() {}
		
		public LocationInfo(String province, String city, String country, String countryCode) {
			this.province = province;
			this.city = city;
			this.country = country;
			this.countryCode = countryCode;
		}
		
		@Override
		public String toString() {
			return new StringBuilder("LocationInfo:province:").append(this.province).
					append(",city:").append(this.city).
					append(",country:").append(this.country).
					append(",countryCode:").append(this.countryCode).toString();
		}
	}
	
	/**
	 * Bonus item description whose objectId is a string; RequestExchangeData's comment documents
	 * its type as mirroring bonusType.
	 */
	public static class BonusItemInfo {
		public int bonusType;
		public String objectId;
		public String data;
		public String desc;
		
		public BonusItemInfo(int bonusType, String objectId, String data, String desc) {
			this.bonusType = bonusType;
			this.objectId = objectId;
			this.data = data;
			this.desc = desc;
		}
		
		@Override
		public String toString() {
			return new StringBuilder("BonusItemInfo:bonusType:").append(this.bonusType).
					append(",objectId:").append(this.objectId).
					append(",data:").append(this.data).
					append(",desc:").append(this.desc).toString();
		}
	}
	
}
