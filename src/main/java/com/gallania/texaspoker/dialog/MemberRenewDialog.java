/*
 * Shows a membership renewal dialog built around one static instance per activity. The constructor
 * loads the layout, binds the views, sizes the dialog to the full screen, loads the drawables and
 * attaches the listeners. The caller then passes a privilege to setMemberPrivilege, which fills in
 * the title and the grid of charge options. Each of the three buttons plays a sound and then
 * dismisses the dialog. Dismissing clears the static instance, so the next getInstance call builds
 * a fresh dialog.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.Config;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.MemChargeAdapter;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.view.StrokeTextView;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** 会员续费弹窗 */
public class MemberRenewDialog extends WawaDialog {

	/**
	 * Shared by every caller of getInstance; only dismiss clears it, so a dialog that is merely
	 * hidden is handed out again.
	 */
	private static MemberRenewDialog instance;
	private ImageView btnClose;
	private TextView tvTitle;
	private GridView gridView;
	private RelativeLayout btnCharge;
	private TextView btnOther;
	private StrokeTextView tvChargeTx;

	private Message_DPMemberPrivilege.MemberPrivilege mMemberPrivilege;

	private MemChargeAdapter memChargeAdapter;

	/**
	 * Returns the existing dialog if there is one for the activity passed in. A new dialog is built
	 * after dismiss has cleared the instance, or for another activity.
	 */
	public static MemberRenewDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new MemberRenewDialog(activity);
		}
		return instance;
	}

	@Override
	public void show() {
		// Calling show twice does nothing the second time, and an object whose instance was
		// already cleared by dismiss is not shown again.
		if (isShowing()) {
			return;
		} else {
			if (instance != null) {
				super.show();
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on the close, charge and other buttons, so any of these paths makes the next
		// getInstance create a new dialog.
		removeInstance();
	}
	
	@Override
	public void hide() {
		// Unlike dismiss, this keeps the static instance, so getInstance returns this same dialog.
		super.hide();
	}

	private static void removeInstance() {
		instance = null;
	}

	private MemberRenewDialog(Activity activity) {
		// The order matters: the layout must be set before initView can find views, and initViewBg
		// and addListers use the fields that initView fills.
		super(activity);
		setContentView(R.layout.dialog_member_renew);
		initView();
		setDialogSize(Config.getScreenWidth(mActivity),
				Config.getScreenHeight(mActivity), true);
		initViewBg();
		addListers();
	}

	public void setMemberPrivilege(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege) {
		// A null privilege is ignored, so the views keep whatever a previous call put in them.
		if (memberPrivilege != null) {
			this.mMemberPrivilege = memberPrivilege;
			initdata();
		}
	}

	private void initdata() {
		String name = MemberPrivilegeUtil.getCrownName(mMemberPrivilege.serviceCoder);

		MemberPrivilegeUtil.getCrownRId(mMemberPrivilege.serviceCoder);
		LogWawa.i("biys:member getTime() = "+MemberPrivilegeUtil.getTime());
		// With no time, the title keeps its layout text and no date formatting is attempted.
		if(MemberPrivilegeUtil.getTime() != null) {
			try {
				// For Chinese, the stored time is parsed with the year年month月day日 pattern and
				// rewritten as yyyy-MM-dd; other languages get the raw string. If parsing fails,
				// the exception is only printed and the title is left unchanged.
				if (LanguageSettingUtil.isChinese(mActivity)) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					tvTitle.setText(mActivity.getString(R.string.dialog_mem_renew_title,
							name, formatter.format(sdf.parse(MemberPrivilegeUtil.getTime()))));
				} else {
					tvTitle.setText(mActivity.getString(R.string.dialog_mem_renew_title,
							name, MemberPrivilegeUtil.getTime()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Each call builds a new adapter from the current privilege and replaces the previous one
		// on the grid.
		memChargeAdapter = new MemChargeAdapter(mActivity,
				MemberPrivilegeUtil.getMemChargeMsgList(mMemberPrivilege), mImageCache);
		memChargeAdapter.setImageGrey(true);
		gridView.setAdapter(memChargeAdapter);

	}

	private void addListers() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		btnCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				// The charge request needs the privilege's magicId, so it is skipped when
				// setMemberPrivilege was never given a non-null value; the dialog is dismissed
				// either way.
				if(mMemberPrivilege != null) {
					MemberPrivilegeUtil.sendPrivilegeChargeMenuRequest(mMemberPrivilege.magicId);
				}
                dismiss();
				
			}
		});
		btnOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				((PaperActivity) mActivity)
						.showPaper(new ExchangeCenterPaper(
								(PaperActivity) mActivity,
								ExchangeCenterPaper.PAPER_TYPE.MEMBER_PRIVILEGE));
				dismiss();
			}
		});

	}

	private void initView() {
		btnClose = (ImageView) findViewById(R.id.dialog_mem_renew_iv_close);
		tvTitle = (TextView) findViewById(R.id.dialog_mem_renew_tv_title);
		gridView = (GridView) findViewById(R.id.dialog_mem_renew_gv);
		//setSelector 为了将点击后的状态变成透明色
		gridView.setSelector(android.R.color.transparent);
		btnOther = (TextView) findViewById(R.id.dialog_mem_renew_tv_other);
		btnCharge = (RelativeLayout) findViewById(R.id.dialog_mem_renew_rl_btn);
		tvChargeTx = (StrokeTextView) findViewById(R.id.dialog_men_renew_tv_btn_tx);
		// The stroke width is 3 run through SystemConsts.getDefaultY, so it scales with the screen
		// rather than being a fixed pixel count.
		tvChargeTx.setStrokeWidth(SystemConsts.getDefaultY(3));
		tvChargeTx.setStrokeColor(0xFFF4DB4C);
		tvChargeTx.enableStroke();

		SpannableString span = new SpannableString(btnOther.getText().toString());
		// Underlines the whole label, from index 0 to its length.
		span.setSpan(new UnderlineSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnOther.setText(span);

		// When MemberPrivilegeUtil.index is 2, the link to the exchange center is removed from the
		// layout entirely.
		if(MemberPrivilegeUtil.index == 2) {
			btnOther.setVisibility(View.GONE);
		}
		
	}

	private void initViewBg() {
		Drawable[] closes = mImageCache.getDrawables(
				R.drawable.dialog_player_doc_close, 1, 2, 1.2f, true);
		// Frame 0 is the normal image and frame 1 the pressed one, and the state listener swaps
		// between them.
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose,
				closes[0], closes[1]);
		
		Drawable[] draCourse = mImageCache.getDrawables(
				R.drawable.dialog_base_btn_yellow, 1, 2, 1.0f, true);
		// The second frame serves both of the non-default states of the charge button.
		btnCharge
				.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0],
						draCourse[1], draCourse[1]));
		
		
		findViewById(R.id.dialog_mem_renew_iv_tag).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_mem_renew_lost_crown));
		findViewById(R.id.dialog_mem_renew_iv_chip).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_mem_renew_decorate));
		
		// The label depends on three checks: the user has a privilege, it exists, and its Fid
		// equals serviceCodes[2]. All three must hold for imm_recome; in every other case
		// recharge_buy_vip is used.
		if(MemberPrivilegeUtil.isMemberPrivilege &&
				MemberPrivilegeUtil.getMemberPrivilege() != null &&
				MemberPrivilegeUtil.getMemberPrivilege().Fid == MemberPrivilegeUtil.serviceCodes[2]) {
			tvChargeTx.setText(mActivity.getString(R.string.imm_recome));
		} else {
			tvChargeTx.setText(mActivity.getString(R.string.recharge_buy_vip));
		}
	}

}
