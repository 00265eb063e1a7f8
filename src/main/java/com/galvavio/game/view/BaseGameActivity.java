/*
 * Runs a full-screen, untitled activity that keeps the screen on and has one GameSceneView as its
 * only content view. Layer and view add/remove calls are passed straight to that view. onCreate
 * fills SystemConsts from the display metrics before building the view. It then starts the view's
 * draw task with a callback to _onCreateDrawThread, and onDestroy finishes that task with a
 * callback to _onDestroyDrawThread. Those two hooks do nothing here; subclasses override them.
 */
package com.galvavio.game.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;

abstract public class BaseGameActivity extends BaseActivity{
	GameSceneView mGameSceneView;
	protected Context mContext;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the view creation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mContext = getBaseContext();
		initializeUnit();
		mGameSceneView = new GameSceneView(mContext);
		
		setContentView(mGameSceneView);

		mGameSceneView.startDrawTask(new Runnable() {
			
			@Override
			public void run() {
				_onCreateDrawThread();
			}
		});
    }

    private void initializeUnit() {
		WindowManager wm		= getWindowManager();
		DisplayMetrics dm		= new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);
		SystemConsts.initialize(this, dm, true);
	}
    
	public void addLayer(Layer layer) {
		mGameSceneView.addLayer(layer);
	}
	
	public void removeLayer(Layer layer) {
		mGameSceneView.removeLayer(layer);
	}
	
	protected void _onCreateDrawThread() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Bumps the shared ChildObject check code so the scene counts as changed after the
		// activity resumes.
		ChildObject.requestRedraw();
	}
	
	public void addView(View view, RelativeLayout.LayoutParams layoutParams) {
		mGameSceneView.addView(view, layoutParams);
	}
	
	public void removeView(View view) {
		mGameSceneView.removeView(view);
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LogWawa.i(this);
		mGameSceneView.finishDrawTask(new Runnable() {
			
			@Override
			public void run() {
				_onDestroyDrawThread();
			}
		});
	}
	
	protected void _onDestroyDrawThread() {
		
	}
	
	public View getContentView() {
		return mGameSceneView;
	}
}
