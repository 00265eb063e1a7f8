/*
 * Shows a membership purchase confirmation with a crown title, a crown badge and a list of granted
 * privileges. A static instance is kept per activity and cleared by dismiss. Callers get it with
 * getInstance, fill it with setMemberPrivilege and then show it. Both the close and the charge
 * buttons play a sound and only dismiss.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.MemChargeAdapter;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class MemChargeSuccDialog extends WawaDialog {
	
	private TextView tvTitle,btnCharge;
	private ImageView ivMemberTag,btnClose;
	private ListView listView;
	private Message_DPMemberPrivilege.MemberPrivilege mMemberPrivilege;
	
	private static MemChargeSuccDialog instance;
	
	private MemChargeSuccDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_mem_succ_charge);
		initView();
		// Width is fixed at 1000 and height follows Config's screen height; the views are looked
		// up first so that initViewBg can style them afterwards.
		setDialogSize(1000, Config.getScreenHeight(mActivity), true);
		initViewBg();
		addListers();
	}
	
	/**
	 * The activity is used only when an instance is created. Later calls with the same activity
	 * return the existing dialog unchanged; another activity gets a new one.
	 */
	public static MemChargeSuccDialog getInstance(Activity activity){
		if(instance == null || instance.mActivity != activity){
			instance = new MemChargeSuccDialog(activity);
		}
		return instance;
	}
	
	
	@Override
	public void show() {
		// Does nothing while already visible, or after dismiss has cleared the static instance.
		if(!isShowing() && instance != null){
			super.show();
		}	
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// After dismiss the next getInstance builds a fresh dialog, so privilege data must be set
		// again.
		removeInstance();
	}
	
	@Override
	public void hide() {
		super.hide();
	}
	
	private static void removeInstance(){
		instance = null;
	}
	
	public void setMemberPrivilege(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege){
		// A null privilege is ignored and leaves any earlier content in place.
		if(memberPrivilege != null){
			mMemberPrivilege = memberPrivilege;
			initdata();
		}
	}
	
	/**
	 * The crown name and the badge both come from serviceCoder; a resource id of 0 skips the
	 * badge, so the tag keeps its previous background.
	 */
	private void initdata() {
		String crown_name = MemberPrivilegeUtil.getCrownName(mMemberPrivilege.serviceCoder);
		tvTitle.setText(mActivity.getString(R.string.dialog_mem_succ_title, crown_name));
		int crown_res_id = MemberPrivilegeUtil.getCrownRId(mMemberPrivilege.serviceCoder);
		if(crown_res_id != 0){
			ivMemberTag.setBackgroundDrawable(mImageCache.getDrawable(crown_res_id));
		}
		
		// A new adapter replaces the list content on each call, built from the privilege's
		// properties.
		MemChargeAdapter adapter = new MemChargeAdapter(mActivity, 
				MemberPrivilegeUtil.getMemChargeMsgListByProp(mMemberPrivilege), mImageCache);
		
		listView.setAdapter(adapter);
	}

	private void addListers(){
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		
		btnCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The charge button plays a different sound but, like close, only dismisses the
				// dialog.
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				dismiss();
			}
		});
	}
	private void initView() {
		btnClose = (ImageView)findViewById(R.id.dialog_mem_succ_iv_close);
		tvTitle = (TextView)findViewById(R.id.dialog_mem_succ_tv_title);
		ivMemberTag = (ImageView)findViewById(R.id.dialog_mem_succ_iv_tag);
		btnCharge = (TextView)findViewById(R.id.dialog_mem_succ_tv_btn);
		listView = (ListView)findViewById(R.id.dialog_mem_succ_lv);
		// A transparent selector removes the default highlight on list rows.
		listView.setSelector(android.R.color.transparent);
	}
	
	
	private void initViewBg() {
		// Two close images are loaded; the first is the resting background, and both go to the
		// state change listener for press feedback.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close , 1 , 2 ,  1.2f ,  true );
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose , closes[0] , closes[1]);
		
		
		Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 1f, true);
		btnCharge.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1], draCourse[1]));
		
		//bg
		findViewById(R.id.dialog_mem_succ_iv_star1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_succ_star));
		// The second star uses a mirrored copy of the same image.
		findViewById(R.id.dialog_mem_succ_iv_star2).setBackgroundDrawable(mImageCache.getMirrorDrawable(R.drawable.dialog_mem_succ_star));
		findViewById(R.id.dialog_mem_succ_iv_headline).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_succ_headline));
		findViewById(R.id.dialog_mem_succ_iv_frag_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_success_fragments));
		
	}

}
