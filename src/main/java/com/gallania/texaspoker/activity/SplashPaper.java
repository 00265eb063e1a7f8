/*
 * Displays a splash image loaded by file name. 1600 ms after the activity resumes, it fades the
 * image out over 600 ms, then shows a MainMenuPaper built in init and fades it in over 2000 ms
 * before calling removeBottom. Because the menu paper is built up front, it already exists when
 * the fade ends.
 */
package com.gallania.texaspoker.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;

/**
 * 启动页面-加载资源
 *
 */
public class SplashPaper extends BasePaper {


	/**
	 * Created during init and shown when the splash fade finishes.
	 */
	private MainMenuPaper paper;
	
	private ImageView imgSplash;
	
	public SplashPaper(PaperActivity pActivity) {
		super(pActivity);
		setPaperView(R.layout.paper_splash);		
		init();
	}

	@Override
	protected void init() {
		super.init();
		paper = new MainMenuPaper(getActivity(), null);
		imgSplash = (ImageView) findPaperViewById(R.id.imgSplash);
		
		// The bitmap comes from BitmapFileManager by file name, not from resources.
		Bitmap bmp = BitmapFileManager.getBitmap(getActivity(), "mm_splash.jpg");
		imgSplash.setBackgroundDrawable(new BitmapDrawable(bmp));
	}
	
	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		UMengConfig.onPaperStart("SplashPaper");
		SdkControl.onResume(getActivity());
	}
	
	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		UMengConfig.onPaperEnd("SplashPaper");
		SdkControl.onPause(getActivity());		
	}

	/**
	 * The timer starts on activity resume, not paper resume, so the splash stays fully visible for
	 * 1.6 s after the activity is shown.
	 */
	@Override
	protected void onActivityResume() {
		super.onActivityResume();
		PaperActivity.mainHandler.postDelayed(new Runnable() {
			public void run() {
				showSplash();
			}
		}, 1600);
	}

	private void showSplash() {
		Animation hideAnim = new AlphaAnimation(1f, 0.01f);
		hideAnim.setDuration(600);
		hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		imgSplash.startAnimation(hideAnim);
		
		// The listener is attached after startAnimation but in the same main-thread step, before
		// any frame runs, so the end callback still fires.
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				// Posting defers the paper switch until after the animation callback returns.
				PaperActivity.mainHandler.post(new Runnable() {
					public void run() {
						getActivity().showPaper(paper);
						// The menu paper's view gets the fade-in once the paper has been shown.
						View view = paper.getPaperView();
						Animation showAnim = new AlphaAnimation(0f, 1f);
						showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
						showAnim.setDuration(2000);
						view.startAnimation(showAnim);

						getActivity().removeBottom();
					}
				});
			}
		});
	}

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData pCallData) {
	}

	/**
	 * Message callbacks from the base class; none are used here.
	 */
	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {
		
	}

	@Override
	public void message_UserInteractiveEquipList(
			Message_DPUserEquipList msgMagicInfo) {

	}

	@Override
	public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
		
		
	}

	@Override
	public void message_DPReturnCardDataList(Message_DPReturnCardDataList message_DPReturnCardDataList) {
		
		
	}

	

}
