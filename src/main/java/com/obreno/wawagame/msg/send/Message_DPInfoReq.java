/*
 * Client-to-server request holding a type code, an object id, two integer parameters and a string
 * parameter, with a toString that prints every field.
 */
package com.obreno.wawagame.msg.send;

// C->S
public class Message_DPInfoReq {
	public int type;
	public int objectID;
	public int param1;
	public int param2;
	public String strParam;
	
	public Message_DPInfoReq()
	{
		
	}
	
	/**
	 * The third argument, spelled parm1, is what ends up in param1.
	 */
	public Message_DPInfoReq(int type, int objectID, int parm1, int param2,
			String strParam) {
		super();
		this.type = type;
		this.objectID = objectID;
		this.param1 = parm1;
		this.param2 = param2;
		this.strParam = strParam;
	}





	public String toString()
	{
		return "Message_DPInfoReq:type:"+type+",objectID:"+objectID+",param1:"+param1+",param2:"+param2+",strParam:"+strParam;
	}
}
