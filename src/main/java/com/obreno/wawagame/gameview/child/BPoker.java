/*
 * Models one playing card that converts between a packed byte and separate rank and suit indices.
 * In the byte, the low nibble holds the rank index plus one and the high nibble holds the suit
 * index plus one. Rank runs from 0 for 3 through 12 for 2, then 13 and 14 for the jokers, and suit
 * runs from 0 to 4. The natural ordering sorts ascending by rank and then suit,
 * DescPokerComparator gives the reverse, and equals and hashCode use only rank and suit. toString
 * builds a localized suit label followed by the rank text.
 */
package com.obreno.wawagame.gameview.child;

import com.obreno.center.SystemApplication;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.Comparator;

public class BPoker implements Comparable<BPoker> {

	public static final int TYPE_F = 0; // 方块
	public static final int TYPE_M = 1; // 梅花
	public static final int TYPE_R = 2; // 红桃
	public static final int TYPE_B = 3; // 黑桃
	public static final int TYPE_W = 4; // 无花色（王）

	public final static int P_3 = 0;
	public final static int P_4 = 1;
	public final static int P_5 = 2;
	public final static int P_6 = 3;
	public final static int P_7 = 4;
	public final static int P_8 = 5;
	public final static int P_9 = 6;
	public final static int P_10 = 7;
	public final static int P_J = 8;
	public final static int P_Q = 9;
	public final static int P_K = 10;
	public final static int P_A = 11;
	public final static int P_2 = 12;
	public final static int P_SW = 13;
	public final static int P_BW = 14;

	/**
	 * Packed form, as received or as built by setValue; setPokerNum and setPokerColor change only
	 * the separate fields and leave this byte as it was.
	 */
	private byte value;

	private int pokerNum;
	private int pokerColor;

	/**
	 * Free per-card tag that comparison, equality and hashing never read.
	 */
	private int extra = 0;

	public BPoker(byte value) {
		this.value = value;
		// A high nibble of 0 decodes to suit -1, which the check below turns into 0. A low nibble
		// of 0 outside suit nibble 5 decodes to rank -1, which throws.
		pokerNum = getRatio(value);
		pokerColor = getType(value);

		if (pokerNum > 14 || pokerNum < 0)
			throw new RuntimeException("poker num error");
		if (pokerColor == -1)
			pokerColor = 0;
		if (pokerColor > 4 || pokerColor < 0)
			throw new RuntimeException("poker color error");

	}

	public BPoker(int pokerNum, int pokerColor) {
		if (pokerNum > 14 || pokerNum < 0)
			throw new RuntimeException("poker num error");
		// The parameter is reassigned here, so setValue below packs suit 0 rather than -1.
		if (pokerColor == -1)
			pokerColor = 0;
		if (pokerColor > 4 || pokerColor < 0)
			throw new RuntimeException("poker color error");
		this.pokerNum = pokerNum;
		this.pokerColor = pokerColor;

		setValue(pokerNum, pokerColor);
	}

	public byte getByte() {
		return value;
	}

	private int getRatio(byte value) {
		int card = value& 0x0F ;  
		// Jokers carry high nibble 5 with a low nibble below 3, and adding 13 moves them past the
		// regular ranks. For example, 0x51 gives 1+13-1 = 13 (P_SW), 0x52 gives 14 (P_BW), and
		// 0x21 gives 0 (P_3).
		if(card <3&&((value>>4)&0x0F)==5){
			card += 13;
		}
		return card - 0x01;
	}

	private int getType(byte value) {
		// Masking after the shift stops a negative byte from sign-extending. For example,
		// (byte)0xE1 gives nibble 14 and suit 13, which the constructor rejects.
		return ((value >>4)&0x0F) - 0x01;
	}

	private void setValue(int ratio, int type) {
		// This is the inverse of the decoders: rank 2 with suit 1 packs to 3|(2<<4) = 0x23. A
		// joker packs with a low nibble of 14 or 15 under high nibble 5, which getRatio also reads
		// back as 13 or 14.
		ratio++;
		type++;
		this.value = (byte)(ratio|(type<<4));
		
	}

	/**
	 * Stores the value without any range check.
	 */
	public void setPokerNum(int pokerNum) {
		this.pokerNum = pokerNum;
	}

	public int getPokerNum() {
		return pokerNum;
	}

	public void setPokerColor(int pokerColor) {
		this.pokerColor = pokerColor;
	}

	public int getPokerColor() {
		return pokerColor;
	}
	
	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getExtra() {
		return extra;
	}

	@Override
	public int compareTo(BPoker another) {
		if (pokerNum - another.getPokerNum() == 0) {
			return pokerColor - another.getPokerColor();
		} else {
			return pokerNum - another.getPokerNum();
		}
	}

	@Override
	public boolean equals(Object obj) {
		boolean flag = true;
		if (obj != this) {
			// Requires an exact class match, so an instance of a subclass never equals a BPoker.
			if (obj == null || obj.getClass() != BPoker.class) {
				flag = false;
			} else {
				BPoker bp = (BPoker) obj;
				if (bp.getPokerNum() != pokerNum
						|| bp.getPokerColor() != pokerColor) {
					flag = false;
				}
			}
		}

		return flag;
	}

	public static class DescPokerComparator implements Comparator<BPoker> {

		@Override
		public int compare(BPoker o1, BPoker o2) {
			int result = 0;
			if (o2.getPokerNum() - o1.getPokerNum() == 0) {
				result = o2.getPokerColor() - o1.getPokerColor();
			} else
				result = o2.getPokerNum() - o1.getPokerNum();
			return result;
		}

	}

	@Override
	public String toString() {
		// Reads strings through the current application's activity, so that activity must be set
		// whenever this is called.
		String result = "";
		switch (pokerColor) {
		case 0:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_2);
			break;
		case 1:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_3);
			break;
		case 2:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_4);
			break;
		case 3:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_1);
			break;
		default:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_5);
			break;
		}

		// Rank indices 0 to 12 map to printed ranks, while 13 and 14 fall to the default branch.
		switch (pokerNum) {
		case 0:
			result += "3";
			break;
		case 1:
			result += "4";
			break;
		case 2:
			result += "5";
			break;
		case 3:
			result += "6";
			break;
		case 4:
			result += "7";
			break;
		case 5:
			result += "8";
			break;
		case 6:
			result += "9";
			break;
		case 7:
			result += "10";
			break;
		case 8:
			result += "J";
			break;
		case 9:
			result += "Q";
			break;
		case 10:
			result += "K";
			break;
		case 11:
			result += "A";
			break;
		case 12:
			result += "2";
			break;
		default:
			result += SystemApplication.getCurrentApplication().getActivity()
					.getString(R.string.poker_type_4);
			break;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields that equals compares, so equal cards hash alike. For rank 11
		// and suit 3 it gives 37*(37*17+11)+3 = 23683.
		int result = 17;
		result = 37 * result + pokerNum;
		result = 37 * result + pokerColor;

		return result;
	}
}
