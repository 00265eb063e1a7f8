/*
 * A two-state toggle drawn from one image split into two side-by-side tiles: tile 0 for off and
 * tile 1 for on. enableOk sets the state without notifying anyone. A press flips the state,
 * notifies the check listener, then switches the tile. setBackground must come before enableOk or
 * any press, because both use the split drawable.
 */
package com.galvavio.game.view.impl;

import android.content.Context;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;

public class CheckButton extends ChildObject {
	
	private boolean ok;
	private FileSplitDrawable splitDrawable;
	public CheckButton(Context context) {
		super(context);
	}
	
	public void setBackground(String path){
		// HEIGHT scales both axes by the file's default Y scale. autoRecycle true means recycling
		// the drawable also frees the file.
		splitDrawable = new FileSplitDrawable(
				BitmapFileManager.createBitmapFile(mContext, path),
				true, SupportType.HEIGHT);
		splitDrawable.setRowAndCol(1, 2);
		splitDrawable.setCurrentBitmapIndex(0);
		setBackground(splitDrawable);
	}
	
	public void enableOk(boolean ok){
		this.ok=ok;
		if(ok)
			splitDrawable.setCurrentBitmapIndex(1);
		else 
			splitDrawable.setCurrentBitmapIndex(0);
	}
	public interface OnCheckListener{
		void onCheck(boolean ok);
	}

	private OnCheckListener mCheckListener;
	
	public void setOnCheckListener(OnCheckListener l){
		mCheckListener=l;
		// The touch handler is installed only here, so the button does not toggle until a check
		// listener is set. Action 0 is the press, as in ListChildBox.onTouch.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(MEvent event, ChildObject child) {
				if(event.getAction() == 0){
					ok=!ok;
					mCheckListener.onCheck(ok);
					if(ok)
						splitDrawable.setCurrentBitmapIndex(1);
					else 
						splitDrawable.setCurrentBitmapIndex(0);
				}
				return false;
			}
		});
	}
}
