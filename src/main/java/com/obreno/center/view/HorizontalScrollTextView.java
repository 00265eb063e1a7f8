package com.obreno.center.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls sideways without end (marquee), focused or not.
 */
public class HorizontalScrollTextView extends TextView {

	public HorizontalScrollTextView(Context conext) {
		this(conext, null);
	}

	public HorizontalScrollTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public HorizontalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// The marquee runs only in a focused view.
		return true;
	}
}
