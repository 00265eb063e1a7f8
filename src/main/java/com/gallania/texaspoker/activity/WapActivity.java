/*
 * Shows a web page in a full-screen activity with an exit control. The page address comes from
 * WapURLManager, and each visible span of the activity is reported to UMengConfig and SdkControl
 * from onResume and onPause.
 */
package com.gallania.texaspoker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvavik.model.UMengConfig;
import com.obreno.center.util.WapURLManager;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;

/**
 * 在线客服页面：标题栏带退出按钮，WebView显示wap_online_service_url中当前平台的地址
 */
public class WapActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_wap);
		findViewById(R.id.iv_exit).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript is switched on before loadUrl, so the page's scripts run from the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(WapURLManager.getInstance().getWapOnlineServiceUrl());
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengConfig.onPaperStart(UMengConfig.PATH_WAPPAPER);
		UMengConfig.onResume(this);
		SdkControl.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPaperEnd uses the same path constant as the onPaperStart in onResume, so each span
		// that was opened gets closed.
		UMengConfig.onPaperEnd(UMengConfig.PATH_WAPPAPER);
		UMengConfig.onPause(this);
		SdkControl.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Any click ends the activity, and iv_exit is the only view given this listener.
		finish();
	}
}
