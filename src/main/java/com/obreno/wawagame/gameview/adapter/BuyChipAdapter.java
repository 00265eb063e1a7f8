/*
 * Builds the rows of a chip shop grid from a ChargeMenuData. initChargeMenuList turns the flat
 * list of charge tiers into rows of three MyChargeMenu slots, and drops the first 5-fen tier when
 * a per-user config flag asks for it. When release_version_id in Config is 1, tiers are matched
 * with Google Play SKU details, and a slot is filled only when its details load; it then carries
 * the store price and currency. getView binds each row's slots through initItemView, which also
 * attaches a ChargeOnClickListener that maps the slot back to its tier index in the original data.
 * position5Fen is shared by row building and listener building, so both must come from the same
 * initChargeMenuList call.
 */
package com.obreno.wawagame.gameview.adapter;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyChipAdapter extends BaseAdapter {

	/**
	 * Each entry is one grid row of exactly three slots. A slot is null when the tiers run out or
	 * a store lookup fails, and getView leaves that slot invisible.
	 */
	private List<MyChargeMenu[]> chargeMenuList = new ArrayList<MyChargeMenu[]>();

	private ChargeMenuData mChargeMenuData;
	private Activity mActivity;
	private Drawable draBg, draDivider, draAdd, draHot, draRecom;
	/**
	 * Seven chip images: the first at its own size, the rest scaled to 0.7. initItemView picks one
	 * through Util.returnBitmapIndex on the tier's price in fen.
	 */
	private Drawable[] draChips;
	//被隐藏的5分充值档位下标
	private int position5Fen;

	/**
	 * Loads every drawable once from the ImageCache, so getView reuses the same instances for all
	 * rows. It then builds the rows right away from chargeMenuData.
	 */
	public BuyChipAdapter(Activity context, ChargeMenuData chargeMenuData, ImageCache imageCache) {
		mChargeMenuData = chargeMenuData;
		mActivity = context;
		draBg = imageCache.getDrawable(R.drawable.dialog_shopmall_item_bg);
		draDivider = imageCache.getDrawable(R.drawable.dialog_shopmall_divider);
		draChips = new Drawable[] {
				imageCache.getDrawable(R.drawable.dialog_shopmall_chip0),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip1, 0.7f),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip2, 0.7f),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip3, 0.7f),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip4, 0.7f),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip5, 0.7f),
				imageCache.getScaleDrawable(
						R.drawable.dialog_shopmall_chip6, 0.7f), };
				draAdd = imageCache.getDrawable(R.drawable.dialog_shopmall_present_bg);
		draHot = imageCache.getDrawable(R.drawable.dialog_shopmall_hot);
		draRecom = imageCache.getDrawable(R.drawable.dialog_shopmall_recom);
		initChargeMenuList(chargeMenuData);
	}
	
	/**
	 * Rebuilds chargeMenuList from chargeMenuData. A null argument changes nothing. On the Google
	 * Play path, an empty SKU list returns before the old rows are cleared, so the previous grid
	 * stays. position5Fen is reset to Integer.MAX_VALUE here, so with no hidden tier no index is
	 * ever shifted.
	 */
	public void initChargeMenuList(ChargeMenuData chargeMenuData){
		LogWawa.i("DataCenter---userID:"+DataCenter.getUD().getValue(1));
		if(chargeMenuData != null){
			boolean isHide5Fen = ConfigUtil.getBoolValue(
					mActivity, "KEY_DP_IS_HIDE_5_FEN" + DataCenter.getUD().getValue(1), false);
			LogWawa.i("sendRequestAfterCharge--------isHide5Fen:"+isHide5Fen);
			boolean is5Fen = false;
			position5Fen = Integer.MAX_VALUE;
			
			if(Integer.valueOf(Config.get("release_version_id"))==1){
 				// Without subscription support, googleBillingCharge is started on the current
 				// activity. Otherwise the shared SKU list is emptied before it is refilled below.
 				if(!IabHelper.mSubscriptionsSupported){
 					GooglePlayBilling inus=GooglePlayBilling.getInstance();
 					inus.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
 				}else{
 					if(GooglePlayBilling.myLastOrderInfos.size()>0)
 						GooglePlayBilling.myLastOrderInfos.clear();
		 		    }
 				// Appends each tier's menuData entry in tier order as the SKU ids for the
 				// inventory query. The per-slot lookup below reads this list by the same tier
 				// index.
 				for(int i=0;i< chargeMenuData.count;i++){
 					 String s=chargeMenuData.menuData[i];
	 				 GooglePlayBilling.myLastOrderInfos.add(s);
 				 }
				if(GooglePlayBilling.myLastOrderInfos.size()<=0)	
				 return;
			}
			chargeMenuList.clear();
			mChargeMenuData = chargeMenuData;

			LogWawa.i("BuyChipAdapter---ChargeMenuData.count:"+chargeMenuData.count);
			int chargeMenuCount = mChargeMenuData.count;
			// Only the first tier priced at 5 fen is hidden; the loop breaks there, so a second
			// 5-fen tier would still be counted and shown.
			if(isHide5Fen){ //屏蔽5分档位
				for(int i = 0; i < mChargeMenuData.count; i++){
					if(mChargeMenuData.moneyFen[i] == 5){
						chargeMenuCount--;
						is5Fen = true;
						position5Fen = i;
						break;
					}
				}
			}
			
			// Rows hold three tiers, so this is the visible count divided by 3, rounded up: 7
			// visible tiers give 3 rows, 6 give 2.
			int itemCount = 0;
			if (chargeMenuCount % 3 != 0) {
				itemCount = (chargeMenuCount / 3) + 1;//每行显示3个档位
			} else {
				itemCount = chargeMenuCount / 3;
			}
			// inventory stays null if the query throws. Each later getSkuDetails call then throws
			// inside the per-slot try, and that slot stays null.
			Inventory inventory = null;
			SkuDetails skudetails;
			if(Integer.valueOf(Config.get("release_version_id"))==1){
		        try{
		        	IabHelper mHelper ;
		        mHelper = new IabHelper(mActivity);
		        inventory=mHelper.queryInventory(true, GooglePlayBilling.myLastOrderInfos);
		        }catch(Exception e){
		        e.printStackTrace();
		        }
			}
			//chargeMenuData转换成Mymenudata
			for (int currentItem = 0; currentItem < itemCount; currentItem++) {
				MyChargeMenu[] chargeMenus = new MyChargeMenu[3];
				for(int j=0; j<chargeMenus.length; j++){
					// Slot position in the grid, before the hidden tier is skipped.
					int index = currentItem * 3 + j;
					if(index < mChargeMenuData.count){
						LogWawa.i("BuyChipAdapter---ChargeMenuData.cash:"+mChargeMenuData.cash[index]);
						//跳过被隐藏的5分档位，其后档位下标后移一位
						if(is5Fen && index >= position5Fen){
							index += 1;
						}
						// With 8 tiers and the 5-fen tier at index 2, 7 tiers fill 3 rows. Grid
						// positions 0 to 6 map to tiers 0, 1, 3, 4, 5, 6, 7. Position 7 shifts to
						// 8, fails this check and stays null.
						if(index < mChargeMenuData.count){
							LogWawa.i("BuyChipAdapter---index:"+index);
							if(Integer.valueOf(Config.get("release_version_id"))==1){
							    try{
							       // If no details come back or any step throws, the catch below
							       // leaves this slot null, so on this path a tier without store
							       // data is not shown.
							       skudetails = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(index));
							    LogWawa.i("biys:skudetails="+skudetails.toString()+" i="+index+" ,myLastOrderInfos="+GooglePlayBilling.myLastOrderInfos.get(index));
							       if (skudetails != null) {
								    String price2 ;
								    String description2 = skudetails.getDescription();
								    price2 = skudetails.getPrice();
								    String title = skudetails.getTitle();
								    String type = skudetails.getType();
								    String productID= skudetails.getSku();
								    String price_currency_code= skudetails.getPrice_currency_code();
								    String getPrice_amount_micros= skudetails.getPrice_amount_micros();
								    LogWawa.i("biys:yq:description="+description2+",price="
								    	+price2+",title="+title+",type="+type+",productID"+productID+
								    	",price_currency_code="+price_currency_code+
								    	",getPrice_amount_micros="+getPrice_amount_micros);
								    MyChargeMenu myChargeMenu = new MyChargeMenu();
									myChargeMenu.cash = mChargeMenuData.cash[index];
									myChargeMenu.donateCash = mChargeMenuData.donateCash[index];
									myChargeMenu.moneyFen = mChargeMenuData.moneyFen[index];
									myChargeMenu.hot = mChargeMenuData.hot[index];
									myChargeMenu.googlePrice = price2;
									// The store price in micros, e.g. 1990000 for 1.99 units of
									// the currency; initItemView divides it by 1E6.
									myChargeMenu.amount_micros = Double.parseDouble(getPrice_amount_micros);
									myChargeMenu.currencyUnit = price_currency_code;
								    chargeMenus[j] = myChargeMenu;
								    }
								   }catch (Exception e) {
							       e.printStackTrace();
							   }	
							}else{
							LogWawa.i("BuyChipAdapter---index:"+index);
							// Without the store, a slot carries only the server's chips, donated
							// chips, price in fen and badge flag.
							MyChargeMenu myChargeMenu = new MyChargeMenu();
							myChargeMenu.cash = mChargeMenuData.cash[index];
							myChargeMenu.donateCash = mChargeMenuData.donateCash[index];
							myChargeMenu.moneyFen = mChargeMenuData.moneyFen[index];
							myChargeMenu.hot = mChargeMenuData.hot[index];
							chargeMenus[j] = myChargeMenu;
							}
						}
					}
				}
				chargeMenuList.add(chargeMenus);
			}
			LogWawa.i("BuyChipAdapter---chrgeMenuList.size:"+chargeMenuList.size());
		}
	}
	
	/**
	 * Rebuilds the rows from the last stored ChargeMenuData, then tells the list to redraw.
	 */
	public void notifyDataChange() {
		initChargeMenuList(mChargeMenuData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chargeMenuList.size();
	}

	@Override
	public MyChargeMenu[] getItem(int position) {
		return chargeMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New row views are inflated with the application context, and their child views are
		// cached in a ViewHolder tag. The slot background is set only here, since it is the same
		// for every row.
		if (convertView == null) {
			convertView = View.inflate(
					SystemApplication.getCurrentApplication(),
					R.layout.item_shopmall_buychip, null);
			holder = new ViewHolder();
			holder.tvChipNums = new TextView[] {
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_num1),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_num2),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_num3) };
			holder.tvMoneys = new TextView[] {
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_money1),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_money2),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_money3) };
			holder.btnChips = new RelativeLayout[] {
					(RelativeLayout) convertView.findViewById(R.id.dialog_shopmall_rl_chip1),
					(RelativeLayout) convertView.findViewById(R.id.dialog_shopmall_rl_chip2),
					(RelativeLayout) convertView.findViewById(R.id.dialog_shopmall_rl_chip3) };
			holder.tvAdds = new TextView[] {
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_add1),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_add2),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_add3) };
			holder.ivHots = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_hot1),
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_hot2),
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_hot3) };
			holder.ivChips = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_chip1),
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_chip2),
					(ImageView) convertView.findViewById(R.id.dialog_shopmall_iv_chip3) };
			holder.tvValues = new TextView[] {
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_value1),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_value2),
					(TextView) convertView.findViewById(R.id.dialog_shopmall_tv_value3) };
			holder.ivDivider = (ImageView) convertView
					.findViewById(R.id.dialog_shopmall_iv_divider);

			for (int i = 0; i < holder.btnChips.length; i++) {
				holder.btnChips[i].setBackgroundDrawable(draBg);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ivDivider.setBackgroundDrawable(draDivider);

		MyChargeMenu[] chargeMenus = getItem(position);

		// Every slot is reset first because the row view may be recycled. The button goes
		// INVISIBLE so an empty slot keeps its space in the row. The bonus and badge views go GONE
		// until initItemView shows them again.
		for (int i = 0; i < chargeMenus.length; i++) {
			LogWawa.i("derek----BuyChipAdapter---chargeMenus:"+chargeMenus[i]);
			holder.btnChips[i].setVisibility(View.INVISIBLE);
			holder.tvAdds[i].setVisibility(View.GONE);
			holder.ivHots[i].setVisibility(View.GONE);
			initItemView(holder, i, position, chargeMenus[i]);
		}

		return convertView;
	}

	/**
	 * 初始化单个充值档位视图
	 */
	private void initItemView(final ViewHolder holder, final int i,
			final int position, MyChargeMenu mChargeMenu) {
		// A null slot does nothing, so it stays as getView reset it.
		if (mChargeMenu != null) {
			int index = position * 3 + i;
			// index is used only for this log line.
			LogWawa.i("BuyChipAdapter---index:"+(index > draChips.length-1 ? draChips.length-1 : index));
			Drawable drawable = draChips[Util
					.returnBitmapIndex(mChargeMenu.moneyFen)];
			holder.ivChips[i].setBackgroundDrawable(drawable);

			holder.tvChipNums[i].bringToFront();
			
			// Chip totals include the donated chips: 10000 cash plus 2000 donateCash is shown and
			// valued as 12000 chips.
			int cash = mChargeMenu.cash + mChargeMenu.donateCash;
			holder.tvChipNums[i].setText(Util.getRichString(mActivity
					.getString(R.string.dialog_shopmall_chip_nums, Util
							.getNumFormat(Long.parseLong(""
									+ (mChargeMenu.cash + mChargeMenu.donateCash))))));
			int chipNum = mChargeMenu.cash + mChargeMenu.donateCash;
			
			// Price in fen turned into whole units: 600 fen gives 6.00 and the 5-fen tier gives
			// 0.05 once formatted with df.
			double money = ((double)mChargeMenu.moneyFen)/100;
			/**
			 * 价钱精确到2位小数
			 */
			DecimalFormat df=new DecimalFormat("##0.00");//设置保留位数
			long i_count2;
			// On the Google Play path, the price text is the store's formatted price. The value
			// line is the currency code, then " 1=", then Util.getPreciseInteger of the chip total
			// and the store price in whole units. A parse failure is caught, and the value line
			// keeps its previous text.
			if(Integer.valueOf(Config.get("release_version_id"))==1){
				try{
							holder.tvMoneys[i].setText(mChargeMenu.googlePrice);
							String s2=Util.getPreciseInteger(chipNum, (float)mChargeMenu.amount_micros/1E6F);
							i_count2=Long.parseLong(s2);
							holder.tvValues[i].setText(mChargeMenu.currencyUnit+" 1="+Util.getNumFormat(i_count2));
				}catch (Exception e) {
				        e.printStackTrace();
				     }
				}else{
			// Otherwise the same value line is built from the server price in fen divided by 100
			// and shown through the dialog_shopmall_chip_value string.
			try{	
					holder.tvMoneys[i].setText(mActivity.getString(R.string.dialog_shopmall_money, df.format(money)));
					String s3=Util.getPreciseInteger(mChargeMenu.cash + mChargeMenu.donateCash, (float)mChargeMenu.moneyFen/100);
					i_count2=Long.parseLong(s3);
					holder.tvValues[i].setText(mActivity.getResources().getString(R.string.dialog_shopmall_chip_value,
								Util.getNumFormat(i_count2)));
				}catch (Exception e) {
			        e.printStackTrace();
				} 
				}

			// hot 1 shows the hot badge and hot 2 the recommend badge; any other value leaves the
			// badge GONE from getView's reset.
			if (mChargeMenu.hot == 1) {
				holder.ivHots[i].setVisibility(View.VISIBLE);
				holder.ivHots[i].setBackgroundDrawable(draHot);
			} else if (mChargeMenu.hot == 2) {
				holder.ivHots[i].setVisibility(View.VISIBLE);
				holder.ivHots[i].setBackgroundDrawable(draRecom);
			}
			// The bonus text needs all three conditions: member privilege, a tier other than 5
			// fen, and the per-user key_is_vip_charge_send_chip flag.
			boolean isSendChip = ConfigUtil.getBoolValue(
					mActivity, "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), false);
			if (MemberPrivilegeUtil.isMemberPrivilege
					&& mChargeMenu.moneyFen != 5 //5分档位不赠送
					&& mChargeMenu != null
					&& isSendChip) {
				holder.tvAdds[i].setVisibility(View.VISIBLE);
				
				// Vertical gradient over the first 30 pixels of the text, clamped to the end color
				// below that.
				Shader mShader = new LinearGradient(0, 0, 0, 30,
						mActivity.getResources().getColor(R.color.shop_add_tip_text_start_color),
						mActivity.getResources().getColor(R.color.shop_add_tip_text_end_color),
						Shader.TileMode.CLAMP );
				holder.tvAdds[i].getPaint().setShader(mShader);
				holder.tvAdds[i].getPaint().setFakeBoldText(true);
				
				
				holder.tvAdds[i].setBackgroundColor(mActivity.getResources().getColor(R.color.shop_add_tip_text_bg_color));
				 
				// The bonus amount is the chip total, including donations, times
				// MemberPrivilegeUtil.getReCharge(), cut to a long: 12000 chips at a rate of 0.1
				// show 1200.
				holder.tvAdds[i].setText(Util.strFromHtml(
						Util.descString(mActivity,
								R.string.dialog_shopmall_donate_money_add,
								R.drawable.shop_member_add,
								Util.longToString(
										(long) ((cash * MemberPrivilegeUtil.getReCharge())))),
						Util.getImageGetterInstance(R.dimen.dialog_shopmall_present)));
			} else {
				holder.tvAdds[i].setVisibility(View.GONE);
			}
			holder.btnChips[i].setVisibility(View.VISIBLE);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(
					holder.btnChips[i], 0.6f);
			// Maps the grid slot back to the tier index in the original data with the same skip as
			// initChargeMenuList. With the 5-fen tier at index 2, row 0 slot 2 charges tier 3.
			// position5Fen is Integer.MAX_VALUE when nothing is hidden, so nothing shifts.
			int menuPosition = position*3+i;
			holder.btnChips[i].setOnClickListener(new ChargeOnClickListener(
					menuPosition>=position5Fen?menuPosition+1:menuPosition, mChargeMenuData));
		}
	}
	/**
	 * Keeps the tier index and menu data captured when the slot was bound. A click plays the
	 * button sound, shows the loading dialog, then sends one of two requests.
	 */
	class ChargeOnClickListener implements View.OnClickListener { // 充值按钮的监听
		private int mPos;
		private ChargeMenuData mChargeMenuData;

		public ChargeOnClickListener(int pos, ChargeMenuData chargeMenuData) {
			mPos = pos;
			mChargeMenuData = chargeMenuData;
		}

		@Override
		public void onClick(View v) {
			DPSoundManager
					.getInstance(
							mActivity)
					.play("sounds/hall_paper_btn.ogg");
			LoadingUtil.getInstance().showLoadingDialog();
			ChargeMenuData chargeMenuData2 = ChargeMenuData.chargeMenuBuilder(
					mChargeMenuData, mPos);
			// chargeMenuBuilder builds a menu for the chosen tier. A nonzero first flag sends the
			// charge request for that tier directly; otherwise the built menu is sent as a
			// second-menu request.
			if(chargeMenuData2.flag[0] != 0){
				ChargeUtil.sendChargeRequest(mChargeMenuData, mPos);
			}else{
				ChargeUtil.sendSecondChargeMenuRequest(chargeMenuData2);
			}
		}
	};
	/**
	 * One row's views. Each array holds the three slots in column order, matched to the slot index
	 * i in initItemView.
	 */
	private class ViewHolder {
		private TextView[] tvChipNums;
		private TextView[] tvMoneys;
		private TextView[] tvAdds;
		private RelativeLayout[] btnChips;
		private ImageView[] ivHots;
		private ImageView[] ivChips;
		private TextView[] tvValues;
		private ImageView ivDivider;
	}
	/**
	 * One tier as shown in a slot; googlePrice, amount_micros and currencyUnit are set only on the
	 * Google Play path.
	 */
	private class MyChargeMenu {
		private int cash;
		private int donateCash;
		private int moneyFen;
		private int hot;
		private String googlePrice;
		private double amount_micros;
		private String currencyUnit;
	}
}
