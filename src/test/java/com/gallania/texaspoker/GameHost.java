package com.gallania.texaspoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gallania.texaspoker.activity.GameActivity;
import com.obreno.center.view.PaperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.GameServerStandIn;

/** Runs the game in Robolectric as Android would: the launcher activity, with time passing. */
public class GameHost {
	public static final int WIDTH = 800, HEIGHT = 480;
	public ActivityController<GameActivity> controller;

	/** Starts the server stand-in and the manifest's launcher activity. */
	public GameActivity launch() {
		GameServerStandIn.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
		return controller.get();
	}

	/** Lets time pass: the main looper's clock and the real threads (network, game) move together. */
	public void pass(long millis) {
		for (long t = 0; t < millis; t += 50) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			draw(controller.get());
		}
	}

	/** Lets time pass until the condition holds; false once maxMillis have passed. */
	public boolean passUntil(BooleanSupplier condition, long maxMillis) {
		for (long t = 0; t < maxMillis; t += 250) {
			if (condition.getAsBoolean())
				return true;
			pass(250);
		}
		return condition.getAsBoolean();
	}

	public static PaperActivity.BPaper paper() {
		return PaperActivity.getCurrentPaper();
	}

	private static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		return bmp;
	}

	/** Saves what the screen shows as target/screens/NAME.png. */
	public File screenshot(String name) throws Exception {
		File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			draw(controller.get()).compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}
}
