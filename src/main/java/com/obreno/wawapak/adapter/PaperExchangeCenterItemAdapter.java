/*
 * Groups a flat list of exchange items into rows of three and binds each row to a three-cell list
 * item. Each cell shows one of three states: a time until opening, a stock count with an exchange
 * button, or an ended label. The constructor loads shared drawables from an ImageCache and builds
 * the rows; notifyDataChange rebuilds them from the held list, and destory releases the cache.
 * Clicking a cell runs ChargeOnClickListener, which checks start time, stock and the user's coupon
 * value. It then opens a dialog that depends on the item type, or a confirmation that sends a
 * commit event through the current PaperActivity.
 */
package com.obreno.wawapak.adapter;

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

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.data.filter.impl.MsgExchangeDataExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.MarqueeTextView;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.gallania.texaspoker.dialog.ExchangeInfoSubDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount reports rows, not items, so a list of 7 items shows as 3 list rows.
 */
public class PaperExchangeCenterItemAdapter extends BaseAdapter {
	private Activity mActivity;  //上下文
	
	private MsgExchangeDataFilter.ExchangeEquipList mExchangeEquipList;//数据源
	
	/**
	 * Each entry holds exactly three slots; when the item count is not a multiple of three, the
	 * last row ends with null slots, e.g. 7 items give a last row of item 6, null, null.
	 */
	private List<MsgExchangeDataFilter.ExchangeEquip[]> exchangeEquipArray = new ArrayList<MsgExchangeDataFilter.ExchangeEquip[]>(); //数据源
	
	private ImageCache mImageCache;
	
	/**
	 * Index 0 is the normal money-button background and index 1 the pressed one, both handed to
	 * the state-change listener in initItemView.
	 */
	private Drawable[] draMoneys;                 //状态背景
	private Drawable draHot;                   //hot
	private Drawable quipsDra;   //默认装备图素
	private Drawable draBg;                      //背景
	private Drawable draDivider;                 //分割线
	private Drawable stateNew;
	
	/**
	 * mImageCache must be created before init(), because init pulls every drawable from it.
	 */
	public PaperExchangeCenterItemAdapter(Activity activity, MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
		mExchangeEquipList = exchangeEquipList;
		mActivity = activity;
		mImageCache = ImageCache.create(activity);
		initExchangeMenuList(mExchangeEquipList);
		
		init();
	}
	
	private void init() {
		draMoneys = new Drawable[2];
		draMoneys[0] = mImageCache.getDrawable(R.drawable.dialog_shopmall_tv_money_unchecked_bg);
		draMoneys[1] = mImageCache.getDrawable(R.drawable.dialog_shopmall_tv_money_checked_bg);
		
		draHot = mImageCache.getDrawable(R.drawable.dialog_shopmall_hot);
		quipsDra = mImageCache.getDrawable(R.drawable.paper_redemption_center_eqiip_img);
		draBg = mImageCache.getDrawable(R.drawable.paper_redemption_center_shopmall_item_bg);
		draDivider = mImageCache.getDrawable(R.drawable.paper_redemption_center_shopmall_divider);
		stateNew = mImageCache.getDrawable(R.drawable.paper_center_state_new);
	}
	
