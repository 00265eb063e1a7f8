/*
 * Describes a player entering a table: a type code, the tableId and seat position, the player's
 * id, icon, nickname and bankroll text, nextUserID, gender and serviceCoder. It only holds public
 * fields. Its eleven-argument constructor copies each argument into the field of the same name,
 * and toString prints them all for logging.
 */
package com.obreno.wawagame.msg.receive;

public class Message_DPEnterPlayer {
	
	public int type;
	public int tableId;
	public int position;
	public int userId;
	public int iconId;
	public String iconTs;
	public String nickName;
	public String bankroll;
	public int nextUserID;
	public int gender;
	public int serviceCoder;
	
	public Message_DPEnterPlayer() {
	}

	public Message_DPEnterPlayer(int type, int tableId, int position,
			int userId, int iconId, String iconTs, String nickName,
			String bankroll, int nextUserID, int gender, int serviceCoder) {
		super();
		this.type = type;
		this.tableId = tableId;
		this.position = position;
		this.userId = userId;
		this.iconId = iconId;
		this.iconTs = iconTs;
		this.nickName = nickName;
		this.bankroll = bankroll;
		this.nextUserID = nextUserID;
		this.gender = gender;
		this.serviceCoder = serviceCoder;
	}

	@Override
	public String toString() {
		return "Message_DPEnterPlayer:type:"+type+",tableId:"+tableId+",position:"+position
				+",userId:"+userId+",iconId:"+iconId+",iconTs:"+iconTs+",nickName:"+nickName
				+",bankroll:"+bankroll+",nextUserID:"+nextUserID+",gender:"+gender+",serviceCoder:"+serviceCoder;
	}
}
