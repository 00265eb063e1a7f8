/*
 * Static helpers that hand alpha and rotation straight to the view's own setters.
 */
package com.obreno.center.view.util;

import android.view.View;

public class ViewHelper {

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setRotation(View view, float rotation) {
		view.setRotation(rotation);
	}
}
