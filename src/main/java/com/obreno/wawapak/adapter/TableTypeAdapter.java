/*
 * Backs a horizontal row of room-tier buttons, each showing the carry range and the blinds of one
 * room, or an "all rooms" label for a room whose sb is 0. The adapter keeps one selected position,
 * which setCurrentSelectedItem changes. The selected button is drawn with its own background and
 * text colour. NotifyData swaps in a new list, and both methods redraw through
 * notifyDataSetChanged.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.resource.ImageCache;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;

import java.util.Arrays;
import java.util.List;

/** 显示所有房间的下方按钮 */
public class TableTypeAdapter extends BaseAdapter {
    private Activity context;
    private List<Message_DPRoomList.Room> mRoomList;
    private Drawable noSelectedDrawable,selectedDrawable;
    private int curSelectedPos = 0;
    /**
     * Text colours: index 0 for unselected items and index 1 for the selected one.
     */
    private int[] colorCarry;

    public TableTypeAdapter(Activity context, ImageCache imageCache,List<Message_DPRoomList.Room> roomList) {
        this.context = context;
        mRoomList = roomList;
        noSelectedDrawable=imageCache.getDrawable(R.drawable.paper_table_list_bottom_item_no);
        selectedDrawable=imageCache.getDrawable(R.drawable.paper_table_list_bottom_item_selected);
        colorCarry=new int[]{this.context.getResources().getColor(R.color.room_carry_and_blind_no),this.context.getResources().getColor(R.color.room_blind_and_blind_selected)};
        // Two pixel offsets read from dimension resources and written to the log.
        dimen = new float[]{context.getResources().getDimensionPixelOffset(R.dimen.paper_table_lv_carry_and_blind),context.getResources().getDimensionPixelOffset(R.dimen.paper_table_lv_carry_and_blind_select)};
        LogWawa.i("dimen---"+Arrays.toString(dimen));
    }
    
    private float[] dimen ;

    public void setCurrentSelectedItem(int selectItem){
        // An index at or past the list size is ignored and keeps the current selection.
        if(selectItem < mRoomList.size()){
            curSelectedPos = selectItem;
            notifyDataSetChanged();
        }
    }
    public void NotifyData(List<Message_DPRoomList.Room> roomList){
    	this.mRoomList = roomList;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public Message_DPRoomList.Room getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return position >= mRoomList.size() ? null : mRoomList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.paper_table_list_horizontal_listview_item, null);
            holder = new ViewHolder();
            holder.tvCarryNum=(TextView)convertView.findViewById(R.id.paper_table_list_tv_bottom_item_top);
            holder.tvBlindNum=(TextView)convertView.findViewById(R.id.paper_table_list_tv_bottom_item_bottom);
            holder.tvAll=(TextView)convertView.findViewById(R.id.paper_table_list_tv_bottom_item_all);
            holder.itemBg=(RelativeLayout)convertView.findViewById(R.id.paper_table_list_relativelayout_hlv_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        Message_DPRoomList.Room room=getItem(position);
        // For a real tier, e.g. sb 25 with leastBi 1000 and mostBi 5000, the texts are built from
        // "1000-5000" and "25/50", each number passed through Util.longToString.
        if (room.sb!=0) {//不是全部时
            holder.tvCarryNum.setText(context.getString(R.string.room_carry,(new StringBuilder().append(Util.longToString(room.leastBi))).append("-").append(Util.longToString(room.mostBi)).toString()));
            holder.tvBlindNum.setText(context.getString(R.string.room_blind,(new StringBuilder().append(Util.longToString(room.sb))).append("/").append(Util.longToString(2*room.sb)).toString()));
            // Both branches set the visibility of all three text views, because a recycled view
            // may still carry the other layout.
            holder.tvAll.setVisibility(View.GONE);
            holder.tvBlindNum.setVisibility(View.VISIBLE);
            holder.tvCarryNum.setVisibility(View.VISIBLE);
        }else {//是全部
            holder.tvAll.setVisibility(View.VISIBLE);
            holder.tvAll.setText(context.getResources().getString(R.string.table_all_fris_room));
            holder.tvBlindNum.setVisibility(View.GONE);
            holder.tvCarryNum.setVisibility(View.GONE);
        }
        
        // Only the item at curSelectedPos gets the selected background and colour; every other
        // item is reset, since views are recycled.
        if (curSelectedPos!=position) {//未选中
            holder.itemBg.setBackgroundDrawable(noSelectedDrawable);
            holder.tvBlindNum.setTextColor(colorCarry[0]);
            holder.tvCarryNum.setTextColor(colorCarry[0]);
        }else {//选中
            holder.itemBg.setBackgroundDrawable(selectedDrawable);
            holder.tvBlindNum.setTextColor(colorCarry[1]);
            holder.tvCarryNum.setTextColor(colorCarry[1]);
        }
        
        return convertView;
    }
    
    private class ViewHolder {
    	private TextView tvCarryNum,tvBlindNum,tvAll;
        RelativeLayout itemBg;
    }
}
