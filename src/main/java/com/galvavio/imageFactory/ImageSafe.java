/*
 * Tracks bitmaps per Context so they can be recycled together when that context ends. register
 * adds bitmaps to the context's list, skipping duplicates. notifyDestroy starts a background
 * thread for the context, and also for an Activity's base context. Each thread waits one second,
 * recycles every bitmap not yet recycled, then drops the context's entry.
 */
package com.galvavio.imageFactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.galvavio.game.util.LogWawa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSafe {
	
	/**
	 * The map holds strong references to each Context and its bitmaps until destroy removes the
	 * entry.
	 */
	private static Map<Context, List<Bitmap>> imageCache = new HashMap<Context, List<Bitmap>>();
	
	public static void register(Context context, Bitmap image) {
		if (context == null) {return;}
		
		List<Bitmap> list;
		synchronized (imageCache) {
			if (imageCache.get(context) == null) {
				list = new ArrayList<Bitmap>();
				imageCache.put(context, list);
			} else {
				list = imageCache.get(context);
			}
		}
		// The map lock is released first; the list has its own lock, which destroy also takes.
		synchronized (list) {
			if (!list.contains(image)) {
				list.add(image);
			}
		}
	}
	
	public static void register(Context context, Bitmap[] images){
		if (images == null) {return;}
		for (Bitmap image :images){
			register(context,image);
		}
	}
	
	public static void notifyDestroy(Context context){
		destroy(context);
		// An Activity's bitmaps may have been registered under its base context, so that entry is
		// cleared too.
		if (context instanceof Activity){
			destroy(((Activity)context).getBaseContext());
		}
	}
	
	private static void destroy(final Context context){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Recycling happens at least one second after notifyDestroy returns, on this
					// thread and not the caller's.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				List<Bitmap> list = null;
				synchronized (imageCache) {
					if (imageCache.get(context) != null) {
						list = imageCache.get(context);
					}
				}
				if (list != null) {
					synchronized (list) {
						for (Bitmap bitmap : list) {
							if (bitmap != null && !bitmap.isRecycled()) {
								LogWawa.d("recycle " + bitmap);
								bitmap.recycle();
								System.gc();
							}
						}
					}
				}
				// The entry is removed even when it held no list, so a later register for the same
				// context starts a fresh list.
				synchronized (imageCache) {
					imageCache.remove(context);
				}
			}
		}).start();
	}
}
