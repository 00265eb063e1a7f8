/*
 * Holds one control point from an incoming message: a control type, subject and content, two
 * parameter strings whose meaning depends on the control type, broadcast bytes and flags, an event
 * id, text data and picture bytes. Fields are public and can be set one by one or through the full
 * constructor, which stores every argument as given. toString renders all fields on one line for
 * logging.
 */
package com.obreno.wawagame.msg.receive;

import java.util.Arrays;

public class MessageControlPoint {
	/**MConstant.biys_html
	 biys_mej
	 biys_stage
	 biys_mid*/
	public int controlType;
	public String msgSubject;
	public String msgContent;
	public int msgType;
	/**当控制结点为url时,parameter1为url的访问方式，0:采用get请求， 1：采用post请求,
	 * 当控制结点为activity时,parameter1为需要加载的url地址。
	 * 当控制结点为mej时,parameter1为需要加载的mej文件,parameter2为txt。
	*/
	public String parameter1;
	public String parameter2;
	/**
	 * This byte array is kept alongside the int controlBround below; they are separate fields and
	 * nothing here keeps them in step.
	 */
	public byte[] controlBrounds;
	/**0：表示无广播内容
	 1：表示二进制比特位从左起第一位有内容 
	 2：表示二进制比特位从左起第二位有内容
	 4：表示二进制比特位从左起第三位有内容 
	 8：表示二进制比特位从左起第四位有内容*/
	public int controlBround;
	public int eventId;
	public String data;
	public byte[] picDatas;
	
	public MessageControlPoint() {
		super();
	}

	public MessageControlPoint(int controlType, String msgSubject, String msgContent, int msgType, String parameter1,
			String parameter2, byte[] controlBrounds, int controlBround, int eventId, String data, byte[] picDatas) {
		super();
		this.controlType = controlType;
		this.msgSubject = msgSubject;
		this.msgContent = msgContent;
		this.msgType = msgType;
		this.parameter1 = parameter1;
		this.parameter2 = parameter2;
		this.controlBrounds = controlBrounds;
		this.controlBround = controlBround;
		this.eventId = eventId;
		this.data = data;
		this.picDatas = picDatas;
	}

	@Override
	public String toString() {
		// Both byte arrays go through Arrays.toString, which prints "null" for a missing array
		// instead of throwing.
		return "biys:MessageEventControlPoint [controlType=" + controlType + ", msgSubject=" + msgSubject
				+ ", msgContent=" + msgContent + ", msgType=" + msgType + ", parameter1=" + parameter1
				+ ", parameter2=" + parameter2 + ", controlBrounds=" + Arrays.toString(controlBrounds)
				+ ", controlBround=" + controlBround + ", eventId=" + eventId + ", data=" + data + ", picDatas="
				+ Arrays.toString(picDatas) + "]";
	}
}
