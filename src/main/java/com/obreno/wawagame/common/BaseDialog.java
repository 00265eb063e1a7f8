/*
 * Provides a full-screen dialog frame with a coloured panel, optional positive, negative, close
 * and corner buttons, and a content area that subclasses fill through setContentView. Construction
 * installs the base layout. Then initView looks up the child views, initViewBg sets the panel and
 * close images and hides the buttons, and initDialog sizes the window and panel. This order
 * matters because the later steps use the views found by initView. Each button setter shows its
 * view, plays a click sound, and then either calls the caller's listener or dismisses the dialog.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

public abstract class BaseDialog extends WawaDialog implements
		View.OnClickListener
{
	public interface BaseBtnOnClickListener
	{
		void onClick(BaseDialog BaseDialog);
	}
	/**
	 * Text type values: DIALOG_LARGE uses the base dialog size and full-scale button images, and
	 * any other value uses the tip size with images at 0.8 scale.
	 */
	public final static int DIALOG_LARGE = 3;
	public final static int DIALOG_SMALL = 4;
	/**
	 * Colour type values: the constructors replace anything else with BACKGROUND_GREEN, which
	 * selects system_setting_bg, while BACKGROUND_BLUE selects dialog_sign_in_bg.
	 */
	public final static int BACKGROUND_GREEN = 1;
	public final static int BACKGROUND_BLUE = 2;
	private final float BG_ALPHA = 0.5f;
	/**
	 * Ratios of the PercentageLayout base size to the screen size, used in initDialog to scale the
	 * panel's dimension resources.
	 */
	private float widthScale;
	private float heightScale;
	
	
	private RelativeLayout contentArea;
	protected RelativeLayout positiveBg;
	protected RelativeLayout negativeBg;
	private ImageView cancelBg;
	
	private TextView positiveTv;
	private TextView negativeTv;
	protected ScrollView content;
	
	private Activity activity;
	protected ImageView ivPositiveBg;
	protected ImageView ivNegativeBg;
	
	/**
	 * mView is the inner panel sized in initDialog, and bView is the outer view that takes outside
	 * clicks when cancel-on-touch-outside is on.
	 */
	protected PercentageLayout mView;
	protected PercentageLayout bView;
	
	private TextView btnLeftCornerBtn;
	private TextView btnRightCornerBtn;
	
	
	private int mColorType = BACKGROUND_GREEN;
	
	protected int mTextType = DIALOG_LARGE;
	
	public BaseDialog(Activity context, int colorType, int textType)
	{
		super(context);
		// Installs the base layout through the superclass, because this class's own setContentView
		// overrides add views into contentArea instead.
		super.setContentView(R.layout.dialog_base);
		activity = context;
		if ((colorType == BACKGROUND_BLUE) || (colorType == BACKGROUND_GREEN))
		{
			mColorType = colorType;
		} else
		{
			mColorType = BACKGROUND_GREEN;
		}
		mTextType = textType;
		// Runs after the fields are set, because initViewBg reads mColorType and initDialog reads
		// mTextType.
		initBasicDialog();
	}
	
	public BaseDialog(Activity context, int colorType)
	{
		super(context);
		super.setContentView(R.layout.dialog_base);
		activity = context;
		if ((colorType == BACKGROUND_BLUE) || (colorType == BACKGROUND_GREEN))
		{
			mColorType = colorType;
		} else
		{
			mColorType = BACKGROUND_GREEN;
		}
		// Always uses the large size; the three-argument constructor is needed for DIALOG_SMALL.
		mTextType = DIALOG_LARGE;
		initBasicDialog();
	}
	
	private void initBasicDialog()
	{
		initView();
		initViewBg();
		initDialog(mTextType);
		
		// Invalidates the panel after every layout pass so it redraws; the listener is never
		// removed.
		mView.getViewTreeObserver().addOnGlobalLayoutListener(
		new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	mView.invalidate();            
            }
        });
		
		
	}
	
	/**
	 * 改变窗口背景
	 * */
	protected void initDialog(int textType)
	{
		LogWawa.i("=========================================initBasicDialog");
		int viewWidth, viewHeight;
		// When the current mTextType is one of the two constants, the argument is taken as given;
		// otherwise it resets to DIALOG_LARGE. The branch below treats any value other than
		// DIALOG_LARGE as the tip size.
		if ((mTextType == DIALOG_LARGE) || (mTextType == DIALOG_SMALL))
		{
			mTextType = textType;
		} else
		{
			mTextType = DIALOG_LARGE;
		}
		Window dialogWindow = getWindow();
		// Full-screen flag, screen-sized attributes and a transparent background make the window
		// cover the whole display.
		dialogWindow.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Example: if the base width is twice the screen width, widthScale is 2, and a 300 px
		// width dimension gives a 600 px panel.
		widthScale = PercentageLayout.baseWidth
				/ Config.getScreenWidth(mActivity);
		heightScale = PercentageLayout.baseHeight
				/ Config.getScreenHeight(mActivity);
		lp.width = Config.getScreenWidth(activity);
		lp.height = Config.getScreenHeight(activity);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		if (mTextType == DIALOG_LARGE)
		{
			Drawable[] draSureBg;
			draSureBg = mImageCache.getDrawables(
					R.drawable.dialog_base_btn_yellow, 1, 2,
					1.0f,true);
			// Index 0 is the normal background, and index 1 is the second state handed to the
			// press-state listener.
			positiveBg.setBackgroundDrawable(draSureBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(positiveBg,
					draSureBg[0], draSureBg[1]);
			
			Drawable[] draNeBg;
			draNeBg = mImageCache.getDrawables(
					R.drawable.dialog_base_btn_blue, 1, 2,
					1.0f,true);
			negativeBg.setBackgroundDrawable(draNeBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(negativeBg,
					draNeBg[0], draNeBg[1]);
			// Panel size is the dimension resource in pixels times the scale, truncated to int.
			viewWidth = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_base_width)* widthScale);
			viewHeight = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_base_height)* heightScale);
		}
		else
		{
			Drawable[] draSureBg;
			draSureBg = mImageCache.getDrawables(
					R.drawable.dialog_base_btn_yellow, 1, 2,
					0.8f,true);
			positiveBg.setBackgroundDrawable(draSureBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(positiveBg,
					draSureBg[0], draSureBg[1]);
			
			Drawable[] draNeBg;
			draNeBg = mImageCache.getDrawables(
					R.drawable.dialog_base_btn_blue, 1, 2,
					0.8f,true);
			negativeBg.setBackgroundDrawable(draNeBg[0]);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(negativeBg,
					draNeBg[0], draNeBg[1]);
			viewWidth = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_tip_width)* widthScale);
			viewHeight = (int) (mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_tip_height)* heightScale);
		}
		// These fresh params replace the ones from the layout file, so any XML rules such as
		// centring no longer apply to mView.
		mView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
		// Reapplies the full-screen size, centring and transparent background after the panel size
		// is set.
		lp.width = Config.getScreenWidth(activity);
		lp.height = Config.getScreenHeight(activity);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

	}
	
	/*
	 * 初始化界面元素
	 */
	private void initView()
	{
		bView = (PercentageLayout) findViewById(R.id.dialog_base_view);
		mView = (PercentageLayout) findViewById(R.id.dialog_base_bg);
		positiveBg = (RelativeLayout) findViewById(R.id.dialog_base_rl_positive_bg);
		negativeBg = (RelativeLayout) findViewById(R.id.dialog_base_rl_negative_bg);
		ivPositiveBg = (ImageView) findViewById(R.id.dialog_base_iv_icon_po);
		ivNegativeBg = (ImageView) findViewById(R.id.dialog_base_iv_icon_ne);
		content = (ScrollView) findViewById(R.id.content);
		contentArea = (RelativeLayout) findViewById(R.id.dialog_base_rl_content_area);
		cancelBg = (ImageView) findViewById(R.id.dialog_base_iv_close);
		positiveTv = (TextView) findViewById(R.id.dialog_base_tv_positive);
		negativeTv = (TextView) findViewById(R.id.dialog_base_tv_negative);
		btnLeftCornerBtn = (TextView) findViewById(R.id.dialog_base_tv_left_corner_btn);
		btnRightCornerBtn = (TextView) findViewById(R.id.dialog_base_tv_right_corner_btn);
	}
	
	private void initViewBg()
	{
		if (mColorType == BACKGROUND_GREEN)
		{
			mView.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.system_setting_bg));
		} else
		{
			mView.setBackgroundDrawable(mImageCache
					.getDrawable(R.drawable.dialog_sign_in_bg));
		}
		Drawable[] closes=mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f,true);
		cancelBg.setBackgroundDrawable(mImageCache
				.getStateDrawable(closes[0], closes[1], closes[1]));
		// These three buttons start hidden; setPositiveBtn, setNegativeBtn and setCancelBtn show
		// them.
		positiveBg.setVisibility(View.GONE);
		negativeBg.setVisibility(View.GONE);
		cancelBg.setVisibility(View.GONE);
		
	}
	
	
	@Override
	public void setContentView(View contentView)
	{
		// Adds rather than replaces, so each call stacks another child that fills contentArea.
		contentArea.addView(contentView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(int layoutResId)
	{
		// Inflating with a null root drops the layout's own root parameters; MATCH_PARENT params
		// are supplied below instead.
		View contentView = mActivity.getLayoutInflater().inflate(
				layoutResId, null);
		contentArea.addView(contentView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Shows both buttons before setting their images, unlike setPositiveBg, which leaves
	 * visibility unchanged.
	 */
	protected void setBtnsBg(Drawable drawableNe, Drawable drawablePo)
	{
		positiveBg.setVisibility(View.VISIBLE);
		negativeBg.setVisibility(View.VISIBLE);
		negativeBg.setBackgroundDrawable(drawableNe);
		positiveBg.setBackgroundDrawable(drawablePo);
	}
	
	protected void setIcons(Drawable drawableNe, Drawable drawablePo)
	{
		ivNegativeBg.setVisibility(View.VISIBLE);
		ivPositiveBg.setVisibility(View.VISIBLE);
		ivNegativeBg.setBackgroundDrawable(drawableNe);
		ivPositiveBg.setBackgroundDrawable(drawablePo);
	}
	
	protected void setNegativeIv(Drawable drawableNe)
	{
		ivNegativeBg.setVisibility(View.VISIBLE);
		ivNegativeBg.setBackgroundDrawable(drawableNe);
	}
	
	protected void setPositiveBg(Drawable drawablePo)
	{
		positiveBg.setBackgroundDrawable(drawablePo);
	}
	
	protected void setNegativeBg(Drawable drawableNe)
	{
		negativeBg.setVisibility(View.VISIBLE);
		negativeBg.setBackgroundDrawable(drawableNe);
	}
	
	/**
	 * With a listener, a click leaves the dialog open and the listener must dismiss it; with null,
	 * a click plays the sound and dismisses.
	 */
	public void setPositiveBtn(String text,
			final BaseBtnOnClickListener listener)
	{
		positiveBg.setVisibility(View.VISIBLE);
		positiveTv.setText(text);
		positiveBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
				if (listener != null)
				{
					listener.onClick(BaseDialog.this);
				} else
				{
					dismiss();
				}
			}
		});
	}
	
	/**
	 * Same listener rule as setPositiveBtn, but with the back/close sound.
	 */
	public void setNegativeBtn(String text,
			final BaseBtnOnClickListener listener)
	{
		negativeBg.setVisibility(View.VISIBLE);
		negativeTv.setText(text);
		negativeBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{			
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				if (listener != null)
				{
					listener.onClick(BaseDialog.this);
				} else
				{
					dismiss();
				}
			}
		});
	}
	
	/**
	 * bringToFront raises the close button above its siblings so it is drawn and hit first; the
	 * listener rule matches setPositiveBtn.
	 */
	public void setCancelBtn(final BaseBtnOnClickListener listener)
	{
		cancelBg.bringToFront();
		cancelBg.setVisibility(View.VISIBLE);
		cancelBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				if (listener != null)
				{
					listener.onClick(BaseDialog.this);
				} else
				{
					dismiss();
				}
			}
		});
	}
	
	/**
	 * The touch listener returns true, consuming touches that reach the ScrollView itself so its
	 * own scrolling never runs; the scroll bar and fading edge are turned off to match.
	 */
	public void forbidenContentScroll()
	{
		content.setVerticalScrollBarEnabled(false);
		content.setVerticalFadingEdgeEnabled(false);
		content.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View paramView,
					MotionEvent paramMotionEvent)
			{
				return true;
			}
		});
	}
	
	/**
	 * Requires content's layout params to be RelativeLayout.LayoutParams. The top alignment is
	 * added to rules already set, and the margin is in pixels.
	 */
	public void setContentMarginTop(int topMarginPx)
	{
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		contentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentParam.topMargin = topMarginPx;
		content.setLayoutParams(contentParam);
	}
	
	/**
	 * Shows a bold, underlined corner text link from string and colour resources; a click plays
	 * the close sound, then calls the listener, or dismisses when the listener is null.
	 */
	public void setLeftCornerBtnClickListener(final BaseBtnOnClickListener listener,int resStringId,int resColorId)
	{
		String str = mActivity.getResources().getString(resStringId);
		if(str != null)
		{
			SpannableString spt = new SpannableString(str);
			spt.setSpan(new UnderlineSpan(), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); 
			spt.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); 
			btnLeftCornerBtn.setTextColor(mActivity.getResources().getColor(resColorId));
			btnLeftCornerBtn.setText(spt);
			btnLeftCornerBtn.setVisibility(View.VISIBLE);
			btnLeftCornerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
					if (listener != null)
					{
						listener.onClick(BaseDialog.this);
					} 
					else
					{
						dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Mirrors setLeftCornerBtnClickListener for the right corner.
	 */
	public void setRightCornerBtnClickListener(final BaseBtnOnClickListener listener,int resStringId,int resColorId)
	{
		String str = mActivity.getResources().getString(resStringId);
		if(str != null)
		{
			SpannableString spt = new SpannableString(str);
			spt.setSpan(new UnderlineSpan(), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); 
			spt.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); 
			btnRightCornerBtn.setTextColor(mActivity.getResources().getColor(resColorId));
			btnRightCornerBtn.setText(spt);
			btnRightCornerBtn.setVisibility(View.VISIBLE);
			btnRightCornerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
					if (listener != null)
					{
						listener.onClick(BaseDialog.this);
					} 
					else
					{
						dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * True makes clicks on the outer bView dismiss through onClick. setOnClickListener(null) still
	 * marks mView clickable, so taps on the panel are consumed there and never reach bView. False
	 * leaves any earlier wiring in place.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);
		if (cancel)
		{
			bView.setOnClickListener(this);
			mView.setOnClickListener(null);
		}
	}
	
	/**
	 * Only the outer bView dismisses; clicks on the panel do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == bView.getId())
		{
			dismiss();
		} else if (v.getId() == mView.getId())
		{
			
		}
	}
	
	/**
	 * INVISIBLE keeps the close button's layout space, unlike the GONE used at start.
	 */
	public void hideCancelBtn(){
		
		if(cancelBg!=null)
		{
			cancelBg.setVisibility(View.INVISIBLE);
		}
	}
}
