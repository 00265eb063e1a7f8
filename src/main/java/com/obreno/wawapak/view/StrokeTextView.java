/*
 * Makes the center package's stroke text view available under this package's name. All drawing and
 * setup come from the superclass, whichever of the three constructors runs.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing over com.obreno.center.view.StrokeTextView; all three constructors pass straight
 * through.
 */
public class StrokeTextView extends com.obreno.center.view.StrokeTextView {

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
