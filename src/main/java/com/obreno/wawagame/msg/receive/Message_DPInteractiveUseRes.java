/*
 * Holds seven values: the acting userId and a targetId, a cash amount kept as a string, magicId,
 * fId, count and type. The full constructor assigns each argument to its same-named field, and
 * toString lists them in that same order for logging.
 */
package com.obreno.wawagame.msg.receive;

/** 用户使用道具，返回结果*/
public class Message_DPInteractiveUseRes {
	public int userId;
	public int targetId;
	public String cash;
	public int magicId;
	public int fId;
	public int count;
	public int type;
	public Message_DPInteractiveUseRes() {
		super();
	}
	public Message_DPInteractiveUseRes(int userId, int targetId, String cash,
			int magicId, int fId, int count, int type) {
		super();
		this.userId = userId;
		this.targetId = targetId;
		this.cash = cash;
		this.magicId = magicId;
		this.fId = fId;
		this.count = count;
		this.type = type;
	}
	@Override
	public String toString() {
		return "Message_DPInteractiveUseRes:userId:"+userId+",targetId:"+targetId
				+",cash:"+cash+",magicId:"+magicId+",fId:"+fId+",count:"+count+",type:"+type;
	}
	
}
