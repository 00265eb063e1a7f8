/*
 * Shows short on-screen messages over the current paper view, either through one reused system
 * Toast or through popup windows pinned to the top of the screen. Each public showToast posts its
 * view work to PaperActivity.mainHandler, so views are built and shown on that handler's thread.
 * Each showToast also re-arms a delayed Runnable that later closes what it showed. Windows, text
 * views, buttons and one ImageCache live in static fields shared by all callers, so a new request
 * updates the window already open instead of stacking a second one. Add-friend buttons send a
 * reply through the message sender and then close their window.
 */
package com.obreno.wawagame.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class ToastUtil {

	/** 永久显示 **/
	public static final int EVER_TIP = 0;
	/** 长(控制消息) **/
	public static final int CONTROL_MSG_TIME = 4500;
	/** 加好友提示信息 **/
	public static final int ADD_FRI_TIP = 5000;
	
	/**
	 * Milliseconds before the reused system Toast is cancelled; showToast(Context, String) uses it
	 * as its cancel delay.
	 */
	public static final int LENGTH_LONG = 2500;
	
	public static final int LENGTH_SHORT = 500;
	
	/**
	 * PLAIN_TEXT reads no button text or listener; SINGLE_BUTTON and SINGLE_LINK read index 0 of
	 * both arrays; TWO_BUTTON and LINK_BUTTON read index 0 for the refuse view and index 1 for the
	 * agree view.
	 */
	public static enum TOAST_TYPE {
		/**普通文本，不需要点击按钮才能消失*/
		PLAIN_TEXT,
		/**单个按钮，只显示赞成按钮*/
		SINGLE_BUTTON,
		/**单个链接，只显示链接文本*/
		SINGLE_LINK,
		/**两个按钮，两边都是按钮*/
		TWO_BUTTON,
		/**链接 + 按钮*/
		LINK_BUTTON
	}
	
	/**
	 * Non-null while the top tip exists, and set back to null by every dismiss path so the next
	 * call builds a fresh window.
	 */
	private static PopupWindow mToastWindow;
	private static TextView mTextView;
	/**
	 * Shared by both top-popup paths; both set the width from the same scaled 888, so the centring
	 * sum sees the same value either way.
	 */
	private static int mToastWidth;
	private static int mToastHeight;
	
	private static PopupWindow mAddFriWindow;
	/**
	 * Source of the button backgrounds, shared by the add-friend and typed windows; whichever of
	 * them closes first recycles and nulls it, and the next typed toast creates it again.
	 */
	private static ImageCache mImageCache;
	private static TextView btnAgree;
	private static TextView btnRefuse;
	
	private static PopupWindow mShowToastWindow;
	private static TextView tvShowToast;
	
	/**
	 * The image cache is released only when the add-friend window existed, since the plain tip
	 * never loads it.
	 */
	private static Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
    		if (mToastWindow!=null) {
				mToastWindow.dismiss();
				mToastWindow = null;
			}
    		if (mAddFriWindow!=null) {
    			mAddFriWindow.dismiss();
    			mAddFriWindow = null;
    			if (mImageCache!=null) {
    				mImageCache.recycle();
    				mImageCache = null;
				}
			}
		}
	};
	
	/**
	 * Same steps as dismissRunnable; being a separate object, removeCallbacks on one leaves
	 * pending posts of the other in place.
	 */
	private static Runnable addFriRunnable = new Runnable() {
		@Override
		public void run() {
    		if (mToastWindow!=null) {
				mToastWindow.dismiss();
				mToastWindow = null;
			}
    		if (mAddFriWindow!=null) {
    			mAddFriWindow.dismiss();
    			mAddFriWindow = null;
    			if (mImageCache!=null) {
    				mImageCache.recycle();
    				mImageCache = null;
				}
			}
		}
	};
	
	/**
	 * Timer target of the typed toast; it also closes the plain tip window, so a typed toast
	 * timing out hides any plain tip shown meanwhile.
	 */
	private static Runnable dismissToastRunnable = new Runnable() {
		@Override
		public void run() {
			if (mToastWindow != null) {
				mToastWindow.dismiss();
				mToastWindow = null;
			}
			if (mShowToastWindow != null) {
				mShowToastWindow.dismiss();
				mShowToastWindow = null;
				if (mImageCache != null) {
					mImageCache.recycle();
					mImageCache = null;
				}
			}
		}
	};
	
	private static TipToast mToast;
	
	/**
	 * Resolves the string resource on the calling thread, then defers to the String overload,
	 * which does the view work on the main handler.
	 */
	public static void showToast(final Context mContext, final int resId, final int duration) {
		showToast(mContext, mContext.getResources().getString(resId), duration);
	}
	
	private static Toast toast;
	
	/**
	 * Only posted after toast has been assigned, so toast is non-null when this runs.
	 */
	private static Runnable cancelToastRunnable = new Runnable() {
		
		@Override
		public void run() {
			toast.cancel();
		}
	};
	
	/**
	 * Removing the pending cancel first lets repeated calls extend the display: calls at 0 ms and
	 * 2000 ms cancel the Toast at 4500 ms, not 2500 ms.
	 */
	public static void showToast(final Context mContext, final String text){
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PaperActivity.mainHandler.removeCallbacks(cancelToastRunnable);
				if(toast != null){
					toast.setText(text);
				}else{
					// The Toast constant here is only the initial length; the actual cut-off is
					// this class's LENGTH_LONG through cancelToastRunnable.
					toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
				}
				PaperActivity.mainHandler.postDelayed(cancelToastRunnable, LENGTH_LONG);
				toast.show();
			}
		});
		
	}
	
	/**
	 * Shows text as rich text at the top of the current paper view for duration milliseconds; a
	 * call while the popup exists only replaces its text and restarts the timer.
	 */
	public static void showToast(final Context mContext, final String text, final int duration) {
		PaperActivity.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Dropping the earlier timer first means only the latest call's duration counts;
				// otherwise an older timer could close the tip early.
				PaperActivity.mainHandler.removeCallbacks(dismissRunnable);
				if(mToastWindow!=null && mTextView!=null){
					mTextView.setText(Util.getRichString(text));
				} else {
					LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = mInflater.inflate(R.layout.toast_tip, null);
					mTextView = (TextView) layout.findViewById(R.id.toast_tip_content);
					mTextView.setWidth(SystemConsts.getDefaultX(888));
					mTextView.setMinHeight(SystemConsts.getDefaultY(72));
					mTextView.setText(Util.getRichString(text));
					mToastWidth = SystemConsts.getDefaultX(888);
					mToastHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
					mToastWindow = new PopupWindow(layout,mToastWidth,mToastHeight);
				}
					PaperActivity.mainHandler.postDelayed(dismissRunnable, duration);
				    // x centres the popup: with a screen 1280 wide and mToastWidth 888, x = (1280
				    // - 888) / 2 = 196.
				    mToastWindow.showAtLocation(PaperActivity.getCurrentPaper().getPaperView(), 
				    		Gravity.TOP| Gravity.LEFT, 
				    		(Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity()) - mToastWidth)/2,
				    		0);
				
			}
		});
		
	}
	
	/**
	 * Same flow as the String overload, but the Spanned is set directly without passing through
	 * Util.getRichString.
	 */
	public static void showToast(final Context mContext, final Spanned text, final int duration) {
		PaperActivity.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				PaperActivity.mainHandler.removeCallbacks(dismissRunnable);
				if(mToastWindow!=null && mTextView!=null){
					mTextView.setText(text);
				} else {
					LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = mInflater.inflate(R.layout.toast_tip, null);
					mTextView = (TextView) layout.findViewById(R.id.toast_tip_content);
					mTextView.setWidth(SystemConsts.getDefaultX(888));
					mTextView.setMinHeight(SystemConsts.getDefaultY(72));
					mTextView.setText(text);
					mToastWidth = SystemConsts.getDefaultX(888);
					mToastHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
					mToastWindow = new PopupWindow(layout,mToastWidth,mToastHeight);
				}
					PaperActivity.mainHandler.postDelayed(dismissRunnable, duration);
				    mToastWindow.showAtLocation(PaperActivity.getCurrentPaper().getPaperView(), 
				    		Gravity.TOP| Gravity.LEFT, 
				    		(Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity()) - mToastWidth)/2,
				    		0);
				
			}
		});
		
	}
	
	/**
	 * Buttons follow toast_type, and btnTexts and listeners must hold at least as many entries as
	 * that type reads. A duration of 0 leaves the popup up until dismissToast; any other value
	 * closes it after that many milliseconds.
	 */
	public static void showToast(final Context mContext, final TOAST_TYPE toast_type, final String content, final String[] btnTexts, final OnClickListener[] listeners, final long duration) {
		PaperActivity.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The timer is removed before the duration check, so a call with duration 0 also
				// cancels an earlier call's auto-dismiss.
				PaperActivity.mainHandler.removeCallbacks(dismissToastRunnable);
				// When the window already exists only the text changes; buttons, labels and
				// listeners from when it was built stay, whatever toast_type this call passes.
				if(mShowToastWindow!=null && tvShowToast!=null){
					tvShowToast.setText(Util.getRichString(content));
					LogWawa.i("lena---showToast--->if");
				} else {
					LogWawa.i("lena---showToast--->else");
					LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = mInflater.inflate(R.layout.toast_top_common_tip, null);
					tvShowToast = (TextView) layout.findViewById(R.id.toast_tip_content_tv);
					btnRefuse = (TextView) layout.findViewById(R.id.toast_tip_refuse);
					btnAgree = (TextView) layout.findViewById(R.id.toast_tip_agree);
					tvShowToast.setWidth(SystemConsts.getDefaultX(532));
					tvShowToast.setMinHeight(SystemConsts.getDefaultY(72));
					if (mImageCache==null) {
						mImageCache = ImageCache.create(SystemApplication.getCurrentApplication().getActivity());
					}
					// Entry 0 becomes the agree background and entry 1 the refuse background,
					// which only TWO_BUTTON reads.
					Drawable [] drawables = mImageCache.getDrawables(R.drawable.dialog_sys_msg_btn, 1, 2, 1, true);
					tvShowToast.setText(Util.getRichString(content));
					switch (toast_type) {
					case PLAIN_TEXT:
						btnRefuse.setText("");
						btnRefuse.setVisibility(View.GONE);
						btnAgree.setText("");
						btnAgree.setVisibility(View.GONE);
						break;
					case SINGLE_BUTTON:
						btnRefuse.setText("");
						btnRefuse.setVisibility(View.GONE);
						
						btnAgree.setText(btnTexts[0]);
						btnAgree.setVisibility(View.VISIBLE);
						btnAgree.setOnClickListener(listeners[0]);
						btnAgree.setBackgroundDrawable(drawables[0]);
						ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAgree, 0.7f);
						break;
					case SINGLE_LINK:
						btnRefuse.setText("");
						btnRefuse.setVisibility(View.GONE);
						
						btnAgree.setText(btnTexts[0]);
						btnAgree.setVisibility(View.VISIBLE);
						btnAgree.setOnClickListener(listeners[0]);
						// Link styles add the underline flag instead of a background drawable.
						btnAgree.setPaintFlags(btnAgree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						break;
					case TWO_BUTTON:
						btnRefuse.setText(btnTexts[0]);
						btnRefuse.setVisibility(View.VISIBLE);
						btnRefuse.setOnClickListener(listeners[0]);
						btnRefuse.setBackgroundDrawable(drawables[1]);
						ChangeImageButtonStyle.setButtonBgStateChangeListener(btnRefuse, 0.7f);
						
						btnAgree.setText(btnTexts[1]);
						btnAgree.setVisibility(View.VISIBLE);
						btnAgree.setOnClickListener(listeners[1]);
						btnAgree.setBackgroundDrawable(drawables[0]);
						ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAgree, 0.7f);
						break;
					case LINK_BUTTON:
						btnRefuse.setText(btnTexts[0]);
						btnRefuse.setVisibility(View.VISIBLE);
						btnRefuse.setOnClickListener(listeners[0]);
						btnRefuse.setPaintFlags(btnRefuse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						
						btnAgree.setText(btnTexts[1]);
						btnAgree.setVisibility(View.VISIBLE);
						btnAgree.setOnClickListener(listeners[1]);
						btnAgree.setBackgroundDrawable(drawables[0]);
						ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAgree, 0.7f);
						break;

					default:
						break;
					}
					
					// The window takes the scaled 888 width shared with the plain tip, wider than
					// the scaled 532 text view.
					mToastHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
					mToastWidth = SystemConsts.getDefaultX(888);
					mShowToastWindow = new PopupWindow(layout,mToastWidth,mToastHeight);
				}
					mShowToastWindow.showAtLocation(PaperActivity.getCurrentPaper().getPaperView(), 
				    		Gravity.TOP | Gravity.CENTER_HORIZONTAL, 
				    		0,
				    		0);
					if (duration!=0) {
						PaperActivity.mainHandler.postDelayed(dismissToastRunnable, duration);
					}
			}
		});
		
	}
	
	/**
	 * Runs on the calling thread rather than through mainHandler and leaves any pending
	 * dismissToastRunnable queued; when that runs it finds this window null but still closes an
	 * open plain tip.
	 */
	public static void dismissToast() {
		if (mShowToastWindow!=null) {
			mShowToastWindow.dismiss();
			mShowToastWindow = null;
			if (mImageCache!=null) {
				mImageCache.recycle();
				mImageCache = null;
			}
		}
	}
	
	/** 同意/拒绝加好友按钮的点击处理 **/
	private static void addListeners(final SysMsgManager.LocalSysMsg localSysMsg) {
		// Agree replies 1 and refuse replies 2 for the message's msgId; either button then marks
		// the local message updated, closes the add-friend window and releases the shared image
		// cache.
		if (btnAgree!=null) {
			btnAgree.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendAddFriRequest(localSysMsg.msgId, 1);
					SysMsgManager.getInstance().updateSysMsg(localSysMsg);
					if (mAddFriWindow!=null) {
						mAddFriWindow.dismiss();
						mAddFriWindow = null;
						if (mImageCache!=null) {
							mImageCache.recycle();
							mImageCache = null;
						}
					}
				}
			});
		}
		if (btnRefuse!=null) {
			btnRefuse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendAddFriRequest(localSysMsg.msgId, 2);
					SysMsgManager.getInstance().updateSysMsg(localSysMsg);
					if (mAddFriWindow!=null) {
						mAddFriWindow.dismiss();
						mAddFriWindow = null;
						if (mImageCache!=null) {
							mImageCache.recycle();
							mImageCache = null;
						}
					}
				}
			});
		}
	}
	
	/**
	 * Builds the request with fixed first argument 17 and trailing 0 and null, passes msgId and
	 * the 1 or 2 reply through, and hands it to the ExcuteMsg send callback.
	 */
	private static void sendAddFriRequest(int msgId, int isAddId) {
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(17, msgId, isAddId, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	/**
	 * Wraps a system Toast whose view is the toast_tip layout; setters return this so calls chain,
	 * as makeText does.
	 */
	static class TipToast {
		/** toast **/
		private Toast toast;
		/** text **/
		private TextView text;

		private TipToast(Context context) {
			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast_tip, null);
			text = (TextView) layout.findViewById(R.id.toast_tip_content);
			// FILL gravity asks the Toast to stretch its view in both directions.
			toast.setGravity(Gravity.FILL, 0, 0);
			toast.setView(layout);
		}

		public TipToast setTip(String content) {
			text.setText(content);
			return this;
		}
		
		public TipToast setTip(CharSequence content) {
			text.setText(content);
			return this;
		}

		/**
		 * The value goes straight to Toast.setDuration, which takes Toast.LENGTH_SHORT or
		 * Toast.LENGTH_LONG rather than this class's millisecond constants.
		 */
		public TipToast setDuration(int duration) {
			toast.setDuration(duration);
			return this;
		}

		public void show() {
			toast.show();
		}

		public void cancel() {
			toast.cancel();
		}

		public static TipToast makeText(Context context, CharSequence text, int duration) {
			TipToast tipToast = new TipToast(context);
			tipToast.setTip(text);
			tipToast.setDuration(duration);
			return tipToast;
		}
		
		/**
		 * Resolves the resource id to a string, then follows the same steps as the CharSequence
		 * version.
		 */
		public static TipToast makeText(Context context, int textResId, int duration) {
			TipToast tipToast = new TipToast(context);
			tipToast.setTip(context.getString(textResId));
			tipToast.setDuration(duration);
			return tipToast;
		}
	}
	
}
