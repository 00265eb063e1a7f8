/*
 * Holds a count and a list of MemberPrivilege entries. Each entry is a flat set of int values
 * (magicId, serviceCoder, Fid, cash, magicCount, price, expire and several others) plus a
 * productId string. Neither class declares a constructor, so instances come from the default one
 * and are filled by assigning the public fields directly. The list starts empty and can be
 * appended to.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

/**会员道具信息*/
public class Message_DPMemberPrivilege {
	/**
	 * count is assigned independently of memberPrivilegeList and is not derived from its size.
	 */
	public int count;
	public List<MemberPrivilege> memberPrivilegeList = new ArrayList<Message_DPMemberPrivilege.MemberPrivilege>();

	@Override
	public String toString() {
		return "Message_DPMemberPrivilege:count=" + count
				+ ", memberPrivilegeList=" + StringParser.listToStr(memberPrivilegeList);
	}

	/**会员道具信息内类*/
	public static class MemberPrivilege {
		public int magicId;
		public int serviceCoder;
		public int Fid;
		public int cash;
		public int magicCount;
		public int recharge;
		public int exclusiveProp;
		public int face;
		public int protectCount;
		public int nameplate;
		public int fFlCount;
		public int price;
		public int expire;
		public String productId;

		@Override
		public String toString() {
			return "MemberPrivilege:magicId=" + magicId + ", serviceCoder="
					+ serviceCoder + ", Fid=" + Fid + ", cash=" + cash
					+ ", magicCount=" + magicCount + ", recharge=" + recharge
					+ ", exclusiveProp=" + exclusiveProp + ", face=" + face
					+ ", protectCount=" + protectCount + ", nameplate="
					+ nameplate + ", fFlCount=" + fFlCount + ", price=" + price
					+ ", expire=" + expire + ", productId=" + productId;
		}

	}
}
