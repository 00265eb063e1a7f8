/*
 * Shows a share panel with a text field, a tilted preview image, a share button and a row of four
 * service icons. The share button reveals the icon row. Tapping the text field or any icon, or
 * releasing a touch anywhere in the dialog, hides the row again. Each icon shows a toast with its
 * service name. One dialog per activity is kept statically and cleared on dismiss.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obreno.center.data.Config;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

/**
 * @description 分享
 */
public class ShareDialog extends WawaDialog {

	/**
	 * Replaced for a new activity and cleared on dismiss; removeInstance is public, so other code
	 * can clear it too.
	 */
	private static ShareDialog instance;

	private EditText shareEt;
	private ImageView imageView, ivClose, ivShareBtn, ivqqZoom, ivQq,
			ivWechat, ivWechatMoments;
	private LinearLayout shareLinear;
	private float widthScale;
	private float heightScale;
	/**
	 * The alpha handed to the press-style helper for the share button and the icons.
	 */
	private final float bg_alpha = 0.6f;
	/**
	 * The array is built when the instance is created. findView then stores the four looked-up
	 * icon views in slots 0 to 3, which btnListener reads by index.
	 */
	private ImageView[] imageStr = new ImageView[] { ivqqZoom, ivQq, ivWechat,
			ivWechatMoments };

	private ShareDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_share);
		// initDialog only touches the window, so it can run first. findView must precede initView
		// and btnListener, which use the views it assigns.
		initDialog();
		findView();
		initView();
		btnListener();
	}

	public static ShareDialog getInstance(Activity activity) {
		// Rebuilt when none exists or when the activity differs.
		if (instance == null || instance.mActivity != activity) {
			instance = new ShareDialog(activity);
		}
		return instance;
	}

	@Override
	public void show() {
		// Returns early when the dialog is already visible or when dismiss has cleared the static
		// reference.
		if (this.isShowing() || instance == null)
			return;
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}

	public static void removeInstance() {
		instance = null;
	}

	private void findView() {
		shareEt = (EditText) findViewById(R.id.dialog_share_et);
		imageView = (ImageView) findViewById(R.id.dialog_share_iv_img);
		ivShareBtn = (ImageView) findViewById(R.id.dialog_share_iv_btn);
		ivClose = (ImageView) findViewById(R.id.dialog_share_close);
		shareLinear = (LinearLayout) findViewById(R.id.dialog_share_ll_iv);
		imageStr[0] = (ImageView) findViewById(R.id.dialog_share_iv_qqzoom); // qq空间
		imageStr[1] = (ImageView) findViewById(R.id.dialog_share_iv_qq); // qq
		imageStr[2] = (ImageView) findViewById(R.id.dialog_share_iv_Wechat); // 微信
		imageStr[3] = (ImageView) findViewById(R.id.dialog_share_iv_WechatMoments); // 微信朋友圈
	}

	private void initView() {
		findViewById(R.id.dialog_share_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));
		// Tilts the preview image by -10 through ViewHelper.
		ViewHelper.setRotation(imageView, -10); // 旋转

		// The first close frame is the resting background, and both frames are registered with the
		// helper for press feedback.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1, true);
		ivClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, closes[0], closes[1]);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
	}

	private void btnListener() {
		shareEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击获取输入域的焦点之后，分享图标都隐藏
				shareLinear.setVisibility(LinearLayout.GONE);
			}
		});

		ivShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享处动态变换图片
				ChangeImageButtonStyle.setButtonBgStateChangeListener(
						ivShareBtn, bg_alpha);

				shareLinear.setVisibility(LinearLayout.VISIBLE);
			}
		});

		// 点击图标响应事件
		imageStr[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each icon handler shows its service name as a toast, then hides the row.
				Toast.makeText(mActivity, "qq空间", 2000).show();
				shareLinear.setVisibility(LinearLayout.GONE);
			}
		});

		imageStr[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mActivity, "qq", 2000).show();
				shareLinear.setVisibility(LinearLayout.GONE);
			}
		});

		imageStr[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mActivity, "微信", 2000).show();
				shareLinear.setVisibility(LinearLayout.GONE);
			}
		});

		imageStr[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mActivity, "微信朋友圈", 2000).show();
				shareLinear.setVisibility(LinearLayout.GONE);
			}
		});
		// 初始化图片
		for (int i = 0; i < imageStr.length; i++) {
			ChangeImageButtonStyle.setButtonBgStateChangeListener(imageStr[i],
					bg_alpha);
		}
	}

	/**
	 * Dialog's own touch handling also runs, so a touch outside can cancel the dialog. Every touch
	 * reaching the dialog is consumed, and each release hides the icon row.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 点击任意区域都分享图标都隐藏
			shareLinear.setVisibility(LinearLayout.GONE);
		}
		super.onTouchEvent(event);
		return true;
	}

	private void initDialog() {
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		widthScale = Config.getScreenWidth(mActivity)
				/ PercentageLayout.baseWidth;
		heightScale = Config.getScreenHeight(mActivity)
				/ PercentageLayout.baseHeight;
		// Width and height both scale by heightScale; for example, a heightScale of 1.5 turns a
		// 400-pixel dimension into 600.
		lp.width = (int) (mActivity.getResources().getDimensionPixelSize(
				R.dimen.dialog_share_width) * heightScale); // 设置宽度

		lp.height = (int) (mActivity.getResources().getDimensionPixelSize(
				R.dimen.dialog_share_height) * heightScale); // 设置高度

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		setCancelable(true);
		// Back and outside taps cancel the dialog, which runs dismiss and clears the static
		// reference.
		setCanceledOnTouchOutside(true);
	}
}
