/*
 * Binds a leaderboard list: each row pairs a score entry with the icon entry at the same index and
 * shows rank, head image, name, location, score and an optional member crown. getView builds or
 * reuses a row through ViewHolder, fills it from both lists, highlights the row whose 1-based rank
 * equals myNo, and attaches a click listener. A click is throttled by one flag and one Handler
 * shared by all rows, plays a sound and sends an info request for that row's user through
 * sendPersonInfoRequest. Rows read myNo only while binding, so setMyNo affects rows bound after
 * it.
 */
package com.obreno.wawapak.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgRankDataFilter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

import java.util.List;

public class RankingAdapter extends BaseAdapter
{
	private Context context;
	// 图片透明度
	private final float BG_ALPHA = 0.75f;
	// 排名信息List
	private List<MsgRankDataFilter.ScoreInfo> rankingInfo;
	/**
	 * Read with the same index as rankingInfo, so it must hold at least as many entries; getCount
	 * uses only rankingInfo's size.
	 */
	private List<MsgRankDataFilter.IconInfo> iconInfoList;
	private Drawable headDrawable;
	private Drawable chipDrawable;
	private Drawable cricleDrawable;
	private Drawable bgDrawable;
	private Drawable bgSelectedDra;
	// 第一名奖杯
	private Drawable cupGold;
	// 第二名奖杯
	private Drawable cupSlive;
	// 第三名奖杯
	private Drawable cupBronze;
	private Drawable locationDra;
	//对点击事件的延迟判断boolean值
	private boolean isClickOverDelay = true;
	//自己的排名，大于0时对应行就是自己
	private int myNo;
	private ImageCache mImageCache;
	/**
	 * 排行 View 的适配器
	 * @param context 视图体
	 * @param rankingInfo 排名信息List
	 * @param iconInfoList 排名玩家头像信息List
	 */
	public RankingAdapter(Context context, List<MsgRankDataFilter.ScoreInfo> rankingInfo,
			List<MsgRankDataFilter.IconInfo> iconInfoList, final ImageCache mImageCache)
	{
		this.context = context;
		this.mImageCache = mImageCache;
		this.rankingInfo = rankingInfo;
		this.iconInfoList = iconInfoList;
		// Every drawable is fetched once here and shared by all rows; some come through
		// mImageCache and others straight from the resources.
		headDrawable = mImageCache.getDrawable(R.drawable.dialog_ranking_head_frame);
		chipDrawable = mImageCache.getDrawable(R.drawable.chip_public);
		cricleDrawable = context.getResources().getDrawable(R.drawable.dialog_ranking_item_circle);
		bgDrawable = context.getResources().getDrawable(R.drawable.dialog_ranking_item_rectangle);
		bgSelectedDra = context.getResources().getDrawable(R.drawable.dialog_ranking_item_rectangle_selected);
		cupGold = mImageCache.getDrawable(R.drawable.dialog_ranking_gold);
		cupSlive = mImageCache.getDrawable(R.drawable.dialog_ranking_sliver);
		cupBronze = mImageCache.getDrawable(R.drawable.dialog_ranking_bronze);
		locationDra = mImageCache.getDrawable(R.drawable.dialog_playerdoc_iv_location);
	}
	/**
	 * Rank of the local player, 1-based; 0 or less leaves every row unhighlighted. Only rows bound
	 * after this call see the new value.
	 */
	public void setMyNo(int myNo){
		this.myNo=myNo;
	}
	@Override
	public int getCount()
	{
		return rankingInfo.size();
	}
	@Override
	public MsgRankDataFilter.ScoreInfo getItem(int position)
	{
		return rankingInfo.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The row index doubles as the id, so an id follows the position and not the player.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A fresh row is inflated and its fixed backgrounds (head frame, location pin, chip) are
		// set only once here; reused rows keep them, and only the data-dependent parts are rebound
		// below.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_dialog_ranking, null);
			holder = new ViewHolder();
			holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.item_dialog_ranking_rl_bg);
			holder.tvRank = (TextView) convertView.findViewById(R.id.item_dialog_ranking_tv_rank);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.item_dialog_ranking_iv_head);
			holder.ivMember = (ImageView) convertView.findViewById(R.id.item_dialog_ranking_iv_member);
			holder.ivHead.setBackgroundDrawable(headDrawable);
			holder.ivLocation = (ImageView) convertView.findViewById(R.id.item_dialog_ranking_iv_location);
			holder.ivLocation.setBackgroundDrawable(locationDra);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.item_dialog_ranking_tv_location);
			holder.tvChipNum = (TextView) convertView.findViewById(R.id.item_dialog_ranking_tv_chips);
			holder.ivChip = (ImageView) convertView.findViewById(R.id.item_dialog_ranking_iv_chip);
			holder.ivChip.setBackgroundDrawable(chipDrawable);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_dialog_ranking_tv_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final MsgRankDataFilter.ScoreInfo scoreInfo = rankingInfo.get(position);
		// Uses the same position as the score entry; an icon list shorter than the score list
		// throws IndexOutOfBoundsException here.
		MsgRankDataFilter.IconInfo iconInfo = iconInfoList.get(position);
		// The score arrives as a string and is parsed to int before being formatted with the width
		// argument 7; a non-numeric score throws NumberFormatException out of getView.
		holder.tvChipNum.setText(Util.longToString(Integer.parseInt(scoreInfo.score), 7));
		holder.tvName.setText(scoreInfo.nickName);
		holder.tvLocation.setText(scoreInfo.location);
		try{
			Bitmap bitmap = null;
			// Icon ids 0 and 11 skip the cache and fall through to head_base.png. Ids 101 and 102
			// tag the head with the user id, other ids with the icon id, and the local player's
			// own row passes a null timestamp to the cache lookup.
			if(iconInfo.iconId != 11&&iconInfo.iconId != 0){
				if(iconInfo.iconId == 101 || iconInfo.iconId == 102){
					holder.ivHead.setTag(scoreInfo.userId + "");
				}else{
					holder.ivHead.setTag(iconInfo.iconId + "");
				}
				bitmap = BitmapCacheUtil.getCacheImage(scoreInfo.userId,
						iconInfo.iconId, 
						(scoreInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID))?
								null:iconInfo.iconTs);
			}
			// A missing or recycled bitmap falls back to the bundled default head, which is loaded
			// again on each such bind.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = BitmapFileManager.getBitmap(SystemApplication.
						getCurrentApplication().getActivity(), "head_base.png");
			}
			holder.ivHead.setImageDrawable(new BitmapDrawable(bitmap));
		}catch(Exception e){
			// Any failure while loading or setting the head is only logged, so the row keeps
			// whatever head image the reused view last showed.
			LogWawa.e("biys:排行榜玩家头像问题");
		}
		
        // The crown shows only for members whose crown resource id is nonzero; both other cases
        // hide it, which also clears a crown left on a reused row.
        if(!MemberPrivilegeUtil.isMember(scoreInfo.serviceCode)){//判断对方是否是vip
        	holder.ivMember.setVisibility(View.GONE);
        }else{
        	int rId = MemberPrivilegeUtil.getCrownRId(scoreInfo.serviceCode);
        	if(rId != 0){
	            holder.ivMember.setVisibility(View.VISIBLE);
	            holder.ivMember.setBackgroundDrawable(mImageCache.getDrawable(rId));
        	}else{
        		holder.ivMember.setVisibility(View.GONE);
        	}
        }
		//判断是不是自己
		if(myNo>0&&myNo==position+1){
			// myNo is a 1-based rank, so myNo 5 highlights position 4. Both branches set the
			// background and name color, so a reused row never keeps the highlight.
			holder.rlBg.setBackgroundDrawable(bgSelectedDra);
			holder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_rank_texta));
		}else{
			holder.rlBg.setBackgroundDrawable(bgDrawable);
			holder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_rank_textb));
		}
		// Registers the press effect with alpha 0.75 on the background again on every bind.
		ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.rlBg, BG_ALPHA);

		// Positions 0 to 2 show trophy backgrounds with empty text; from position 3 on, the circle
		// shows position+1, so position 3 reads 4. Text is cleared for the top three because the
		// view may be a reused row that showed a number.
		switch (position)
		{
			case 0 :
				holder.tvRank.setBackgroundDrawable(cupGold);
				holder.tvRank.setText("");
				break;
			case 1 :
				holder.tvRank.setBackgroundDrawable(cupSlive);
				holder.tvRank.setText("");
				break;
			case 2 :
				holder.tvRank.setBackgroundDrawable(cupBronze);
				holder.tvRank.setText("");
				break;
			default :
				holder.tvRank.setBackgroundDrawable(cricleDrawable);
				holder.tvRank.setText(position+1 + "");
				break;
		}
		// A new listener replaces the old one on each bind and captures this row's scoreInfo, so a
		// reused view opens the player it now shows.
		holder.rlBg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isClickOverDelay)
				{
					// isClickOverDelay is a single field for the whole adapter, so after any click
					// every row ignores clicks for 1000 ms until the posted Runnable resets it.
					// The handler is a field initializer built with the no-argument constructor,
					// so it posts to the Looper of the thread that created the adapter.
					isClickOverDelay = false;
					/*
					 * 对点击事件进行一秒的延迟
					 */
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							isClickOverDelay = true;
						}
					}, 1000);
					DPSoundManager.getInstance(SystemApplication.getCurrentApplication().getActivity()).play("sounds/hall_paper_btn.ogg");
					//非玩家本人，发送正常的查看信息的请求
					if (scoreInfo.userId != DataCenter.getUD().getValue(UD.INT_USER_ID))
					{
						sendPersonInfoRequest(scoreInfo.userId);
						// 自己，发送修改信息的请求
					}
					else
					{
						//保存只能查看过一次自己信息的标志
						ConfigUtil.setValue(context, ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, true);
						// Here scoreInfo.userId equals the local id, so the request matches the
						// other branch; the only extra step is the stored config flag.
						sendPersonInfoRequest(DataCenter.getUD().getValue(UD.INT_USER_ID));
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Keeps the row's child views on the row's tag so findViewById runs once per inflated row.
	 */
	private class ViewHolder
	{
		private RelativeLayout rlBg;
		private ImageView ivHead;
		private TextView tvRank;
		private TextView tvName;
		private TextView tvLocation;
		private TextView tvChipNum;
		private ImageView ivMember;
		private ImageView ivChip;
		private ImageView ivLocation;
	}
	
	/*
	 * 用于延迟判断的Handler
	 * 设置每一个动作一秒的延迟
	 */
	private Handler handler = new Handler()
	{};
	/**
	 * send play info request package
	 * 
	 * @param userId which player
	 */
	private void sendPersonInfoRequest(int userId)
	{
		// Shows the loading dialog first, then sends an info request with the fixed arguments 12,
		// 0, 0 and null; nothing in this adapter dismisses the dialog.
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(12, userId,
				0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
}
