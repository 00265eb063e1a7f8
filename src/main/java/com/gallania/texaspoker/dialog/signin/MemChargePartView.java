/*
 * Builds the membership offer panel inside a sign-in dialog container from one MemberPrivilege
 * record: crown, name, duration, price and up to seven benefit rows of icon plus text. The
 * constructor inflates the layout, styles and attaches it in initView, fills texts and icons in
 * initData, then wires the purchase button. The button requests the privilege charge menu for the
 * record's magicId and dismisses the shared SignInDialog. Whether the current user already has
 * member privilege decides the button label and whether the end-date row is shown.
 */
package com.gallania.texaspoker.dialog.signin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.view.StrokeTextView;

public class MemChargePartView implements View.OnClickListener {
    private Activity mActivity;
    private View baseView;
    private View btnMemCharge;
    private TextView tvMemEndDate;
    private TextView tvMemName;
    private TextView tvMemDate;
    private TextView tvMemPrice;
    private View ivCrown;
    /**
     * Seven benefit slots, index 0 to 6, paired by index with tvTexts.
     */
    private ImageView[] ivIcons;
    private TextView[] tvTexts;

    private Message_DPMemberPrivilege.MemberPrivilege mMemberPrivilege;

    private ImageCache mImageCache;

    public MemChargePartView(ViewGroup view,
            Message_DPMemberPrivilege.MemberPrivilege memberPrivilege, ImageCache imageCache) {
        mMemberPrivilege = memberPrivilege;
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        mImageCache = imageCache;
        initFirChargeContent(view);
    }

    /**
     * Recycles the same ImageCache object the constructor received and clears the field, so a
     * second call leaves the cache alone.
     */
    public void destory() {
        baseView = null;
        if (mImageCache != null) {
            mImageCache.recycle();
            mImageCache = null;
        }
    }

    private void initFirChargeContent(ViewGroup view) {
        // Inflated without a parent; initView adds it to the container, and initData must follow
        // because it writes into the views found there.
        baseView = View.inflate(mActivity, R.layout.dialog_sign_in_mem_charge, null);
        initView(view);
        initData();
        addListeners();
    }

    private void addListeners() {
        btnMemCharge.setOnClickListener(this);
    }

