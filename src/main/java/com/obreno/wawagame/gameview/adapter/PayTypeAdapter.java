/*
 * Shows the payment methods offered in a charge dialog, one row per ChargeMenuData from the
 * caller's list. getView reads the first entry of each menu's flag array as a charge code. For a
 * known code it sets a fixed string resource and either a slot of draPayTypes or a dedicated
 * drawable. For any other code it uses the icon bytes and name carried in the menu entry itself.
 * All drawables are loaded once from the ImageCache in the constructor and reused for every row.
 * The hot badge is shown only for code 35.
 */
package com.obreno.wawagame.gameview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter{

	private Context context;
	private Drawable draBg;
	private Drawable draHot;
	/**
	 * Obtained from dialog_pay_all through getDrawables(..., 1, 6, 1f, true). getView reads
	 * indices 0 to 5, so the array must hold at least six entries.
	 */
	private Drawable[] draPayTypes;
	private Drawable sky4006Draw;
	private Drawable huaweiDraw;
	/**
	 * Held by reference from the constructor; getCount and getItem index into it directly.
	 */
	private List<ChargeMenuData> payTypes;
	
	public PayTypeAdapter(Context context, ImageCache imageCache, List<ChargeMenuData> payTypes) {
		this.context = context;
		this.payTypes = payTypes;
		draBg = imageCache.getDrawable(R.drawable.dialog_pay_item_bg);
		draHot = imageCache.getDrawable(R.drawable.dialog_pay_hot);
		draPayTypes = imageCache.getDrawables(R.drawable.dialog_pay_all, 1, 6, 1f, true);
		
		huaweiDraw = imageCache.getDrawable(R.drawable.huawei_pay_icon);
		sky4006Draw = imageCache.getDrawable(R.drawable.sky_pay_icon);
	}
	
	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dialog_pay, null);
			holder = new ViewHolder();
			holder.ivPayType = (ImageView) convertView.findViewById(R.id.item_dialog_pay_iv_type);
			holder.ivHot = (ImageView) convertView.findViewById(R.id.item_dialog_pay_iv_hot);
			holder.tvPayType = (TextView) convertView.findViewById(R.id.item_dialog_pay_tv_type);
			holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.item_dialog_pay_rl_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The background and the badge image are reapplied on every bind; each branch below
		// decides the badge's visibility.
		holder.rlBg.setBackgroundDrawable(draBg);
		holder.ivHot.setBackgroundDrawable(draHot);
		
		ChargeMenuData menu = (ChargeMenuData) getItem(position);
		// Only flag[0] decides the row. For example, 35 gives draPayTypes[0] with the badge
		// visible, and 13 gives draPayTypes[1] with it hidden.
		int chargeType = menu.flag[0];
		
		if(chargeType == 11){//短信
			
			holder.ivPayType.setImageDrawable(draPayTypes[2]);
			holder.ivHot.setVisibility(View.GONE);
			
			// For code 11 the label depends on PhoneTool operator checks, tried in order;
			// dialog_pay_duanxin is used when none matches.
			if(PhoneTool.isYDOperator(context)){
				holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_duanxin_yd));
			}else if(PhoneTool.isLTOperator(context)){
				holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_duanxin_lt));
			}else if(PhoneTool.isDXOperator(context)){
				holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_duanxin_ct));
			}else{
				holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_duanxin));
			}
			
		}else if(chargeType == 13){//支付宝

			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_zhifubao));
			holder.ivPayType.setImageDrawable(draPayTypes[1]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 18){//电信扣费
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_dianxin));
			holder.ivPayType.setImageDrawable(draPayTypes[3]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 16){//联通扣费
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_liantong));
			holder.ivPayType.setImageDrawable(draPayTypes[4]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 14){//移动话费
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_yidong));
			holder.ivPayType.setImageDrawable(draPayTypes[5]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 35){//微信
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_weixin));
			holder.ivPayType.setImageDrawable(draPayTypes[0]);
			holder.ivHot.setVisibility(View.VISIBLE);
			
		}else if(chargeType == 30){
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_woqin));
			holder.ivPayType.setImageDrawable(draPayTypes[5]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 32){//华为
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_huawei));
			holder.ivPayType.setImageDrawable(huaweiDraw);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 26){//4006
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_sky4006));
			holder.ivPayType.setImageDrawable(sky4006Draw);
			holder.ivHot.setVisibility(View.GONE);
			
		}else if(chargeType == 23){
			
			holder.tvPayType.setText(context.getResources().getString(R.string.dialog_pay_cmsdk));
			holder.ivPayType.setImageDrawable(draPayTypes[5]);
			holder.ivHot.setVisibility(View.GONE);
			
		}else{
			// An unknown code decodes menu.icon[0] and shows menu.name[0]. If icon or icon[0] is
			// null nothing is set, so a recycled row keeps its earlier label, image and badge
			// visibility.
			if(menu.icon != null && menu.icon[0] != null){
				Bitmap bitmap = BitmapFactory.decodeByteArray(menu.icon[0], 0, menu.icon[0].length);
				holder.ivPayType.setImageDrawable(new BitmapDrawable(bitmap));
				holder.tvPayType.setText(menu.name[0]);
				holder.ivHot.setVisibility(View.GONE);
			}
		}
		
		// Opacity is reset on every bind, so a row is fully opaque whatever alpha its recycled
		// view carried.
		ViewHelper.setAlpha(convertView, 1f);
		
		return convertView;
	}
	
	private class ViewHolder{
		private RelativeLayout rlBg;
		private ImageView ivHot;
		private ImageView ivPayType;
		private TextView tvPayType;
	}

}
