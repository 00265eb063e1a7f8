/*
 * Declares the shared horizontally scrolling text view under this package, keeping the standard
 * view constructor signatures used by XML inflation.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing over com.obreno.center.view.HorizontalScrollTextView; all three constructors pass
 * straight through.
 */
public class HorizontalScrollTextView extends
        com.obreno.center.view.HorizontalScrollTextView {

    public HorizontalScrollTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollTextView(Context conext) {
        super(conext);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
