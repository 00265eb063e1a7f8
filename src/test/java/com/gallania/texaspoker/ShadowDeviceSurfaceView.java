/*
 * Robolectric shadow that gives each SurfaceView a screen-sized bitmap as its surface, under
 * native graphics only. onAttachedToWindow creates the bitmap on the first attach and reports
 * surfaceCreated and surfaceChanged to the holder's callbacks on every attach. A detach listener
 * reports surfaceDestroyed. The drawing side writes through the holder's lockCanvas and
 * unlockCanvasAndPost, and drawSurfaces copies the bitmaps over a window picture. One lock per
 * view keeps the copy from reading a frame half drawn.
 */
package com.gallania.texaspoker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Test host: as on a device, a SurfaceView's surface exists while the view is attached (native graphics), drawn into a bitmap. */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final ReentrantLock lock = new ReentrantLock();
	private Bitmap surface;
	/**
	 * lockCanvas holds the lock until unlockCanvasAndPost; since it is a ReentrantLock, both calls
	 * must come from the same thread, and each call returns a new Canvas over the same bitmap.
	 */
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			lock.lock();
			return new Canvas(surface);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// the legacy canvas cannot take the engine's drawing: there the surface stays away, as before
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE)
			return;
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		// The bitmap and the detach listener are set up on the first attach only. A later attach
		// reuses the bitmap without adding a second listener, which would report surfaceDestroyed
		// twice.
		if (surface == null) {
			surface = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					for (SurfaceHolder.Callback c : holder.getCallbacks())
						c.surfaceDestroyed(holder);
				}
			});
		}
		// Each attach reports the display size, so a 1280 by 720 display gives
		// surfaceChanged(holder, RGBA_8888, 1280, 720).
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
		}
	}

	/** Draws the surfaces shown under v over the window's picture, as the screen shows them. */
	static void drawSurfaces(View v, Canvas canvas) {
		// Children are drawn first and the view itself after; a SurfaceView is not a ViewGroup, so
		// only its own bitmap is placed, at its offset in the window.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				drawSurfaces(((ViewGroup) v).getChildAt(i), canvas);
		ShadowDeviceSurfaceView s = v instanceof SurfaceView ? Shadow.extract(v) : null;
		if (s != null && s.surface != null && v.isShown()) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// The lock is held while copying so a frame being drawn under lockCanvas is not read
			// halfway.
			s.lock.lock();
			try {
				canvas.drawBitmap(s.surface, at[0], at[1], null);
			} finally {
				s.lock.unlock();
			}
		}
	}
}
