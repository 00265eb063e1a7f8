/*
 * Client-to-server request carrying a type code, game id, target user id, object id and stage id,
 * all public ints set directly or by the constructor.
 */
package com.obreno.wawagame.msg.send;

// C->S
public class Message_DPUserEquipReq {
	public int type;
	public int gameId;
	// 目标用户ID
	public int targetID;
	public int objectId;
	// StageId
	public int stageID;

	public Message_DPUserEquipReq()
	{
		
	}
	
	/**
	 * Arguments are stored in the same order as the fields are declared.
	 */
	public Message_DPUserEquipReq(int type,  int gameId,int targetID,
			int objectId, int stageID) {
		super();
		this.type = type;
		this.gameId = gameId;
		this.targetID = targetID;
		this.objectId = objectId;
		this.stageID = stageID;
	}




	public String toString()
	{
		return "Message_DPMagicInfoReq:type" + type + ",gameId:" + gameId + ",targetID:" 
				+ targetID + ",objectId:" + objectId + ",stageID:"+ stageID;
	}
}
