/*
 * A singleton message filter that parses a single bonus result and a bonus list into BonusItemInfo
 * objects and hands them to an IMsgBonusExecutor. Unlike the award filter, getInstance sets no
 * executor. setExcutor must therefore be called first, or messages are parsed and then dropped. It
 * handles no root messages: getRootMsgFilters returns null and onRootMsgResult always returns
 * false.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.message.RequestMsgManager.BonusItemInfo;
import com.obreno.center.net.model.BytesReader;

import java.util.ArrayList;
import java.util.List;

public class MsgBonusDataFilter extends MessageManager.MessageFilter
{
	public static final int MSG_BONUS_RESULT = 0x00110A02;    	// 获取某个红利信息的结果
	public static final int MSG_BONUS_LIST = 0x00110A03;        // 红利列表
	
	private int[] filters = {MSG_BONUS_RESULT, MSG_BONUS_LIST};
	private IMsgBonusExecutor mExcutor;
	
	private static MsgBonusDataFilter instance;
	
	private MsgBonusDataFilter()
	{
	}
	
	public void setExcutor(IMsgBonusExecutor excutor)
	{
		this.mExcutor = excutor;
	}
	
	public static MsgBonusDataFilter getInstance()
	{
		if(instance == null)
			instance = new MsgBonusDataFilter();
		
		return instance;
	}
	
	@Override
	public int[] getFilters() 
	{
		return filters;
	}
	
	@Override
	public boolean onResult(int type, BytesReader reader)
	{
		// Starts true and is cleared only in the default branch, so both listed types report as
		// handled.
		boolean flag = true;
		
		switch(type)
		{
		case MSG_BONUS_RESULT:
			parseBonusResult(reader);
			break;
		case MSG_BONUS_LIST:
			parseBonusList(reader);
			break;
		default:
			flag = false;
		}
		return flag;
	}
	
	@Override
	public int[] getRootMsgFilters() 
	{
		return null;
	}
	
	@Override
	public boolean onRootMsgResult(int type, int result, int id, String msg, int position) 
	{
		return false;
	}
	
	private void parseBonusResult(BytesReader reader)
	{
		// Read order is an int type, a byte return code, an unsigned short item type, then the id,
		// description and position strings; the item type is passed both on its own and inside the
		// item.
		int type = reader.readInt();
		int retCode = reader.readByte();
		int itemType = reader.readUnsignedShort();
		String strId = reader.readUTF();
		String strDesc = reader.readUTF();
		String strPosition = reader.readUTF();
		BonusItemInfo item = new BonusItemInfo(itemType, strId,strDesc, strPosition);
		if(mExcutor != null)
			mExcutor.executeBonus(type, retCode, itemType, item);
	}
	
	private void parseBonusList(BytesReader reader)
	{
		int type = reader.readInt();
		int retCode = reader.readByte();
		// Each of the itemCount entries repeats the single-result item layout, so items.size()
		// equals itemCount after the loop. A count of 0 gives an empty list, which is still passed
		// to the executor.
		int itemCount = reader.readUnsignedShort();
		List<BonusItemInfo> items = new ArrayList<BonusItemInfo>();
		
		for(int i=0; i<itemCount; i++)
		{
			int itemType = reader.readUnsignedShort();
			String strId = reader.readUTF();
			String strDesc = reader.readUTF();
			String strPosition = reader.readUTF();
			
			BonusItemInfo item = new BonusItemInfo(itemType, strId, strDesc, strPosition);
			items.add(item);
		}
		if(mExcutor != null)
			mExcutor.executeBonusList(type, retCode, itemCount, items);
	}
	
	public interface IMsgBonusExecutor
	{
		void executeBonus(int type, int retCode, int itemType, BonusItemInfo item);
		void executeBonusList(int type, int retCode, int itemCount, List<BonusItemInfo> list);
	}
}
