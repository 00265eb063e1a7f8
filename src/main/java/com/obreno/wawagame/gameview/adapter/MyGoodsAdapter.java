/*
 * Shows a list of goods, each row with a shared background, a name, a count and an icon. The list
 * comes from MemberPrivilegeUtil.getGoodsList() once, when the adapter is built. getCount and
 * getItem index straight into that list. getView reuses row views through a ViewHolder stored in
 * the view tag. It picks each icon from the item's magicId: a fixed face image, a named drawable,
 * or a bitmap found through fId.
 */
package com.obreno.wawagame.gameview.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.BitmapName;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.PropUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.ViewUtils;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

public class MyGoodsAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Both drawables are fetched from the ImageCache once in the constructor and shared by every
	 * row.
	 */
	private Drawable draBg;
	private Drawable faceImg;
	
	/**
	 * Taken from MemberPrivilegeUtil at construction; every adapter method reads this list
	 * directly.
	 */
	private List<Goods> goods;
	
	public MyGoodsAdapter(Activity activity, ImageCache mImageCache) {
		this.mActivity = activity;
		
		draBg = mImageCache.getDrawable(R.drawable.item_my_goods_bg);
		faceImg = mImageCache.getDrawable(R.drawable.member_face_icon);
		
		goods = MemberPrivilegeUtil.getGoodsList();
	}
	
	public void destory(){
		
	}
	
	@Override
	public int getCount() {
		return  goods.size();
	}

	@Override
	public Goods getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_my_goods, null);
			holder = new ViewHolder();
			holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.item_my_goods_rl_bg);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_my_goods_tv_goods_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.item_my_goods_tv_goods_num);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_my_goods_iv_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.rlBg.setBackgroundDrawable(draBg);
		
		Goods goods = getItem(position);
		
		// Name and count are set only when non-null, so a recycled row whose item lacks one keeps
		// the text of the item it showed before.
		if (goods.getName() != null) {
			holder.tvName.setText(Util.getRichString(goods.getName()));
		}
		
		if(goods.getNum() != null){
			holder.tvNum.setText(goods.getNum());
		}
		
		// A magicId of 0 shows faceImg. A negative magicId names a drawable by its absolute value,
		// so -3 loads "propsid_vip_3".
		if (goods.magicId == 0) {
			holder.ivIcon.setBackgroundDrawable(faceImg);
		} else if (goods.magicId <= -1) {
			String resName = "propsid_vip_" + Math.abs(goods.magicId);
			holder.ivIcon.setBackgroundDrawable(ViewUtils.getDrawable(resName));
		} else {
			// For a positive magicId, fId maps through PropUtil.getIndex to an entry of
			// BitmapName.prop_fir_charge. An index of -1 or a null bitmap leaves the icon
			// unchanged.
			int index = PropUtil.getIndex(goods.fId);
			if(index != -1){
				Bitmap btm = BitmapFileManager.getBitmap(mActivity, BitmapName.prop_fir_charge[index]);
				if(btm != null){
					holder.ivIcon.setBackgroundDrawable(new BitmapDrawable(btm));
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Data for one row: magicId selects the icon branch in getView, and fId is read only when
	 * magicId is positive.
	 */
	public static class Goods{
		private int magicId;
		private String name;
		private String num;
		private int fId;
		
		public int getfId() {
			return fId;
		}
		public void setfId(int fId) {
			this.fId = fId;
		}
		public int getMagicId() {
			return magicId;
		}
		public void setMagicId(int magicId) {
			this.magicId = magicId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getNum() {
			return num;
		}
		public void setNum(String num) {
			this.num = num;
		}
	}
	
	private class ViewHolder{
		private RelativeLayout rlBg;
		private TextView tvName;
		private TextView tvNum;
		private ImageView ivIcon;
	}
}
