/*
 * A portrait dialog frame built on one layout. Construction inflates dialog_base_portrait, looks
 * up its views, paints a green or blue background and hides the positive, negative and close
 * buttons, then sizes the window and the inner panel for a large or small dialog. Callers add
 * their own content into the content area through either setContentView overload and reveal
 * buttons one at a time with the setter methods. Each button plays a click sound, then passes the
 * dialog to a BaseBtnOnClickListener, or dismisses it when that listener is null.
 * setCanceledOnTouchOutside routes taps on the outer view to this class's onClick, which
 * dismisses.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

public class BasePortraitDialog extends WawaDialog implements android.view.View.OnClickListener {
	private Activity activity;
	/**
	 * bView is the outer layout that fills the window and mView is the inner panel; onClick tells
	 * them apart by view id.
	 */
	private PercentageLayout bView;
	private PercentageLayout mView;
	protected ScrollView content;
	private RelativeLayout positiveBg;
	private RelativeLayout negativeBg;
	private TextView negativeTv;
	private RelativeLayout contentArea;
	private ImageView cancelBg;
	private TextView positiveTv;
	private TextView btnLeftCornerBtn;
	private TextView btnRightCornerBtn;
	/**
	 * Ratios of PercentageLayout's base size to the screen size, multiplied into the dimension
	 * resources so the panel follows the screen size.
	 */
	private float widthScale;
	private float heightScale;
	private final float BG_ALPHA = 0.5f;
	/**
	 * Accepted color types; any other value passed to a constructor falls back to
	 * BACKGROUND_GREEN.
	 */
	public static final int BACKGROUND_GREEN = 1;
	public static final int BACKGROUND_BLUE = 2;
	/**
	 * Size types: the large and small branches of initDialog differ in the factor passed for
	 * button images and in the dimension resources used for the panel.
	 */
	public static final int DIALOG_LARGE = 3;
	public static final int DIALOG_SMALL = 4;
	private int mColorType = BACKGROUND_GREEN;
	protected int mTextType = DIALOG_LARGE;

	public BasePortraitDialog(Activity activity, int iColorType) {
		super(activity);
		// The superclass overload is called here because this class's own setContentView adds into
		// contentArea, which is not looked up until initView runs.
		super.setContentView(R.layout.dialog_base_portrait);
		this.activity = activity;
		if (iColorType == BACKGROUND_BLUE || iColorType == BACKGROUND_GREEN) {
			mColorType = iColorType;
		} else {
			mColorType = BACKGROUND_GREEN;
		}

		mTextType = DIALOG_LARGE;
		initBasicDialog();
	}

	/**
	 * A bType other than DIALOG_LARGE or DIALOG_SMALL is stored here and then replaced with
	 * DIALOG_LARGE inside initDialog.
	 */
	public BasePortraitDialog(Activity activity, int iColorType, int bType) {
		super(activity);
		super.setContentView(R.layout.dialog_base_portrait);
		this.activity = activity;
		if (iColorType == BACKGROUND_BLUE || iColorType == BACKGROUND_GREEN) {
			mColorType = iColorType;
		} else {
			mColorType = BACKGROUND_GREEN;
		}
		mTextType = bType;
		initBasicDialog();
	}

	/**
	 * initView must run first, because initViewBg and initDialog use the view fields it fills and
	 * would hit null references without it.
	 */
	private void initBasicDialog() {
		initView();
		initViewBg();
		initDialog(mTextType);
		// After each layout pass the panel is invalidated so it redraws at the size set by
		// initDialog.
		this.mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mView.invalidate();
			}
		});
	}

	protected void initDialog(int mTextType) {
		LogWawa.i("=========================================initBasicDialog");
		if (this.mTextType == DIALOG_LARGE || this.mTextType == DIALOG_SMALL) {
			this.mTextType = mTextType;
		} else {
			this.mTextType = DIALOG_LARGE;
		}
		Window dialogWindow = getWindow();
		// The fullscreen flag keeps the status bar hidden while the dialog is shown.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Example: a base width of 1080 on a 540-pixel-wide screen gives a widthScale of 2, so a
		// 400-pixel dimension becomes an 800-pixel panel width.
		widthScale = PercentageLayout.baseWidth / Config.getScreenWidth(mActivity);
		heightScale = PercentageLayout.baseHeight / Config.getScreenHeight(mActivity);
		// This first sizes the window to the full screen. The portrait sizes set at the end of
		// this method replace it.
		lp.width = Config.getScreenWidth(activity);
		lp.height = Config.getScreenHeight(activity);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		if (this.mTextType == DIALOG_LARGE) {
			// Element 0 is the normal button image and element 1 is the second state handed to the
			// state-change listener.
			Drawable draSureBg[] = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1f, true);
			positiveBg.setBackgroundDrawable(draSureBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(positiveBg, draSureBg[0], draSureBg[1]);
			Drawable draNeBg[] = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 1f, true);
			negativeBg.setBackgroundDrawable(draNeBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(negativeBg, draNeBg[0], draNeBg[1]);
			// Panel size is the dimension resource times the scale, cut to an int by the cast.
			int width = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_base_portrait_width) * widthScale);
			int height = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_base_portrait_height) * heightScale);
			mView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		} else {
			Drawable draSureBg[] = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 0.8f, true);
			positiveBg.setBackgroundDrawable(draSureBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(positiveBg, draSureBg[0], draSureBg[1]);
			Drawable draNeBg[] = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 0.8f, true);
			negativeBg.setBackgroundDrawable(draNeBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(negativeBg, draNeBg[0], draNeBg[1]);
			int width = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_tip_portrait_width) * widthScale);
			int height = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_tip_portrait_height) * heightScale);
			mView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}
		// The window gets its final size last, from the portrait screen dimensions.
		lp.width = Config.getPortraitScreenWidth(activity);
		lp.height = Config.getPortraitScreenHeight(activity);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void setContentView(View view) {
		contentArea.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	private void initView() {
		bView = (PercentageLayout) findViewById(R.id.dialog_base_portrait_view);
		mView = (PercentageLayout) findViewById(R.id.dialog_base_portrait_bg);
		positiveBg = (RelativeLayout) findViewById(R.id.dialog_base_portrait_rl_positive_bg);
		negativeBg = (RelativeLayout) findViewById(R.id.dialog_base_portrait_rl_negative_bg);
		content = (ScrollView) findViewById(R.id.dialog_base_portrait_content);
		contentArea = (RelativeLayout) findViewById(R.id.dialog_base_portrait_rl_content_area);
		cancelBg = (ImageView) findViewById(R.id.dialog_base_portrait_iv_close);
		positiveTv = (TextView) findViewById(R.id.dialog_base_portrait_tv_positive);
		negativeTv = (TextView) findViewById(R.id.dialog_base_portrait_tv_negative);
		btnLeftCornerBtn = (TextView) findViewById(R.id.dialog_base_portrait_tv_left_corner_btn);
		btnRightCornerBtn = (TextView) findViewById(R.id.dialog_base_portrait_tv_right_corner_btn);
		negativeTv = (TextView) findViewById(R.id.dialog_base_portrait_tv_negative);
	}

	@SuppressWarnings("deprecation")
	private void initViewBg() {
		if (mColorType == BACKGROUND_GREEN) {
			if (mView != null)
				mView.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));
		} else {
			if (mView != null)
				mView.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_sign_in_bg));
		}

		Drawable draCloseBg[] = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1f, true);
		cancelBg.setBackgroundDrawable(mImageCache.getStateDrawable(draCloseBg[0], draCloseBg[1], draCloseBg[1]));
		positiveBg.setVisibility(View.GONE);
		negativeBg.setVisibility(View.GONE);
		cancelBg.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The view is inflated with no parent, so only the MATCH_PARENT (-1) params given here
		// size it.
		View view = mActivity.getLayoutInflater().inflate(layoutResID, null);
		contentArea.addView(view, new RelativeLayout.LayoutParams(-1, -1));
	}

	public void setPositiveBtn(String txt, final BaseBtnOnClickListener listener) {
		positiveBg.setVisibility(View.VISIBLE);
		positiveTv.setText(txt);
		positiveBg.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
				// A non-null listener replaces the default dismiss, so it must call dismiss itself
				// if the dialog should close.
				if (listener != null) {
					listener.onClick(BasePortraitDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Works the same way as setPositiveBtn, but plays the close sound.
	 */
	public void setNegativeBtn(String txt, final BaseBtnOnClickListener listener) {
		negativeBg.setVisibility(View.VISIBLE);
		negativeTv.setText(txt);
		negativeBg.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				if (listener != null) {
					listener.onClick(BasePortraitDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setCancelBtn(final BaseBtnOnClickListener listener) {
		// bringToFront draws the close icon above the other children, so it also gets touches
		// where they overlap.
		cancelBg.bringToFront();
		cancelBg.setVisibility(View.VISIBLE);
		cancelBg.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				if (listener != null) {
					listener.onClick(BasePortraitDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Returning true from the touch listener consumes every touch, so the ScrollView never
	 * scrolls; scroll bar and fading edge are also turned off.
	 */
	public void forbidenContentScroll() {
		content.setVerticalScrollBarEnabled(false);
		content.setVerticalFadingEdgeEnabled(false);
		content.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Pins the content to the parent's top with the given pixel margin. The cast needs content's
	 * params to be RelativeLayout params.
	 */
	public void setContentMarginTop(int topMargin) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = topMargin;
		content.setLayoutParams(lp);
	}

	/**
	 * text and textColor are resource ids; the text is shown underlined and bold over its whole
	 * length.
	 */
	public void setLeftCornerBtnClickListener(final BaseBtnOnClickListener listener, int text, int textColor) {
		String str = mActivity.getResources().getString(text);
		if (str != null) {
			SpannableString spt = new SpannableString(str);
			spt.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spt.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			btnLeftCornerBtn.setTextColor(mActivity.getResources().getColor(textColor));
			btnLeftCornerBtn.setText(spt);
			btnLeftCornerBtn.setVisibility(View.VISIBLE);
			btnLeftCornerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
					if (listener != null) {
						listener.onClick(BasePortraitDialog.this);
					} else {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * Mirrors setLeftCornerBtnClickListener for the right corner view.
	 */
	public void setRightCornerBtnClickListener(final BaseBtnOnClickListener listener, int text, int textColor) {
		String str = mActivity.getResources().getString(text);
		if (str != null) {
			SpannableString spt = new SpannableString(str);
			spt.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spt.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			btnRightCornerBtn.setTextColor(mActivity.getResources().getColor(textColor));
			btnRightCornerBtn.setText(spt);
			btnRightCornerBtn.setVisibility(View.VISIBLE);
			btnRightCornerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
					if (listener != null) {
						listener.onClick(BasePortraitDialog.this);
					} else {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * Passing false leaves both click listeners as they were. Passing true routes outer taps to
	 * onClick, and setting a null listener on mView makes it clickable, so taps on the panel
	 * itself do not reach bView.
	 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		if (cancel) {
			bView.setOnClickListener(this);
			mView.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the outer view dismisses; taps on the panel do nothing.
		if (v.getId() == bView.getId()) {
			dismiss();
		} else if (v.getId() == mView.getId()) {
		}
	}

	/**
	 * INVISIBLE keeps the close icon's space in the layout, unlike the GONE state it starts in.
	 */
	public void hideCancelBtn() {
		if (cancelBg != null) {
			cancelBg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Button callback that receives the dialog, so the handler can dismiss it or read its state.
	 */
	public interface BaseBtnOnClickListener {
		void onClick(BasePortraitDialog dialog);
	}
}
