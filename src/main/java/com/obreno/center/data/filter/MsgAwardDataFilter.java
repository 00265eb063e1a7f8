/*
 * A singleton message filter that parses the award info message into the shared UD and passes the
 * day count and time string to an executor. It also forwards the matching root message straight to
 * that executor. getInstance wires in MsgAwardDataExecutor on first creation, and setExcutor can
 * replace it. With a null executor, parsed data still reaches UD but no executor method is called.
 */
package com.obreno.center.data.filter;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgAwardDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

public class MsgAwardDataFilter extends MessageManager.MessageFilter
{
	private final int MSG_AWARD_INFO = 0x00020118;    // 奖励消息
	private final int MSG_AWARD_ROOT_INFO = 0x00010101; // 失败消息
	
	private int[] filters ={MSG_AWARD_INFO};
	private int[] rootFilters ={MSG_AWARD_ROOT_INFO};
	private IMsgAwardExecutor mExcutor;
	
	private static MsgAwardDataFilter instance; 
	
	private  MsgAwardDataFilter()
	{
	}
	
	public void setExcutor(IMsgAwardExecutor excutor)
	{
		this.mExcutor = excutor;
	}
	
	public static MsgAwardDataFilter getInstance()
	{
		if(instance == null)
		{
			instance = new MsgAwardDataFilter();
			instance.setExcutor(MsgAwardDataExecutor.getInstance());
		}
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
		// Returns true only for MSG_AWARD_INFO, the one type in filters; any other type is left
		// unread and reported as false.
		boolean flag = false;
		switch(type)
		{
		case MSG_AWARD_INFO:
			parseAwardInfo(reader);
			flag = true;
			break;
		}
		return flag;
	}
	
	private void parseAwardInfo(BytesReader reader)
	{
		// Read order must match the message: an int day count, two skipped bytes, a UTF string, an
		// unsigned short count, then that many entries.
		int dayCount = reader.readInt();
		int[] dayAwards;
		UD ud = DataCenter.getUD();
		
		ud.setValue(UD.INT_LOGON_DAY_COUNT, dayCount);
		LogWawa.i("INT_LOGON_DAY_COUNT==>" + dayCount);
		reader.skip(2);
		
		String lastTime = reader.readUTF();
		int dayAwardCount = reader.readUnsignedShort();
		dayAwards = new int[dayAwardCount];
		
		LogWawa.i("AwardInfo:lastTimeString:"+lastTime);
		LogWawa.i("AwardInfo:count:"+dayAwardCount);
		LogWawa.i("AwardInfo:logon day count:"+dayCount);
		
		if(dayAwardCount>0)
		{
			for(int i=0; i<dayAwardCount;i++)
			{
				// The byte is discarded, but it must be read to reach the int that follows; for
				// example, a count of 3 fills dayAwards[0] to dayAwards[2].
				reader.readUnsignedByte();
				dayAwards[i] = reader.readInt();
				
				LogWawa.i("AwardInfo:dayAwards[i]: " +i + "="+dayAwards[i]);
			}
			
			// Skipped when the count is 0, so an array stored by an earlier message stays in UD.
			ud.setValue(UD.OBJ_AWARD_FOR_COME_HERE, dayAwards);
		}
		
		if(this.mExcutor != null)
		{
			mExcutor.executeAwardInfo(dayCount, lastTime);
		}
	}
	
	@Override
	public int[] getRootMsgFilters() 
	{
		return rootFilters;
	}
	
	@Override
	public boolean onRootMsgResult(int type, int result, int id, String msg, int position) 
	{
		// True only when an executor is set and the type is MSG_AWARD_ROOT_INFO; with no executor,
		// even the matching root message returns false.
		boolean flag = false;
		if(this.mExcutor!= null)
		{
			switch(type)
			{
			case MSG_AWARD_ROOT_INFO:
				if(mExcutor != null)
					mExcutor.executeRootMsg(result, id, msg, position);
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public interface IMsgAwardExecutor
	{
		void executeAwardInfo(int dayCount, String lastTime);
		void executeRootMsg(int result, int id, String msg, int position);
	}
}
