/*
 * Fills a fixed nine-row comparison table of member privileges, three columns per row, from the
 * member-privilege message held statically in MemberPrivilegeUtil. getView reuses row views
 * through a ViewHolder and passes every row to initItem. initItem first resets what an earlier row
 * may have set on a recycled view, then fills the row according to its position. Titles come from
 * a string array, and the crown and tag icons come from an ImageCache created in the constructor
 * and released by destory.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.dialog.MemberTipDialog;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;

/**
 * Title:MemberPrivilegeAdapter
 * 
 * Description:会员特权
 */

public class MemberPrivilegeAdapter extends BaseAdapter{

	private Activity mActivity;
	/**
	 * Three crown drawables, one per column, shown only in the first row.
	 */
	private Drawable[] draCrowns;
	/**
	 * Two tag drawables: index 0 when a privilege applies to a column, index 1 when it does not.
	 */
	private Drawable[] draTags;
	private String[] titles;
	private ImageCache mImageCache;
	
	public MemberPrivilegeAdapter(Activity activity) {
		this.mActivity = activity;
		titles = mActivity.getResources().getStringArray(R.array.member_privilege_title);
		mImageCache = ImageCache.create(activity);
		draTags = new Drawable[]{mImageCache.getDrawable(R.drawable.member_yes),mImageCache.getDrawable(R.drawable.member_no)};
		draCrowns = new Drawable[]{mImageCache.getDrawable(R.drawable.paper_crown_earl),mImageCache.getDrawable(R.drawable.paper_crown_marquis),mImageCache.getDrawable(R.drawable.paper_crown_duke)};
	}
	
	/**
	 * Recycles the image cache and clears the reference; binding row 5 still reads mImageCache, so
	 * this belongs after the list is no longer drawn.
	 */
	public void destory(){
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}

	@Override
	public int getCount() {
		// The row count is fixed at nine whatever the data holds; titles must have at least nine
		// entries because initItem indexes it by position.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; rows read their data straight from MemberPrivilegeUtil.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for new rows; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_paper_redemption_member, null);
			holder = new ViewHolder();
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.item_member_bg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_member_title);
			holder.ivTitle = (ImageView) convertView.findViewById(R.id.item_member_protect);
			holder.tvContents = new TextView[]{
				(TextView) convertView.findViewById(R.id.item_member_tv_content1),
				(TextView) convertView.findViewById(R.id.item_member_tv_content2),
				(TextView) convertView.findViewById(R.id.item_member_tv_content3),
			};
			holder.ivs = new ImageView[]{
				(ImageView) convertView.findViewById(R.id.item_member_iv1),
				(ImageView) convertView.findViewById(R.id.item_member_iv2),
				(ImageView) convertView.findViewById(R.id.item_member_iv3),
			};
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		initItem(position, holder);
		
		return convertView;
	}
	
	private void initItem(int position,ViewHolder holder){
		// Without the message nothing is set, so a recycled view keeps whatever the previous row
		// showed, title included.
		if (MemberPrivilegeUtil.message_DPMemberPrivilege == null) {
			return;
		}
		holder.tvTitle.setText(titles[position]);
		// Even rows get a translucent white band, with row 0 stronger (alpha 0x32) than the other
		// even rows (0x18), and odd rows are transparent; row 4, for example, gets 0x18ffffff.
		if (position%2==0) {
			if (position == 0) {
				holder.llBg.setBackgroundColor(0x32ffffff);
			} else {
				holder.llBg.setBackgroundColor(0x18ffffff);
			}
		} else {
			holder.llBg.setBackgroundColor(0x00000000);
		}
		// Resets the title icon, its click listener and the three cells, since a recycled view may
		// still carry the state of row 0 or row 5.
		holder.ivTitle.setVisibility(View.VISIBLE);
		holder.ivTitle.setBackgroundDrawable(null);
		holder.ivTitle.setOnClickListener(null);
		for (int i = 0; i < 3; i++) {
			holder.tvContents[i].setVisibility(View.VISIBLE);
			holder.ivs[i].setBackgroundDrawable(null);
		}
		switch (position) {
		case 0:
			// Row 0 is the header: no title icon and no cell text, just one crown per column.
			holder.ivTitle.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 3; i++) {
				holder.tvContents[i].setVisibility(View.INVISIBLE);
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				holder.ivs[i].setBackgroundDrawable(draCrowns[i]);
			}
			break;
		case 1://RMB
			for (int i = 0; i < 3; i++) {
				// Each case reads entries 0 to 2 of memberPrivilegeList, one per column, so the
				// list needs at least three entries.
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				holder.tvContents[i].setText(Util.longToString(memberPrivilege.cash));
			}
			break;
		case 2://充值赠送
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				// A recharge value of 20 shows as +20%.
				holder.tvContents[i].setText("+"+memberPrivilege.recharge+"%");
			}
			break;
		case 3://专属道具
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				// Only a value of exactly 1 counts as granted; any other value shows the second
				// tag.
				if (memberPrivilege.exclusiveProp == 1) {
					holder.ivs[i].setBackgroundDrawable(draTags[0]);
				} else {
					holder.ivs[i].setBackgroundDrawable(draTags[1]);
				}
			}
			break;
		case 4://专属头像
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				if (memberPrivilege.face == 1) {
					holder.ivs[i].setBackgroundDrawable(draTags[0]);
				} else {
					holder.ivs[i].setBackgroundDrawable(draTags[1]);
				}
			}
			break;
		case 5://破产保护
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				// Protection counts as granted when protectCount is above zero, not only when it
				// equals 1.
				if (memberPrivilege.protectCount > 0) {
					holder.ivs[i].setBackgroundDrawable(draTags[0]);
				} else {
					holder.ivs[i].setBackgroundDrawable(draTags[1]);
				}
			}
			holder.ivTitle.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.member_question));
			ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.ivTitle, 0.6f);
			// Only this row gets a click listener on the title icon, and it opens the protection
			// tip; the reset above removes the listener when the view is reused for another row.
			holder.ivTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MemberTipDialog.getInstance(mActivity, MemberTipDialog.MemberTipType.PROTECT).show();
				}
			});
			break;
		case 6://免费折叠
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				// The count is formatted into a string resource; rows 7 and 8 do the same with
				// magicCount and expire.
				holder.tvContents[i].setText(mActivity.getString(R.string.item_member_fold,memberPrivilege.fFlCount));
			}
			break;
		case 7://免费道具
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				holder.tvContents[i].setText(mActivity.getString(R.string.item_member_prop,memberPrivilege.magicCount));
			}
			break;
		case 8://到期天数
			for (int i = 0; i < 3; i++) {
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList.get(i);
				holder.tvContents[i].setText(mActivity.getString(R.string.item_member_due,memberPrivilege.expire));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the looked-up child views so a recycled row skips findViewById; both arrays have three
	 * slots in column order.
	 */
	private class ViewHolder{
		private LinearLayout llBg;
		private TextView tvTitle;
		private ImageView ivTitle;
		private TextView[] tvContents;
		private ImageView[] ivs;
	}
}
