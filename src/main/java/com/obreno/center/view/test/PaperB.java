/*
 * A second test page built like PaperA but from the paper_b layout with its own dialog texts. Its
 * button shows an alert, and the Back key asks for confirmation before finishing.
 */
package com.obreno.center.view.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obreno.center.R;
import com.obreno.center.view.PaperActivity;

/**
 * PaperActivity的测试子类
 * 
 */
public class PaperB extends PaperActivity.BPaper {

	private Context mCtx;
	private Button mBtn;
	public PaperB(PaperActivity activity) {
		super(activity);
	}

	@Override
	protected void onPaperCreate() {
		super.onPaperCreate();
		// init relies on this layout being in place, because it finds the dialog button within the
		// page view.
		setPaperView(R.layout.paper_b);
		mCtx=getActivity();
		init();
	}
	
	@Override
	protected void init() {
		
		mBtn=(Button)findPaperViewById(R.id.dialog);
		
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog=
				new AlertDialog.Builder(mCtx)
				.setTitle("提示")
				.setMessage("测试对话框B")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialog.show();
			}
		});
	}

	 /** 处理返回键 */
 	@Override
 	public boolean onKeyUp(int keyCode, KeyEvent event) {
 		// Back yields false and shows the exit dialog, while any other key yields true without
 		// further action.
 		boolean valId = true;
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			valId = false;
 			
 			AlertDialog dialog=
 					new AlertDialog.Builder(mCtx)
 					.setTitle("提示")
 					.setMessage("测试退出对话框B")
 					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 						@Override
 						public void onClick(DialogInterface dialog, int which) {
 							// Only the positive button finishes the page; dismissing the dialog
 							// otherwise keeps it shown.
 							finish();
 						}
 					})
 					.create();
 					dialog.show();
 		}

 		return valId;
 	}
}
