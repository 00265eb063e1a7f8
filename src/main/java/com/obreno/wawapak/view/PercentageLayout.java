/*
 * Re-declares the shared PercentageLayout here; the two-argument constructor passes a default
 * style of 0.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 百分比布局
 */
public class PercentageLayout extends com.obreno.center.view.PercentageLayout {
    public PercentageLayout(Context context) {
        super(context);
    }

    public PercentageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