    private void initData() {
        tvMemName.setText(mActivity.getString(R.string.dialog_sign_in_mem_name,
                MemberPrivilegeUtil.getCrownName(mMemberPrivilege.serviceCoder)));
        tvMemDate.setText(mActivity.getString(R.string.dialog_sign_in_mem_date, ""
                + mMemberPrivilege.expire));
        // Price uses integer division by 100, so 1999 shows as 19.
        tvMemPrice.setText(mActivity.getString(R.string.dialog_sign_in_mem_price, "" + mMemberPrivilege.price
                / 100));
        // Crown image for this serviceCoder, passed again through getDrawable with a 0.7f factor.
        ivCrown.setBackgroundDrawable(mImageCache.getDrawable(mImageCache
                .getDrawable(MemberPrivilegeUtil.getCrownRId(mMemberPrivilege.serviceCoder)),
                0.7f));

        // Slots 0 to 2 always show the chips, the prop count and the recharge percentage.
        ivIcons[0].setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_mem_charge_chip_icon));
        tvTexts[0].setText(mActivity.getString(R.string.dialog_sign_in_mem_chip,
                Util.longToString(mMemberPrivilege.cash)));
        ivIcons[1].setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_mem_charge_propnum_icon));
        tvTexts[1].setText(mActivity.getString(R.string.dialog_sign_in_mem_prop_num, ""
                + mMemberPrivilege.magicCount));
        ivIcons[2].setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_mem_charge_first_icon));
        tvTexts[2].setText(mActivity.getString(R.string.dialog_sign_in_mem_recharge, ""
                + mMemberPrivilege.recharge + "%"));
        // The remaining benefits fill consecutive slots from 3 in this order: face (face == 1),
        // protect (protectCount != 0), fold (always), exclusive prop (exclusiveProp == 1). With
        // all four, fold lands in slot 5 and prop in slot 6; with face 0, protectCount 2 and
        // exclusiveProp 1, protect takes 3, fold 4 and prop 5. Slots not reached keep what the
        // layout defines.
        if (mMemberPrivilege.face == 1) {
            ivIcons[3].setBackgroundDrawable(mImageCache
                    .getDrawable(R.drawable.dialog_mem_charge_faceicon));
            tvTexts[3].setText(mActivity.getString(R.string.dialog_sign_in_mem_face));
            if (mMemberPrivilege.protectCount != 0) {
                initProtect(ivIcons[4], tvTexts[4]);
                initFold(ivIcons[5], tvTexts[5]);
                if (mMemberPrivilege.exclusiveProp == 1) {
                    initProp(ivIcons[6], tvTexts[6]);
                }
            } else {
                initFold(ivIcons[4], tvTexts[4]);
                if (mMemberPrivilege.exclusiveProp == 1) {
                    initProp(ivIcons[5], tvTexts[5]);
                }
            }
        } else {
            if (mMemberPrivilege.protectCount != 0) {
                initProtect(ivIcons[3], tvTexts[3]);
                initFold(ivIcons[4], tvTexts[4]);
                if (mMemberPrivilege.exclusiveProp == 1) {
                    initProp(ivIcons[5], tvTexts[5]);
                }
            } else {
                initFold(ivIcons[3], tvTexts[3]);
                if (mMemberPrivilege.exclusiveProp == 1) {
                    initProp(ivIcons[4], tvTexts[4]);
                }
            }
        }
        // The end date is written only for a user who already has member privilege, matching the
        // date row that initView shows only in that case.
        if(MemberPrivilegeUtil.isMemberPrivilege) {
        	tvMemEndDate.setText(MemberPrivilegeUtil.getSignInTime());
        }
    }

    private void initProtect(ImageView iv, TextView tv) {
        iv.setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_mem_charge_protect_icon));
        tv.setText(mActivity.getString(R.string.dialog_sign_in_mem_protect));
    }

    private void initFold(ImageView iv, TextView tv) {
        iv.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_charge_fold_icon));
        // fFlCount is passed as the format argument of the fold text.
        tv.setText(mActivity.getString(R.string.dialog_sign_in_mem_fold, mMemberPrivilege.fFlCount));
    }

    private void initProp(ImageView iv, TextView tv) {
        // The exclusive prop row reuses the crown image for this serviceCoder as its icon.
        iv.setBackgroundDrawable(mImageCache.getDrawable(MemberPrivilegeUtil
                .getCrownRId(mMemberPrivilege.serviceCoder)));
        tv.setText(mActivity.getString(R.string.dialog_sign_in_mem_prop));
    }

    private void initView(ViewGroup view) {
        // Found as a RelativeLayout but kept as a View, since only its click listener and
        // background are set.
        btnMemCharge = (RelativeLayout) baseView.findViewById(R.id.dialog_sign_in_rl_mem_charge);
        StrokeTextView tvMemTx = (StrokeTextView) baseView.findViewById(R.id.dialog_sign_in_tv_mem_charge);
        tvMemTx.setStrokeWidth(SystemConsts.getDefaultY(3));
        tvMemTx.setStrokeColor(0xfff4db4c);
        tvMemTx.enableStroke();
        // Existing members see the second entry of dialog_playdoc_btn_tx and the end-date row;
        // others see the buy_vip text and the row is hidden.
        if (MemberPrivilegeUtil.isMemberPrivilege) {
        	String[] txts = mActivity.getResources().getStringArray(R.array.dialog_playdoc_btn_tx);
        	tvMemTx.setText(txts[1]);
        	baseView.findViewById(R.id.item_dialog_mem_date_layout).setVisibility(View.VISIBLE);
        } else {
        	tvMemTx.setText(""+mActivity.getString(R.string.buy_vip));
        	baseView.findViewById(R.id.item_dialog_mem_date_layout).setVisibility(View.GONE);
        }
        tvMemEndDate = (TextView) baseView.findViewById(R.id.item_dialog_mem_end_date);
        tvMemName = (TextView) baseView.findViewById(R.id.dialog_sign_in_tv_mem_name);
        tvMemDate = (TextView) baseView.findViewById(R.id.dialog_sign_in_tv_mem_date);
        tvMemPrice = (TextView) baseView.findViewById(R.id.dialog_sign_in_tv_mem_price);
        ivCrown = (ImageView) baseView.findViewById(R.id.dialog_sign_in_iv_mem_crown);
        ivIcons = new ImageView[] {
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv1),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv2),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv3),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv4),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv5),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv6),
                (ImageView) baseView.findViewById(R.id.item_dialog_mem_charge_iv7) };
        tvTexts = new TextView[] {
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv1),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv2),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv3),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv4),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv5),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv6),
                (TextView) baseView.findViewById(R.id.item_dialog_mem_charge_tv7) };

        // Yellow button images: the first entry is the first argument of getStateDrawable and the
        // second is reused for both remaining arguments.
        Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2,
                0.8f, true);
        btnMemCharge.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1],
                draCourse[1]));
        baseView.findViewById(R.id.dialog_sign_in_rl_mem_top).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_sign_in_mem_head));
        tvMemDate.setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_sign_in_mem_date));
        tvMemPrice.setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.dialog_sign_in_mem_price));

        // The panel is attached only after all views are found and styled.
        view.addView(baseView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sign_in_rl_mem_charge:
                // SignInDialog is dismissed even when the record is null.
                if (mMemberPrivilege != null) {
                    MemberPrivilegeUtil.sendPrivilegeChargeMenuRequest(mMemberPrivilege.magicId);
                }
                SignInDialog.getInstance().dismiss();
                break;
        }
    }
}
