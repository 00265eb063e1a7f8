/*
 * Carries a received list of bank charge records and a separate count. Each BankCharge has a date
 * string, buyIn, money and a status code. The list starts empty, and the full constructor replaces
 * it with the caller's list reference rather than a copy.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_BankChargeList {
	
	/**
	 * count is supplied separately and is not checked against bankChargeList.size().
	 */
	public int count;
	public List<BankCharge> bankChargeList = new ArrayList<BankCharge>();
	
	public Message_BankChargeList() {

	}

	public Message_BankChargeList(int count,
			List<BankCharge> bankChargeList) {
		super();
		this.count = count;
		this.bankChargeList = bankChargeList;
	}

	@Override
	public String toString() {
		return "Message_BankChargeList:count:"+count+",bankChargeList:"+StringParser.listToStr(bankChargeList);
	}

	public static class BankCharge{
		public String dateStr;
		public String buyIn;
		public String money;
		public int status;
		
		public BankCharge() {

		}

		public BankCharge(String dateStr, String buyIn, String money, int status) {
			super();
			this.dateStr = dateStr;
			this.buyIn = buyIn;
			this.money = money;
			this.status = status;
		}

		@Override
		public String toString() {
			return "BankCharge:dateStr:"+dateStr+",buyIn:"+buyIn+",money:"+money+",status:"+status;
		}
		
	}

}
