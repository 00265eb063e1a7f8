/*
 * An empty Activity subclass that BaseGameActivity extends.
 */
package com.galvavio.game.view;

import android.app.Activity;

public class BaseActivity extends Activity{
}
