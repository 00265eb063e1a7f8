/*
 * Declares the shared vertically scrolling text view under this package, keeping the standard view
 * constructor signatures used by XML inflation.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing over com.obreno.center.view.VerticalScrollTextView; all three constructors pass
 * straight through.
 */
public class VerticalScrollTextView extends
        com.obreno.center.view.VerticalScrollTextView {

    public VerticalScrollTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollTextView(Context conext) {
        super(conext);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
