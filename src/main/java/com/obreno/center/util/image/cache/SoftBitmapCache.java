/*
 * Holds bitmaps through SoftReferences in a HashMap, so the garbage collector may clear a bitmap
 * under memory pressure while its key stays in the map. Keys that isCacheInLocalFile accepts are
 * also written to disk through BitmapCacheUtil. Reads treat a cleared reference like a missing
 * entry and reload from the file, wrapping the result in a new reference. Removal clears map
 * entries and files alike. The user-id methods scan keys as Strings inside a try block and print
 * any exception.
 */
package com.obreno.center.util.image.cache;

import android.graphics.Bitmap;

import com.obreno.center.util.LogWawa;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Memory image cache, based on {@link java.lang.ref.SoftReference}
 *
 */
public final class SoftBitmapCache implements BitmapCacheInterface {

    /**
     * An object representing a locker
     */
    private Object LOCK = new Object();
    /**
     * Cleared references keep their entries; an entry is replaced on the next add or successful
     * disk load for its key, or dropped by a remove method.
     */
    private Map<Object, SoftReference<Bitmap>> imageCache = new HashMap<Object, SoftReference<Bitmap>>();

    SoftBitmapCache() {
        LogWawa.i("create an instance!");
    }

    @Override
    public void addBitmapToCache(Object key, Bitmap bitmap) {

        assert Thread.holdsLock(LOCK);

        // A missing entry, or an entry whose reference was cleared, is filled.
        SoftReference<Bitmap> existing = imageCache.get(key);
        if (existing == null || existing.get() == null) {
            SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(
                    bitmap);
            imageCache.put(key, softBitmap);
            // Only a newly filled entry is saved, so adding again while the bitmap is still live
            // writes nothing.
            if (BitmapCacheUtil.isCacheInLocalFile(key)) {
                BitmapCacheUtil.saveBitmap(key.toString(), bitmap);
            }
        }

    }

    @Override
    public Bitmap getBitmapFromCache(Object key) {

        assert Thread.holdsLock(LOCK);

        Bitmap bitmap = null;
        SoftReference<Bitmap> softBitmap = imageCache.get(key);
        // With no entry, or an entry whose bitmap was collected, disk is tried.
        if (softBitmap == null || (bitmap = softBitmap.get()) == null) {
            // When the key has no local file, bitmap is still the null left by the check above and
            // is returned as is.
            if (BitmapCacheUtil.isCacheInLocalFile(key)) {
                bitmap = BitmapCacheUtil.openBitmap(key.toString());
                if (null != bitmap) {
                    imageCache.put(key, new SoftReference<Bitmap>(bitmap));
                }
            }
        } else {
            // The local bitmap already holds this object from the check, and that strong reference
            // keeps the referent from being cleared, so this returns the same bitmap.
            bitmap = softBitmap.get();
        }
        return bitmap;
    }

    @Override
    public void removeBitmapFromCache(Object key) {

        assert Thread.holdsLock(LOCK);

        // A cleared SoftReference is still a non-null value, so its entry is removed as well.
        if (imageCache.get(key) != null) {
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
        // The catch absorbs a ClassCastException from a non-String key. Removing through the
        // iterator avoids ConcurrentModificationException, so every match is removed.
        try {
            while (it.hasNext()) {
                tempKey = (String) it.next();
                if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                    it.remove();
                }
            }

        } catch (Exception e) {
            // An exception ends the loop, so keys after the failing one are not examined, but the
            // file delete below still runs.
            e.printStackTrace();
        }
        BitmapCacheUtil.deleteBitmapByUserId(userId);
    }

    @Override
    public Bitmap getBitmapFromCacheByUserId(int userId) {

        assert Thread.holdsLock(LOCK);

        Set<Object> keys = imageCache.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        try {
            while (it.hasNext()) {
                tempKey = (String) it.next();
                // Returns the first matching key whose bitmap is still live; an exception ends the
                // scan early and control goes on to the disk read.
                if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                    SoftReference<Bitmap> softBitmap = imageCache
                            .get(tempKey);
                    // A match whose bitmap was collected falls through to disk.
                    Bitmap bitmap = null != softBitmap ? softBitmap.get() : null;
                    if (null != bitmap) {
                        return bitmap;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return BitmapCacheUtil.openBitmapByUserId(userId);
    }
}
