/*
 * Builds a list of charge (purchase) offers for a shop screen, packing them three to a row.
 * initChargeMenuList turns the ChargeMenuData arrays into rows of MyChargeMenu slots. It can leave
 * out the 5-fen item for a user, and when release_version_id is 1 it adds Google Play prices from
 * an inventory query. getView reuses row views through ViewHolder, resets all three slots, and
 * lets initItemView fill each non-null slot. Each filled slot gets a ChargeOnClickListener that
 * maps the slot back to its index in the original menu arrays, so position5Fen must stay in step
 * with the row layout built by initChargeMenuList.
 */
package com.obreno.wawapak.adapter;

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
import com.obreno.wawacharge.R;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaperExchangeShopItemAdapter extends BaseAdapter {
	/**
	 * Each element is one row of exactly three slots. A slot stays null when the menu ran out or
	 * no store details were found for it.
	 */
	private List<MyChargeMenu[]> chargeMenuList = new ArrayList<MyChargeMenu[]>();
	private Activity mActivity;
	private ChargeMenuData mChargeMenuData;
	/**
	 * Index in the menu arrays of the hidden 5-fen item. It is Integer.MAX_VALUE when nothing is
	 * hidden, so the ">= position5Fen" tests never shift an index.
	 */
	private int position5Fen;
	private ImageCache mImageCache;

	public PaperExchangeShopItemAdapter(Activity activity, ChargeMenuData chargeMenuData) {
		mChargeMenuData = chargeMenuData;
		mActivity = activity;
		mImageCache = ImageCache.create(activity);
		initChargeMenuList(chargeMenuData);
	}

	/**
	 * Rebuilds chargeMenuList from the given data and keeps that data in mChargeMenuData. A null
	 * argument leaves the current rows untouched.
	 */
	public void initChargeMenuList(ChargeMenuData chargeMenuData) {
		if (chargeMenuData == null) {
			return;
		}
		
		LogWawa.i("DataCenter---userID:" + DataCenter.getUD().getValue(1));
		// The hide flag is stored per user: the key is the fixed prefix joined with the user value
		// at slot 1.
		boolean isHide5Fen = ConfigUtil.getBoolValue(mActivity, "KEY_DP_IS_HIDE_5_FEN" + DataCenter.getUD().getValue(1), false);
		LogWawa.i("sendRequestAfterCharge--------isHide5Fen:" + isHide5Fen);
		// Overwritten below when a hidden 5-fen item is actually found
		position5Fen = Integer.MAX_VALUE;
			
		// Google Play path: either starts a billing charge or empties the shared static order
		// list, then appends each entry's menuData. Later lookups read that list by the same index
		// as the cash and moneyFen arrays.
		if (Integer.valueOf(Config.get("release_version_id")).intValue() == 1){
			if (IabHelper.mSubscriptionsSupported == false) {
				GooglePlayBilling googlePlayBilling = GooglePlayBilling.getInstance();
				googlePlayBilling.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
			} else {
				if (GooglePlayBilling.myLastOrderInfos.size() > 0) {
					GooglePlayBilling.myLastOrderInfos.clear();
				}
			}
			for (int i = 0; i < chargeMenuData.count; i++) {
				GooglePlayBilling.myLastOrderInfos.add(chargeMenuData.menuData[i] );
			}
			// With no product entries, the method returns before chargeMenuList is cleared, so the
			// earlier rows stay in place.
			if (GooglePlayBilling.myLastOrderInfos.size() <= 0) {
				return;
			}
		}
		chargeMenuList.clear();
		mChargeMenuData = chargeMenuData;
		if (mChargeMenuData != null) {
			LogWawa.i("BuyChipAdapter---ChargeMenuData.count:" + chargeMenuData.count);
			int count = mChargeMenuData.count;
			boolean isTo5Fen = false;
			// Only the first item priced at 5 fen is hidden, and one fewer slot is counted for it.
			if (isHide5Fen) {
				for (int n = 0 ; n < mChargeMenuData.count; n ++ ) {
					if (mChargeMenuData.moneyFen[n] == 5) {
						count--;
						isTo5Fen = true;
						position5Fen = n;
						break;
					}
				}
			}
			// Ceiling division by three gives the row count, e.g. 7 items make (7+2)/3 = 3 rows,
			// the last holding one item.
			count = (count + 2) / 3;
			Inventory inventory = null;
			if (Integer.valueOf(Config.get("release_version_id")).intValue() == 1){
				try {
					// Store details for every listed product are fetched in one query. If the
					// query throws, the exception is printed and inventory stays null.
					inventory = new IabHelper(mActivity).queryInventory(true, GooglePlayBilling.myLastOrderInfos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < count; i++) {
				MyChargeMenu[] menuBatch = new MyChargeMenu[3];
				for (int j = 0; j < 3; j++) {
					int index = i * 3 + j;
					// This test uses the unshifted slot index. The shift below can push the last
					// slot past the end, which the second test at 114 then filters out.
					if (index < mChargeMenuData.count) {
						LogWawa.i("BuyChipAdapter---ChargeMenuData.cash:" + mChargeMenuData.cash[index]);
						// Skip over the hidden 5-fen item
						if (isTo5Fen && index >= position5Fen) {
							// Slots at or after the hidden item read one entry further on. Example
							// with 7 items and the 5-fen item at index 2: the two rows read
							// indexes 0, 1, 3 and 4, 5, 6.
							index = index + 1;
						}
						if (index < mChargeMenuData.count) {
							LogWawa.i("BuyChipAdapter---index:" + index);
							if (Integer.valueOf(Config.get("release_version_id")).intValue() == 1){ 
							    try {
							    	SkuDetails skudetails = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(index));
							    	LogWawa.i("biys:skudetails=" + skudetails.toString() + " i=" + index + " ,myLastOrderInfos=" + GooglePlayBilling.myLastOrderInfos.get(index));
							    	// An item gets a slot only when store details exist for it;
							    	// otherwise the slot stays null and getView leaves it hidden.
							    	if (skudetails != null) {
							    		String description = skudetails.getDescription();
							    		String price = skudetails.getPrice();
							    		String title = skudetails.getTitle();
							    		String type = skudetails.getType();
							    		String productID = skudetails.getSku();
							    		String price_currency_code = skudetails.getPrice_currency_code();
							    		String getPrice_amount_micros = skudetails.getPrice_amount_micros();
							    		LogWawa.i("biys:yq:description=" + description + ",price=" + price + ",title=" + title + ",type="
							    				+ type + ",productID" + productID + ",price_currency_code=" + price_currency_code
							    				+ ",getPrice_amount_micros=" + getPrice_amount_micros);
							    		MyChargeMenu menu = new MyChargeMenu();
							    		menu.cash = mChargeMenuData.cash[index];
							    		menu.donateCash = mChargeMenuData.donateCash[index];
							    		menu.moneyFen = mChargeMenuData.moneyFen[index];
							    		menu.hot = mChargeMenuData.hot[index];
							    		menu.googlePrice = price;
							    		// The store reports price in micros as a string, e.g.
							    		// "1990000" for 1.99. initItemView divides it by
							    		// 1,000,000.
							    		menu.amount_micros = Double.parseDouble(getPrice_amount_micros);
							    		menu.currencyUnit = price_currency_code;
							    		menuBatch[j] = menu;
							    	}
							    } catch (Exception e) {
							    	e.printStackTrace();
							    }
							} else {
								MyChargeMenu menu = new MyChargeMenu();
					    		menu.cash = mChargeMenuData.cash[index];
					    		menu.donateCash = mChargeMenuData.donateCash[index];
					    		menu.moneyFen = mChargeMenuData.moneyFen[index];
					    		menu.hot = mChargeMenuData.hot[index];
					    		menuBatch[j] = menu;
							}
						}
					}
				}
				chargeMenuList.add(menuBatch);
			}
			LogWawa.i("BuyChipAdapter---chrgeMenuList.size:" + chargeMenuList.size());
		}
	}
	
	/**
	 * Rebuilds the rows from the last stored ChargeMenuData, then tells the list to redraw.
	 */
	public void notifyDataChange() {
		chargeMenuList.clear();
		initChargeMenuList(mChargeMenuData);
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows and recycles the image cache, setting it to null. getView reads drawables
	 * from that cache, so it must not run after this call.
	 */
	public void destory() {
		chargeMenuList.clear();
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}

	public int getCount() {
		return chargeMenuList.size();
	}

	public MyChargeMenu[] getItem(int position) {
		return chargeMenuList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each list position is one row of three offers. The row's widgets are built once and kept in
	 * the view's tag for reuse.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(SystemApplication.getCurrentApplication(), R.layout.paper_redemption_center_shop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvChipNums = new TextView[] {
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_num1),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_num2),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_num3) };
			viewHolder.tvMoneys = new TextView[] {
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_money1),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_money2),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_money3) };
			viewHolder.tvTips = new TextView[] {
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_tip1),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_tip2),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_tip3) };
			viewHolder.btnChips = new RelativeLayout[] {
					(RelativeLayout) convertView.findViewById(R.id.paper_redemption_center_shopmall_rl_chip1),
					(RelativeLayout) convertView.findViewById(R.id.paper_redemption_center_shopmall_rl_chip2),
					(RelativeLayout) convertView.findViewById(R.id.paper_redemption_center_shopmall_rl_chip3) };
			viewHolder.tvAdds = new TextView[] {
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_add1),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_add2),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_add3) };
			viewHolder.ivHots = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_hot1),
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_hot2),
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_hot3) };
			viewHolder.ivChips = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_chip1),
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_chip2),
					(ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_chip3) };
			viewHolder.tvValues = new TextView[] {
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_value1),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_value2),
					(TextView) convertView.findViewById(R.id.paper_redemption_center_shopmall_tv_value3) };
			viewHolder.ivDivider = (ImageView) convertView.findViewById(R.id.paper_redemption_center_shopmall_iv_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LogWawa.i("biys:adapter ------ getView()= " + convertView + " ; position = " + position);
		Drawable draDivider = mImageCache.getDrawable(R.drawable.paper_redemption_center_shopmall_divider);
		viewHolder.ivDivider.setBackgroundDrawable(draDivider);
		MyChargeMenu[] menuBatch = getItem(position);
		// A recycled row may still show a previous row's offers, so every slot is hidden first.
		// INVISIBLE keeps the button and price space so slots stay in their columns, and GONE
		// removes the tip, bonus and badge views.
		for (int i = 0; i < menuBatch.length; i++) {
			viewHolder.btnChips[i].setVisibility(View.INVISIBLE);
			viewHolder.tvMoneys[i].setVisibility(View.INVISIBLE);
			viewHolder.tvTips[i].setVisibility(View.GONE);
			viewHolder.tvAdds[i].setVisibility(View.GONE);
			viewHolder.ivHots[i].setVisibility(View.GONE);
			LogWawa.i("BuyChipAdapter---chargeMenus:" + menuBatch[i]);
			initItemView(viewHolder, i, position, menuBatch[i]);
		}

		return convertView;
	}

	/**
	 * Fills slot j of the given row when its offer is non-null. index is the flat slot number
	 * position*3+j before the 5-fen shift.
	 */
	private void initItemView(ViewHolder viewHolder, int j, int position, MyChargeMenu mChargeMenu) {
		if (mChargeMenu != null) {
			int index = position * 3 + j;
			Drawable draBg = mImageCache.getDrawable(R.drawable.paper_redemption_center_shopmall_item_bg);
			viewHolder.btnChips[j].setBackgroundDrawable(draBg);
			viewHolder.btnChips[j].setVisibility(View.VISIBLE);
			viewHolder.tvMoneys[j].setVisibility(View.VISIBLE);
			viewHolder.tvChipNums[j].bringToFront();
			// The chip count shown is cash plus donateCash, formatted through a string resource.
			viewHolder.tvChipNums[j].setText(Util.getRichString(mActivity.getString(R.string.dialog_shopmall_chip_nums, Util.getNumFormat(Long.parseLong(String.valueOf(mChargeMenu.cash + mChargeMenu.donateCash))))));
			Drawable draChips = mImageCache.getDrawable(Util.returnBitmapId(mChargeMenu.moneyFen));
			viewHolder.ivChips[j].setBackgroundDrawable(draChips);
			int total = 0;
			total = mChargeMenu.cash + mChargeMenu.donateCash;
			// Members get their recharge rate added, truncated to int, e.g. 1000 chips at a 0.1
			// rate make 1100.
			if (MemberPrivilegeUtil.isMemberPrivilege) {
				total = total + (int) (total * MemberPrivilegeUtil.getReCharge());
			}

			Drawable[] moneyBgs = new Drawable[] {
			        mImageCache.getDrawable(R.drawable.dialog_shopmall_tv_money_unchecked_bg),
					mImageCache.getDrawable(R.drawable.dialog_shopmall_tv_money_checked_bg) };
			viewHolder.tvMoneys[j].setBackgroundDrawable(moneyBgs[0]);
			// Converts fen to the display amount, e.g. 600 fen becomes 6.00 through the "##0.00"
			// pattern.
			double moneyNum = mChargeMenu.moneyFen / 100.00;
			DecimalFormat df = new DecimalFormat("##0.00");
			long result;
			if (Integer.valueOf(Config.get("release_version_id")).intValue() == 1){ 
				try {
					viewHolder.tvMoneys[j].setText(mChargeMenu.googlePrice);
					// total and the store price in major units (micros / 1,000,000) go to
					// Util.getPreciseInteger. The parsed result is shown after the currency code
					// and " 1=".
					result = Long.parseLong(Util.getPreciseInteger(total, (float)mChargeMenu.amount_micros / 1000000.0f));
					viewHolder.tvValues[j].setText(mChargeMenu.currencyUnit + " 1=" + Util.getNumFormat(result));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					viewHolder.tvMoneys[j].setText(mActivity.getString(R.string.dialog_shopmall_money, df.format(moneyNum)));
					// Without Google Play, the same value is based on the fen price in yuan, e.g.
					// 600 fen passes 6.0.
					result = Long.parseLong(Util.getPreciseInteger(total, (float)mChargeMenu.moneyFen / 100.00f));
					viewHolder.tvValues[j].setText(mActivity.getResources().getString(R.string.dialog_shopmall_chip_value, Util.getNumFormat(result)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Only 5-fen offers show the tip view.
			if (mChargeMenu.moneyFen == 5) {
				viewHolder.tvTips[j].setVisibility(View.VISIBLE);
			}
			// hot 1 shows the hot badge and hot 2 the recommended badge. Any other value leaves
			// the badge hidden from the reset in getView.
			if (mChargeMenu.hot == 1) {
				LogWawa.i("derek---draChips");
				viewHolder.ivHots[j].setVisibility(View.VISIBLE);
				Drawable draHot = mImageCache.getDrawable(R.drawable.dialog_shopmall_hot);
				viewHolder.ivHots[j].setBackgroundDrawable(draHot);
			} else if (mChargeMenu.hot == 2) {
				viewHolder.ivHots[j].setVisibility(View.VISIBLE);
				Drawable draHot = mImageCache.getDrawable(R.drawable.dialog_shopmall_recom);
				viewHolder.ivHots[j].setBackgroundDrawable(draHot);
			}
			boolean isSendChip = ConfigUtil.getBoolValue(mActivity,
					"key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), false);
			// The bonus label needs all four conditions: member privilege, not the 5-fen offer,
			// nonzero cash, and the per-user send-chip flag.
			if (MemberPrivilegeUtil.isMemberPrivilege && mChargeMenu.moneyFen != 5 && mChargeMenu.cash != 0 && isSendChip) {
				viewHolder.tvAdds[j].setVisibility(View.VISIBLE);
				// The vertical gradient runs over the first 30 pixels of text height. CLAMP holds
				// the end colour below that.
				Shader shader = new LinearGradient(0f, 0f, 0f, 30f,
						mActivity.getResources().getColor(R.color.shop_add_tip_text_start_color), 
						mActivity.getResources().getColor(R.color.shop_add_tip_text_end_color),
						Shader.TileMode.CLAMP);
				viewHolder.tvAdds[j].getPaint().setShader(shader);
				viewHolder.tvAdds[j].getPaint().setFakeBoldText(true);
				// The bonus amount is (cash + donateCash) times the recharge rate, cast to long,
				// e.g. 1000 at 0.1 gives 100.
				viewHolder.tvAdds[j].setText(Util.strFromHtml(Util.descString(
						mActivity,
						R.string.dialog_shopmall_donate_money_add,
						R.drawable.shop_member_add,
						Util.longToString((long) ((mChargeMenu.cash + mChargeMenu.donateCash) * MemberPrivilegeUtil.getReCharge()))), Util.getImageGetterInstance(R.dimen.shop_add_tip_text_size)));
			} else {
				viewHolder.tvAdds[j].setVisibility(View.GONE);
			}
			ChangeImageButtonStyle.setButtonBgStateChangeListener(viewHolder.tvMoneys[j], moneyBgs[0], moneyBgs[1]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(viewHolder.btnChips[j], 0.6f);
			// The listener gets the index in the original menu arrays: flat slot numbers at or
			// after the hidden 5-fen item move up by one, matching the skip in initChargeMenuList.
			viewHolder.btnChips[j].setOnClickListener(new ChargeOnClickListener(index >= position5Fen ? index + 1 : index, mChargeMenuData));
			viewHolder.tvMoneys[j].setOnClickListener(new ChargeOnClickListener(index >= position5Fen ? index + 1 : index, mChargeMenuData));

		}
	}

	/**
	 * Holds one offer's menu index and the full menu data it indexes into.
	 */
	class ChargeOnClickListener implements View.OnClickListener {
		private int mPos;
		private ChargeMenuData mChargeMenuData;

		public ChargeOnClickListener(int pos, ChargeMenuData chargeMenuData) {
			mPos = pos;
			mChargeMenuData = chargeMenuData;
		}

		/**
		 * Plays a click sound and shows the loading dialog before sending a request. If the built
		 * menu's first flag is nonzero, a charge is sent for the original data at mPos; otherwise
		 * a second charge-menu request is sent with the built data.
		 */
		public void onClick(View v) {
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			LoadingUtil.getInstance().showLoadingDialog();
			ChargeMenuData betterChargeMenuData = ChargeMenuData.chargeMenuBuilder(mChargeMenuData, mPos);
			if (betterChargeMenuData.flag[0] != 0) {
				ChargeUtil.sendChargeRequest(mChargeMenuData, mPos);
			} else {
				ChargeUtil.sendSecondChargeMenuRequest(betterChargeMenuData);
			}
		}
	}

	/**
	 * Each array holds the three slot widgets of one row, in slot order; only the divider is a
	 * single view.
	 */
	private class ViewHolder {
		private ImageView[] ivHots, ivChips;
		private TextView[] tvValues, tvAdds, tvTips, tvChipNums,
				tvMoneys;
		private ImageView ivDivider;
		private RelativeLayout[] btnChips;
	}
	
	/**
	 * One offer as shown in a slot. googlePrice, amount_micros and currencyUnit are set only on
	 * the Google Play path.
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
