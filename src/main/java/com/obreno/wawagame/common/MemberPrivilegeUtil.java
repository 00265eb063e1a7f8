/*
 * Keeps the player's membership-privilege state in static fields and turns it into data for the
 * UI. The server's privilege message is stored in message_DPMemberPrivilege. isHadMemberPrivilege
 * sets the flags, endDate and index from the service code and dates known at login. The other
 * methods read the stored list by index or by service code, and map service codes to names and
 * crown drawables through parallel arrays. Most methods catch any exception, print it and return a
 * default (null, 0, false, "" or a partly filled list), so callers get defaults while no message
 * is stored.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawagame.gameview.adapter.MyGoodsAdapter;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemberPrivilegeUtil
{
	/**
	 * Null until assigned and again after resetMemberPrivilegeUtil. Every method that reads it
	 * does so inside a try, or through a method that does, so a null message gives the caller a
	 * default rather than an exception.
	 */
	public static Message_DPMemberPrivilege message_DPMemberPrivilege;
	
	public static boolean isMemberPrivilege = false;    //是否拥有会员特权
	public static boolean isMemberPrivilegeEver = false; //是否曾经拥有过会员特权
	public static boolean isThreeDayOutDate = false;     //距离3天到期
	/**
	 * This position indexes serviceCodes and memberName. getMemberPrivilege also uses it to index
	 * memberPrivilegeList, so the list entry and the tier name match only if the list follows
	 * serviceCodes order.
	 */
	public static int index = 0;                         //拥有的特权在数组中的位置
	/**
	 * After isHadMemberPrivilege runs, this holds epoch milliseconds as a decimal string, not the
	 * server's date text. Each date formatter reads it back with Long.parseLong.
	 */
	public static String endDate;		                 //截止到哪天
	
	/**
	 * Position i here refers to the same tier in memberName, rCrownDrawableId and
	 * rHallCrownDrawableId. Each lookup finds i by a linear search of this array and then reads
	 * the other array at i.
	 */
	public static int[] serviceCodes = 
		{
			30121004,	// 伯爵
			30121005,	// 侯爵
			30121006	// 公爵
		};  //会员特权service_coder对应的数组
	
	/**
	 * Read once, when the class is first initialised, from the current activity's resources. An
	 * activity must therefore exist before the class is first used, and the names are not reloaded
	 * afterwards.
	 */
	public static String[] memberName = 
		SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(
				R.array.member_privilege_name);
	
	//扑克下棋牌页面 皇冠id
	private static int[] rCrownDrawableId = 
		{ 
			R.drawable.crown_earl,    
			R.drawable.crown_marquis, 
			R.drawable.crown_duke  
		};  
	//大厅页面 皇冠id
	private static int[] rHallCrownDrawableId = 
		{ 
			R.drawable.hall_crown_earl,    
			R.drawable.hall_crown_marquis, 
			R.drawable.hall_crown_duke  
		};

	/**
	 * 查询会员特权
	 */
	public static void sendMemberPrivilegeRequest()
	{
		// Only sends the query; the reply is not processed in this method.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(42, 0, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}

	/**
	 * 判断某一个特权菜单能不能显示  用magicId判断  返回true显示
	 * 
	 * @param magicId
	 * @return
	 */
	public static boolean isMemberMenu(int magicId)
	{
		boolean ismemberMenu = false;

		try
		{
			// If no message is stored, toString throws a NullPointerException here; the catch
			// turns that into a false result. A magicId of 0 never matches, because of the check
			// in the loop.
			LogWawa.i("GammaDev:memberprivilegeUtil message_DPMemberPrivilege.memberPrivilegeList = "
					+ message_DPMemberPrivilege.toString());
			for (int i = 0; i < message_DPMemberPrivilege.memberPrivilegeList.size(); i++)
			{
				if (magicId != 0 && magicId == message_DPMemberPrivilege.memberPrivilegeList.get(i).magicId)
				{

					return true;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ismemberMenu;
	}

	/**
	 * Returns null when no message is stored or when index is past the end of the list, since the
	 * exception is caught.
	 */
	public static Message_DPMemberPrivilege.MemberPrivilege getMemberPrivilege()
	{
		Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = null;
		try
		{
			memberPrivilege = message_DPMemberPrivilege.memberPrivilegeList.get(index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return memberPrivilege;
	}
	
	/**
	 * 获取我的皇冠图标id
	 * @return
	 */
	public static int getMyHallCrownId(){
		// Returns 0 when the player is not a member. It also returns 0 when getMemberPrivilege
		// gives null or the code has no hall crown, because the NullPointerException is caught or
		// the lookup finds no match.
		int rId = 0;
		try
		{
			if(isMemberPrivilege){
				rId = getHallCrownRId(getMemberPrivilege().serviceCoder);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		};
		return rId;
		
	}

	/**
	 * serviceCoder获取对应的memberPrivilege
	 * 
	 * @param serviceCoder
	 * @return
	 */
	public static Message_DPMemberPrivilege.MemberPrivilege getMemberPrivilegeByServiceCoder(int serviceCoder)
	{
		Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = null;
		try
		{
			// The first entry with a matching code wins; null is returned when none matches or no
			// message is stored.
			for (int i = 0; i < message_DPMemberPrivilege.memberPrivilegeList.size(); i++)
			{
				if (message_DPMemberPrivilege.memberPrivilegeList.get(i).serviceCoder == serviceCoder)
				{
					memberPrivilege = message_DPMemberPrivilege.memberPrivilegeList.get(i);
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return memberPrivilege;
	}

	/**
	 * 获取一个推荐的会员特权
	 * @return
	 */
	public static Message_DPMemberPrivilege.MemberPrivilege getRecomMemberPrivilege()
	{
		Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = null;
		try{
			// ChargeUtil.recomChipNum takes precedence. A stored value is used only when it is 0.
			int chipNum = ChargeUtil.recomChipNum ;
			if(chipNum == 0)
			{
				// The stored key has DataCenter.getUD().getValue(1) appended, so each such value
				// keeps its own record. The default is 0.
				chipNum = ConfigUtil.getIntValue(SystemApplication.getCurrentApplication(),
						// 获得用户最新一次成功充值筹码
						"KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM" + DataCenter.getUD().getValue(1), 0);
			}
			// Walks the list from the last entry to the first and takes the first entry whose cash
			// is nonzero and not above chipNum. For example, with cash values 100, 500 and 2000
			// and chipNum 600, it skips 2000 and picks the 500 entry.
			for(int i=message_DPMemberPrivilege.memberPrivilegeList.size()-1;i>=0;i--)
			{
				Message_DPMemberPrivilege.MemberPrivilege privilege = message_DPMemberPrivilege.memberPrivilegeList.get(i);
				if(message_DPMemberPrivilege.memberPrivilegeList.get(i).cash != 0 
						&& message_DPMemberPrivilege.memberPrivilegeList.get(i).cash <= chipNum)
				{
					memberPrivilege = message_DPMemberPrivilege.memberPrivilegeList.get(i);
					break;
				}
			}
			// When nothing qualifies (in the example, chipNum 50), the first entry is returned. If
			// the list is empty, that get throws, the exception is caught, and null is returned.
			if(memberPrivilege == null)
			{
				memberPrivilege = message_DPMemberPrivilege.memberPrivilegeList.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return memberPrivilege;
	}
	
	/**
	 * 判断serviceCoder是不是会员
	 * @param serviceCoder
	 * @return
	 */
	public static boolean isMember(int serviceCoder){
		
		boolean isMember = false;
		// Does the same check as isOtherMemberPrivilege, without the try.
		for(int servicecode:serviceCodes){
			if(servicecode == serviceCoder){
				isMember = true;
				break;
			}
		}
		
		return isMember;
	}
	
	/**
	 * serviceCode获取特权名称
	 * 
	 * @param serviceCoder
	 * @return
	 */
	public static String getCrownName(int serviceCoder)
	{
		// Codes not found in serviceCodes give an empty string.
		String name = "";
		try
		{
			for (int i = 0; i < serviceCodes.length; i++)
			{
				if (serviceCoder == serviceCodes[i])
				{
					name = memberName[i];
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * 获取slot充值面板上的会员特权信息==>普通施法特权
	 * @return
	 */
	public static List<ItemMemberMsg> getMemChargeMsgList(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege)
	{
		// Each row pairs a drawable id with text, and the order of the add calls is the order of
		// the rows. Rows depend on face == 1, exclusiveProp == 1 and protectCount != 0. If a call
		// fails partway, the rows added before it stay in the returned list.
		List<ItemMemberMsg> memberMsgList = new ArrayList<ItemMemberMsg>();
		if(memberPrivilege!=null){
			try
			{			
				Activity activity = SystemApplication.getCurrentApplication().getActivity();
				memberMsgList.add(new ItemMemberMsg(getCrownRId(memberPrivilege.serviceCoder),
						activity.getString(R.string.item_mem_charge_name,getCrownName(memberPrivilege.serviceCoder))));
				//充值礼金 百分比
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_first_icon,
						activity.getString(R.string.item_mem_charge_first,""+memberPrivilege.recharge + "%")));

				if(memberPrivilege.face == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_faceicon,
							activity.getString(R.string.item_mem_charge_face)));
				
				//折叠牌
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_fold_icon,
						activity.getString(R.string.item_mem_charge_fold,memberPrivilege.fFlCount)));
				//独有道具兑换券
				if(memberPrivilege.exclusiveProp == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_prop_cion,
							activity.getString(R.string.item_mem_charge_prop)));
				//金锁甲
				if(memberPrivilege.protectCount !=0)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_protect_icon,
							activity.getString(R.string.item_mem_charge_protect)));
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}	
		return memberMsgList;
	}
	
	
	/**
	 * 获取slot充值面板上的会员特权信息==>vip打头像商品
	 * @return
	 */
	public static List<ItemMemberMsg> getMemChargeMsgListByFace(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege)
	{
		// The same row scheme, led by the chip amount and magicCount. The crown row uses the face
		// wording, and the optional last row depends on exclusiveProp.
		List<ItemMemberMsg> memberMsgList = new ArrayList<ItemMemberMsg>();
		if(memberPrivilege!=null){
			try
			{			
				Activity activity = SystemApplication.getCurrentApplication().getActivity();
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_chip_icon,
						// 获得筹码
						activity.getString(R.string.item_mem_charge_chip_num,Util.longToString(memberPrivilege.cash))));
				//打头像数量
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_propnum_icon,
						activity.getString(R.string.item_mem_charge_prop_num,memberPrivilege.magicCount)));
				//充值礼金  百分比
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_first_icon,
						activity.getString(R.string.item_mem_charge_first, ""+memberPrivilege.recharge + "%")));
				//金锁甲 有就显示
				if(memberPrivilege.protectCount !=0)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_protect_icon,
							activity.getString(R.string.item_mem_charge_protect)));
				
				//我是XXX送你一张VIP头像
				memberMsgList.add(new ItemMemberMsg(getCrownRId(memberPrivilege.serviceCoder),
						activity.getString(R.string.item_mem_charge_name_face,getCrownName(memberPrivilege.serviceCoder))));
				
				//如果送独有道具 描述
				if(memberPrivilege.exclusiveProp == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_prop_cion,
							activity.getString(R.string.item_mem_charge_prop_face)));
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}	
		return memberMsgList;
	}
	
	
	/**
	 * 获取slot充值面板上的会员特权信息==>vip道具特权
	 * @return
	 */
	public static List<ItemMemberMsg> getMemChargeMsgListByProp(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege)
	{
		// Matches the face variant except for the last optional row, which depends on face == 1
		// and uses the prop wording.
		List<ItemMemberMsg> memberMsgList = new ArrayList<ItemMemberMsg>();
		if(memberPrivilege!=null){
			try
			{			
				Activity activity = SystemApplication.getCurrentApplication().getActivity();
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_chip_icon,
						// 获得筹码
						activity.getString(R.string.item_mem_charge_chip_num,Util.longToString(memberPrivilege.cash))));
				//打头像数量
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_propnum_icon,
						activity.getString(R.string.item_mem_charge_prop_num,memberPrivilege.magicCount)));
				//充值礼金  百分比
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_first_icon,
						activity.getString(R.string.item_mem_charge_first, ""+memberPrivilege.recharge + "%")));
				//金锁甲 有就显示
				if(memberPrivilege.protectCount !=0)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_protect_icon,
							activity.getString(R.string.item_mem_charge_protect)));
				
				//我是XXX送你一张VIP头像
				memberMsgList.add(new ItemMemberMsg(getCrownRId(memberPrivilege.serviceCoder),
						activity.getString(R.string.item_mem_charge_name_face,getCrownName(memberPrivilege.serviceCoder))));
				
				//如果送VIP头像 描述
				if(memberPrivilege.face == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_faceicon,
							activity.getString(R.string.item_mem_charge_face_prop)));
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}	
		return memberMsgList;
	}
	
	/**
	 * 获取slot充值面板上的会员特权信息==>vip续费面板
	 * @return
	 */
	public static List<ItemMemberMsg> getMemChargeMsgListByRenew(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege)
	{
		// The chip row here has fixed text and takes no amount from the privilege.
		List<ItemMemberMsg> memberMsgList = new ArrayList<ItemMemberMsg>();
		if(memberPrivilege!=null){
			try
			{			
				Activity activity = SystemApplication.getCurrentApplication().getActivity();
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_chip_icon,
						// 续费筹码
						activity.getString(R.string.item_mem_renew_chip)));
				
				//金锁甲 有就显示
				if(memberPrivilege.protectCount !=0)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_protect_icon,
							activity.getString(R.string.item_mem_charge_protect)));
				
				//VIP头像
				if(memberPrivilege.face == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_faceicon,
							activity.getString(R.string.item_mem_charge_face)));
				
				//充值礼金   百分比
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_first_icon,
						activity.getString(R.string.item_mem_charge_first, ""+memberPrivilege.recharge + "%")));
			
				//道具
				if(memberPrivilege.exclusiveProp == 1)
					memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_prop_cion,
							activity.getString(R.string.item_mem_charge_prop)));
				
				// Adds an entry with drawable id 0 and empty text, so the fold row always comes
				// after all optional rows.
				memberMsgList.add(new ItemMemberMsg(0,""));
				
				//折叠牌
				memberMsgList.add(new ItemMemberMsg(R.drawable.dialog_mem_charge_fold_icon,
						activity.getString(R.string.item_mem_charge_fold,memberPrivilege.fFlCount)));
				
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}	
		return memberMsgList;
	}
	
	/**
	 * rId can be 0, for example from getCrownRId for an unknown code or from the renew panel's
	 * empty entry.
	 */
	public static class ItemMemberMsg
	{
		public int rId;
		public String strcontent;
		
		public ItemMemberMsg(int rId,String strcontent){
			this.rId = rId;
			this.strcontent = strcontent;
		}
	}
	
	/**
	 * serviceCoder获取对应的rId
	 * 
	 * @param serviceCoder
	 * @return
	 */
	public static int getCrownRId(int serviceCoder)
	{
		// Returns 0 when serviceCoder is not in serviceCodes.
		int rId = 0;
		try
		{
			for (int i = 0; i < serviceCodes.length; i++)
			{
				if (serviceCoder == serviceCodes[i])
				{
					rId = rCrownDrawableId[i];
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rId;
	}
	
	/**
	 * serviceCode获取对应的大厅皇冠rId
	 * 
	 * @param serviceCoder
	 * @return
	 */
	public static int getHallCrownRId(int serviceCoder)
	{
		// Same search as getCrownRId, but reads the hall crown array; 0 when there is no match.
		int rId = 0;
		try
		{
			for (int i = 0; i < serviceCodes.length; i++)
			{
				if (serviceCoder == serviceCodes[i])
				{
					rId = rHallCrownDrawableId[i];
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rId;
	}

	/**
	 * 获取扑克下棋牌页 我的物品个数
	 * @return
	 */
	public static int getMyGoodsCount()
	{
		// Counts a face row and an exclusive-prop row (one each) for an active member, plus every
		// stored prop with a nonzero equipCount. If data.count exceeds the list size, list.get
		// throws, and the count reached so far is returned.
		int count = 0;
		try
		{
			// 普通特权
			if (isMemberPrivilege)
			{
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = getMemberPrivilege();
				if (memberPrivilege != null)
				{
					if (memberPrivilege.face == 1)
						count++;
					// 独有道具兑换券
					if (memberPrivilege.exclusiveProp == 1)
						count++;

				}
			}

			// 道具
			Message_DPUserEquipList data = (Message_DPUserEquipList) DataCenter.getUD().getValue("props_list");
			if (data != null)
			{
				for (int i = 0; i < data.count; i++)
				{
					Message_DPUserEquipList.Message_DPUserInteractiveEquip prop = data.list.get(i);
					if (prop.equipCount != 0)
						count++;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}
	
	public static List<MyGoodsAdapter.Goods> getGoodsList()
	{
		// Rows are built in this order: the face item, one item per GameControl.memberPropsList
		// entry, then owned props. Every member row shows the same end-date text.
		Activity activity = SystemApplication.getCurrentApplication().getActivity();
		List<MyGoodsAdapter.Goods> goods = new ArrayList<MyGoodsAdapter.Goods>();
		try
		{
			// 普通特权
			if (isMemberPrivilege)
			{
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = getMemberPrivilege();
				if (memberPrivilege != null)
				{
					// 过期时间
					String time = null;
					// time stays null when endDate is null, so member rows get a null count text.
					if (endDate != null)
					{
						long date = Long.parseLong(endDate);

						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(date);
						// Uses the member_time1 wording through getPlayDocDateMsg.
						time = getPlayDocDateMsg();
					}
					if(memberPrivilege.face == 1)
					{
						//独有头像
						MyGoodsAdapter.Goods goodsFace = new MyGoodsAdapter.Goods();
						goodsFace.setMagicId(0);
						goodsFace.setfId(memberPrivilege.Fid);
						goodsFace.setName(activity.getString(R.string.goods_face_name));
						goodsFace.setNum(time);
						
						goods.add(goodsFace);
					}
					// 独有道具兑换券
					if (memberPrivilege.exclusiveProp == 1)
					{
						// A magicId and its name are read at the same position in memberPropsList
						// and memberPropsNameList.
						for(int i=0; i<GameControl.memberPropsList.length ; i++)
						{
							int magicId = GameControl.memberPropsList[i];
							MyGoodsAdapter.Goods goodsProp = new MyGoodsAdapter.Goods();
							goodsProp.setMagicId(magicId);
							goodsProp.setfId(memberPrivilege.Fid);
							goodsProp.setName(GameControl.memberPropsNameList[i]);
							goodsProp.setNum(time);
							
							goods.add(goodsProp);
						}
					}

				}
			}

			// 道具
			Message_DPUserEquipList data = (Message_DPUserEquipList) DataCenter.getUD().getValue("props_list");
			if (data != null)
			{
				for (int i = 0; i < data.count; i++)
				{
					Message_DPUserEquipList.Message_DPUserInteractiveEquip prop = data.list.get(i);
					if (prop.equipCount != 0)
					{
						MyGoodsAdapter.Goods goodsProp = new MyGoodsAdapter.Goods();
						goodsProp.setMagicId(prop.equipId);
						goodsProp.setfId(prop.fId);
						// The prop name is found by mapping fId to an index through
						// PropUtil.getIndex. An out-of-range index throws, and the catch keeps the
						// rows already added.
						goodsProp.setName(activity.getString(R.string.goods_prop_name,GameControl.propNamesList[PropUtil.getIndex(prop.fId)]));
						goodsProp.setNum(activity.getString(R.string.goods_prop_num,prop.equipCount));
						
						goods.add(goodsProp);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return goods;
	}
	
	/**
	 * Formats endDate with member_time. Chinese settings get year, month, day; other languages get
	 * day, month, year. Calendar.MONTH counts from 0, so 1 is added: a month field of 0 becomes 1.
	 * Returns null when endDate is null or unparsable.
	 */
	public static String getTime(){
		String time = null;
		try
		{
			// 普通特权
			if(endDate!=null){
				long date = Long.parseLong(endDate);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date);
				if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
					time = SystemApplication.getCurrentApplication().getActivity().getString(R.string.member_time,
						calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
				}else{
					time = SystemApplication.getCurrentApplication().getActivity().getString(R.string.member_time,
						calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.YEAR));
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return time;
	}

	
	/**
	 * Same as getTime, but with the member_time1 string.
	 */
	public static String getPlayDocDateMsg(){
		String time = null;
		try
		{
			// 普通特权
			if(endDate!=null){
				long date = Long.parseLong(endDate);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date);
				if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
					time = SystemApplication.getCurrentApplication().getActivity().getString(R.string.member_time1,
						calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
				}else{
					time = SystemApplication.getCurrentApplication().getActivity().getString(R.string.member_time1,
						calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.YEAR));
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return time;
	}
	
	/**
	 * Returns null when getTime gives null. Otherwise it joins the tier name at index with the
	 * formatted date.
	 */
	public static String getMsgTip()
	{
		String text = null;
		try
		{
			// 普通特权
			String content = getTime();
			if(content!=null){
				text = SystemApplication.getCurrentApplication().getActivity().getString(R.string.member_msg,
					memberName[index],content);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * 获取fold签到文本提示
	 * @return
	 */
	public static String getSignInTime(){
		// Always passes year, month, day, whatever the language setting.
		String time = null;
		try
		{
			// 普通特权
			if(endDate!=null){
				long date = Long.parseLong(endDate);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date);
				time = SystemApplication.getCurrentApplication().getActivity().getString(R.string.goods_member_end_date,
					calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * 获取会员特权提示信息
	 * @return
	 */
	public static Spanned getCenterTip()
	{
		// Throws, and so returns null, when getMemberPrivilege is null or index is outside
		// memberName.
		Spanned text = null;
		try
		{
			// 普通特权
			text = Util.getRichString(SystemApplication.getCurrentApplication().getActivity().getString(
					R.string.member_tip_menu,memberName[index],getMemberPrivilege().recharge + "%"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * 获取特权广告栏图片
	 * @return
	 */
	public static Drawable getCenterBitmap()
	{
		Drawable drawable = null;
		
		try
		{
			// The bitmap is loaded, passed to ImageUtil.getAutoStretchBitmap with 290 and 90, and
			// then drawn on directly.
			Bitmap srcBitmap = BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication(),
					"member_advertisement.png");
			
			Bitmap	bitmap = ImageUtil.getAutoStretchBitmap(srcBitmap, 290, 90);
			
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			// ARGB value: fully opaque yellow.
			paint.setColor(0xffffff00);
			paint.setAntiAlias(true);
			paint.setTextSize(SystemConsts.getDefaultY(56));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			
			// The largest recharge percentage is drawn as bold text. Its position depends on the
			// language, and the coordinates and size are scaled through
			// SystemConsts.getDefaultX/getDefaultY.
			if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
				canvas.drawText(getMaxRecharge()+"", SystemConsts.getDefaultX(156), SystemConsts.getDefaultY(64), paint);
			}else{
				canvas.drawText(getMaxRecharge()+"", SystemConsts.getDefaultX(136), SystemConsts.getDefaultY(78), paint);
			}

			drawable = new BitmapDrawable(bitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Takes the largest recharge across the three tiers, skipping tiers with no entry. For
	 * example, tiers with recharge 10, 20 and 30 give 30. With no message stored, every lookup is
	 * null and the result is 0.
	 */
	private static int getMaxRecharge()
	{
		int recharge = 0;
		for (int i = 0; i < serviceCodes.length; i++)
		{
			Message_DPMemberPrivilege.MemberPrivilege privilege = getMemberPrivilegeByServiceCoder(serviceCodes[i]);
			if (privilege != null)
			{
				recharge = Math.max(recharge, privilege.recharge);
			}
		}
		LogWawa.i("BetaDev-----recharge:" + recharge);
		return recharge;
	}
	
	/**
	 * 获取某个会员充值赠送百分比
	 *
	 * @return
	 */
	public static float getReCharge()
	{
		// Turns the percentage into a fraction: a recharge of 20 gives 0.2f. It gives 0 when there
		// is no current privilege.
		int recharge = 0;
		try
		{
			recharge = getMemberPrivilege().recharge;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (float)recharge / 100;
	}
	
	/**
	 * 判断登陆时是否还有皇冠
	 * @param serviceCode
	 * @param endDate
	 * @param curDate
	 */
	public static void isHadMemberPrivilege(int serviceCode, String endDate, String curDate)
	{
		LogWawa.i("AlphaDev======serviceCode:"+serviceCode +"===endDate" + endDate + "===="+"curDate" +curDate);
		try
		{
			// The three flags are cleared first, so a zero, unknown or dateless code leaves all of
			// them false. In those cases index and endDate keep their earlier values.
			isMemberPrivilege = false;
			isMemberPrivilegeEver = false;
			isThreeDayOutDate = false;
			if (serviceCode != 0)
			{
				for (int i = 0; i < serviceCodes.length; i++)
				{
					if (serviceCode == serviceCodes[i])
					{
						// index and endDate change only when both dates are present. An unparsable
						// date becomes 0 through parseDateString.
						if (endDate != null && curDate != null)
						{
							LogWawa.i("AlphaDev======isHadMemberPrivilege====:");
							long endTime = parseDateString(endDate);
							MemberPrivilegeUtil.endDate = endTime + "";
							long curTime = parseDateString(curDate);
							
							// With endTime equal to curTime plus two days, the gap is 172800000
							// ms. That counts as a member, and because it is below 259200000 the
							// three-day flag is set. An endTime earlier than curTime marks the
							// player as a former member instead.
							if(endTime >= curTime){
								isMemberPrivilege = true;
								// 三天的毫秒数
								if(endTime - curTime < 259200000L){
									isThreeDayOutDate = true;
								}							
							}else{
								isMemberPrivilegeEver = true;
							}
							index = i;
						}

						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. Null or malformed text is caught and
	 * gives 0.
	 */
	private static long parseDateString(String date){
		long time = 0l;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = sdf.parse(date).getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		LogWawa.i("AlphaDev======time:"+time);
		return time;
	}
	
	/**
	 * 判断serviceCode是否为会员特权
	 * @param serviceCode
	 */
	public static boolean isOtherMemberPrivilege(int serviceCode)
	{
		// Same result as isMember, but wrapped in a try.
		try
		{
			for (int i = 0; i < serviceCodes.length; i++)
			{
				if (serviceCodes[i] == serviceCode)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public static void sendPrivilegeChargeMenuRequest(int magicId)
	{
		// The magicId is stored under "charge_n" before the event is sent, so the value is already
		// in place when the current paper receives the event.
		ChargeData.getInstance().setValue("charge_n", magicId);
		ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(
				2097161, magicId, null);
		PaperActivity.getCurrentPaper().sendMvEnvent(data);
	}
	
	/**
	 * One-shot per user key: returns true at most once, on the first call where the key is missing
	 * or true and isMemberPrivilegeEver is set. It then writes false, so later calls return false.
	 */
	public static boolean isShowOutDateGuide()
	{
		boolean sendRequest = false;
		// 是否需要显示过期引导提示
		boolean isShowOutDateGuid = ConfigUtil.getBoolValue(
				SystemApplication.getCurrentApplication(),
				"KEY_IS_SHOW_PRIVILEGE_OUT_DATE_GUIDE" 
				+ DataCenter.getUD().getValue(1), true);
		
		if (isShowOutDateGuid)
		{
			if(isMemberPrivilegeEver){
				sendRequest = true;
				ConfigUtil.setValue(
						SystemApplication.getCurrentApplication(),
						"KEY_IS_SHOW_PRIVILEGE_OUT_DATE_GUIDE" 
						+ DataCenter.getUD().getValue(1), false);
			}
		}
		return sendRequest;
	}
	public static boolean isMemberPrivilegeProps()
	{
		// Short-circuit order matters: the exclusiveProp check runs only after the null check has
		// passed.
		return isMemberPrivilege 
				&& getMemberPrivilege()!=null
				&& getMemberPrivilege().exclusiveProp == 1;
	}
	/**
	 * 获取有vip头像的特权
	 * @param index
	 * @return
	 */
	public static Message_DPMemberPrivilege.MemberPrivilege getMemberPrivilegeVipFace(int index)
	{
		// Starts at index and moves up through serviceCodes by recursion, returning the first tier
		// whose entry exists and has face == 1. For example, from 0, if the earl entry lacks a
		// face and the marquis entry has one, the marquis entry is returned. Past the end it
		// returns null. index must not be negative, since nothing catches the array access.
		Message_DPMemberPrivilege.MemberPrivilege privilege = null;
		if(index >= serviceCodes.length)
		{
			privilege = null;
		}else{
			privilege = getMemberPrivilegeByServiceCoder(serviceCodes[index]);
			if(privilege == null || privilege.face != 1)
			{
				privilege = getMemberPrivilegeVipFace(index+1);
			}
			
		}
		return privilege;
	}
	/**
	 * 获取有vip道具特权的
	 * @param index
	 * @return
	 */
	public static Message_DPMemberPrivilege.MemberPrivilege getMemberPrivilegeVipProp(int index)
	{
		// Same walk as getMemberPrivilegeVipFace, testing exclusiveProp == 1 instead of face.
		Message_DPMemberPrivilege.MemberPrivilege privilege = null;
		if(index >= serviceCodes.length)
		{
			privilege = null;
		}else{
			privilege = getMemberPrivilegeByServiceCoder(serviceCodes[index]);
			if(privilege == null || privilege.exclusiveProp != 1)
			{
				privilege = getMemberPrivilegeVipProp(index+1);
			}
			
		}
		return privilege;
	}

	/**
	 * 清空会员特权状态和数据
	 */
	public static void resetMemberPrivilegeUtil()
	{
		// After this call every lookup returns its default until a new message is stored.
		message_DPMemberPrivilege = null;
		isMemberPrivilege = false; // 是否拥有会员特权
		isMemberPrivilegeEver = false; // 是否曾经拥有过会员特权
		isThreeDayOutDate = false; // 距离3天到期
		index = 0; // 拥有的特权在数组中的位置
	}
	
}
