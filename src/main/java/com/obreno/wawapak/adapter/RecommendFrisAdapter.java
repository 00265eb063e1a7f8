/*
 * Fills a grid of suggested players from a buddy list, showing name, sex icon, head image and a
 * hall crown. getView reuses rows through ViewHolder, resets the background and crown, then
 * initConvertView either binds the row at once or runs a flip: the head shrinks to zero width,
 * init binds the data while it is flat, and it grows back before the crown is set. init also wires
 * the head click to sendPersonInfoRequest. The default head bitmap is loaded once in the
 * constructor and shared by every row.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

import java.util.List;
import java.util.Random;

public class RecommendFrisAdapter extends BaseAdapter
{
	private Activity activity;

	private List<Message_DPBuddyList.Buddy> mBuddys;

	private Drawable draSexs[];
	private ImageCache mImageCache;

	// 数量
	private int count = 0;

	public RecommendFrisAdapter(Activity activity, ImageCache mImageCache,
			List<Message_DPBuddyList.Buddy> Buddys)
	{
		this.activity = activity;
		this.mImageCache = mImageCache;
		mBuddys = Buddys;
		// Two frames of the sex image are loaded; init picks index 0 when gender is 1 and index 1
		// for any other value, so it needs at least two entries.
		draSexs = mImageCache.getDrawables(
				R.drawable.paper_hall_recomm_sex, 1, 2, 1.0f, true);
		// Loaded once as the shared fallback head for rows with no cached image; the field itself
		// is declared further down.
		normalBitmap = BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "head_base.png");
	}
	/**
	 * send play info request package
	 * 
	 * @param userId which player
	 */
	private void sendPersonInfoRequest(int userId)
	{
		// Same request as the ranking list: loading dialog first, then an info request with the
		// fixed arguments 12, 0, 0 and null.
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(12, userId,
				0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	/**
	 * The adapter holds the caller's list itself, not a copy, so callers change that list and then
	 * call this to rebind the rows.
	 */
	public void notifyDataChange()
	{
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mBuddys.size();
	}

	@Override
	public Message_DPBuddyList.Buddy getItem(int position)
	{
		return mBuddys.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private Bitmap normalBitmap;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(activity,
					R.layout.item_paper_hall_recommend, null);
			holder = new ViewHolder();
			holder.rlBg = (RelativeLayout) convertView
					.findViewById(R.id.item_hall_rec_bg);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_hall_rec_tv_name);
			holder.ivSex = (ImageView) convertView
					.findViewById(R.id.item_hall_rec_iv_sex);
			holder.ivHead = (ImageView) convertView
					.findViewById(R.id.item_hall_rec_iv_head);
			holder.ivMember = (ImageView) convertView
					.findViewById(R.id.item_hall_rec_iv_member);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind: the crown is cleared because a reused row may still show another
		// player's crown, and the new one is set only once the flip animation ends.
		holder.rlBg.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.dialog_friends_gv_item_bg));
		holder.ivMember.setBackgroundDrawable(null);

		Message_DPBuddyList.Buddy buddy = mBuddys.get(position);
		initConvertView(buddy, holder);
		return convertView;
	}

	/**
	 * 无头像时显示默认头像，否则播放头像翻转动画
	 * @param buddy
	 * @param holder
	 */
	private void initConvertView(Message_DPBuddyList.Buddy buddy, ViewHolder holder)
	{
		// iconId -1 shows the default head with no animation. init() still binds name, sex and
		// click listener on this path.
		if (buddy.iconId == -1) {
			init(holder, buddy);
			holder.ivHead.setImageDrawable(new BitmapDrawable(normalBitmap));
			return;
		}
		startFoldAnimat(buddy, holder);
	}

	private void startFoldAnimat(final Message_DPBuddyList.Buddy buddy, final ViewHolder holder)
	{
		// Shrinks the head's width from 1 to 0 around its horizontal center and bottom edge over
		// 300 ms, after a random delay of 0 to 799 ms so the heads in the grid flip at different
		// times.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(300);
		animation.setStartOffset(new Random().nextInt(800));
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The row's data is swapped while the head is flat, so the new head and name
				// appear as the image grows back.
				init(holder, buddy);
				ScaleAnimation animation2 = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
				animation2.setDuration(300);
				animation2.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Runs only after the grow-back ends; a zero crown id clears the crown
						// instead of setting one.
						if (MemberPrivilegeUtil.getHallCrownRId(buddy.serviceCoder) != 0)
						{
							holder.ivMember.setBackgroundDrawable(mImageCache.getDrawable(MemberPrivilegeUtil
									.getHallCrownRId(buddy.serviceCoder)));
						}
						else
						{
							holder.ivMember.setBackgroundDrawable(null);
						}
					}
				});
				holder.ivHead.startAnimation(animation2);
			}
		});
		holder.ivHead.startAnimation(animation);
	}

	private void init(ViewHolder holder, final Message_DPBuddyList.Buddy buddy)
	{
		// A null nickname becomes empty text so a reused row does not keep the previous name.
		if (buddy.nickName != null)
		{
			holder.tvName.setText(buddy.nickName);
		}
		else
		{
			holder.tvName.setText("");
		}
		if (buddy.gender == 1)
		{
			holder.ivSex.setBackgroundDrawable(draSexs[0]);
		}
		else
		{
			holder.ivSex.setBackgroundDrawable(draSexs[1]);
		}
		Bitmap bitmap = null;
		// Icon ids -1, 0 and 11 skip the cache and end on normalBitmap. Ids 101 and 102 tag the head
		// with the user id, and other ids with the icon id. The local player's own row passes a
		// null timestamp.
		if (buddy.iconId != 11 && buddy.iconId != 0 && buddy.iconId != -1)
		{
			if (buddy.iconId == 101 || buddy.iconId == 102)
			{
				holder.ivHead.setTag(buddy.userId + "");
			}
			else
			{
				holder.ivHead.setTag(buddy.iconId + "");
			}
			bitmap = BitmapCacheUtil.getCacheImage(buddy.userId, buddy.iconId,
					(buddy.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) ? null : buddy.iconTs);
		}
		// Any path that leaves bitmap null, including a cache miss, shows the shared default head.
		if (bitmap == null)
			bitmap = normalBitmap;
		holder.ivHead.setImageDrawable(new BitmapDrawable(bitmap));

		// A new listener on each bind captures this buddy, so the click asks for the user this row
		// now shows; the delay helper is called with 1000 ms first.
		holder.ivHead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChangeImageButtonStyle.setClickDelay(v,1000);
				sendPersonInfoRequest(buddy.userId);
			}
		});
	}

	/**
	 * Keeps the row's child views on the row's tag so lookups run once per inflated row.
	 */
	private class ViewHolder
	{
		private RelativeLayout rlBg;
		private ImageView ivHead;
		private TextView tvName;
		private ImageView ivSex;
		private ImageView ivMember;
	}
}
