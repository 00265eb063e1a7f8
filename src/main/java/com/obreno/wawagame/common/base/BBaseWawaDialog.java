/*
 * Same registration and flag handling as BBaseDialog, for dialogs built on BaseWawaDialog with an
 * Activity: each constructor adds the dialog to DialogPopManager, dismiss() removes it, and
 * show(), hide() and dismiss() keep the flags the manager reads.
 */
package com.obreno.wawagame.common.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.obreno.center.view.BaseWawaDialog;

public class BBaseWawaDialog extends BaseWawaDialog implements DialogPopManager.IDialogPopManager{
	private boolean isHide,isShowing;
	public BBaseWawaDialog(Activity paperActivity) {
		super(paperActivity);
		DialogPopManager.getInstance().add(this);
	}

	public BBaseWawaDialog(Activity paperActivity, int theme) {
		super(paperActivity, theme);
		DialogPopManager.getInstance().add(this);
	}

	public BBaseWawaDialog(Activity paperActivity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(paperActivity, cancelable, cancelListener);
		DialogPopManager.getInstance().add(this);
	}

	@Override
	public void dismiss() {
		// Here the flag is cleared before unregistering, the reverse of BBaseDialog; both reach
		// the same state before super.dismiss().
		isShowing = false;
		DialogPopManager.getInstance().remove(this);
		super.dismiss();
	}

	@Override
	public boolean isShowing() {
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
