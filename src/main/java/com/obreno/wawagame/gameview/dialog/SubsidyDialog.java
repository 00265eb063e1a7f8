/*
 * Shows a subsidy notice that fills the chip count and the change count into two string resources,
 * with two buttons whose handlers callers attach. One static instance is kept per activity.
 * getInstance builds a new one only when none exists or the activity differs, so counts passed to
 * later calls are ignored while an instance lives. dismiss clears the static reference only when
 * it still points to this dialog.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class SubsidyDialog extends BaseDialog {

    private TextView tvJetton;

    private String changeCount;
    private String chipCount;

    private static SubsidyDialog instance = null;
    private BaseBtnOnClickListener getMoreListener;

    private SubsidyDialog(Activity activity, String chipCount, String changeCount) {
        super(activity, 2, 3);
        this.changeCount = changeCount;
        this.chipCount = chipCount;
        initSubsidyDialog();
    }

    public static SubsidyDialog getInstance(Activity activity, String chipCount, String changeCount) {
        // An existing instance for the same activity is returned with its original counts. New
        // chipCount and changeCount values only take effect after that instance is dismissed.
        if (instance == null || instance.mActivity != activity) {
            instance = new SubsidyDialog(activity, chipCount, changeCount);
        }
        return instance;
    }

    @Override
    public void show() {
        if (isShowing() || instance == null) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the current instance clears the static reference. Dismissing an older dialog after
        // a newer one was built for another activity therefore leaves the newer one in place.
        if (instance == this) {
            removeInstance();
        }
    }

    private static void removeInstance() {
        instance = null;
    }

    private void initSubsidyDialog() {
        // The content view is set first because initSuvsidyView looks up views inside it.
        setContentView(R.layout.dialog_subsidy);
        initDialog(3);
        initSuvsidyView();
        setCancelBtn(null);
        setCanceledOnTouchOutside(true);
        forbidenContentScroll();
    }

    private void initSuvsidyView() {
        findViewById(R.id.dialog_subsidy_rl).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_pile));

        tvJetton = (TextView) findViewById(R.id.dialog_subsidy_value_tv);
        // The two formatted strings are joined and passed to Util.getRichString together, so they
        // become one styled text.
        tvJetton.setText(Util.getRichString(mActivity.getResources().getString(R.string.dialog_subsidy_chip1, chipCount)
                + mActivity.getResources().getString(R.string.dialog_subsidy_change1, changeCount)));
    }

    public void setGetMoreListener(final BaseBtnOnClickListener listener) {
        // Wraps the caller's listener. The charge menu request is always sent first, and the
        // caller's listener runs afterwards only when it is not null.
        getMoreListener = new BaseBtnOnClickListener() {

            @Override
            public void onClick(BaseDialog dialog) {
                LogWawa.i("devlog==sendChargeMenuRequest");
                ChargeUtil.sendChargeMenuRequest();
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        };

        setNegativeBtn(mActivity.getResources().getString(R.string.dialog_subsidy_getmore), getMoreListener);
    }

    public void setGoOnGameListener(BaseBtnOnClickListener listener) {
        setPositiveBtn(mActivity.getResources().getString(R.string.dialog_subsidy_goongame), listener);
    }
}
