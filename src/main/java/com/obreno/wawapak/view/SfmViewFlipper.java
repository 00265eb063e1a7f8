package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour over com.obreno.center.view.SfmViewFlipper; the constructors pass straight
 * through.
 */
public class SfmViewFlipper extends com.obreno.center.view.SfmViewFlipper {

    public SfmViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @Description: 图片轮播
     * @param context
     */
    public SfmViewFlipper(Context context) {
        super(context);
    }

}
