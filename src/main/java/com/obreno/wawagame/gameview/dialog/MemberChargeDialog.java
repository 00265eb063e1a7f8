/*
 * Shows a full-screen membership purchase dialog for one privilege tier, kept as one shared
 * instance per Activity. Construction binds the views, sizes the dialog to the screen and loads
 * backgrounds chosen by the style; setMemberPrivilege must then be called to fill in the price,
 * expiry, crown image and item grid. The NORMAL style fills the chip, prop and grid section, while
 * FACE and PROP share the second section and differ only in title, tag image and item list.
 * Closing or charging dismisses the dialog, which also clears the shared instance so the next
 * getInstance builds a fresh one.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.MemChargeAdapter;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.StrokeTextView;

import java.text.DecimalFormat;

/**
 * <p>
 * 有皇冠提示用户确定购买的对话框
 */
public class MemberChargeDialog extends WawaDialog {

    /**
     * Fixed at construction; it picks both the background images in initViewBg and the visible
     * section and item list in initdata.
     */
    public enum MemChargeDialogStyle {
        NORMAL, FACE, PROP
    }

    /**
     * Shared across calls; cleared by dismiss but not by hide, so a hidden dialog is returned
     * again by getInstance.
     */
    private static MemberChargeDialog instance;

    private ImageView btnClose;
    private GridView gvNormal;
    private GridView gvFace;
    private ImageView ivMemberTag;
    private RelativeLayout rlChargeNormal;
    private TextView tvTitleNormal;
    private TextView tvTitleFace;
    private RelativeLayout rlChargeFace;
    private RelativeLayout btnCharge;
    private StrokeTextView tvChargeTx;
    private StrokeTextView tvDue;
    private TextView tvMoney;
    private TextView tvChipNum;
    private TextView tvPropNum;
    /**
     * Rebuilt on every initdata call, so each new privilege replaces the previous grid contents.
     */
    private MemChargeAdapter memChargeAdapter;
    /**
     * Null until setMemberPrivilege receives a non-null value; the charge button checks it before
     * sending a request.
     */
    private Message_DPMemberPrivilege.MemberPrivilege mMemberPrivilege;

    private MemChargeDialogStyle mMemChargeDialogStyle;

