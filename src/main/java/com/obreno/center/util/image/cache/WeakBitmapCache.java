/*
 * Holds bitmaps through WeakReferences in a HashMap, so a bitmap can be collected as soon as
 * nothing else holds it strongly, leaving its key in the map. Keys that isCacheInLocalFile accepts
 * are backed by a file through BitmapCacheUtil, and reads reload from that file when the reference
 * is empty. Adding and removing by key both test presence through getBitmapFromCache, so either
 * may read the file into the map first. The user-id methods cast each key to String with no
 * exception handling.
 */
package com.obreno.center.util.image.cache;

import android.graphics.Bitmap;

import com.obreno.center.util.LogWawa;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Memory image cache, based on {@link  java.lang.ref.WeakReference}
 *
 */

public class WeakBitmapCache implements BitmapCacheInterface {

    private Object LOCK = new Object();
    /**
     * Entries whose referent was collected stay until replaced or removed.
     */
    private Map<Object, WeakReference<Bitmap>> imageCache = new HashMap<Object, WeakReference<Bitmap>>();

    WeakBitmapCache() {
        LogWawa.i("create an instance!");
    }

    @Override
    public void addBitmapToCache(Object key, Bitmap bitmap) {

        assert Thread.holdsLock(LOCK);

        // If the entry is empty but a file exists, the lookup loads and caches that file, so the
        // passed bitmap is then neither stored nor saved.
        if (getBitmapFromCache(key) == null) {
            WeakReference<Bitmap> softBitmap = new WeakReference<Bitmap >( bitmap );
            imageCache.put(key, softBitmap);

            if (BitmapCacheUtil.isCacheInLocalFile(key)) {
                BitmapCacheUtil.saveBitmap(key.toString(), bitmap);
            }
        }
    }

    @Override
    public Bitmap getBitmapFromCache(Object key) {

        assert Thread.holdsLock(LOCK);

        Bitmap bitmap = null;
        WeakReference<Bitmap> softBitmap = imageCache.get(key);
        // With no entry, or an entry whose bitmap was collected, disk is tried.
        if (softBitmap == null || (bitmap = softBitmap.get()) == null) {
            if (BitmapCacheUtil.isCacheInLocalFile(key)) {
                bitmap = BitmapCacheUtil.openBitmap(key.toString());
                if (null != bitmap) {
                    imageCache.put(key, new WeakReference<Bitmap>(bitmap));
                }
            }
        } else {
            // The local bitmap is a strong reference from the check, so this second get returns
            // the same object.
            bitmap = softBitmap.get();
        }
        return bitmap;
    }

    @Override
    public void removeBitmapFromCache(Object key) {

        assert Thread.holdsLock(LOCK);

        // When the lookup returns null, for example a collected bitmap with no file, the map entry
        // is left in place; the file delete below runs either way.
        if (getBitmapFromCache(key) != null) {
            imageCache.remove(key);
        }

        BitmapCacheUtil.deleteBitmap(key.toString());
    }

    @Override
    public void removeBitmapFromCacheByUserId(int userId) {

        assert Thread.holdsLock(LOCK);

        Set<Object> keys = imageCache.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        // Removing through the iterator keeps it from throwing on its next step, so every match
        // is removed. Keys must be Strings for the cast.
        while (it.hasNext()) {
            // A non-String key throws ClassCastException out of the method before the file delete
            // runs.
            tempKey = (String) it.next();
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                it.remove();
            }
        }
        BitmapCacheUtil.deleteBitmapByUserId(userId);
    }

    @Override
    public Bitmap getBitmapFromCacheByUserId(int userId) {

        assert Thread.holdsLock(LOCK);

        Set<Object> keys = imageCache.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        while (it.hasNext()) {
            tempKey = (String) it.next();
            // Returns the first matching key with a live bitmap; when every match was collected,
            // or nothing matches, the file for the user is read instead.
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                WeakReference<Bitmap> softBitmap = imageCache
                        .get(tempKey);
                // A collected bitmap falls through to the disk read.
                Bitmap bitmap = null != softBitmap ? softBitmap.get() : null;
                if (null != bitmap) {
                    return bitmap;
                }
            }
        }

        return BitmapCacheUtil.openBitmapByUserId(userId);
    }
}
