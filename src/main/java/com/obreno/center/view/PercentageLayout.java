package com.obreno.center.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.R;

/**
 * 百分比布局: sizes, margins, paddings and text sizes written in the layout are in units of a
 * baseWidth x baseHeight landscape screen, and are scaled to the real screen once inflated. For
 * example, on 1600x960 with base 800x480, a 100 px wide child becomes 200 px.
 */
public class PercentageLayout extends RelativeLayout {

	/** Design size shared by all layouts and by the dialogs that scale their own dimens. */
	public static float baseWidth = 800;
	public static float baseHeight = 480;

	private boolean strenchTextsize;

	public PercentageLayout(Context context) {
		this(context, null, 0);
	}

	public PercentageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageLayout);
		baseWidth = a.getFloat(R.styleable.PercentageLayout_base_width, baseWidth);
		baseHeight = a.getFloat(R.styleable.PercentageLayout_base_height, baseHeight);
		strenchTextsize = a.getBoolean(R.styleable.PercentageLayout_strenchTextsize, true);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scaleChildren(this, Math.max(dm.widthPixels, dm.heightPixels) / baseWidth,
				Math.min(dm.widthPixels, dm.heightPixels) / baseHeight);
	}

	/**
	 * A nested PercentageLayout has scaled its own children already, so only its own size is
	 * scaled here.
	 */
	private void scaleChildren(ViewGroup group, float sx, float sy) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Only sizes in pixels; MATCH_PARENT and WRAP_CONTENT are negative.
			if (lp.width > 0) {
				lp.width = (int) (lp.width * sx);
			}
			if (lp.height > 0) {
				lp.height = (int) (lp.height * sy);
			}
			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams mp = (MarginLayoutParams) lp;
				mp.setMargins((int) (mp.leftMargin * sx), (int) (mp.topMargin * sy),
						(int) (mp.rightMargin * sx), (int) (mp.bottomMargin * sy));
			}
			v.setPadding((int) (v.getPaddingLeft() * sx), (int) (v.getPaddingTop() * sy),
					(int) (v.getPaddingRight() * sx), (int) (v.getPaddingBottom() * sy));
			if (strenchTextsize && v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sy);
			}
			if (v instanceof ViewGroup && !(v instanceof PercentageLayout)) {
				scaleChildren((ViewGroup) v, sx, sy);
			}
		}
	}
}
