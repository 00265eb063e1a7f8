/*
 * Shows a custom toast by adding an inflated layout straight to the WindowManager as a phone-type
 * overlay. makeText builds a new instance on each call and keeps it, the context, the text and the
 * text view in static fields. show adds the view with margins chosen from the measured text width
 * and schedules its removal, after which removeView and clear detach the view and null the shared
 * state. Calling show again on an instance whose window manager is still set retries after one
 * second.
 */
package com.obreno.center.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.R;
import com.obreno.center.SystemApplication;

/**
 * Helper for showing "toasts" -- a small, unobtrusive message window that
 * automatically disappears after a short period.
 * 
 * <p>As with all UI elements, Toasts should be constructed and shown from the
 * UI thread.</p>
 */
public class Toast {
    /**
     * Show the view for a short period of time.
     */
    public static final int LENGTH_SHORT = 0;

    /**
     * Show the view for a long period of time.
     */
    public static final int LENGTH_LONG = 1;

    /**
     * Holds LENGTH_SHORT or LENGTH_LONG until show turns it into milliseconds.
     */
    private int mDuration;

    /**
     * Text width in pixels as measured by a default Paint; it drives both the view width and the
     * window margins.
     */
    private int textWidth;

    private View mNextView;

    /**
     * Set on the first show and nulled by clear; while it is set, a further show on this instance
     * is deferred.
     */
    private WindowManager manager;
    private WindowManager.LayoutParams params;
    /**
     * Newest instance from makeText, returned by getInstance and nulled by clear.
     */
    private static Toast result;
    /**
     * Static and overwritten by every constructor call, so it holds the context of the newest
     * toast.
     */
    private static Context mContext;
    private static CharSequence text;
    /**
     * Guards addView, removeView and the nulling of manager.
     */
    static Object addObj=new Object();
    RelativeLayout.LayoutParams lp;

    private Toast(Context context) {
        mContext = context;
    }

    public static Toast getInstance(){
        return result;
    }

    private static TextView tv;
    public static synchronized Toast makeText(Context context, CharSequence text, int duration) {
        // Context order: the current application if there is one, else the context kept from an
        // earlier toast, else the one passed in; the constructor then stores the choice in
        // mContext.
        result = new Toast(SystemApplication.getCurrentApplication() == null ? mContext == null ? context : mContext
                : SystemApplication.getCurrentApplication());
        com.galvavio.game.util.LogWawa.i("SystemApplication.getCurrentApplication() == null?  "+(SystemApplication.getCurrentApplication() == null));
        // Uses the static context just stored, not the argument.
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh instance has no view yet, so the layout is inflated on every call and tv is
        // repointed to the new text view.
        if(result.mNextView==null){
            View v = inflate.inflate(R.layout.toast, null);
            tv = (TextView) v.findViewById(R.id.tv_toast);
            result.mNextView = v;
        }

        Toast.text = text;
        tv.setSingleLine(false);
        tv.setText(text);
        tv.getTextSize();
        Paint p=new Paint();
        // Measured with a default-size Paint, not the view's own text size. Over 250 pixels, e.g.
        // 300, the view gets a fixed 426-pixel width and the text wraps.
        result.textWidth=(int) p.measureText(text.toString());
        if(result.textWidth>250){
        	RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(426,RelativeLayout.LayoutParams.WRAP_CONTENT);
        	tv.setLayoutParams(llp);
        }
        result.mDuration = duration;
        return result;
    }

    public void show() {
        if (manager != null) {
            // A Handler created this way binds to the calling thread's looper, so show needs a
            // thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 上一个提示仍在显示，延迟后重新显示
                    Toast.makeText(mContext, text, mDuration).show();
                }
            }, 1000);
        } else {
        	if(null != mContext){
        		manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        		params = new WindowManager.LayoutParams();
        		params.format = PixelFormat.RGBA_8888;
        		// Not focusable and not touch-modal, so the overlay does not take input away from
        		// the window beneath it.
        		params.flags = params.flags
        		| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
        		| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        		| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 没有焦点
        		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        		| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        		params.gravity = Gravity.LEFT | Gravity.TOP;
        		// TYPE_PHONE draws above application windows and needs the system alert window
        		// permission.
        		params.type = WindowManager.LayoutParams.TYPE_PHONE;
        		params.x = 0;
        		params.y = 0;
        		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        		// Margins are fractions of the screen size; either branch below overwrites these
        		// defaults.
        		params.verticalMargin = 0.72f;
        		params.horizontalMargin = 0.4f;
        		// Text over 250 pixels gets fixed margins that go with the 426-pixel width set in
        		// makeText.
        		if(textWidth>250){
        			params.horizontalMargin=(float) (0.27);
        			params.verticalMargin=(float) (0.69);
        		}else {
        			// Only logged; the margin actually used comes from the width bands below.
        			float centeredMargin=0.5f - (float)textWidth/SystemConsts.SW/2;
        			com.galvavio.game.util.LogWawa.i("位置="+centeredMargin+"  111="+(float)textWidth/SystemConsts.SH/2+"  textWidth="+textWidth);
        			params.horizontalMargin=(float) (0.35);
        			// Under 50 pixels gives 0.47, 50 to 100 gives 0.41, over 180 gives 0.3, and
        			// anything else keeps 0.35, e.g. a width of 120 uses 0.35.
        			if(textWidth<50){
            			params.horizontalMargin=(float) (0.47);
            		}else if (textWidth<=100) {
            			params.horizontalMargin=(float) (0.41);
					}else if (textWidth>180){
						params.horizontalMargin=(float) (0.3);
					}
        		}
        		 
        		if(null != mContext&&mNextView!=null){
        			synchronized (addObj) {
        				manager.addView(mNextView, params);
                    }
    	    	}else{
    	    		removeView();
    	    		clear();
    	    	}//end if
        		// The duration codes become milliseconds plus one extra second: short is 3000 and
        		// long is 5000. Any other value is used as milliseconds unchanged.
        		if (mDuration == Toast.LENGTH_SHORT) {
        			mDuration = 2000+1000;
        		} else if (mDuration == Toast.LENGTH_LONG) {
        			mDuration = 4000+1000;
        		}
        		// Removal is scheduled after the converted duration.
        		remove();
        	}else{
        		removeView();
        	}
        }
	}

    private void remove() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	if(null != mContext){
            		removeView();
            	}//if end
        		clear();
            }
        }, mDuration);
    }
    /**
     * Resets this instance and the static latest instance, so getInstance returns null until the
     * next makeText.
     */
    private void clear(){
    	mNextView=null;
		params=null;
		result=null;
		synchronized (addObj) {
			manager=null;
        }
    }

    public void removeView() {
        try {
            synchronized (addObj) {
                if (mNextView != null && manager != null) {
                    manager.removeView(mNextView);
                }
            }
        } catch (Exception e) {
            // A failed removal is retried once outside the lock; if it fails again, the exception
            // propagates.
            if (mNextView != null && manager != null) {
                manager.removeView(mNextView);
            }
        }
        // Clearing runs even when nothing was removed.
        clear();
    }

    /**
     * @param context
     * @param id 字符串资源id
     * @param duration {@link #LENGTH_SHORT} 或 {@link #LENGTH_LONG}
     */
    public static Toast makeText(Context context, int id, int duration) {
    	// Resolves the string resource and hands off to the text overload.
    	return Toast.makeText(context, context.getString(id), duration);
    }
}
