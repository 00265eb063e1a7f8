/*
 * Pages the player's props for a ViewPager, five icons per page. The constructor reads the stored
 * props_list and filters it against GameControl.propsList into equipList; paging and binding read
 * equipList alone. instantiateItem builds each page as a horizontal row of inflated slots. It tags
 * each icon with its prop entry so the shared onClick can charge or send a use request for the
 * target player. One instance is shared through getInstance until destroy() clears it. Because of
 * that, the target ID, callback and filtered list stay fixed for the life of that instance.
 */
package com.obreno.wawagame.gameview.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.send.Message_DPUserEquipReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;

public class PropsPaperAdapter extends PagerAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Message_DPUserEquipList equipList;
	private Message_DPUserEquipList data;
	/**
	 * Icons per page; getCount, instantiateItem and the index position * propsNum + i all depend
	 * on it.
	 */
	private final int propsNum = 5;
	boolean isGame = false;
	private ImageCache mImageCache;
	private int targetID;
	private WawaCallBack mCall;
	/**
	 * Once this is set, getInstance ignores its arguments. destroy() clears it, so the next
	 * getInstance call rebuilds from current data.
	 */
	private static PropsPaperAdapter propsPaperAdapter;

	private PropsPaperAdapter(ImageCache mImageCache, int targetID, WawaCallBack call) {
		data = (Message_DPUserEquipList) DataCenter.getUD().getValue("props_list");
		equipList = propsCount(GameControl.propsList, data);
		inflater = SystemApplication.getCurrentApplication().getActivity().getLayoutInflater();
		this.mImageCache = mImageCache;
		this.targetID = targetID;
		mCall = call;

	}

	public Message_DPUserEquipList getEquipList() {
		return equipList;
	}

	public static PropsPaperAdapter getInstance(ImageCache mImageCache, int targetID, WawaCallBack call) {
		if (propsPaperAdapter == null) {
			propsPaperAdapter = new PropsPaperAdapter(mImageCache, targetID, call);
		}
		return propsPaperAdapter;
	}

	@Override
	public int getCount() {
		// Pages are the count divided by propsNum, rounded up: 12 props give 2 + 1 = 3 pages, and
		// 10 give 2.
		if (equipList == null || equipList.count < 1) {
			return 0;
		}
		if (equipList.count % propsNum > 0) {
			return equipList.count / propsNum + 1;
		} else {
			return equipList.count / propsNum;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (equipList == null || equipList.count < 1) {
			return null;
		}
		int propsNumOfPaper = 0;
		// Pages before the last are full, and the last holds the remainder. A count of 12 gives 5,
		// 5 and 2; a count that is a multiple of 5 fills every page.
		if (equipList.count / propsNum > position) {
			propsNumOfPaper = propsNum;
		} else {
			propsNumOfPaper = equipList.count % propsNum;
		}
		
		LinearLayout superView = new LinearLayout(SystemApplication.getCurrentApplication().getActivity());
		superView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		superView.setOrientation(LinearLayout.HORIZONTAL);
		
		View view = null;
		// Every page gets propsNum slots of equal weight, so icons on a short last page keep the
		// same width. Slots past propsNumOfPaper are inflated but left unbound.
		for (int i = 0; i < propsNum; i++) {
			if (i < propsNumOfPaper) {
				view = inflater.inflate(R.layout.item_paper_adapter_props, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				ViewHolder holder = new ViewHolder();
				holder.ivProps = (ImageView) view.findViewById(R.id.item_paper_adapter_props_iv_icon);
				holder.tvName = (TextView) view.findViewById(R.id.item_paper_adapter_props_tv_name);
				holder.tvName.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.item_paper_adapter_props_price_rl_bg));
				// When none is owned, the slot shows "$" and the price in the price color;
				// otherwise it shows the owned count followed by the equip_count string.
				if(equipList.list.get(position * propsNum + i).equipCount < 1){
					holder.tvName.setTextColor(SystemApplication.getCurrentApplication().getActivity().getResources()
							.getColor(R.color.dialog_prop_tv_price_text_color));
					holder.tvName.setText("$" + equipList.list.get(position * propsNum + i).price);
				}else{
					holder.tvName.setTextColor(SystemApplication.getCurrentApplication().getActivity().getResources()
							.getColor(R.color.dialog_prop_tv_count_text_color));
					holder.tvName.setText(equipList.list.get(position * propsNum + i).equipCount 
							+ SystemApplication.getCurrentApplication().getActivity().getResources().getString(R.string.equip_count));
				}
				// The entry is stored in the icon's tag so onClick can tell which prop was tapped.
				holder.ivProps.setTag(equipList.list.get(position * propsNum + i));
				// The icon drawable is looked up by the name propsid_ plus fId. A result of 0
				// means no such drawable, so both the image and the press effect are skipped.
				int darwableId = SystemApplication.getCurrentApplication().getActivity().getResources().getIdentifier("propsid_"
						+ equipList.list.get(position * propsNum + i).fId, "drawable", SystemApplication.getCurrentApplication().getPackageName());
				if (darwableId != 0) {
					holder.ivProps.setImageDrawable(mImageCache.getDrawable(darwableId));
					ChangeImageButtonStyle.setButtonSrcStateChangeListener(holder.ivProps, 0.7f);
				}
				holder.ivProps.setOnClickListener(this);
				
				// Outside a game the icon is covered and its listener replaced by one that only
				// shows a toast, so this adapter's onClick does not run for it.
				if (!GameControl.isGame()) {
					LogWawa.i("derek---isGame---false>" + GameControl.isGame());
					ChangeImageButtonStyle.addCover(holder.ivProps);
					holder.ivProps.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(),SystemApplication.getCurrentApplication().getActivity().getString(R.string.props_use_err));
						}
					});
				}
				
			} else {
				view = inflater.inflate(R.layout.item_paper_adapter_props, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			superView.addView(view, i);
		}
		
		// The page is inserted at its position, but never past the current child count, since the
		// pager may hold fewer children than the position.
		if(superView != null){
			((ViewPager)container).addView(superView, ((ViewPager)container).getChildCount()<=position?((ViewPager)container).getChildCount():position);
		}
		
		return superView;
	}

	@Override
	public void onClick(View v) {
		if (mCall != null) {
			mCall.onCall();
		}
		// 标记道具已使用
		if (!ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_IS_USED_PROP", false)) {
			ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_IS_USED_PROP", true);
		}
		Message_DPUserEquipList.Message_DPUserInteractiveEquip equip = (Message_DPUserEquipList.Message_DPUserInteractiveEquip) v.getTag();
		// If the price exceeds the value stored under key 69 and none is owned, the fast charge
		// menu request is sent instead of a use request.
		if (equip.price > DataCenter.getUD().getValue(69) && equip.equipCount < 1) {
			ChargeUtil.sendFastChargeMenuRequest(100, 7);
		} else {
			// 发送道具请求
			sendMsgUserInteractiveEquipReq(targetID, equip.equipId);
			// An owned prop is reported to UMengConfig.use with price 0.0; otherwise its price is
			// reported.
			if (equip.equipCount >= 1) {
				UMengConfig.use(String.valueOf(equip.equipId), 1, 0.0);
			} else {
				UMengConfig.use(String.valueOf(equip.equipId), 1, equip.price);
			}
			UMengConfig.onEvent(SystemApplication.getCurrentApplication().getActivity(), "props" + String.valueOf(equip.equipId));
		}
	}

	/**
	 * Requires GameControl.tableInfo with a table detail and a game_id in Config; parseInt throws
	 * if that value is not numeric.
	 */
	private void sendMsgUserInteractiveEquipReq(int targetID, int objectID) {
		Message_DPUserEquipReq message_DPUserInteractiveEquipReq = new Message_DPUserEquipReq(1, Integer.parseInt(Config.get("game_id")),
				targetID, objectID, GameControl.tableInfo.tableDetail.tableId);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserInteractiveEquipReq(message_DPUserInteractiveEquipReq);
	}

	/**
	 * Both destroyItem overloads remove the page view that instantiateItem returned as its key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	private class ViewHolder {
		private ImageView ivProps;
		private TextView tvName;
		private RelativeLayout rlBg;
		private ImageView ivChip;
	}

	/**
	 * Walks propsList in order and appends every data entry whose fId matches, so the output
	 * follows propsList and a repeated ID adds its entries again. Returns null for null data or an
	 * empty input, which makes getCount 0. Sets count to the size of the filtered list.
	 */
	private Message_DPUserEquipList propsCount(int[] propsList, Message_DPUserEquipList data) {
		if (data == null || propsList.length < 1 || data.list.size() < 1) {
			return null;
		}
		equipList = new Message_DPUserEquipList();
		equipList.list = new ArrayList<Message_DPUserEquipList.Message_DPUserInteractiveEquip>();
		for (int i = 0; i < propsList.length; i++) {
			for (int j = 0; j < data.list.size(); j++) {
				if (propsList[i] == data.list.get(j).fId) {
					LogWawa.i("propsList.fId:" + propsList[i] + "---data.list.fId:" + data.list.get(j).fId);
					if (data.list.get(j) != null) {
						equipList.list.add(data.list.get(j));
					}
				}
			}
		}
		equipList.userId = data.userId;
		equipList.gameId = data.gameId;
		equipList.count = equipList.list.size();
		return equipList;
	}

	/**
	 * Must be called before getInstance can produce an adapter with a new target, callback or prop
	 * list.
	 */
	public static void destroy() {
		propsPaperAdapter = null;
	}

}
