/*
 * Carries a system notice as a type code with desc and object strings, set through the constructor
 * or directly.
 */
package com.obreno.wawagame.msg.receive;

public class Message_DPSysNotifyUser {
	public int type;
	public String desc;
	public String object;
	public Message_DPSysNotifyUser() {
	}
	
	public Message_DPSysNotifyUser(int type, String desc, String object) {
		super();
		this.type = type;
		this.desc = desc;
		this.object = object;
	}

	@Override
	public String toString() {
		return "Message_DPSysNotifyUser:type:"+type+",desc:"+desc+",object:"+object;
	}
	
	
}
