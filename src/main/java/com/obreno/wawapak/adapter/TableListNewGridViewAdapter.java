/*
 * Fills a grid with one cell per room and turns a tap on a cell into a room-entry request. The
 * constructor drops null rooms, decodes the cell backgrounds once and reads a placeholder string.
 * getView reuses inflated cells through a ViewHolder and picks one of three looks: a placeholder
 * cell when the room name equals that string, otherwise one of two backgrounds chosen by comparing
 * the small blind with a configured threshold. Non-placeholder cells get a touch listener that
 * dims the cell while pressed and a click listener that builds a Runnable sending
 * Message_DPInfoReq. That Runnable is either handed to a new GamePaper or posted to the main
 * handler.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.methods.TableControl;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.gallania.texaspoker.activity.TableListNewPaper;

import java.util.Arrays;

public class TableListNewGridViewAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * Holds only non-null rooms once the constructor has run, so getView can read fields of
	 * rooms[position] without a null check.
	 */
	private Message_DPRoomList.Room[] rooms;
	private LayoutInflater layoutInflater;
	/**
	 * Three backgrounds: index 0 is the cheaper room, index 1 the room at or above the threshold,
	 * and index 2 the placeholder cell.
	 */
	private Drawable[] roomBg;
	/**
	 * Placeholder text; a room whose name equals it is drawn as an inactive cell.
	 */
	private String waitStr;
	private Drawable whatDraw;

	public TableListNewGridViewAdapter(Message_DPRoomList.Room[] rooms) {
		// The inflater and the resources both come from the application's current activity, so the
		// adapter must be built while one is attached.
		activity = SystemApplication.getCurrentApplication().getActivity();
		layoutInflater = LayoutInflater.from(activity);
		this.rooms = filterRooms(rooms);
		// 初始化房间背景图片
		this.roomBg = new Drawable[] {
				new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.paper_table_list_table_bg1)),
				new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.paper_table_list_table_bg2)),
				new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.paper_table_list_table_bg2))};
		// The placeholder text is read through the current paper's activity rather than the
		// activity field.
		waitStr = PaperActivity.getCurrentPaper().getActivity().getString(R.string.exchange_date_stay_tuned);
		whatDraw = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.table_what));
	}
	
	/** 过滤掉为空的Room对象，重新生成数组 */
	private Message_DPRoomList.Room[] filterRooms(Message_DPRoomList.Room[] rooms){
		// Two passes: the first counts the non-null rooms so the result array can be sized
		// exactly, and the second copies them in their original order, e.g. [A, null, B] gives a
		// count of 2 and returns [A, B].
		int nSize = 0;
		for (Message_DPRoomList.Room room : rooms) {
			if (room != null) {
				nSize++;
			}
		}
		Message_DPRoomList.Room[] newRooms = new Message_DPRoomList.Room[nSize];
		int j = 0;
		for (Message_DPRoomList.Room room : rooms) {
			if (room != null) {
				newRooms[j++] = room;
			}
		}
		return newRooms;
	}

	@Override
	public int getCount() {
		return rooms != null ? rooms.length : 0;
	}

	@Override
	public Object getItem(int i) {
		return rooms[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A new cell is inflated and its child views are looked up once, then cached in the tag; a
		// recycled cell reuses the cached holder.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.paper_table_list_new_table, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_fast = (ImageView) view.findViewById(R.id.paper_table_list_new_table_iv_roomicon_fast);
			viewHolder.iv_gold = (ImageView) view.findViewById(R.id.paper_table_list_new_table_iv_roomicon_gold);
			viewHolder.iv_king = (ImageView) view.findViewById(R.id.paper_table_list_new_table_iv_roomicon_king);
			viewHolder.iv_must = (ImageView) view.findViewById(R.id.paper_table_list_new_table_iv_roomicon_must);
			viewHolder.iv_tablebg = (ImageView) view.findViewById(R.id.paper_table_list_new_table_iv_bg);
			viewHolder.tv_tackchip = (TextView) view.findViewById(R.id.paper_table_list_new_table_tv_tackchip);
			viewHolder.tv_bb_text = (TextView) view.findViewById(R.id.paper_table_list_new_table_tv_sb);
			viewHolder.tv_sb = (TextView) view.findViewById(R.id.paper_table_list_new_table_tv_sb_num);
			viewHolder.tvPlayerNum = (TextView) view.findViewById(R.id.paper_table_list_new_player_num);
			viewHolder.gpLayout = (ViewGroup) view.findViewById(R.id.paper_table_list_new_table_rl_bottom);
			viewHolder.tvTableTypeTxt = (TextView) view.findViewById(R.id.paper_table_list_new_player_table_type_txt);
			viewHolder.ivWhat = (ImageView) view.findViewById(R.id.paper_table_list_new_table_what);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Icon visibility is set before the placeholder check, but the placeholder branch hides
		// all four icons again.
		excuteRoomIcon(viewHolder, position);
		Message_DPRoomList.Room room = rooms[position];
		if (!TextUtils.isEmpty(waitStr)
				&& waitStr.equals(room.name)) {
			// setAlpha takes 0 to 255, so 204 is about 80% opacity.
			roomBg[2].setAlpha(204);
			viewHolder.iv_tablebg.setBackgroundDrawable(roomBg[2]);
			viewHolder.tv_tackchip.setTextColor(0xffffe71a);
			viewHolder.tv_sb.setTextColor(0xffdac8b1);
			viewHolder.iv_fast.setVisibility(View.INVISIBLE);
			viewHolder.iv_gold.setVisibility(View.INVISIBLE);
			viewHolder.iv_king.setVisibility(View.INVISIBLE);
			viewHolder.iv_must.setVisibility(View.INVISIBLE);
			viewHolder.tv_bb_text.setVisibility(View.GONE);
			viewHolder.tvTableTypeTxt.setVisibility(View.INVISIBLE);
			viewHolder.ivWhat.setVisibility(View.VISIBLE);
			viewHolder.ivWhat.setBackgroundDrawable(whatDraw);
			viewHolder.tv_tackchip.setText("");
			viewHolder.tv_sb.setText(waitStr);
			viewHolder.tvPlayerNum.setText("");
			// Clearing the click listener makes the placeholder cell do nothing when tapped.
			viewHolder.iv_tablebg.setOnClickListener(null);
			return view;
		}
		// These views may still be hidden from an earlier placeholder use of this recycled cell,
		// so they are shown again here.
		viewHolder.ivWhat.setVisibility(View.GONE);
		viewHolder.tv_bb_text.setVisibility(View.VISIBLE);
		viewHolder.tvTableTypeTxt.setVisibility(View.VISIBLE);
		
		// The threshold is parsed from Config on every call; a room whose sb is below it gets
		// roomBg[0], and any other room gets roomBg[1].
		if (rooms[position].sb < Integer.parseInt(Config.get("table_color_gold_sb"))) {
			viewHolder.iv_tablebg.setBackgroundDrawable(roomBg[0]);
			viewHolder.tv_tackchip.setTextColor(0xff4cffc4);
			viewHolder.tv_sb.setTextColor(0xffffe71a);
		} else {
			viewHolder.iv_tablebg.setBackgroundDrawable(roomBg[1]);
			viewHolder.tv_tackchip.setTextColor(0xffffe71a);
			viewHolder.tv_sb.setTextColor(0xff5ef5f7);
		}
		setOnClickListener(view, viewHolder.iv_tablebg, position);
		viewHolder.tv_tackchip.setText(activity.getString(R.string.paper_table_list_new_tv_table_tack,
				Util.longToString(rooms[position].leastBi,5),
				Util.longToString(rooms[position].mostBi,5)));
		// The displayed figure is twice the small blind, e.g. sb 50 is shown as 100, formatted by
		// Util.longToString.
		viewHolder.tv_sb.setText(new StringBuilder(String.valueOf(Util.longToString(rooms[position].sb * 2,5))).toString());
		viewHolder.tvPlayerNum.setText(new StringBuilder(String.valueOf(rooms[position].player)).toString());
		
		return view;
	}
	
	/**
	 * Each of the four checkRoom flags 0 to 3 controls one icon, shown when the check passes and
	 * removed from layout otherwise. The method returns true if at least one icon is visible.
	 */
	private boolean excuteRoomIcon(ViewHolder viewHolder, int i){
		boolean bRet = false;
		if (!TableControl.checkRoom(rooms[i], 0)) {
			viewHolder.iv_fast.setVisibility(View.GONE);
		}else{
			viewHolder.iv_fast.setVisibility(View.VISIBLE);
			bRet = true;
		}
		if (!TableControl.checkRoom(rooms[i], 1)) {
			viewHolder.iv_gold.setVisibility(View.GONE);
		}else{
			viewHolder.iv_gold.setVisibility(View.VISIBLE);
			bRet = true;
		}
		if (!TableControl.checkRoom(rooms[i], 2)) {
			viewHolder.iv_must.setVisibility(View.GONE);
		}else{
			viewHolder.iv_must.setVisibility(View.VISIBLE);
			bRet = true;
		}
		if (!TableControl.checkRoom(rooms[i], 3)) {
			viewHolder.iv_king.setVisibility(View.GONE);
		}else{
			viewHolder.iv_king.setVisibility(View.VISIBLE);
			bRet = true;
		}
		return bRet;
	}
	
	private void setOnClickListener(final View parent, View view, final int position) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the whole cell to half opacity while it is pressed and restores it on
				// release or cancel.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewHelper.setAlpha(parent, 0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	ViewHelper.setAlpha(parent, 1f);
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                	ViewHelper.setAlpha(parent, 1f);
                }
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		
		view.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is ignored when TableListNewPaper.validClick() rejects it.
				if (!TableListNewPaper.validClick()) {
					return;
				}

				LogWawa.i("cutRoomList-onClickRoom-OnClickListener.position=" + position);
				/** 点击房间回调函数 */
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						//新手引导
						int index = -1;
						// Looks for the room's mostBi in TableControl.mostBis and keeps the index
						// only when the next entry is larger. For example, with mostBis [100, 200,
						// 400] and a mostBi of 200, index becomes 1. A match on the last entry
						// sets it to the last index, which the check below then rejects.
						if(GameControl.isGuideEnter && TableControl.mostBis != null) {
							LogWawa.i("biys:"+Arrays.toString(TableControl.mostBis));
							for (int i = 0; i < TableControl.mostBis.length; i++) {
								if (rooms[position].mostBi == TableControl.mostBis[i]) {
									if (i + 1 < TableControl.mostBis.length) {
										if (rooms[position].mostBi < TableControl.mostBis[i + 1]) {
											index = i;
											break;
										}
									} else {
										index = TableControl.mostBis.length - 1;
									}
								}
								
							}
						}
						boolean isspecalRoom = false;
						//有任何一种特殊房间,返回true;
						if (rooms[position].royal ==1|| rooms[position].stakeCash>0) {
							isspecalRoom = true;
						}
						LogWawa.i("biys:Guide=======index=" + index + " ; GameControl.isGuideEnter="+GameControl.isGuideEnter+" ;TableControl.mostBis.length=" + (TableControl.mostBis == null ? "null" : String.valueOf(TableControl.mostBis.length)));
						// The third argument is 1 only when all of these hold: guide mode is on, a
						// lower non-special tier was matched, and the user's cash is at least
						// twice the next tier's mostBi. In the example above, that means at least
						// 2 × 400 = 800. In every other case 0 is sent.
						if (index != -1 && !isspecalRoom && GameControl.isGuideEnter && index < TableControl.mostBis.length - 1 && TableControl.mostBis[index + 1] > TableControl.mostBis[index]
								&& DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH) >= TableControl.mostBis[index + 1] * 2) {
								GameControl.isTableListEnter = true;
								LogWawa.i("biys: other seee ==================================");
								ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(38, rooms[position].roomId, 1,0, null));
								
							} else {

								LogWawa.i("biys: sitsit down =================================");
								ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(38, rooms[position].roomId, 0,0, null));
							}

					}
				};
				PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
				// Outside a GamePaper, the Runnable is passed to a newly built GamePaper; inside
				// one, it is posted to the main handler.
				if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
					new GamePaper(pa, runnable);
				} else {
					PaperActivity.mainHandler.post(runnable);
				}
			}
		});
	}
	
	
	/** 与此ListView相关的控件ViewHolder，只用一次findViewById，提高效率 */
	private class ViewHolder {
		/**
		 * These references are filled in when a cell is inflated and reused for every later bind
		 * of that cell.
		 */
		private ImageView iv_tablebg,iv_gold,iv_fast,iv_must,iv_king;
		private TextView tv_tackchip,tvTableTypeTxt;
		private TextView tv_bb_text;
		private TextView tv_sb;
		private TextView tvPlayerNum;
		private ViewGroup gpLayout;
		private ImageView ivWhat;
	}
}
