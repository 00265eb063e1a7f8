package com.gallania.texaspoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.GameServerStandIn;

/** Runs the game in Robolectric as Android would: the launcher activity, with time passing. */
public class GameHost {
	public static final int WIDTH = 800, HEIGHT = 480;
	public ActivityController<GameActivity> controller;

	/** Starts the server stand-in and the manifest's launcher activity. */
	public GameActivity launch() {
		GameServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// an installed package is signed
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b0c") };
		// the device is on Wi-Fi: its networks have type names, as on a phone
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
		return controller.get();
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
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

	/** Taps the view with this id on the screen. */
	public void click(int id) {
		View v = controller.get().findViewById(id);
		if (v == null)
			throw new AssertionError("not on screen: " + controller.get().getResources().getResourceEntryName(id));
		v.performClick();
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
