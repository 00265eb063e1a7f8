/*
 * A PaperActivity used for testing. On creation it registers itself with the application, installs
 * the message filters, shows PaperA as its first page and starts the application's async task. The
 * task's listener logs the location it receives. startHallScenc shows PaperB instead, and on
 * destroy it runs the paper teardown and then stops communication.
 */
package com.obreno.center.view.test;

import android.os.Bundle;
import android.util.Log;

import com.obreno.center.SystemApplication;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.part.ILocationGetter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;

/**
 * PaperActivity的测试类
 * 
 */
public class TestActivity extends PaperActivity
{
	
	private static final String TAG = "TestActivity";

	private SystemApplication mApp = null;

	@Override
	public void _onCreate(Bundle savedInstanceState)
	{
		super._onCreate(savedInstanceState);

		((SystemApplication) getApplication()).setActivity(this);

		// Filters are installed before any page is shown or the async task starts.
		TestMsgManager.addFilters();

		// 测试paper
		this.testPaper();

		mApp = (SystemApplication) getApplication();
		
		// 测试初始化
		mApp.startAsynTask(new ILocationGetter.OnLocationGotListener() {
			
			@Override
			public void onLocationGot(final String country,
					final String province, final String city,
					final String district, Object object) {
				
				// Only country, province and city are logged; district and the extra object are
				// ignored.
				Log.i(TAG, "chen==============================country:" + country);				
				Log.i(TAG, "chen==============================province:" + province);				
				Log.i(TAG, "chen==============================city:" + city);	
				
			}
		});		
	}

	/**
	 * 模拟启动游戏大厅界面
	 */
	public void startHallScenc()
	{
		PaperActivity.BPaper p = new PaperB(this);
		this.showPaper(p);
		LogWawa.i("hallPaper");
	}

	/**
	 * test
	 */
	private void testPaper()
	{
		PaperActivity.BPaper p = new PaperA(this);
		LogWawa.i("showPaper");
		this.showPaper(p);
	}

	@Override
	protected void onDestroy()
	{
		super._onDestroy();

		// Communication is stopped after the paper teardown has run.
		CommunicationProxy.stopCommunication();
	}
}
