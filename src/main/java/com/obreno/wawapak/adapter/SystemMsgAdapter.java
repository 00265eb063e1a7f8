/*
 * Feeds the system message list, choosing each row's text, buttons, date and click behaviour from
 * the message's msgType. Friend invites get refuse and agree buttons, and box messages get an open
 * button. Pressing one sends a request through SystemMsgControl, removes the message from the
 * shared list, records it through SysMsgManager and refreshes the list. Types 2, 12 and 13 make
 * the whole row clickable, while types 10 and 11 are display-only. Every click handler shares one
 * isClickOverDelay flag that a Handler resets after a delay, so a tap blocks taps on all rows for
 * that time.
 */
package com.obreno.wawapak.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.data.filter.impl.MsgNoticeDataExecutor;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.SysMsgManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.methods.SystemMsgControl;
import com.gallania.texaspoker.activity.HallPaper;

import java.util.List;

/**
 * 系统消息列表
 * 
 */
public class SystemMsgAdapter extends BaseAdapter {

	/**
	 * Shared by every row's listeners. It is false while a recent tap is still inside its lockout
	 * window, and a Runnable posted to handler sets it back to true.
	 */
	protected boolean isClickOverDelay = true;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructs the
	 * adapter.
	 */
	private Handler handler = new Handler() {
	};

	private Context context;
	private List<SysMsgManager.LocalSysMsg> msgs;
	/**
	 * Button backgrounds from imageCache: index 0 is used for the refuse button, and index 1 for
	 * the agree and open buttons.
	 */
	private Drawable[] draBtns;
	private String txAdd;
	private String txPresend;
	/**
	 * Receives callView for types 12 and 13. When it is null, tapping those rows only starts the
	 * tap lockout.
	 */
	private ViewSystem.IViewCallManager data;

