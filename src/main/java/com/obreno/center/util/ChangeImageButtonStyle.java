/*
 * Static helpers that give Android views visual feedback for touch and focus. They tint the
 * current background with a color matrix, swap between a normal and a highlighted drawable, or
 * change alpha, and they grey out ImageViews or drawables to show a disabled state. The setButton…
 * methods install on a view either the shared anonymous listeners or new instances of the nested
 * listener classes. Those listeners then run on each touch or focus event and return false, so the
 * view still handles the event itself. The touchListener1 and setButtonStateChangeListener2 paths
 * share the static itemView and handler, and a delayed restore undoes their tint.
 */
package com.obreno.center.util;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.view.util.ViewHelper;

public class ChangeImageButtonStyle {

	public static final float BG_ALPHA = 0.7f;

	/**
	 * Puts the drawable on the view's background when src is false, otherwise as an ImageView's
	 * image. For a view that is not an ImageView the cast throws; this is caught and logged
	 * through LogWawa.e, so the event handler carries on without changing the view.
	 */
	private static void changeDrawable(View v, boolean src, Drawable drawable) {
		if (src == false) {
			v.setBackgroundDrawable(drawable);
		} else {
			try {
				((ImageView) v).setImageDrawable(drawable);
			} catch (Exception e) {
				LogWawa.e(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	// 焦点改变事件
	private final static OnFocusChangeListener focusChange = new OnFocusChangeListener() {
		@SuppressLint("NewApi")
		public void onFocusChange(View v, boolean hasFocus) {
			Log.i("Tag", "view=" + v + " focus=" + hasFocus);
			// Gaining focus tints the background with BT_SELECTED, and losing it resets it with
			// the identity matrix BT_NOT_SELECTED. The view needs a background, since
			// getBackground() is dereferenced directly.
			if (hasFocus) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			} else {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
		}
	};

	// 按钮点击事件
	private final static OnTouchListener touchListener = new OnTouchListener() {
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			// Only DOWN and UP change the tint; MOVE, CANCEL and every other action leave it as it
			// is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
			// Returning false leaves the event to the view's own handling, so clicks and long
			// clicks still fire.
			return false;
		}
	};

	/**
	 * Focus listener that swaps drawables, changes alpha, or both, depending on the constructor.
	 * The drawable constructors leave alpha at the -1 sentinel, so alpha is never touched. The
	 * alpha constructors leave both drawables null, so no drawable is swapped. src chooses image
	 * or background, as in changeDrawable.
	 */
	public static class BgFocusChangeListener implements OnFocusChangeListener {
		private Drawable bgNormal;
		private Drawable bgFocused;
		private boolean src;
		/**
		 * -1 means alpha is not managed; any other value is applied while focused and replaced by
		 * 1 (fully opaque) when focus leaves.
		 */
		private float alpha = -1.f;

		public BgFocusChangeListener(float alpha) {
			this.alpha = alpha;
		}

		public BgFocusChangeListener(float alpha, boolean src) {
			this.alpha = alpha;
			this.src = src;
		}

		public BgFocusChangeListener(Drawable bgNormal, Drawable bgFocused) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
		}

		public BgFocusChangeListener(Drawable bgNormal, Drawable bgFocused,
				boolean src) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
			this.src = src;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.i("Tag", "view=" + v + " focus=" + hasFocus);
			if (hasFocus) {
				if (bgFocused != null) {
					changeDrawable(v, src, bgFocused);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, alpha);
				}
			} else {
				if (bgNormal != null) {
					changeDrawable(v, src, bgNormal);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, 1.f);
				}
			}
		}
	};

	/**
	 * Focus listener for a composite button: instead of styling the focused view itself, it
	 * restyles a separate bgView, a TextView's text color and a bottom view's background color
	 * together. The int fields are color resource ids resolved at event time through the current
	 * application's activity resources, so that activity must be available whenever focus changes.
	 */
	public static class BgFocusChangeListenerHall implements
			OnFocusChangeListener {
		private Drawable bgNormal;
		private Drawable bgFocused;
		private float alpha = -1.f;

		private View bgView;
		private TextView bgText;

		private int colorNormal;
		private int colorFocused;
		
		private View bottomBgView;
		private int bottomBgNormal;
		private int bottomBgFocused;

		public BgFocusChangeListenerHall(float alpha) {
			this.alpha = alpha;
		}

		public BgFocusChangeListenerHall(View v, Drawable bgNormal,
				Drawable bgFocused, TextView tvbtn, int colorNormal,
				int colorFocused, View bgBottomView, int bgBottomNormal,
				int bgBottomFocused) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
			this.bgView = v;
			this.bgText = tvbtn;
			this.colorNormal = colorNormal;
			this.colorFocused = colorFocused;
			
			this.bottomBgView = bgBottomView;
			this.bottomBgNormal = bgBottomNormal;
			this.bottomBgFocused = bgBottomFocused;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.i("Tag", "view=" + v + " focus=" + hasFocus);
			if (hasFocus) {
				if (bgFocused != null) {
					bgView.setBackgroundDrawable(bgFocused);
				}
				
				if(null != bottomBgView) {
					bottomBgView.setBackgroundColor(
							SystemApplication.getCurrentApplication().getActivity()
							.getResources().getColor(bottomBgFocused));
				}		
			
				if (bgText != null) {
					bgText.setTextColor(SystemApplication
							.getCurrentApplication().getActivity()
							.getResources().getColor(colorFocused));
				}
				
				if (alpha != -1.f) {
					// Alpha goes to bgView when one was given and falls back to the view that
					// received the event, as with the alpha-only constructor.
					ViewHelper.setAlpha(bgView != null ? bgView : v, alpha);
				}
			} else {
				if (bgNormal != null) {
					bgView.setBackgroundDrawable(bgNormal);
				}
				
				if(null != bottomBgView) {
					bottomBgView.setBackgroundColor(
							SystemApplication.getCurrentApplication().getActivity()
							.getResources().getColor(bottomBgNormal));
				}	
			
				if (bgText != null) {
					bgText.setTextColor(SystemApplication
							.getCurrentApplication().getActivity()
							.getResources().getColor(colorNormal));
				}
				
				if (alpha != -1.f) {
					ViewHelper.setAlpha(bgView != null ? bgView : v, 1.f);
				}
			}
		}
	};

	/**
	 * Touch counterpart of BgFocusChangeListener, with the same constructors and the same -1 alpha
	 * sentinel. DOWN and MOVE apply the pressed look, and UP and CANCEL restore the normal look.
	 * Reapplying on each MOVE keeps the pressed look for the whole drag.
	 */
	public static class BgTouchListener implements OnTouchListener {
		private Drawable bgNormal;
		private Drawable bgFocused;
		private float alpha = -1.f;
		private boolean src;

		public BgTouchListener(float alpha) {
			this.alpha = alpha;
		}

		public BgTouchListener(float alpha, boolean src) {
			this.alpha = alpha;
			this.src = src;
		}

		public BgTouchListener(Drawable bgNormal, Drawable bgFocused) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
		}

		public BgTouchListener(Drawable bgNormal, Drawable bgFocused,
				boolean src) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
			this.src = src;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.i("Tag", "view=" + v + " focus=onTouch");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (bgFocused != null) {
					changeDrawable(v, src, bgFocused);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, alpha);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (bgFocused != null) {
					changeDrawable(v, src, bgFocused);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, alpha);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (bgNormal != null) {
					changeDrawable(v, src, bgNormal);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, 1.f);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (bgNormal != null) {
					changeDrawable(v, src, bgNormal);
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(v, 1.f);
				}
			}
			return false;
		}
	};
	
	/**
	 * Touch counterpart of BgFocusChangeListenerHall, styling bgView, bgText and bottomBgView
	 * together. It reacts to DOWN, UP and CANCEL; MOVE and other actions fall through the switch
	 * without changes.
	 */
	public static class BgTouchListenerHall implements OnTouchListener {
		private Drawable bgNormal;
		private Drawable bgFocused;
		private float alpha = -1.f;

		private View bgView;
		private TextView bgText;
		
		private int colorNormal;
		private int colorFocused;
		
		private View bottomBgView;
		private int bottomBgNormal;
		private int bottomBgFocused;

		public BgTouchListenerHall(float alpha) {
			this.alpha = alpha;
		}

		public BgTouchListenerHall(View view, Drawable bgNormal,
				Drawable bgFocused, TextView tvbtn, int colorNormal,int colorFocused,
				View bgBottomView,int bgBottomNormal, int bgBottomFocused) {
			this.bgNormal = bgNormal;
			this.bgFocused = bgFocused;
			this.bgView = view;
			this.bgText = tvbtn;
			this.colorNormal = colorNormal;
			this.colorFocused =colorFocused;
			
			this.bottomBgView = bgBottomView;
			this.bottomBgNormal = bgBottomNormal;
			this.bottomBgFocused = bgBottomFocused;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (bgFocused != null) {
					bgView.setBackgroundDrawable(bgFocused);
				}
				if(null != bottomBgView) {
					bottomBgView.setBackgroundColor(
							SystemApplication.getCurrentApplication().getActivity()
							.getResources().getColor(bottomBgFocused));
				}		
			
				if (bgText != null) {
					bgText.setTextColor(SystemApplication
							.getCurrentApplication().getActivity()
							.getResources().getColor(colorFocused));
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(bgView != null ? bgView : v, alpha);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (bgNormal != null) {
					bgView.setBackgroundDrawable(bgNormal);
				}
				if(null != bottomBgView) {
					bottomBgView.setBackgroundColor(
							SystemApplication.getCurrentApplication().getActivity()
							.getResources().getColor(bottomBgNormal));
				}	
				if (bgText != null) {
					bgText.setTextColor(SystemApplication
							.getCurrentApplication().getActivity()
							.getResources().getColor(colorNormal));
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(bgView != null ? bgView : v, 1.f);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (bgNormal != null) {
					bgView.setBackgroundDrawable(bgNormal);
				}
				if(null != bottomBgView) {
					bottomBgView.setBackgroundColor(
							SystemApplication.getCurrentApplication().getActivity()
							.getResources().getColor(bottomBgNormal));
				}	
				if (bgText != null) {
					bgText.setTextColor(SystemApplication
							.getCurrentApplication().getActivity()
							.getResources().getColor(colorNormal));
				}
				if (alpha != -1.f) {
					ViewHelper.setAlpha(bgView != null ? bgView : v, 1.f);
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Installs the shared tint listeners; both are single static instances that keep no per-view
	 * state, so any number of views can use them at once.
	 */
	public static void setButtonStateChangeListener(View v) {
		v.setOnTouchListener(touchListener);
		v.setOnFocusChangeListener(focusChange);
	}

	/**
	 * Does nothing unless both drawables are given, so any listeners already on the view stay in
	 * place. Long-clickable makes the view's own touch handling consume the gesture, so the MOVE,
	 * UP and CANCEL events after DOWN still reach the listener even for a view that isn't
	 * otherwise clickable.
	 */
	public static void setButtonBgStateChangeListener(View v,
			Drawable bgNormal, Drawable bgFocused) {
		if (bgNormal == null || bgFocused == null) {
			return;
		} else {
			v.setLongClickable(true);
			v.setOnTouchListener(new BgTouchListener(bgNormal, bgFocused));
			v.setOnFocusChangeListener(new BgFocusChangeListener(bgNormal,
					bgFocused));
		}
	}

	/**
	 * Alpha-only variant: pressing or focusing sets the given alpha (for example BG_ALPHA, 0.7),
	 * and releasing or losing focus restores 1.
	 */
	public static void setButtonBgStateChangeListener(View v, float alpha) {
		v.setLongClickable(true);
		v.setOnTouchListener(new BgTouchListener(alpha));
		v.setOnFocusChangeListener(new BgFocusChangeListener(alpha));
	}

	/**
	 * Same as the background variant, but passes src true through to changeDrawable, so the
	 * ImageView's image is swapped instead.
	 */
	public static void setButtonSrcStateChangeListener(View v,
			Drawable bgNormal, Drawable bgFocused) {
		if (bgNormal == null || bgFocused == null) {
			return;
		} else {
			v.setLongClickable(true);
			v.setOnTouchListener(new BgTouchListener(bgNormal, bgFocused, true));
			v.setOnFocusChangeListener(new BgFocusChangeListener(bgNormal,
					bgFocused, true));
		}
	}

	public static void setButtonSrcStateChangeListener(View v, float alpha) {
		v.setLongClickable(true);
		v.setOnTouchListener(new BgTouchListener(alpha, true));
		v.setOnFocusChangeListener(new BgFocusChangeListener(alpha, true));
	}

	/**
	 * Disabling also greys the image through addCover; enabling clears every color filter on the
	 * ImageView, including any set elsewhere.
	 */
	public static void setButtonFocusable(ImageView v, boolean focusable) {
		v.setEnabled(focusable);
		if (focusable == false) {
			addCover(v);
		} else {
			removeCover(v);
		}
	}

	public static void addCover(ImageView v) {
		// Each of R, G and B becomes the same weighted sum 0.308R + 0.609G + 0.082B, and alpha is
		// kept. Pure red (255,0,0) thus becomes about (78,78,78). The filter replaces whatever
		// color filter the ImageView had.
		ColorMatrix cm = new ColorMatrix();

		// 灰度矩阵
		cm.set(new float[] { 0.308f, 0.609f, 0.082f, 0, 0,
				0.308f, 0.609f, 0.082f, 0, 0,
				0.308f, 0.609f, 0.082f, 0, 0,
				0, 0, 0, 1, 0, });

		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		v.setColorFilter(cf);
	}

	public static void removeCover(ImageView v) {
		v.setColorFilter(null);
	}

	public static void addCover(Drawable drawable) {
		// mutate() gives this drawable its own state, so the filter doesn't spread to other
		// drawables loaded from the same resource.
		drawable.mutate();
		ColorMatrix cm = new ColorMatrix();
		// 饱和度值，最小为0，最大为1，1表示饱和度不变，设置为0就成了灰度图，0-1之间表示饱和度渐变
		float t = 0.0f;
		// Saturation 0 removes all color, leaving a grey image with alpha unchanged.
		cm.setSaturation(t);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		drawable.setColorFilter(cf);
	}

	public static void removeCover(Drawable drawable) {
		drawable.setColorFilter(null);
	}

	/**
	 * Color matrices in Android's 4x5 row layout. BT_SELECTED computes each of R, G and B as 2*x -
	 * 50 and alpha as 5*A, with results clamped to 0..255. A channel of 100 becomes 150, 200
	 * becomes 255 and 20 becomes 0, and any alpha of 51 or more becomes fully opaque.
	 * BT_NOT_SELECTED is the identity, so it undoes the tint.
	 */
	public static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0, -50, 0,
			2, 0, 0, -50, 0, 0, 2, 0, -50, 0, 0, 0, 5, 0 };
	public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * Installs only the touch tint, leaving the view's focus handling as it is.
	 */
	public static void setButtonStateChangeListener1(View v) {
		v.setOnTouchListener(touchListener1);
	}

	/**
	 * Tints at once without waiting for a touch. handler is created lazily, so its delayed
	 * runnables run on the looper of the thread that first called this method or touchListener1.
	 */
	public static void setButtonStateChangeListener2(View v) {
		v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
		v.setBackgroundDrawable(v.getBackground());
		// Each call restores its own view 300 ms later; itemView still records the last one.
		itemView = v;
		final View view = v;
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				view.setBackgroundDrawable(view.getBackground());
			}
		}, 300);
	}
	
	/**
	 * Disables the view so it ignores clicks for delay milliseconds, then re-enables it through
	 * the view's own message queue; a null view is ignored.
	 */
	public static void setClickDelay(final View v, long delay) {
		if (v != null) { 
			v.setEnabled(false);
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}   
			}, delay);
		}
	}

	/**
	 * itemView is the view tinted most recently by touchListener1 or
	 * setButtonStateChangeListener2, and handler is shared by both for their delayed restores.
	 */
	private static View itemView;
	private static Handler handler;
	/**
	 * Restores whichever view itemView points to when it runs, which need not be the view whose
	 * touch scheduled it.
	 */
	private static Runnable update = new Runnable() {
		@Override
		public void run() {
			if (itemView != null){
				itemView.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				itemView.setBackgroundDrawable(itemView.getBackground());
			}
		}
	};
	
	
	private static final OnTouchListener touchListener1 = new OnTouchListener() {
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			Log.i("Tag", "view=" + v + " height=" + v.getMeasuredHeight() + " event=" + event.getAction() + " " + v.getBackground());
			// Tints getCurrent(), the drawable shown for the view's current state (such as one
			// entry of a state list). It then posts update after 250 ms, so the tint is cleared
			// even if no UP arrives; an UP clears the filter earlier, on the whole background.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().getCurrent().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
				itemView = v;
				if (handler == null) {
					handler = new Handler();
				}
				handler.postDelayed(update, 250);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
			return false;
		}
	};

	/**
	 * The listeners go on v, while the visual changes land on bgView, tvbtn and bottomBgView. The
	 * color arguments are resource ids, not ARGB values. Nothing is installed unless both
	 * drawables are given.
	 */
	public static void setButtonBgStateChangeListenerHall(View v,View bgView,
			Drawable bgNormal, Drawable bgFocused, TextView tvbtn, int colorNormal, int colorFocused, 
			View bottomBgView, int bottomBgNormal, int bottomBgFocused) {
		if (bgNormal == null || bgFocused == null) {
			return;
		} else {
			v.setLongClickable(true);
			v.setOnTouchListener(new BgTouchListenerHall(bgView, bgNormal,
					bgFocused,tvbtn,colorNormal, colorFocused, bottomBgView, bottomBgNormal, bottomBgFocused));
			v.setOnFocusChangeListener(new BgFocusChangeListenerHall(bgView,
					bgNormal, bgFocused, tvbtn, colorNormal, colorFocused, bottomBgView, bottomBgNormal, bottomBgFocused));
		}
	}
}
