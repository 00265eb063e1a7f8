/*
 * Reacts to a system locale-change broadcast by finishing the current paper's activity and calling
 * the analytics kill-process hook. It then ends the whole process with System.exit.
 */
package com.gallania.texaspoker.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvavik.model.UMengConfig;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;

/**
 * App切换语言监听器,语言改变时退出程序
 */
public class ChangeLanguageListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogWawa.e("biys:app language is changed." );
		if(intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0){
			LogWawa.e("biys:app 监听语言切换,关闭APP");
			 try {
				 if(PaperActivity.getCurrentPaper() != null && PaperActivity.getCurrentPaper().getActivity() != null ){
					 PaperActivity.getCurrentPaper().getActivity().finish();
				 }
				 UMengConfig.onKillProcess(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 // Sits after the try block, so the process still exits when finishing the activity or
			 // the analytics call throws.
			 System.exit(0);
			}
	}	
	
}