    private MemberChargeDialog(Activity context, MemChargeDialogStyle memChargeDialogStyle) {
        super(context);
        // The layout must be set before initView looks up its views, and the style must be stored
        // before initViewBg, which branches on it.
        setContentView(R.layout.dialog_member_charge);
        mMemChargeDialogStyle = memChargeDialogStyle;
        initView();
        // Sizes the dialog to the full screen width and height that Config reports for the
        // inherited mActivity.
        setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity), true);
        initViewBg();
        addListers();
    }

    /**
     * The context and style are used only when no instance exists for that context. Later calls
     * with the same context return the existing dialog unchanged, even with a different style.
     */
    public static MemberChargeDialog getInstance(Activity context, MemChargeDialogStyle memChargeDialogStyle) {
        // Activities are compared by reference, so a recreated Activity gets a new dialog and the
        // old one is simply replaced in the static field.
        if (instance == null || instance.mActivity != context) {
            instance = new MemberChargeDialog(context, memChargeDialogStyle);
        }
        return instance;
    }

    @Override
    public void show() {
        // After dismiss has nulled the shared instance, calling show on the old reference does
        // nothing; a fresh getInstance call is needed first.
        if (!isShowing() && null != instance) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the instance after super.dismiss means the next getInstance call rebuilds the
        // views and backgrounds from scratch.
        super.dismiss();
        removeInstance();
    }

    @Override
    public void hide() {
        // Unlike dismiss, hiding keeps the instance, so its privilege data and adapter survive for
        // the next show.
        super.hide();
    }

    private static void removeInstance() {
        instance = null;
    }

    public void setMemberPrivilege(Message_DPMemberPrivilege.MemberPrivilege memberPrivilege) {
        // A null argument is ignored and any previously shown data stays in place.
        if (memberPrivilege != null) {
            this.mMemberPrivilege = memberPrivilege;
            initdata();
        }
    }

    private void initdata() {
        String name = MemberPrivilegeUtil.getCrownName(mMemberPrivilege.serviceCoder);
        // When this config value equals "1", the price label comes from Google Play SKU details;
        // otherwise it is formatted locally from the privilege's price field.
        if ("1".equals(Config.get("release_version_id"))) {

            // When the IabHelper subscription flag is false, googleBillingCharge is run on the
            // current application Activity; when it is true, the shared order id list is emptied
            // before this product is added.
            if (!IabHelper.mSubscriptionsSupported) {
                GooglePlayBilling googlePlayBilling = GooglePlayBilling.getInstance();
                googlePlayBilling.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
            } else {
                if (GooglePlayBilling.myLastOrderInfos.size() > 0) {
                    GooglePlayBilling.myLastOrderInfos.clear();
                }
            }

            LogWawa.i("devA:MemberPrivilege mMemberPrivilege.productId=" + mMemberPrivilege.productId);
            // The product id is appended to a static list shared with GooglePlayBilling, and the
            // inventory query below reads that same list.
            GooglePlayBilling.myLastOrderInfos.add(mMemberPrivilege.productId);
            // The inventory query runs off the UI thread; only the first id in the shared list is
            // looked up, and its price is posted through tvMoney so setText runs on the UI thread.
            // Any exception is printed and leaves the money label unchanged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Inventory inventory = new IabHelper(mActivity).queryInventory(true, GooglePlayBilling.myLastOrderInfos);
                        SkuDetails skuDetails = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(0));
                        final String price = skuDetails.getPrice();
                        tvMoney.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMoney.setText(price);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // The price field is divided by 100.0 and shown with two decimals and at least one
            // integer digit: 499 becomes "4.99", 5 becomes "0.05", 12000 becomes "120.00".
            DecimalFormat df = new DecimalFormat("##0.00");
            tvMoney.setText(Util.getRichString(mActivity.getString(R.string.dialog_mem_charge_money, df.format(mMemberPrivilege.price / 100.0))));
        }

        // The expiry value is turned into a string by concatenation before being inserted
        // alongside the crown name.
        tvDue.setText(mActivity.getString(R.string.dialog_mem_charge_due, name, mMemberPrivilege.expire + ""));
        tvDue.setStrokeWidth(SystemConsts.getDefaultY(2));
        tvDue.setStrokeColor(-8572159);
        tvDue.enableStroke();

        int rId = MemberPrivilegeUtil.getCrownRId(mMemberPrivilege.serviceCoder);
        // A resource id of 0 from getCrownRId is skipped, leaving the tag with whatever background
        // it already has.
        if (0 != rId) {
            ivMemberTag.setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(rId), 0.6F));
        }

        // NORMAL shows the chip, prop count and grid section; FACE and PROP both hide it and fill
        // gvFace, differing only in title string and item list.
        if (mMemChargeDialogStyle == MemChargeDialogStyle.NORMAL) {
            rlChargeNormal.setVisibility(View.VISIBLE);
            rlChargeFace.setVisibility(View.GONE);
            tvTitleNormal.setText(mActivity.getString(R.string.dialog_mem_charge_title_normal, name));
            tvChipNum.setText(mActivity.getString(R.string.dialog_mem_charge_chipnum, Util.longToString(mMemberPrivilege.cash)));
            tvPropNum.setText(mActivity.getString(R.string.dialog_mem_charge_propnum, mMemberPrivilege.magicCount));

            // These two log lines bracket adapter creation with timestamps, showing how long
            // building the grid takes.
            LogWawa.i("devB===11111==" + System.currentTimeMillis());
            memChargeAdapter = new MemChargeAdapter(mActivity, MemberPrivilegeUtil.getMemChargeMsgList(mMemberPrivilege), mImageCache);
            gvNormal.setAdapter(memChargeAdapter);
            LogWawa.i("devB===21111==" + System.currentTimeMillis());
        } else if (mMemChargeDialogStyle == MemChargeDialogStyle.FACE) {
            rlChargeNormal.setVisibility(View.GONE);
            rlChargeFace.setVisibility(View.VISIBLE);
            // Both title views get the same text even though the normal section is hidden in this
            // style.
            tvTitleNormal.setText(mActivity.getString(R.string.dialog_mem_charge_title_face, name));
            tvTitleFace.setText(mActivity.getString(R.string.dialog_mem_charge_title_face, name));

            memChargeAdapter = new MemChargeAdapter(mActivity, MemberPrivilegeUtil.getMemChargeMsgListByFace(mMemberPrivilege), mImageCache);
            gvFace.setAdapter(memChargeAdapter);
        } else {
            rlChargeNormal.setVisibility(View.GONE);
            rlChargeFace.setVisibility(View.VISIBLE);
            tvTitleNormal.setText(mActivity.getString(R.string.dialog_mem_charge_title_prop, name));
            tvTitleFace.setText(mActivity.getString(R.string.dialog_mem_charge_title_prop, name));
            memChargeAdapter = new MemChargeAdapter(mActivity, MemberPrivilegeUtil.getMemChargeMsgListByProp(mMemberPrivilege), mImageCache);
            gvFace.setAdapter(memChargeAdapter);
        }
    }

    /**
     * Both buttons play a click sound and then dismiss, which also clears the shared instance.
     */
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
            public void onClick(View v) {
                DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
                // The charge request is sent with the privilege's magicId only when
                // setMemberPrivilege has supplied data; the dialog closes either way.
                if (null != mMemberPrivilege) {
                    MemberPrivilegeUtil.sendPrivilegeChargeMenuRequest(mMemberPrivilege.magicId);
                }
                dismiss();
            }
        });
    }

    /**
     * Only binds views and sets fixed styling; all content text is filled later by initdata.
     */
    private void initView() {
        btnClose = (ImageView) findViewById(R.id.dialog_mem_charge_iv_close);

        rlChargeNormal = (RelativeLayout) findViewById(R.id.dialog_mem_charge_rl_normal);
        tvTitleNormal = (TextView) findViewById(R.id.dialog_mem_charge_tv_title);
        tvChipNum = (TextView) findViewById(R.id.dialog_men_charge_tv_chip_num);
        tvPropNum = (TextView) findViewById(R.id.dialog_men_charge_tv_prop_num);
        gvNormal = (GridView) findViewById(R.id.dialog_mem_charge_gv);
        // A transparent selector keeps grid items from showing the default highlight when touched.
        gvNormal.setSelector(android.R.color.transparent);

        rlChargeFace = (RelativeLayout) findViewById(R.id.dialog_mem_charge_rl_face);
        tvTitleFace = (TextView) findViewById(R.id.dialog_mem_charge_tv_title_face);
        gvFace = (GridView) findViewById(R.id.dialog_mem_charge_gv_face);
        gvFace.setSelector(android.R.color.transparent);

        ivMemberTag = (ImageView) findViewById(R.id.dialog_mem_charge_iv_mem_tag);

        tvMoney = (TextView) findViewById(R.id.dialog_men_charge_tv_money);
        tvDue = (StrokeTextView) findViewById(R.id.dialog_men_charge_tv_date);

        btnCharge = (RelativeLayout) findViewById(R.id.dialog_mem_charge_rl_charge);
        tvChargeTx = (StrokeTextView) findViewById(R.id.dialog_men_charge_tv_charge);
        // The charge label's outline width comes from SystemConsts.getDefaultY, so it follows the
        // same scaling as other y values.
        tvChargeTx.setStrokeWidth(SystemConsts.getDefaultY(3));
        tvChargeTx.setStrokeColor(-730292);
        tvChargeTx.enableStroke();
    }

    private void initViewBg() {
        // The returned array is indexed at 0 and 1: the first image is the resting background and
        // the second is passed as the alternate for state changes.
        Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.2f, true);
        btnClose.setBackgroundDrawable(closes[0]);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose, closes[0], closes[1]);

        Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1f, true);
        // The state drawable reuses the second image for both of its latter two states.
        btnCharge.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1], draCourse[1]));

        // Only the images for the section this style shows are loaded; FACE and PROP share the
        // face tag view and differ just in the drawable.
        if (mMemChargeDialogStyle == MemChargeDialogStyle.NORMAL) {
            findViewById(R.id.dialog_mem_charge_iv_chip).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_chip));
            findViewById(R.id.dialog_mem_charge_iv_prop).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_charge_prop));
        } else if (mMemChargeDialogStyle == MemChargeDialogStyle.FACE) {
            findViewById(R.id.dialog_mem_charge_iv_face_tag).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_charge_face_tag));
        } else {
            findViewById(R.id.dialog_mem_charge_iv_face_tag).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_mem_charge_prop_tag));
        }
    }
}
