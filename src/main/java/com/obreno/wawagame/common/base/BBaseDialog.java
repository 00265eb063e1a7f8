/*
 * Dialog base that adds every instance to the DialogPopManager singleton in its constructor and
 * removes it on dismiss, so the manager can hide, re-show or dismiss it with the others. It keeps
 * its own showing and hidden flags, and the manager reads these through IDialogPopManager instead
 * of the platform's state.
 */
package com.obreno.wawagame.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BBaseDialog extends Dialog implements DialogPopManager.IDialogPopManager{
	/**
	 * Set only by this class's show(), hide() and dismiss(); a new dialog starts with both false.
	 */
	private boolean isHide,isShowing;
	public BBaseDialog(final Context context) {
        super(context);
        DialogPopManager.getInstance().add(this);
    }

    public BBaseDialog(final Context context, final int theme) {
        super(context, theme);
        DialogPopManager.getInstance().add(this);
    }

    public BBaseDialog(final Context context, final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        DialogPopManager.getInstance().add(this);
    }

    @Override
    public void dismiss() {
    	// Removal happens before super.dismiss(), so no manager pass that starts after this line
    	// sees the dialog.
    	DialogPopManager.getInstance().remove(this);
    	isShowing = false;
    	super.dismiss();
    	// Only a request to the runtime, which may ignore it.
    	System.gc();
    }

	@Override
	public boolean isShowing() {
		// Returns the local flag instead of the platform's state; it becomes true only after
		// super.show() returns.
		return isShowing;
	}

	@Override
	public void show() {
		super.show();
		isShowing = true;
		isHide = false;
	}

	@Override
	public void hide() {
		super.hide();
		isShowing = false;
		isHide = true;
	}

	@Override
	public boolean isHide() {
		return isHide;
	}
}
