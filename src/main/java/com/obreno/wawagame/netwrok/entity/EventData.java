/*
 * Holds one event as received: ids, text, image URLs, start and end time strings, a status code,
 * cache settings and bitmaps. Static helpers work on lists of events. One static list holds the
 * current events and is replaced wholesale by setEventDataList. The helpers order events by status
 * (2 first, then 1, then 3) and by time, filter them by status, and filter by whether the current
 * user has viewed them, using a boolean read through ConfigUtil under the key userId-atvtid. They
 * also count recent unviewed status-2 events and pick the first status-2 event with atvtgold 1.
 * All time strings must match yyyy-MM-dd HH:mm:ss.
 */
package com.obreno.wawagame.netwrok.entity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventData {
	private String atvtid;
	private String name;
	private String atvtdesc;
	private String atvtUrl;
	private String startTime;
	private String endTime;
	private int status;
	private int atvtgold;
	/**
	 * Set only by the full constructor and setBullionEvent; getBullionEvent selects by atvtgold
	 * and never reads this flag.
	 */
	private boolean isBullionEvent;
	private String imgIconUrl;
	private String imgTitleUrl;
	private String imgExitUrl;
	private int cacheTime;
	private long cacheStart;
	private Bitmap iconBitmap;
	private Bitmap titleBitmap;
	private Bitmap exitBitmap;
	/**
	 * Shared by all instances and null until setEventDataList is called.
	 */
	private static List<EventData> eventDataList;
	

	public String getAtvtid() {
		return atvtid;
	}

	public void setAtvtid(String atvtid) {
		this.atvtid = atvtid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAtvtdesc() {
		return atvtdesc;
	}

	public void setAtvtdesc(String atvtdesc) {
		this.atvtdesc = atvtdesc;
	}

	public String getAtvtUrl() {
		return atvtUrl;
	}

	public void setAtvtUrl(String atvtUrl) {
		this.atvtUrl = atvtUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImgIconUrl() {
		return imgIconUrl;
	}

	public void setImgIconUrl(String imgIconUrl) {
		this.imgIconUrl = imgIconUrl;
	}

	public String getImgTitleUrl() {
		return imgTitleUrl;
	}

	public void setImgTitleUrl(String imgTitleUrl) {
		this.imgTitleUrl = imgTitleUrl;
	}

	public String getImgExitUrl() {
		return imgExitUrl;
	}

	public void setImgExitUrl(String imgExitUrl) {
		this.imgExitUrl = imgExitUrl;
	}

	public int getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(int cacheTime) {
		this.cacheTime = cacheTime;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public Bitmap getTitleBitmap() {
		return titleBitmap;
	}

	public void setTitleBitmap(Bitmap titleBitmap) {
		this.titleBitmap = titleBitmap;
	}

	public Bitmap getExitBitmap() {
		return exitBitmap;
	}

	public void setExitBitmap(Bitmap exitBitmap) {
		this.exitBitmap = exitBitmap;
	}

	public long getCacheStart() {
		return cacheStart;
	}

	public void setCacheStart(long cacheStart) {
		this.cacheStart = cacheStart;
	}


	public boolean isBullionEvent() {
		return isBullionEvent;
	}

	public void setBullionEvent(boolean bullionEvent) {
		isBullionEvent = bullionEvent;
	}

	public int getAtvtgold() {
		return atvtgold;
	}

	public void setAtvtgold(int atvtgold) {
		this.atvtgold = atvtgold;
	}

	public static List<EventData> getEventDataList() {
		return eventDataList;
	}

	public static void setEventDataList(List<EventData> eventDatas) {
		// Stores the given list itself, not a copy. With a null argument the logging loop throws
		// NullPointerException, because it iterates the just-stored field.
		eventDataList = eventDatas;
		for (EventData data : getEventDataList()) {
			LogWawa.i("derek---sort--->"+data.getStatus()+"--startTime-->"+data.getStartTime());
		}
	}

	public EventData() {
	}

	public EventData(String atvtid, String name, String atvtdesc, String atvtUrl, String startTime, String endTime,
			int status, String imgIconUrl, String imgTitleUrl, String imgExitUrl, int cacheTime, boolean isBullionEvent, int atvtgold) {
		this.atvtid = atvtid;
		this.name = name;
		this.atvtdesc = atvtdesc;
		this.atvtUrl = atvtUrl;
		this.startTime = startTime;
		this.endTime = endTime;
		this.status = status;
		this.imgIconUrl = imgIconUrl;
		this.imgTitleUrl = imgTitleUrl;
		this.imgExitUrl = imgExitUrl;
		this.cacheTime = cacheTime;
		this.isBullionEvent = isBullionEvent;
		this.atvtgold = atvtgold;
	}

	/**
	 * Six fields come from the arguments; name, description, URL, title image URL and cacheTime
	 * come from this object. isBullionEvent, atvtgold, cacheStart and the bitmaps keep their
	 * defaults of false, 0, 0 and null.
	 */
	public EventData copy(String imgIconUrl, String imgExitUrl, String atvtid, int status, String startTime,
			String endTime) {
		EventData ed = new EventData();
		ed.atvtid = atvtid;
		ed.name = name;
		ed.atvtdesc = atvtdesc;
		ed.atvtUrl = atvtUrl;
		ed.startTime = startTime;
		ed.endTime = endTime;
		ed.status = status;
		ed.imgIconUrl = imgIconUrl;
		ed.imgTitleUrl = imgTitleUrl;
		ed.imgExitUrl = imgExitUrl;
		ed.cacheTime = cacheTime;
		return ed;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Reorders the caller's list in place and returns nothing. An entry whose status is not 1, 2
	 * or 3 goes into no bucket, so it is gone after the clear and refill.
	 */
	public static void sort(List<EventData> infos)
	{
		List<EventData> eventData1 = new ArrayList<EventData>();
		List<EventData> eventData2 = new ArrayList<EventData>();
		List<EventData> eventData3 = new ArrayList<EventData>();
		for (int i = 0; i < infos.size(); i++) {
			switch (infos.get(i).getStatus()) {
			case 1:
				eventData1.add(infos.get(i));
				break;
			case 2:
				eventData2.add(infos.get(i));
				break;
			case 3:
				eventData3.add(infos.get(i));
				break;
			}
		}
		// Each bucket holds a single status, so within sequence only the equal-status branch ever
		// runs for these calls.
		sequence(eventData1);
		sequence(eventData2);
		sequence(eventData3);
		
		infos.clear();
		// Status 2 is placed first, then 1, then 3, whatever order the buckets held.
		infos.addAll(eventData2);
		infos.addAll(eventData1);
		infos.addAll(eventData3);
	}
	
	/**
	 * Bubble sort in place, with a null list ignored. For equal status: status 2 puts the later
	 * start first, status 1 puts the earlier start first, and status 3 puts the later end first.
	 * For differing status, a 2 is moved ahead of anything else, then a 1 ahead of what remains.
	 */
	public static void sequence(List<EventData> list) {
		if (list != null) {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = 0; j < list.size() - i - 1; j++) {
					if (list.get(j).getStatus() == list.get(j + 1).getStatus()) { 
						// A fresh formatter is built per compared pair. If either time fails to
						// parse, the stack trace is printed and that pair stays unswapped.
						SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date first = sd.parse(list.get(j).getStartTime());
							Date two = sd.parse(list.get(j + 1).getStartTime());
							if (list.get(j).getStatus() == 2) {
								// Example: an earlier start at j and a later start at j+1 gives
								// first < two, so they swap and the later start moves forward.
								if (first.getTime() < two.getTime()) {
									EventData tmpData = list.get(j);
									list.set(j, list.get(j + 1));
									list.set(j + 1, tmpData);
								}
							} else if (list.get(j).getStatus() == 1) {
								if (first.getTime() > two.getTime()) {
									EventData tmpData = list.get(j);
									list.set(j, list.get(j + 1));
									list.set(j + 1, tmpData);
								}
							} else if (list.get(j).getStatus() == 3) {
								// Status 3 compares end times instead of start times, overwriting
								// the start dates parsed above.
								first = sd.parse(list.get(j).getEndTime());
								two = sd.parse(list.get(j + 1).getEndTime());
								if (first.getTime() < two.getTime()) {
									EventData tmpData = list.get(j);
									list.set(j, list.get(j + 1));
									list.set(j + 1, tmpData);
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						// An empty branch means the pair is already in order: a 2 in front, or a 1
						// in front of anything but a 2.
						if (list.get(j).getStatus() == 2) {
						} else {
							if ( list.get(j + 1).getStatus() == 2) {
								EventData tmpData = list.get(j);
								list.set(j, list.get(j + 1));
								list.set(j + 1, tmpData);
							} else if (list.get(j).getStatus() == 1) {
							} else if (list.get(j + 1).getStatus() == 1) {
								EventData tmpData = list.get(j);
								list.set(j, list.get(j + 1));
								list.set(j + 1, tmpData);
							}
						}
					}
				}
			}
		}
	}



	/**
	 * 两个时间相减（从fromDate到toDate）
	 * 
	 * @param fromDate
	 *            格式 2016-08-22 10:00:00
	 * @param toDate
	 *            格式 2016-08-22 10:00:00
	 * @return 返回两个时间相差的天数(绝对值)加1
	 */
	public static int dateDiff(String fromDate, String toDate) throws ParseException {
		String DATE_PATTERN_YMD_HMS="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN_YMD_HMS);
		Date fd = sdf.parse(fromDate);
		Date td = sdf.parse(toDate);

		// Division happens before abs and truncates toward zero, so the sign does not change the
		// result. Example: from 10:00 one day to 09:00 three days later is 71 hours, giving 2
		// whole days and a result of 3; equal times give 1.
		return (int) Math.abs((td.getTime() - fd.getTime()) / (24L * 3600 * 1000)) + 1;
	}
	
	/**
	 * 两个时间相减（从fromDate到toDate）
	 * 
	 * @param fromDate
	 *            格式2016-08-22 10:00:00
	 * @param toDate
	 *            格式毫秒，例如System.currentTimeMillis()
	 * @return 返回两个时间相差的天数(绝对值)加1
	 */
	public static int dateDiff(String fromDate, long toDate) throws ParseException {
		String DATE_PATTERN_YMD_HMS="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN_YMD_HMS);
		Date fd = sdf.parse(fromDate);
		// toDate is epoch milliseconds, while fromDate is parsed in the device's default time
		// zone; rounding is the same as in the string overload.
		Date td = new Date(toDate);

		return (int) Math.abs((td.getTime() - fd.getTime()) / (24L * 3600 * 1000)) + 1;
	}
	
	/**
	 * 时间字符串转化为long
	 * 
	 * @param fromDate
	 *            格式 2016-08-22 10:00:00
	 * @return 转化后的long值
	 */
	public static long dateStrParseLong(String fromDate) throws ParseException {
		String DATE_PATTERN_YMD_HMS="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN_YMD_HMS);
		Date fd = sdf.parse(fromDate);

		// Epoch milliseconds for the string read in the default time zone; a malformed string
		// throws ParseException to the caller.
		return fd.getTime();
	}

	/**
	 * 过滤出状态为status的活动，isNew为true时只保留当前用户未查看过的活动
	 */
	public static List<EventData> filterOfStatus(int status, List<EventData> list, boolean isNew,Activity activity) {
		// Null in gives null out; otherwise a new list is returned, possibly empty, and the input
		// is left unchanged.
		if (list == null) {
			return null;
		} else {
			List<EventData> resultlist = new ArrayList<EventData>();
			// 过滤状态为status的活动
			if (isNew) {
				for (EventData ed : list) {
					// 未看
					if (ed.getStatus() == status&& !ConfigUtil.getBoolValue(activity, DataCenter.getUD().getValue(UD.INT_USER_ID)+"-"+ed.getAtvtid(), false)) {							
						resultlist.add(ed);
					}
				}
			} else {
				for (EventData ed : list) {
					if (ed.getStatus() == status) {
						resultlist.add(ed);
					}
				}
			}
			return resultlist;
		}
	}

	/**
	 * 过滤掉状态为status的活动
	 */
	public static List<EventData> filterOfStatus(List<EventData> rawDataList, int status) {
		// Keeps every event whose status differs from the given one, returning a new list; null
		// input returns null.
		if (rawDataList == null) {
			return null;
		} else {
			List<EventData> resultlist = new ArrayList<EventData>();
			
			for (EventData ed : rawDataList) {
				if (ed.getStatus() != status) {
					resultlist.add(ed);
				}
			}
			return resultlist;
		}
	}

	/**
	 * 统计进行中、开始不超过3天且当前用户未查看过的活动个数
	 */
	public static int getNewEventsNum(List<EventData> list, Activity activity) {
		int num = 0;
		// A null list throws NullPointerException at size(); an empty list returns 0.
		if (list.size() >= 1) {
			for (EventData eventData : list) {
				try {
					// Computed before the status check, so an unparsable start time skips the
					// event even when its status is not 2. With the start day counted as 1,
					// dateDiff <= 3 admits starts less than three whole days from now, in either
					// direction.
					int dateDiff = dateDiff(eventData.getStartTime(), System.currentTimeMillis());
					if (eventData.getStatus() == 2 && !ConfigUtil.getBoolValue(activity, DataCenter.getUD().getValue(UD.INT_USER_ID)+"-"+eventData.getAtvtid(), false) && dateDiff <= 3) {// 未观看
						num++;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		return num;
	}
	
	/**
	 * Returns the first match in list order with atvtgold 1 and status 2, or null when the list is
	 * null or nothing matches.
	 */
	public static EventData getBullionEvent(List<EventData> eventDatas) {
		if(eventDatas!=null) {
			for(EventData eventData : eventDatas) {
				if(1==eventData.getAtvtgold() && 2==eventData.getStatus()) {
					return eventData;
				}
			}
		}
		return null;
	}
}
