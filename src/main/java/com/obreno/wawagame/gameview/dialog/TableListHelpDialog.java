/*
 * Shows a table-list help dialog with three icon images and a close button. getInstance looks up
 * the current activity through SystemApplication and builds a new dialog when none exists or the
 * existing one belongs to another activity. The dismiss listener clears the instance, so the next
 * call builds a fresh dialog. The constructor sets the layout and a fixed size before init,
 * addViews and addListener look up views in it.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class TableListHelpDialog extends WawaDialog {
	
    /** 单例对象     */
	private static TableListHelpDialog instance = null;
	
	private ImageView closeBtn;
	
	private TableListHelpDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_table_list_help);
        setDialogSize(890, 546,true);
        
        init();
        addViews();
        addListener();
	}
	
	private void init() {
		closeBtn = (ImageView) findViewById(R.id.dialog_table_list_close);
		
		// Splits btnclose_public into drawables. Index 0 is used for the first state and index 1
		// for the other two, as in ShopMallDialog.
		Drawable [] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0F, true);
		closeBtn.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
		
	}
	
	private void addListener() {
		closeBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Clearing the instance in the dismiss listener means it is also cleared when the
				// dialog is cancelled, because cancel ends in a dismiss.
				instance = null;
			}
		});
	}
	
	private void addViews() {
		ImageView ivGold =  (ImageView) findViewById(R.id.dialog_table_list_help_item_gold);
		ImageView ivMust =  (ImageView) findViewById(R.id.dialog_table_list_help_item_must);
		ImageView ivKing =  (ImageView) findViewById(R.id.dialog_table_list_help_item_king);
		
		ivGold.setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.paper_table_list_new_icon_gold));
		ivMust.setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.paper_table_list_new_icon_must));
		ivKing.setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.paper_table_list_new_icon_king));
	}
	
	private void setSpanText(TextView tv,int color){
		SpannableString span = new SpannableString(tv.getText().toString());
		// Colors the first five characters, so the view's text must be at least five characters
		// long or setSpan throws.
		span.setSpan(new ForegroundColorSpan(color), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(span);
	}
	
	public static TableListHelpDialog getInstance() {
		Activity current = SystemApplication.getCurrentApplication().getActivity();
		if(instance == null || instance.mActivity != current) {
			// A new instance is built whenever the current activity differs from the one it is bound to.
			instance = new TableListHelpDialog(current);
		}
		return instance;
	}
	
	@Override
	public void show() {
		// Returns without showing when the dialog is already visible or after the dismiss listener
		// has set the instance to null.
		if(isShowing() || instance == null) {
			return;
		}
        super.show();
	}
	

}