	//初始化兑换商品列表，每3个一组
	public void initExchangeMenuList(MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
		// Clearing first keeps repeated calls from appending a second copy of every row.
		exchangeEquipArray.clear();
		mExchangeEquipList = exchangeEquipList;
		if (mExchangeEquipList != null) {
			int count = exchangeEquipList.count;
			// Rounds up to whole rows: a count of 7 gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows; a
			// count of 6 gives 2 rows and a count of 0 gives none. The row count comes from the
			// count field, not the list size, so the list must hold at least count entries.
			if (count % 3 != 0) {
				count = count / 3 + 1;
			} else {
				count = count / 3;
			}
			for (int i = 0; i < count; i++) {
				MsgExchangeDataFilter.ExchangeEquip[] myExchangeEquip  = new MsgExchangeDataFilter.ExchangeEquip[3];
				for (int j = 0; j < 3; j++) {
					int index = i * 3 + j;
					if (index < mExchangeEquipList.count) {
						// Each slot gets a fresh object with the fields copied, so later edits to
						// the source items appear only after the rows are rebuilt.
						MsgExchangeDataFilter.ExchangeEquip mExchangeEquip = new MsgExchangeDataFilter.ExchangeEquip();
						mExchangeEquip.exchID = mExchangeEquipList.exchangeEquipList.get(index).exchID;
						mExchangeEquip.equipID = mExchangeEquipList.exchangeEquipList.get(index).equipID;
						mExchangeEquip.name = mExchangeEquipList.exchangeEquipList.get(index).name;
						mExchangeEquip.stock = mExchangeEquipList.exchangeEquipList.get(index).stock;
						mExchangeEquip.needCoupon = mExchangeEquipList.exchangeEquipList.get(index).needCoupon;
						mExchangeEquip.objectType = mExchangeEquipList.exchangeEquipList.get(index).objectType;
						mExchangeEquip.expire = mExchangeEquipList.exchangeEquipList.get(index).expire;
						mExchangeEquip.beginSecond = mExchangeEquipList.exchangeEquipList.get(index).beginSecond;
						mExchangeEquip.state = mExchangeEquipList.exchangeEquipList.get(index).state;
						
						myExchangeEquip[j] = mExchangeEquip;
					}
				}
				exchangeEquipArray.add(myExchangeEquip);
			}
		}	
	}
	
