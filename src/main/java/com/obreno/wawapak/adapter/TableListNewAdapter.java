/*
 * Pages a ViewPager through the room list. notifyDataSetChanged(List) copies the rooms, appends a
 * placeholder room, splits them into fixed-size groups and builds one inflated grid page per
 * group, each backed by a TableListNewGridViewAdapter. The pager callbacks then serve those
 * prebuilt views, so notifyDataSetChanged(List) must run before the pager asks for its count.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.gallania.texaspoker.activity.TableListNewPaper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class TableListNewAdapter extends PagerAdapter {
	
	private Activity activity;//当前活动
	private List<View> mListViews;
	private List<Message_DPRoomList.Room> roomList;
	
	public TableListNewAdapter(){
		
		// The activity is taken from the application once, at construction, and used for string
		// lookup and inflation.
		activity = SystemApplication.getCurrentApplication().getActivity();
	}

	@Override
	public int getCount() {
		
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		
		// Views still in the new page list keep their index, and a view from an older list returns
		// POSITION_NONE so the pager drops it.
		int index = mListViews.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View) object);
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Page views are prebuilt, so the same instance is added at child index 0 and returned as
		// the key that isViewFromObject compares.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}
	
	public void notifyDataSetChanged(List<Message_DPRoomList.Room> roomList){
		
		this.roomList = new ArrayList<Message_DPRoomList.Room>(roomList);
		
		//最后一个添加“敬请期待”
		Message_DPRoomList.Room room = new Message_DPRoomList.Room();
		room.name = activity.getString(R.string.exchange_date_stay_tuned);
		// The appended room carries only the stay-tuned name and lands in the last filled slot of
		// the last page. It also makes the room count at least 1.
		this.roomList.add(room);
		
		//按每页数量分组
		Message_DPRoomList.Room rooms[][] = cutRoomList(this.roomList);
				
		if(rooms != null){
			LogWawa.i("notifyDataSetChanged--rooms.length="+rooms.length);
			ArrayList<View> listViews = new ArrayList<View>();
			LayoutInflater lf = LayoutInflater.from(activity);
			for(int i = 0;i < rooms.length;i++){
				
				//每一页
				RelativeLayout rl = (RelativeLayout)lf.inflate(R.layout.paper_table_list_new_table_gridview, null);
				//每个页面里的gridview
				GridView gv = (GridView)rl.findViewById(R.id.paper_table_list_new_table_gv);
				initGridView(gv,rooms[i]);
				listViews.add(rl);
			}
			mListViews = listViews;
			LogWawa.i("notifyDataSetChanged--mListViews.size="+mListViews.size());
			// Called only after mListViews has been replaced, so the pager sees the new pages when
			// it re-reads the count and positions.
			super.notifyDataSetChanged();
		}else{
			LogWawa.i("notifyDataSetChanged--没有房间");
		}
	}
	
	/**
	 * 将房间切割成二维数组
	 */
	private Message_DPRoomList.Room[][] cutRoomList(List<Message_DPRoomList.Room> roomList){
		
		int itemSize = TableListNewPaper.I_TABLE_COUNT;
		int roomNum = roomList.size();
		if(roomNum > 0){
			int[] dim = new int[2];
			//计算页数,每页最多放itemSize个房间
			dim[0] = ((roomNum - 1) / itemSize) + 1;
			dim[1] = itemSize;
			// Array.newInstance with both dimensions builds a rectangular array whose slots start
			// as null.
			Message_DPRoomList.Room rooms[][] = (Message_DPRoomList.Room[][]) Array.newInstance(Message_DPRoomList.Room.class, dim);
			for(int i = 0;i < roomNum;i++){
				rooms[i/itemSize][i%TableListNewPaper.I_TABLE_COUNT] = roomList.get(i);
			}
			
			for(int i = 0;i < rooms.length;i++){
				for(int j = 0;j < rooms[i].length;j++){
					if(rooms[i][j] != null){
						LogWawa.i("cutRoomList--rooms("+i+","+j+"):"+rooms[i][j].toString());
					}
				}
			}
			
			return rooms;
		}else {
			
			LogWawa.i("cutRoomList--没有房间数量");
			return null;
		}
	}
	
	/**
	 * 初始化gridview adapter
	 */
	private void initGridView(GridView gridView,Message_DPRoomList.Room[] rooms){
		TableListNewGridViewAdapter gridViewAdapter = new TableListNewGridViewAdapter(rooms);
		gridView.setAdapter(gridViewAdapter);
	}
	
}
