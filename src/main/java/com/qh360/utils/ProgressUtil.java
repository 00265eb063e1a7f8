/*
 * Creates, updates and dismisses cancelable ProgressDialogs while containing their failures. Each
 * show overload builds and shows a dialog and returns null if any step throws, for example with a
 * context that cannot host a window. setText and dismiss accept that null and do nothing with it.
 */
package com.qh360.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
	public static ProgressDialog show(Context context, String title,
			String message) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(message);
			pd.setCancelable(true);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static ProgressDialog show(Context context, int titleId,
			int messageId, DialogInterface.OnCancelListener onCancelListener) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(titleId);
			// The message resource is resolved as text through the context, while the title id is
			// passed to the dialog directly.
			pd.setMessage(context.getText(messageId));
			pd.setCancelable(true);
			pd.setOnCancelListener(onCancelListener);
			pd.show();

		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static ProgressDialog show(Context context, int titleId, int messageId) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(titleId);
			pd.setMessage(context.getText(messageId));
			pd.setCancelable(true);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	/**
	 * Only a non-null title or message replaces the current one, so passing null leaves that part
	 * unchanged.
	 */
	public static void setText(ProgressDialog pd, String title, String message) {
		if (pd != null) {
			if (title != null)
				pd.setTitle(title);
			if (message != null)
				pd.setMessage(message);
		}
	}

	public static void setText(ProgressDialog pd, String title, String message,
			DialogInterface.OnCancelListener onCancelListener) {
		if (pd != null) {
			// A null listener keeps whichever listener is already set.
			if (onCancelListener != null)
				pd.setOnCancelListener(onCancelListener);
			if (title != null)
				pd.setTitle(title);
			if (message != null)
				pd.setMessage(message);
		}
	}

	public static void dismiss(ProgressDialog pd) {
		// Dismiss is tried only for a dialog that is showing and still has a window, and any
		// exception it throws is printed instead of passed on.
		if (pd != null && pd.isShowing() && pd.getWindow() != null) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