	/**
	 * Rebuilds from the list reference already held, so a caller that changed that list in place
	 * sees the change once this runs and the view is notified.
	 */
	public void notifyDataChange(){
		exchangeEquipArray.clear();
		initExchangeMenuList(mExchangeEquipList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * After this the adapter reports zero rows; the null check makes a second call do nothing.
	 */
	public void destory() {
		exchangeEquipArray.clear();
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}
	
	@Override
	public int getCount() {
		return exchangeEquipArray.size();
	}

	@Override
	public MsgExchangeDataFilter.ExchangeEquip[] getItem(int position) {
		// Returns the whole row of three, possibly with null slots, not a single item.
		return exchangeEquipArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use, the view lookups for all three cells are cached in a holder so recycled
		// rows skip findViewById; slot k of each array matches slot k of the row.
		if (convertView == null) {
			convertView = View.inflate(SystemApplication.getCurrentApplication(), R.layout.paper_redemption_center_center_item, null);
			holder = new ViewHolder();
			holder.btnEquips = new RelativeLayout[]{
				(RelativeLayout)convertView.findViewById(R.id.paper_redemption_center_center_rl_equip1),
				(RelativeLayout)convertView.findViewById(R.id.paper_redemption_center_center_rl_equip2),
				(RelativeLayout)convertView.findViewById(R.id.paper_redemption_center_center_rl_equip3)};
			holder.tvEquipNames = new MarqueeTextView[]{
				(MarqueeTextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_name1), 
				(MarqueeTextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_name2),
				(MarqueeTextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_name3)};
			holder.tvCoupons = new TextView[]{
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_coupon1), 
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_coupon2),
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_coupon3)};		
			holder.ivEquips = new ImageView[]{
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_equip1), 
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_equip2),
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_equip3)};
			holder.tvMoneys = new TextView[]{
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_money1), 
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_money2),
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_money3)};
			holder.ivHots = new ImageView[]{
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_hot1), 
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_hot2),
					(ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_hot3)};
			holder.tvCounts = new TextView[]{
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_count1), 
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_count2),
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_count3)};
			holder.tvStates = new TextView[]{
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_state1), 
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_state2),
					(TextView)convertView.findViewById(R.id.paper_redemption_center_center_tv_state3)};
			
			holder.ivDivider = (ImageView)convertView.findViewById(R.id.paper_redemption_center_center_iv_divider);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.ivDivider.setBackgroundDrawable(draDivider);
		
		MsgExchangeDataFilter.ExchangeEquip[] mExchangeEquip = getItem(position);
		// Every slot is hidden and its hot mark removed before binding, because a recycled view
		// still shows the previous row; a null slot stays INVISIBLE, which keeps its space so the
		// other cells do not shift.
		for (int i = 0; i < mExchangeEquip.length; i++) {
			holder.btnEquips[i].setVisibility(View.INVISIBLE);
			holder.ivHots[i].setVisibility(View.GONE);
			
			initItemView(holder, i, position, mExchangeEquip[i]);
		}
		return convertView;
	}
		
	private void initItemView(ViewHolder holder, int i, int position, MsgExchangeDataFilter.ExchangeEquip exchangeEquip) {
		if (exchangeEquip != null) {
			// Index of the item in the flat list, e.g. row 2, slot 1 gives 2 * 3 + 1 = 7.
			int menuIndex = position * 3 + i;
			
			holder.btnEquips[i].setVisibility(View.VISIBLE);
			holder.btnEquips[i].setBackgroundDrawable(draBg);
			holder.tvCoupons[i].setText(mActivity.getString(R.string.exchange_tv_coupons, exchangeEquip.needCoupon));
			holder.tvEquipNames[i].bringToFront();
			holder.tvEquipNames[i].setTxt(exchangeEquip.name);
			
			// Uses the cached bitmap for this equipID when present, otherwise the default
			// equipment image.
			Bitmap bitmap = BitmapCacheUtil.getCacheImage(exchangeEquip.equipID);
			if (bitmap == null) {
				holder.ivEquips[i].setBackgroundDrawable(quipsDra);
			} else {
				holder.ivEquips[i].setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			holder.ivEquips[i].setTag("" + exchangeEquip.equipID);
			
			// A positive beginSecond takes precedence over stock, so an item that has not opened
			// yet shows its opening time even with stock left; stock of 0 or less with no wait
			// shows the ended state.
			if (exchangeEquip.beginSecond > 0) {
				holder.tvMoneys[i].setVisibility(View.INVISIBLE);
				holder.tvCounts[i].setVisibility(View.INVISIBLE);
				holder.tvStates[i].setVisibility(View.VISIBLE);
				holder.tvStates[i].setText(beginSecondFormat(exchangeEquip.beginSecond));
				holder.tvStates[i].setBackgroundDrawable(stateNew);
			} else if (exchangeEquip.stock > 0) { 
				holder.tvMoneys[i].setVisibility(View.VISIBLE);
				holder.tvCounts[i].setVisibility(View.VISIBLE);
				holder.tvStates[i].setVisibility(View.INVISIBLE);
				
				holder.tvCounts[i].setText(mActivity.getString(R.string.exchange_tv_counts, exchangeEquip.stock));
				holder.tvMoneys[i].setBackgroundDrawable(draMoneys[0]);
				holder.tvMoneys[i].setText(mActivity.getString(R.string.exchange_tv_states_start));	
			} else {
				holder.tvMoneys[i].setVisibility(View.INVISIBLE);
				holder.tvCounts[i].setVisibility(View.INVISIBLE);
				holder.tvStates[i].setVisibility(View.VISIBLE);	
				holder.tvStates[i].setText(mActivity.getString(R.string.exchange_tv_states_end));
				// The ended background is read from resources on each bind, not from the image
				// cache.
				holder.tvStates[i].setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.paper_center_state_end));
			}	
			
			// Only state 1 shows the hot mark; any other value leaves it GONE from the reset in
			// getView.
			if (exchangeEquip.state == 1) {
				holder.ivHots[i].setBackgroundDrawable(draHot);
				holder.ivHots[i].setVisibility(View.VISIBLE);
			}
			ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.tvMoneys[i], draMoneys[0], draMoneys[1]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.btnEquips[i], 0.6f);
			
			// A new listener is attached on every bind so a recycled cell acts on the item it now
			// shows, not on the item it showed before.
			holder.btnEquips[i].setOnClickListener(new ChargeOnClickListener(menuIndex, exchangeEquip));
			holder.tvMoneys[i].setOnClickListener(new ChargeOnClickListener(menuIndex, exchangeEquip));
		}
		
	}
	
	//商品兑换提交
	private void sendExchangeCommit(MsgExchangeDataFilter.ExchangeEquip mExchangeEquip) {
		// The loading dialog opens before the event is sent and is not closed here.
		LoadingUtil.getInstance().showLoadingDialog();
		
		RequestMsgManager.RequestExchangeCommit data = new RequestMsgManager.RequestExchangeCommit(
				3, mExchangeEquip.exchID,
				mExchangeEquip.equipID, 1, "", "","", mExchangeEquip.name);
		ViewSystem.IMvEventExcuter.MvEventData eventData = new ViewSystem.IMvEventExcuter.MvEventData(MsgExchangeDataExecutor.MVE_EXCHANGE_COMMIT_REQUEST, data, null);
		PaperActivity.getCurrentPaper().sendMvEnvent(eventData);
	}
	
	//副：商品信息确认提示窗
	private void subExchangeInfo(MsgExchangeDataFilter.ExchangeEquip mExchangeEquip, BaseDialog.BaseBtnOnClickListener negativeListener) {
		// needCoupon is turned into a string before formatting. The cancel button only dismisses,
		// and the listener passed in is bound to the positive button, so the action runs only on
		// confirm.
		String message = mActivity.getResources().getString(R.string.dialog_exchange_info_sub_sure, 
				""+mExchangeEquip.needCoupon, mExchangeEquip.name);
		TipDialog tipDialog = new TipDialog(mActivity, TipDialog.TipType.System_Tip, message);
		tipDialog.setNegativeListener(new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		tipDialog.setPositiveListener(negativeListener);
		tipDialog.show();		
	}
	
	//(秒数格式化)
	private String beginSecondFormat(int beginSecond) {
		// Three ranges: below 1 gives "0"; up to exactly one day gives HH:MM:SS, so 86400 gives
		// "24:00:00"; above one day gives days and hours plus the opening suffix, or the
		// stay-tuned text beyond seven days.
		StringBuffer stockTime = new StringBuffer();
		int dayForSecond = 24*60*60;
		int hourForSecond = 60 * 60;
		if (beginSecond < 1) {
			stockTime.append(0);
		} else if (beginSecond > dayForSecond) {
			int day = beginSecond / dayForSecond;
			int hour = (beginSecond % dayForSecond) / hourForSecond;
			
			// Eight or more whole days, i.e. more than 691199 seconds, gives stay tuned.
			if (day > 7) {
				return mActivity.getResources().getString(R.string.exchange_date_stay_tuned);
			}
			
			// Hours round up only when the hour is 0 or 23 and more than 30 minutes remain; e.g. 3
			// days 23 h 40 min becomes 4 days with no hour part. Any other hour is truncated, so 2
			// days 5 h 50 min shows 5 hours.
			if (hour == 0) {
				if ((beginSecond % hourForSecond) > 1800) {
					hour = hour + 1;
				}
			} else if (hour == 23) {
				if ((beginSecond % hourForSecond) > 1800) {
					hour = hour + 1;
				}
				if (hour == 24) {
					day = day + 1;
					hour = 0;
					// Rounding can push 7 days 23 h 40 min to 8 days, which crosses the same
					// cut-off.
					if (day > 7) {
						return mActivity.getResources().getString(R.string.exchange_date_stay_tuned);
					}
				}
			}
			
			stockTime.append(day).append(mActivity.getString(R.string.exchange_date_day));
			// A zero hour is left out, so exactly 2 days shows only the day part.
			if (hour != 0) {
				stockTime.append(hour).append(mActivity.getString(R.string.exchange_date_hour));
			}	
			stockTime.append(mActivity.getString(R.string.exchange_date_open));
		} else {
			// For example, 3725 seconds gives 1 h, 2 min, 5 s, formatted as "01:02:05".
			int sec = beginSecond % 60;
			int min = (beginSecond / 60) % 60;
			int hour = (beginSecond / 60) / 60;
			stockTime.append(timeFormat(hour));
			stockTime.append(":");
			stockTime.append(timeFormat(min));
			stockTime.append(":");
			stockTime.append(timeFormat(sec));
		}
		return stockTime.toString();
	}

	//补零验证
	private String timeFormat(int num) {
		// Pads single digits to two places; this branch only passes values of zero or more.
		return (num < 10) ? ("0" + num) : (num + "");
	}
	
	/**
	 * Every array holds three views, one for each cell in the row.
	 */
	private class ViewHolder {
		private RelativeLayout[] btnEquips;       //按钮(含背景)
		private MarqueeTextView[] tvEquipNames;           //装备名称
		private TextView[] tvCoupons;             //所需要券
		private ImageView[] ivEquips;              //装备图
		private TextView[] tvMoneys;             //钞票
		private ImageView[] ivHots;                //hot
		private TextView[] tvCounts;              //库存
		private TextView[] tvStates;             //状态
		private ImageView ivDivider;              //分割线
	}
	
	class ChargeOnClickListener implements View.OnClickListener {
		private int mPos;
		private MsgExchangeDataFilter.ExchangeEquip mExchangeEquip;
		
		public ChargeOnClickListener(int pos, MsgExchangeDataFilter.ExchangeEquip exchangeEquip) {
			mPos = pos;
			mExchangeEquip = exchangeEquip;
		}
		
		@Override
		public void onClick(View v) {
			// The sound plays on every click, before any check.
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			
			// Same precedence as initItemView: not yet open, then in stock, then ended.
			if (mExchangeEquip.beginSecond > 0) {
				// The cut-off follows beginSecondFormat, so the toast says stay tuned exactly when
				// the cell does.
				String stayTuned = mActivity.getResources().getString(R.string.exchange_date_stay_tuned);
				if (stayTuned.equals(beginSecondFormat(mExchangeEquip.beginSecond))) {
					ToastUtil.showToast(mActivity, stayTuned);
				} else {
					ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.exchange_date_will_start));
				}
			} else if (mExchangeEquip.stock > 0) {
				// Shows a toast when the item needs more than the value DataCenter.getUD() holds
				// under key 89.
				if (mExchangeEquip.needCoupon > DataCenter.getUD().getValue(89)) {
					ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_tv_counts_xiao));
				} else {
					// The object type is stored before any dialog opens, even for types no branch
					// below handles.
					DataCenter.getUD().setValue(98, mExchangeEquip.objectType);			
					
					// Types 1 and 2 open ExchangeInfoSubDialog with different TYPE values; type 3
					// asks for confirmation and then commits; other types open nothing.
					if (1 == mExchangeEquip.objectType) {
						ExchangeInfoSubDialog dialog = ExchangeInfoSubDialog.getInstance(mActivity, ExchangeInfoSubDialog.TYPE.CALLS_CARD, mExchangeEquip);
						dialog.show();
					} else if (2 == mExchangeEquip.objectType) {
						ExchangeInfoSubDialog dialog = ExchangeInfoSubDialog.getInstance(mActivity, ExchangeInfoSubDialog.TYPE.PRIZE, mExchangeEquip);
						dialog.show();
					} else if (3 == mExchangeEquip.objectType) {
						subExchangeInfo(mExchangeEquip, new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								// The commit is sent first, then the confirm dialog is dismissed.
								sendExchangeCommit(mExchangeEquip);
								dialog.dismiss();
							}
						});
					}
				}
			} else {
				// Reached when stock is 0 or less and the item has no wait left.
				ToastUtil.showToast(mActivity, mActivity.getString(R.string.exchange_tv_states_end));
			}
		}
	}
	
}
