/*
 * Routes one root message code to the treasure executor: getRootMsgFilters exposes that code, and
 * onRootMsgResult hands the message's reason string to executeOpenBoxInfo when an executor is set.
 * getInstance creates the singleton and attaches MsgTreasureDataExecutor's instance on first call,
 * while the regular-message side returns no codes and handles nothing.
 */
package com.obreno.center.data.filter;

import com.obreno.center.data.filter.impl.MsgTreasureDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;

public class MsgTreasureDataFilter extends MessageManager.MessageFilter {
	private static MsgTreasureDataFilter instance = null;
	private MsgTreasureDataExecutor mExcutor;

	private final int MSG_TREASURE_OPEN_BOX = 393535;
	private int[] rootFilters = { MSG_TREASURE_OPEN_BOX };

	public void setExcutor(MsgTreasureDataExecutor excutor) {
		mExcutor = excutor;
	}

	public static MsgTreasureDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgTreasureDataFilter();
			getInstance().setExcutor(MsgTreasureDataExecutor.getInstance());
		}
		return instance;
	}

	public MsgTreasureDataFilter() {
	}

	@Override
	public int[] getFilters() {
		return null;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		return false;
	}

	@Override
	public int[] getRootMsgFilters() {
		return rootFilters;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result,
			String reason, int reasonType) {
		// Without an attached executor the message is dropped; either way false is returned,
		// whatever the msgType.
		if (mExcutor != null) {
			mExcutor.executeOpenBoxInfo(reason);
		}
		return false;
	}

	public interface IMsgTreasureExecutor {
		public void executeOpenBoxInfo(String userboxmoney);
	}
}
