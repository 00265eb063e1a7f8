/*
 * Builds the row of prop icons in the player info dialog and handles taps on them, either sending
 * a use request against the target player or opening a charge flow. The constructor fills propList
 * with member props followed by counted props, may show one bouncing tip label, then inflates one
 * item view per entry into the parent layout. Each item view's tag holds its prop, and onClick
 * reads that tag to choose between the member, purchase and use paths. A stored KEY_IS_USED_PROP
 * flag, set on the first tap, keeps the tip from showing again.
 */
package com.obreno.wawagame.gameview.dialog.playerdoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.ViewUtils;
import com.obreno.wawagame.common.methods.PropsControl;
import com.obreno.wawagame.gameview.dialog.MemberChargeDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList.Message_DPUserInteractiveEquip;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Prop section of the player info dialog
 */
@SuppressLint("NewApi")
public class PlayerDocProps implements View.OnClickListener {
	private LinearLayout llparent;
	private Activity mActivity;
	private ImageCache mImageCache;
	private WawaCallBack mCallBack;
	/**
	 * Member props come first, marked by equipCount -1, then the counted props; canvas lays them
	 * out in this order.
	 */
	private List<Message_DPUserEquipList.Message_DPUserInteractiveEquip> propList;
	private final int ITEM_NUM = 5;
	/**
	 * Position of the tip label picked in initPropTip, from 0 up to ITEM_NUM - 2.
	 */
	private int index=0;
	private int targetID;
	/**
	 * The tip label picked in initPropTip, kept so hideTip can hide it; stays null when
	 * initPropTip returned before picking a label.
	 */
	private TextView tvTip;
	/**
	 * The order matters: initData fills propList, which initPropTip needs for its random pick and
	 * invalidate needs to build the item views.
	 */
	public PlayerDocProps(Activity mActivity,ImageCache mImageCache,LinearLayout llparent,WawaCallBack callBack,int targetID,TextView[] tvPropTips)
	{
		this.mActivity = mActivity;
		this.mImageCache = mImageCache;
		this.llparent = llparent;
		this.mCallBack = callBack;
		this.targetID = targetID;
		initData();
		initPropTip(tvPropTips);
		invalidate();
	}
	private void initData() {
		if (propList == null) {
			propList = new ArrayList<Message_DPUserInteractiveEquip>();
		} else {
			propList.clear();
		}
		// Repeat calls reuse the list by clearing it first. Each id in GameControl.memberPropsList
		// becomes a placeholder prop whose equipCount of -1 marks it as a member prop for canvas
		// and onClick.
		int[] memberProps = GameControl.memberPropsList;
		for (int i : memberProps) {
			Message_DPUserInteractiveEquip prop = new Message_DPUserEquipList().new Message_DPUserInteractiveEquip();
			prop.fId = i;
			prop.equipCount = -1;
			propList.add(prop);
		}

		Message_DPUserEquipList data = (Message_DPUserEquipList) DataCenter
				.getUD().getValue("props_list");
		// PropsControl.propsCount combines GameControl.propsList with the stored props_list data;
		// when it returns null, only the member props remain.
		Message_DPUserEquipList equipList = PropsControl.propsCount(
				GameControl.propsList, data);
		if (equipList != null) {
			propList.addAll(equipList.list);
		}

	}

