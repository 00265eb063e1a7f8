/*
 * Builds the first-recharge offer panel inside a sign-in dialog container. It inflates its own
 * layout, attaches it to the given ViewGroup and fills chip, gold, prop and price texts from a
 * ChargeMenuData and a MagicIssueNotify. The constructor runs the whole setup, so the panel is
 * filled and attached when construction returns. Its button opens the charge type dialog for the
 * menu and then dismisses the shared SignInDialog, and destory() drops the layout and recycles the
 * image cache it was given.
 */
package com.gallania.texaspoker.dialog.signin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.LogWawa;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.Util;

public class FirChargePartView implements View.OnClickListener {
    private Activity mActivity;
    private View baseView;
    private TextView btnSure;
    private TextView tvChipNum;
    private TextView tvGoldNum;
    private TextView tvPropNum;
    private TextView tvValue;

    private ChargeMenuData mChargeMenuData;
    private MsgPersonInfoFilter.MagicIssueNotify mMagicIssueNotify;

    private ImageCache mImageCache;

    public FirChargePartView(ViewGroup view, ChargeMenuData chargeMenuData,
            MsgPersonInfoFilter.MagicIssueNotify magicIssueNotify, ImageCache imageCache) {
        mChargeMenuData = chargeMenuData;
        mMagicIssueNotify = magicIssueNotify;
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
        // Inflated with no parent; initView attaches it to the container and must run before
        // initData, which writes into the views that initView finds.
        baseView = View.inflate(mActivity, R.layout.dialog_sign_in_fir_charge, null);
        initView(view);
        initData();
        addListeners();

    }

    private void addListeners() {
        btnSure.setOnClickListener(this);
    }

    private void initData() {
        int propCount = 0;
        int goldCount = 0;
        MsgPersonInfoFilter.MagicIssue mi;
        // Walks the first count entries of magicIssueList, adding each item's count to gold or to
        // the total of all other props.
        for (int i = 0; i < mMagicIssueNotify.count; i++) {
            mi = mMagicIssueNotify.magicIssueList.get(i);
            // 10181501 is the gold item id
            if (mi.magicFID == 10181501) {
                goldCount += mi.magicCount;
            } else {
                propCount += mi.magicCount;
            }
        }
        // Stores the gold total in ChargeUtil's static field for use outside this panel.
        ChargeUtil.goldCount = goldCount;
        // Chips are the first cash entry plus the first bonus entry plus gameCash parsed as an
        // int, e.g. 10000 + 2000 + "500" gives 12500; a non-numeric gameCash throws
        // NumberFormatException. Price uses integer division of fen by 100, so 650 shows as 6.
        initValue(mChargeMenuData.cash[0] + mChargeMenuData.donateCash[0]
                + Integer.parseInt(mMagicIssueNotify.gameCash), propCount, goldCount,
                mChargeMenuData.moneyFen[0] / 100);
    }

    private void initValue(int chip, int prop, int gold, int value) {
        tvChipNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_charge_chips,
                Util.longToString(chip))));
        tvGoldNum.setText(Util.getRichString(mActivity.getString(R.string.fir_charge_gold, ""
                + gold)));
        tvValue.setText(mActivity.getString(R.string.fir_charge_value, "" + value));
        tvPropNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_charge_prop,
                "" + prop)));
    }

    private void initView(ViewGroup view) {
        btnSure = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_btn);
        tvChipNum = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_chip);
        tvGoldNum = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_gold);
        tvPropNum = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_prop);
        tvValue = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_value);

        // Yellow button images: the first entry is the first argument of getStateDrawable and the
        // second is reused for both remaining arguments.
        Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2,
                0.8f, true);
        btnSure.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1],
                draCourse[1]));
        baseView.findViewById(R.id.dialog_fir_rl_content).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.fir_charge_content_bg));
        baseView.findViewById(R.id.dialog_fir_charge_rl_img).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.fir_charge_img));
        tvValue.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_charge_valve_bg));

        // The panel is attached only after all backgrounds are set.
        view.addView(baseView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_fir_charge_tv_btn:
                // SignInDialog is dismissed even when no menu data exists.
                if (mChargeMenuData != null) {
                    LogWawa.i("biys:fircharge payDilaog show..");
                    ChargeUtil.showChargeTypeDialog(mChargeMenuData);
                }
                SignInDialog.getInstance().dismiss();
                break;
        }
    }

}
