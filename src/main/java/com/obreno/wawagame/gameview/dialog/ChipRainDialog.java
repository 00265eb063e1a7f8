/*
 * Plays a chip-rain animation in a full-screen dialog that the user cannot cancel. One instance is
 * kept in a static field and built on the application's current activity. Showing it registers a
 * finish callback on the ChipRain view that dismisses the dialog, and dismissing clears the
 * instance so the next getInstance builds a new one.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.ChipRain;

public class ChipRainDialog extends WawaDialog {
    private static ChipRainDialog instance;
    private ChipRain chipRain;

    private ChipRainDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_chiprain_layout);
        setDialogSize(SystemConsts.SW, SystemConsts.SH, true);
        chipRain = (ChipRain) findViewById(R.id.chiprain_rain);
        setCancelable(false);
    }

    public static ChipRainDialog getInstance() {
        if (instance == null) {
            instance = new ChipRainDialog(SystemApplication.getCurrentApplication().getActivity());
        }
        return instance;
    }

    @Override
    public void show() {
        if (!isShowing() && instance != null) {
            super.show();
            // The callback is set after each show, so each rain ends by dismissing this dialog.
            setOnShowFinish();
        }
    }

    public void setOnShowFinish() {
        chipRain.setOnRainFinsh(new ChipRain.OnRainFinsh() {
            @Override
            public void onRainFinsh() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeInstance();
    }

    private static void removeInstance() {
        instance = null;
    }
}