	private void initPropTip(TextView[] tvPropTips){
		for (TextView textView : tvPropTips) {
			// If any tip label is already visible, no second tip is picked.
			if (textView.getVisibility() == View.VISIBLE) {
				return ;
			}
		}
		if (propList == null || propList.size() == 0) {
			return;
		}
		
		// The pick range depends on the number of props. With 3 props, index starts at 2 and
		// nextInt(2) gives 0 or 1. With 10 props, it starts at 4 and gives 0 to 3. With 1 prop, it
		// stays 0.
		if (propList.size() < ITEM_NUM) {
			index = propList.size() - 1;
		}else{
			index = ITEM_NUM-1;
		}
		index = index > 0 ? new Random().nextInt(index) : 0;
		LogWawa.i("derek---num--->" + index);
		
		tvTip = tvPropTips[index];
		if(propList != null && propList.size() > 0){
				// The tip shows only while in a game and before the player has ever tapped a prop,
				// since onClick stores KEY_IS_USED_PROP as true.
				boolean isUsedProp = ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_IS_USED_PROP", false);
				if(!isUsedProp && GameControl.isGame()){
					tvTip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_playerdoc_tv_prop_tip_bg));
					tvTip.setAlpha(1f);
					tvTip.setVisibility(View.VISIBLE);
					
					// Shakes the tip vertically between -5 and 5 pixels, 100 ms per pass,
					// reversing direction on each of 5 repeats.
					android.view.animation.TranslateAnimation tAninmatin = new TranslateAnimation(0f,0f,-5f,5f);
					tAninmatin.setDuration(100);
					tAninmatin.setRepeatCount(5);
					tAninmatin.setRepeatMode(Animation.REVERSE);
					
					tvTip.startAnimation(tAninmatin);
				}
		}
	}
	
	/**
	 * Sets alpha to 0 as well as GONE, matching initPropTip, which resets alpha to 1 before
	 * showing the label.
	 */
	public void hideTip(){
		if(tvTip!=null){
			tvTip.setAlpha(0f);
			tvTip.setVisibility(View.GONE);
		}
	}
	
	public void invalidate()
	{
		canvas();
	}
	private void canvas() {

		if (llparent != null) {
			// Every item view is rebuilt on each call, so the views reflect propList as it is at
			// that moment.
			llparent.removeAllViews();
			// One holder is reused for all items; its fields are reassigned for each inflated view
			// before use.
			HolderView holder = new HolderView();
			for(int i=0;i<propList.size();i++)
			{
				View view = View.inflate(mActivity, R.layout.item_paper_adapter_props, null);
				holder.ivProp = (ImageView)view.findViewById(R.id.item_paper_adapter_props_iv_icon);
				holder.tvPrice = (TextView)view.findViewById(R.id.item_paper_adapter_props_tv_name);
				if(!TextUtils.isEmpty(new StringBuilder().append(propList.get(i).fId).toString()))
				{
					if (propList.get(i) instanceof Message_DPUserInteractiveEquip) {
						Message_DPUserInteractiveEquip prop = propList
								.get(i);
						holder.ivProp.setBackgroundDrawable(ViewUtils
								.getDrawable("propsid_" + prop.fId));
						// Member props replace the icon with a propsid_vip_ drawable named from
						// the absolute id, e.g. fId -3 gives propsid_vip_3, and show the member
						// prop label instead of a price.
						if (prop.equipCount == -1) {
							String resName = "propsid_vip_" + Math.abs(prop.fId);

							holder.ivProp.setBackgroundDrawable(ViewUtils
									.getDrawable(resName));
							holder.tvPrice.setText(mActivity.getString(R.string.member_prop_name));
						}else{
							// A prop with none left shows its price in the price colour; otherwise
							// it shows the owned count followed by the equip_count text.
							if(prop.equipCount < 1){
								holder.tvPrice.setTextColor(SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_prop_tv_price_text_color));
								holder.tvPrice.setText("$" + prop.price);
							}else{
								holder.tvPrice.setTextColor(SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_prop_tv_count_text_color));
								holder.tvPrice.setText(new StringBuilder().append(prop.equipCount).append(SystemApplication.getCurrentApplication().getActivity().getResources().getString(R.string.equip_count)).toString());
							}							
						}
						// Outside a game, the icon gets a cover and a tap only shows the
						// props_use_err toast; in a game, taps go to onClick.
						if (!GameControl.isGame()) {
							ChangeImageButtonStyle.addCover(holder.ivProp
									.getBackground());
							holder.ivProp
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ToastUtil.showToast(
													mActivity,
													mActivity
															.getString(R.string.props_use_err));
										}
									});
						}else
						{
							ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.ivProp, 0.6f);
							holder.ivProp.setOnClickListener(this);
						}
						// onClick reads this tag back to know which prop was tapped.
						holder.ivProp.setTag(propList.get(i));
					}
				}else
				{
					view.setVisibility(View.INVISIBLE);
				}
				llparent.addView(view,i);
			}
		} else {
			return;
		}
	}
	@Override
	public void onClick(View v) {
        // The callback is notified before any prop handling.
        if(mCallBack != null){
        	mCallBack.onCall();
        }
        boolean isUsedProp = ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_IS_USED_PROP", false);
        // Storing the flag stops initPropTip from showing the tip in later dialogs.
        if(!isUsedProp){
        	ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_IS_USED_PROP", true);
        }
        
		Message_DPUserInteractiveEquip prop = (Message_DPUserInteractiveEquip) v.getTag();
		// A member prop is used directly, by fId, when MemberPrivilegeUtil reports the privilege;
		// otherwise a member charge dialog opens with the privilege looked up for the current
		// service code index.
		if(prop.equipCount == -1){//member props
			boolean memberPrivilegeProp = MemberPrivilegeUtil.isMemberPrivilegeProps();
			if(memberPrivilegeProp){
				PropsControl.sendMsgUserInteractiveEquipReq(targetID,prop.fId);
			}else{
				MemberChargeDialog memberChargeDiaolg = MemberChargeDialog.getInstance(mActivity,
						MemberChargeDialog.MemChargeDialogStyle.PROP);
				int index = ChargeUtil.getSeviceCodeIndex();
				Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil
						.getMemberPrivilegeVipProp(index);
				memberChargeDiaolg.setMemberPrivilege(memberPrivilege);
				memberChargeDiaolg.show();
			}
		}else{
			// A prop with none owned whose price is above the value stored under 69 opens the fast
			// charge menu instead of being used.
			if(prop.price>DataCenter.getUD().getValue(69)&&prop.equipCount<1){//Quick recharge
				ChargeUtil.sendFastChargeMenuRequest(100, 7);
			}else{
				PropsControl.sendMsgUserInteractiveEquipReq(targetID,prop.equipId);
				// Usage is recorded with price 0.0 when an owned prop was spent, or with the
				// prop's price when none was owned, followed by an event named props plus the
				// equipId.
				if(prop.equipCount >= 1){
					UMengConfig.use(String.valueOf(prop.equipId), 1, 0.0);
				}else{
					UMengConfig.use(String.valueOf(prop.equipId), 1, prop.price);
				}
				UMengConfig.onEvent(SystemApplication.getCurrentApplication().getActivity(), "props" +String.valueOf(prop.equipId));
			}
		}
	}
	private class HolderView
	{
		private TextView tvPrice;
		private ImageView ivProp;
	}
	private void addCover(ImageView v) {
		ColorMatrix cm = new ColorMatrix();
		float[] mat = new float[] { 0.308f, 0.609f, 0.082f, 0, 0, 0.308f,
			0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0, 0, 0,
			1.0f, 0, };

		cm.set(mat);

		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		v.setColorFilter(cf);
	}
}
