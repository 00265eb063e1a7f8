package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.gallania.texaspoker.activity.GameActivity;
import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;

import standin.keystore.AndroidKeyStoreStandIn;
import standin.server.GameServerStandIn;

/** Runs the game in Robolectric as Android would: the launcher activity, with time passing. */
public class GameHost {
	public static final int WIDTH = 800, HEIGHT = 480;
	public ActivityController<GameActivity> controller;
	/**
	 * The view of each paper that came on the window after launch, by the paper's class: a paper may give
	 * way to the next within one step of pass.
	 */
	public final Map<Class<?>, View> shown = new HashMap<>();
	/** When set before launch, the screen as each of those views came on. */
	public Map<Class<?>, Bitmap> screens;

	static {
		// the device's key store, which keeps the key of the saved passwords
		AndroidKeyStoreStandIn.install();
	}

	/** Starts the server stand-in and the manifest's launcher activity. */
	public GameActivity launch() {
		GameServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// an installed package is signed
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b0c") };
		// a phone can send SMS, on its one SIM
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		try {
			ShadowServiceManager.addBinderService("isms",
					Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class), new SmsService());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// the device is on Wi-Fi: its networks have type names, as on a phone
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
		((ViewGroup) controller.get().findViewById(android.R.id.content))
				.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) {
						shown.put(paper().getClass(), child);
						if (screens != null)
							screens.put(paper().getClass(), screen());
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
		return controller.get();
	}

	/** The phone's SMS service, as far as the messages sent need it. */
	public static class SmsService implements IInterface {
		public IBinder asBinder() {
			return null;
		}

		public int getPreferredSmsSubscription() {
			return 1;
		}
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

	/** Launches and lets the guest auto-logon reach the hall. */
	public GameActivity toHall() {
		GameActivity a = launch();
		if (!passUntil(() -> paper() instanceof HallPaper, 30000))
			throw new AssertionError("the hall did not show");
		pass(2000);
		return a;
	}

	/** Does the action, then lets time pass until another dialog of this class shows; that dialog, or null. */
	public <T extends Dialog> T nextDialog(Class<T> type, Runnable action, long maxMillis) {
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		passUntil(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing(), maxMillis);
		Dialog d = ShadowDialog.getLatestDialog();
		return d != before && type.isInstance(d) ? type.cast(d) : null;
	}

	/** The dialog of this class that shows now, or null. */
	public static <T extends Dialog> T showing(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (type.isInstance(d) && d.isShowing())
				return type.cast(d);
		return null;
	}

	/** Leaves the hall by the back key and its quit tip, for the main menu. */
	public void backToMenu() {
		pass(1000);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pass(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_game_tv_yes).performClick();
		if (!passUntil(() -> paper() instanceof MainMenuPaper, 5000))
			throw new AssertionError("the main menu did not show");
		pass(1000);
	}

	/** Row i of a list in a dialog, which nothing draws here: the list is laid out first. */
	public static View row(AbsListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, WIDTH, HEIGHT);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Taps the view with this id on the screen. */
	public void click(int id) {
		View v = controller.get().findViewById(id);
		if (v == null)
			throw new AssertionError("not on screen: " + controller.get().getResources().getResourceEntryName(id));
		v.performClick();
	}

	/** The view shows whole inside its window. */
	public static boolean whole(View v) {
		Rect r = new Rect();
		return v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** A finger down and up in the middle of this view, which must show whole inside its window. */
	public void tap(View v) {
		assertTrue(v.getResources().getResourceEntryName(v.getId()), whole(v));
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
		pass(300);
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
		return save(screen(), name);
	}

	/** Saves the screen as this paper came on the window, kept in screens. */
	public File screenshot(String name, Class<?> paper) throws Exception {
		return save(screens.get(paper), name);
	}

	/** The window's picture with the game surfaces over it, as the screen shows them. */
	private Bitmap screen() {
		Bitmap bmp = draw(controller.get());
		ShadowDeviceSurfaceView.drawSurfaces(controller.get().getWindow().getDecorView(), new Canvas(bmp));
		return bmp;
	}

	/** Saves the screen with this dialog's window drawn over it, centred at the size its window asks for. */
	public File screenshot(String name, Dialog dialog) throws Exception {
		Bitmap bmp = screen();
		View decor = dialog.getWindow().getDecorView();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		int w = lp.width > 0 ? Math.min(lp.width, WIDTH) : WIDTH, h = lp.height > 0 ? Math.min(lp.height, HEIGHT) : HEIGHT;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Canvas canvas = new Canvas(bmp);
		canvas.translate((WIDTH - w) / 2, (HEIGHT - h) / 2);
		decor.draw(canvas);
		return save(bmp, name);
	}

	private static File save(Bitmap bmp, String name) throws Exception {
		File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}
}
