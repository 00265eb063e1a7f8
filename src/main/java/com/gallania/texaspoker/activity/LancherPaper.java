/*
 * Shows a loading screen whose progress bar and label advance 20 percent each second on a worker
 * thread, then opens MainMenuPaper 500 ms after reaching 100. countGeneration works as a
 * generation counter: every resume and every pause increments it. The worker and its posted tasks
 * stop once the value they captured no longer matches, so a paused or re-resumed screen neither
 * keeps advancing nor opens the menu twice. Back presses are swallowed.
 */
package com.gallania.texaspoker.activity;

import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawapak.view.StrokeTextView;

/**
 * 加载过度层
 *
 */
public class LancherPaper extends BasePaper {
	
	private StrokeTextView tvPb;
	private TextView tvSlide;
	private ProgressBar progressBar;
	/**
	 * volatile so the worker thread sees the increments made by resume and pause.
	 */
	private volatile int countGeneration;
	
	public LancherPaper(PaperActivity pActivity) {
		super(pActivity);
		setPaperView(R.layout.paper_launcher);
		init();
	}

	@Override
	protected void init() {
		initView();
	}

	private void initView(){
		progressBar  = (ProgressBar) findPaperViewById(R.id.paper_launcher_progressbar);
		tvPb = (StrokeTextView) findPaperViewById(R.id.paper_launcher_tv_pg_show_progressing);
		tvSlide = (TextView) findPaperViewById(R.id.paper_launcher_tv_slide_message);
	}
	
	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		// The captured value identifies this run; a later resume or a pause makes it stale.
		final int generation = ++countGeneration;
		new Thread(){
			@Override
			public void run() {
				for (int i = 0; i < 5; i++) {
				  // Steps through 20, 40, 60, 80 and 100.
				  final int progress = (i+1)*20;
				  try {
					sleep(1000);
					// Checked after each sleep, so a pause during the wait stops the run before
					// the next update is posted.
					if (generation != countGeneration) return;
					PaperActivity.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							 // UI changes are posted to the main handler because this code runs on
							 // the worker thread.
							 progressBar.setProgress(progress);
							 tvPb.setText(progress +"%");							
						}
					});
					if(progress == 100){
						PaperActivity.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(progress == 100){ 
									// Checked again because a pause can arrive during the 500 ms
									// delay.
									if (generation != countGeneration) return;
									MainMenuPaper mp = new MainMenuPaper(getActivity());
									getActivity().showPaper(mp);
								}
							}
						}, 500);
					}
				} catch (InterruptedException e) {
					// An interrupt only skips that step; the loop carries on with the next one.
					e.printStackTrace();
				}
				}
			}
		}.start();
		UMengConfig.onPaperStart("LancherPaper");
		SdkControl.onResume(getActivity());
	}
	
	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		countGeneration++;
		UMengConfig.onPaperEnd("LancherPaper");
		SdkControl.onPause(getActivity());
	}
	
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		//DO NOT ALLOW USER TO BACK 
		return false;
	}

	
	@Override
	protected void onPaperDestroy() {
		super.onPaperDestroy();
		ViewSystem.getInstance().unregisterItemProxy(this);
	}
	
	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData pCallData) {
		
	}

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
