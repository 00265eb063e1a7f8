/*
 * Lifecycle hook contract: one method per activity lifecycle callback, for activities that forward
 * each callback.
 */
package com.obreno.center.view;

import android.app.Activity;
import android.os.Bundle;

public class BActivity extends Activity {
	public interface OnStateChangeListener {
		void _onCreate(Bundle savedInstanceState);

		void _onStart();

		void _onResume();

		void _onRestart();

		void _onPause();

		void _onStop();

		void _onDestroy();

	}
}
