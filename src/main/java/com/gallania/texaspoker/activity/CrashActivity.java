/*
 * Shows a fixed-size window after a crash, offering to email the crash text passed in the intent
 * extra "crash" or to restart the app. onCreate scales the window to the screen height, loads
 * backgrounds from an ImageCache, then wires the two buttons, and onDestroy recycles that cache.
 * Resume and pause are forwarded, with this screen's name, to two helper classes.
 */
package com.gallania.texaspoker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvavik.model.UMengConfig;
import com.obreno.center.data.Config;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawapak.view.PercentageLayout;

@SuppressLint("NewApi")
public class CrashActivity extends Activity {

	private RelativeLayout btnSend;
	private RelativeLayout btnRestart;
	/**
	 * Owns the drawables used as backgrounds; it is created in onCreate before initView reads from
	 * it and is recycled in onDestroy.
	 */
	private ImageCache mImageCache;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crash);
		Window window = this.getWindow();			
		WindowManager.LayoutParams lp = window.getAttributes();
		// Scales the 610 by 460 design size by screen height over the layout's base height; a
		// factor of 1.5, for example, gives a 915 by 690 pixel window.
		float factor = Config.getScreenHeight(CrashActivity.this)/PercentageLayout.baseHeight;
		
		lp.width = (int)(610*factor);
		lp.height = (int)(460*factor);
		lp.alpha = 1.0f;
		
		window.setAttributes(lp);
		mImageCache = ImageCache.create(this);
		// Touching outside the window does not close it, so the user has to pick one of the two
		// buttons.
		this.setFinishOnTouchOutside(false);
		// initView must run first, because init attaches listeners to the buttons it looks up.
		initView();
		init();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		UMengConfig.onPaperStart("CrashActivity");
		UMengConfig.onResume(this);
		SdkControl.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		UMengConfig.onPaperEnd("CrashActivity");
		UMengConfig.onPause(this);
		SdkControl.onPause(this);
	}
	
	private void initView() {		
		btnSend = (RelativeLayout) this.findViewById(R.id.crash_btn_send);
		btnRestart = (RelativeLayout) this.findViewById(R.id.crash_btn_restart);	
		findViewById(R.id.crash_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.crash_bg));
		Drawable draBtnBg = mImageCache.getDrawable(R.drawable.crash_btn);		
		btnSend.setBackgroundDrawable(draBtnBg);
		btnRestart.setBackgroundDrawable(draBtnBg);
		// Both buttons get the same pressed-state effect, with a factor of 0.5.
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnRestart,0.5f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnSend,0.5f);
	}

	private void init() {
		final String crash = getIntent().getStringExtra("crash");
		// An empty crash string returns here and leaves both buttons without listeners; a null
		// string continues past this check.
		if (crash!=null&&crash.length()<1)
			return;

		btnSend.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				try
				{
					// The screen finishes before the mail app is launched, and the finally block
					// exits the process whether or not the launch succeeded, including after the
					// toast.
					CrashActivity.this.finish();
				    Intent send = new Intent(Intent.ACTION_SENDTO);
				    String uriText = "mailto:crash-log@mail.example";
				    Uri uri = Uri.parse(uriText);
				    send.setData(uri);				    
				    send.putExtra(Intent.EXTRA_SUBJECT, "bug-report"); 
				    send.putExtra(Intent.EXTRA_TEXT, crash); 
				    startActivity(send);
				}
				catch(Exception e)
				{
					// Reached when no app handles the mailto intent, since startActivity then
					// throws ActivityNotFoundException.
					Toast.makeText(CrashActivity.this, "please install Email", Toast.LENGTH_SHORT).show();
					return;
				}
				finally
				{
					System.exit(0);
				}
			}
		});
		
		btnRestart.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				relaunch();
			}
		});
	}
	
	private void relaunch() {
		finish();
		
		 // Uses the package's own launcher intent; FLAG_ACTIVITY_CLEAR_TOP clears any activities
		 // above an existing instance of that activity in the task.
		 Intent LaunchIntent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
		 LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(LaunchIntent);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and the reset ensure the cache is recycled at most once.
		if (mImageCache!=null)
		{
			mImageCache.recycle();
			mImageCache = null;
		}
	}
}
