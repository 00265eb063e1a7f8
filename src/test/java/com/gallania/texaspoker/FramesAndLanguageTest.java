package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.resource.ImageCache;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FramesAndLanguageTest {
	/** Frames are cut row by row, each an equal cell of the image, scaled as asked. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void framesAreTheCellsOfTheImage() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// ChipFactory's strip of eight chips from the sw240 asset folder
		BitmapFileManager.initFolder(activity);
		Bitmap strip = BitmapFactory.decodeStream(activity.getAssets().open("sw240/allchip.png"));
		int w = strip.getWidth() / 8, h = strip.getHeight();
		Bitmap[] chips = BitmapFileManager.getBitmaps(activity, "allchip.png", 1, 8, 1f);
		assertEquals(8, chips.length);
		for (int i = 0; i < 8; i++)
			assertTrue(chips[i].sameAs(Bitmap.createBitmap(strip, i * w, 0, w, h)));
		Bitmap small = BitmapFileManager.getBitmaps(activity, "allchip.png", 1, 8, 0.7567568f)[7];
		assertEquals(Math.round(w * 0.7567568f), small.getWidth());
		assertEquals(Math.round(h * 0.7567568f), small.getHeight());
		// SettingDialog's toggle: on above, off below, on a screen of the layouts' base size
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		Bitmap toggle = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dialog_setting_btn, opts);
		Drawable[] buttons = ImageCache.create(activity).getDrawables(R.drawable.dialog_setting_btn, 2, 1, 1.0f, true);
		assertEquals(2, buttons.length);
		for (int i = 0; i < 2; i++)
			assertTrue(((BitmapDrawable) buttons[i]).getBitmap().sameAs(Bitmap.createBitmap(toggle, 0,
					i * toggle.getHeight() / 2, toggle.getWidth(), toggle.getHeight() / 2)));
	}

	/** Chinese, simplified or traditional, writes numbers the Chinese way; any other language the English way. */
	@Test
	public void languageCodeChoosesTheNumberStyle() {
		assertEquals(Util.NumType.UK, numType("en-rUS"));
		assertEquals(Util.NumType.UK, numType("fr-rFR"));
		assertEquals(Util.NumType.CN, numType("zh-rCN"));
		assertEquals(Util.NumType.CN, numType("zh-rTW"));
	}

	private static Util.NumType numType(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		return Util.getNumType(Robolectric.setupActivity(Activity.class));
	}
}
