/*
 * Keeps bitmaps in a plain HashMap of strong references, so entries stay until a remove method
 * drops them, with a file copy handled by BitmapCacheUtil for keys that isCacheInLocalFile
 * accepts. Adding stores a bitmap only when the key has no non-null bitmap, and saves it to disk
 * when the key qualifies. Lookups fall back to that file and put what they read back in the map.
 * Removal by key or by user id clears both the map and the files, and the user-id paths cast every
 * key to String.
 */
package com.obreno.center.util.image.cache;

import android.graphics.Bitmap;

import com.obreno.center.util.LogWawa;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NoChangeCache implements BitmapCacheInterface {

    private Object LOCK = new Object();
    /**
     * Nothing in this class bounds its size; it holds one entry per distinct key added or loaded
     * from disk.
     */
    private Map<Object, Bitmap> mCache = new HashMap<Object, Bitmap>();

    NoChangeCache() {
        LogWawa.i("create an instance!");
    }

    @Override
    public void addBitmapToCache(Object key, Bitmap bitmap) {

        assert Thread.holdsLock(LOCK);

        if (mCache.get(key) == null) {
            // a key may be mapped to null, so get(key) is checked instead of containsKey(key)
            mCache.put(key, bitmap);

            // The save runs only when a new entry was stored, so a repeated add for a key that
            // already has a bitmap neither replaces it nor rewrites the file.
            if (BitmapCacheUtil.isCacheInLocalFile(key)) {
                BitmapCacheUtil.saveBitmap(key.toString(), bitmap);
            }
        }
    }

    @Override
    public Bitmap getBitmapFromCache(Object key) {

        assert Thread.holdsLock(LOCK);

        Bitmap b = null;
        // A miss on a key that isCacheInLocalFile rejects takes the else branch and returns the
        // map's null.
        if (mCache.get(key) == null &&
                BitmapCacheUtil.isCacheInLocalFile(key)) {
            b = BitmapCacheUtil.openBitmap(key.toString());
            if (b != null) {
                // Storing the decoded file lets the next lookup for this key be served from
                // memory.
                mCache.put(key, b);
            }
        } else
            b = mCache.get(key);
        return b;
    }

    @Override
    public void removeBitmapFromCache(final Object key) {

        assert Thread.holdsLock(LOCK);

        if (mCache.get(key) != null) {
            mCache.remove(key);
        }

        // The file is deleted even when the map had no entry, so a bitmap kept only on disk is
        // cleared too.
        BitmapCacheUtil.deleteBitmap(key.toString());
    }

    @Override
    public void removeBitmapFromCacheByUserId( final int userId ) {
        assert Thread.holdsLock(LOCK);
        // Removing through the iterator keeps it from throwing ConcurrentModificationException
        // on its next step, so every key whose id part equals userId is removed.
        Set<Object> keys = mCache.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        while (it.hasNext()) {
            tempKey = (String) it.next();
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                it.remove();
            }
        }

        BitmapCacheUtil.deleteBitmapByUserId(userId);
    }

    @Override
    public Bitmap getBitmapFromCacheByUserId( final int userId ) {
        assert Thread.holdsLock(LOCK);
        Set<Object> keys = mCache.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        while (it.hasNext()) {
            tempKey = (String) it.next();
            // HashMap iteration order is unspecified, so when several keys match one user, any of
            // them may be returned; a match mapped to null returns null without trying disk.
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                return mCache.get(tempKey);
            }
        }

        // Reached only when no in-memory key matches the user id.
        Bitmap b = BitmapCacheUtil.openBitmapByUserId(userId);

        return b;
    }
}
