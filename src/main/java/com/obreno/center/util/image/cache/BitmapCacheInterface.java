/*
 * Contract for the memory bitmap cache: add, look up and remove bitmaps by key, and look up or
 * remove them by user id.
 */
package com.obreno.center.util.image.cache;

import android.graphics.Bitmap;

public interface BitmapCacheInterface 
{
	public void removeBitmapFromCache(Object key);
	public void removeBitmapFromCacheByUserId(int userId);
	public void addBitmapToCache(Object key, Bitmap map);
	public Bitmap getBitmapFromCache(Object key);
	public Bitmap getBitmapFromCacheByUserId(int userId);
}