	public SystemMsgAdapter(Context context, ImageCache imageCache,
			List<SysMsgManager.LocalSysMsg> msgs, ViewSystem.IViewCallManager data) {
		this.context = context;
		this.msgs = msgs;
		this.data = data;
		draBtns = imageCache.getDrawables(R.drawable.dialog_sys_msg_btn, 1, 2,
				1, true);
		txAdd = context.getResources().getString(R.string.dialog_sys_msg_add_fri);
		txPresend = context.getResources().getString(R.string.dialog_sys_msg_presend);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dialog_sys_msg, null);
			viewHolder = new ViewHolder();
			viewHolder.tvMsg = (TextView) convertView
					.findViewById(R.id.item_dialog_sys_msg_tv);
			viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.item_dialog_sys_msg_rl);
			viewHolder.btnRefuse = (TextView) convertView
					.findViewById(R.id.item_dialog_sys_msg_tv_blue);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(viewHolder.btnRefuse,
					0.5F);
			viewHolder.btnAgreeOrOpen = (TextView) convertView
					.findViewById(R.id.item_dialog_sys_msg_tv_orange);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(viewHolder.btnAgreeOrOpen,
					0.5F);// 参数2：点击后的透明度
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.item_dialog_sys_msg_tv_date);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled across message types, so the two-line limit, the row listener and its
		// clickability are reset here before this type's branch sets them again. The paint flags
		// line below likewise drops any underline left by types 2, 12 or 13.
		viewHolder.tvMsg.setMaxLines(2);
		viewHolder.rlItem.setOnClickListener(null);
		viewHolder.rlItem.setClickable(false);
		final SysMsgManager.LocalSysMsg msg = (SysMsgManager.LocalSysMsg) getItem(position);
		//*********************设置消息文及其下划线***********************
		viewHolder.tvMsg.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		// Friend invite: both buttons are shown with their own labels and backgrounds, because a
		// recycled row may have had them hidden or relabelled.
		if (msg.msgType == SysMsgManager.SYS_MSG_TYPE_ADD) {// 好友邀请类型type为21
			if (msg.content != null) {
				LogWawa.i("content"+msg.content);
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
			}
			viewHolder.btnRefuse.setVisibility(View.VISIBLE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.VISIBLE);
			
			viewHolder.btnRefuse.setText(context.getResources().getString(R.string.dialog_sys_msg_refuse));
			viewHolder.btnRefuse.setBackgroundDrawable(draBtns[0]);
			viewHolder.btnAgreeOrOpen.setBackgroundDrawable(draBtns[1]);
			viewHolder.btnAgreeOrOpen.setText(context.getResources().getString(R.string.dialog_sys_msg_agree));
			
			viewHolder.tvDate.setVisibility(View.GONE);
			viewHolder.btnRefuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Ignored while the lockout from a tap on any row is active; otherwise the
					// lockout starts for 500 ms.
					if (isClickOverDelay) {

						isClickOverDelay = false;

						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 500);

						// 2：拒绝
						SystemMsgControl.sendAddFriRequest(msg.msgId,
								2);

						// The answer is sent with code 2 before the message leaves the list.
						// Removal edits the list passed to the constructor, so getCount shrinks at
						// the next notifyDataSetChanged and the caller's list changes too.
						msgs.remove(msg);
						// 本地数据库处理该消息
						SysMsgManager.getInstance().updateSysMsg(msg);
						notifyDataSetChanged();

						// If the hall screen is current, initSysMsgNum is called on it after the
						// list changes.
						if (PaperActivity.getCurrentPaper() instanceof HallPaper) {

							((HallPaper) PaperActivity.getCurrentPaper())
									.initSysMsgNum();

						}
					}
				}
			});

			viewHolder.btnAgreeOrOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (isClickOverDelay) {

						isClickOverDelay = false;

						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 500);

						// 1：同意
						SystemMsgControl.sendAddFriRequest(msg.msgId,
								1);

						// Same path as refusing, but the request carries code 1.
						msgs.remove(msg);
						// 本地数据库处理该消息
						SysMsgManager.getInstance().updateSysMsg(msg);
						notifyDataSetChanged();

						if (PaperActivity.getCurrentPaper() instanceof HallPaper) {

							((HallPaper) PaperActivity.getCurrentPaper())
									.initSysMsgNum();

						}
					}
				}
			});
		} 
		//*********************有红包可领取***********************
		else if (msg.msgType == SysMsgManager.SYS_MSG_TYPE_BOX) {
			if (msg.content != null) {
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
			}
			// Box message: only the open button is shown, with its open label and the index 1
			// background.
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.VISIBLE);
			viewHolder.btnAgreeOrOpen.setText(context.getResources().getString(R.string.dialog_sys_msg_open));
			viewHolder.btnAgreeOrOpen.setBackgroundDrawable(draBtns[1]);
			
			viewHolder.tvDate.setVisibility(View.GONE);
			
			viewHolder.btnAgreeOrOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Box clicks use a 1000 ms lockout instead of 500 ms.
					if (isClickOverDelay) {

						isClickOverDelay = false;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 1000);
						SystemMsgControl
								.sendOpenBoxRequest(msg.msgId);

						msgs.remove(msg);
						// 本地数据库处理该消息
						SysMsgManager.getInstance().updateSysMsg(msg);
						// The tapped button is cleared and hidden at once, before
						// notifyDataSetChanged rebinds the rows.
						v.setBackgroundDrawable(null);
						v.setVisibility(View.GONE);
						notifyDataSetChanged();

					}
				}
			});
		} 
		else if (msg.msgType == 11) {// 在线的提示类型的
			// Type 11 shows only its text; both buttons and the date are hidden.
			if (msg.content != null) {
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
			}
			viewHolder.tvDate.setVisibility(View.GONE);
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.GONE);
		} 
		//*********************提示文字并显示日期***********************
		else if (msg.msgType == 10) {
			if (msg.content != null) {
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
			}
			// Type 10 shows its text and, when msgTime is set, its date, with no buttons.
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.GONE);
			if (msg.msgTime != null) {
				viewHolder.tvDate.setText(msg.msgTime);
			}
		}
		//*********************新手包***********************
		else if (msg.msgType == 2) {// 奖励类型type为2
			// Type 2 shows underlined plain text, not passed through Util.getRichString, plus its
			// date. Tapping the row shows the loading dialog and then calls requestMsgContent with
			// the message id and 2.
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.GONE);
			
			viewHolder.tvMsg.getPaint().setFlags(viewHolder.tvMsg.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			if (msg.content != null) {
				viewHolder.tvMsg.setText(msg.content);
			}
			
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			if (msg.msgTime != null) {
				viewHolder.tvDate.setText(msg.msgTime);
			}
			
			viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (isClickOverDelay) {

						isClickOverDelay = false;

						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 1000);
						LoadingUtil.getInstance().showLoadingDialog();
						// 发送获取公告内容请求
						MsgNoticeDataExecutor
								.requestMsgContent(msg.msgId,2);
					}
				}
			});
		}
		//*********************活动奖励消息***********************
		else if (12 == msg.msgType) {
			// Type 12 shows underlined rich text with a date, and a tap passes the message to
			// data.callView with code 1.
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.GONE);
			
			viewHolder.tvMsg.getPaint().setFlags(viewHolder.tvMsg.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			if (msg.content != null) {
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
			}
			
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			if (msg.msgTime != null) {
				viewHolder.tvDate.setText(msg.msgTime);
			}
			
			viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isClickOverDelay) {
						isClickOverDelay = false;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 1000);
						if(data != null){
							data.callView(new ViewSystem.IViewCallManager.ViewCallData(1,msg));
						}
					}
				}
			});
		}
		//*****************绑定手机提示消息**********************
		else if (13 == msg.msgType) {
			// Type 13 works like type 12 but uses code 2 and limits the text to one line when
			// content exists. Only when data is set, it also reports status 2 for the message
			// through SystemMsgControl.
			viewHolder.btnRefuse.setVisibility(View.GONE);
			viewHolder.btnAgreeOrOpen.setVisibility(View.GONE);
			
			viewHolder.tvMsg.getPaint().setFlags(viewHolder.tvMsg.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			if (msg.content != null) {
				viewHolder.tvMsg.setText(Util.getRichString(msg.content));
				viewHolder.tvMsg.setMaxLines(1);
			}
			
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			if (msg.msgTime != null) {
				viewHolder.tvDate.setText(msg.msgTime);
			}
			
			viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (isClickOverDelay) {

						isClickOverDelay = false;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isClickOverDelay = true;
							}
						}, 1000);
						if(data != null){
							data.callView(new ViewSystem.IViewCallManager.ViewCallData(2,msg));
							//点击该项消息，通知服务器更改消息状态
							SystemMsgControl.sendChangeMsgStatus(
									msg.msgId, 2);
						}
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views and is stored as the row's tag when the row is first inflated.
	 */
	private class ViewHolder {
		TextView tvMsg;
		private RelativeLayout rlItem;
		TextView btnRefuse;
		TextView btnAgreeOrOpen;
		TextView tvDate;
	}
}
