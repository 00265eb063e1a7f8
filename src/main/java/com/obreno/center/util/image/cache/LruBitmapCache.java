package com.obreno.center.util.image.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.obreno.center.util.LogWawa;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Memory image cache
 * based on {@link android.util.LruCache}
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public final class LruBitmapCache implements BitmapCacheInterface {
    /**
     * Every key is cast to String by the by-user-id methods, so only String keys may be stored if
     * those methods are used.
     */
    private LruCache<Object, Bitmap> mMemoryCache;
    private Object LOCK = new Object();

    LruBitmapCache() {
        LogWawa.i("create an instance!");

        initialize();
    }

    /**
     * With a 64 MB heap, maxMemory is 65536 KB and the cache may hold 8192 KB. Sizes are counted
     * in whole KB: a 200x200 ARGB_8888 bitmap of 160000 bytes counts as 156, and one under 1024
     * bytes counts as 0.
     */
    private void initialize() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        /*
         * 超过最大内存指定的Cache将移除最近很少使用的对象。
         * LruCache设计的比较有意思， LruCache的构造器中需要指定Cache的最大值，
         * 在使用过程中会不断的put和get，当存储对象超过最大Cache值时，
         * 将会移除最近很少使用的对象。简单说，他会保证内存中的对象是频繁被访问的，
         * 同时保证总内存不会超过指定的值。
         */
        mMemoryCache = new LruCache<Object, Bitmap>(cacheSize) {
            /**
             * 内存中每一个对象的大小
             */
            @Override
            protected int sizeOf(Object key, Bitmap value) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return value.getByteCount() / 1024;
            }
        };
    }

    @Override
    public void addBitmapToCache(final Object key, final Bitmap bitmap) {

        assert Thread.holdsLock(LOCK);

        // An existing entry is never replaced. LruCache.put throws on a null key or bitmap, and
        // the file is written only for keys that isCacheInLocalFile accepts.
        if (mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
            LogWawa.i("cache==============key:" + key);
            if (BitmapCacheUtil.isCacheInLocalFile(key))
            {
                BitmapCacheUtil.saveBitmap(key.toString(), bitmap);
            }
        }
    }

    @Override
    public Bitmap getBitmapFromCache(final Object key) {

        assert Thread.holdsLock(LOCK);

        Bitmap b = null;
        // Memory is checked first and disk is read only on a miss. A loaded bitmap is put back so
        // the next call hits memory.
        if( mMemoryCache.get( key ) == null &&
                BitmapCacheUtil.isCacheInLocalFile(key)) {
            b = BitmapCacheUtil.openBitmap(key.toString());
            if (b != null) {
                mMemoryCache.put(key, b);
            }
        }
        else
            b = mMemoryCache.get(key);
        return b;
    }

    @Override
    public void removeBitmapFromCache( final Object key ){
        assert Thread.holdsLock(LOCK);
        if (mMemoryCache.get(key) != null) {
            mMemoryCache.remove(key);
        }

        // The file is deleted even when nothing was in memory.
        BitmapCacheUtil.deleteBitmap(key.toString());
    }

    @Override
    public void removeBitmapFromCacheByUserId( final int userId ) {
        assert Thread.holdsLock(LOCK);
        // Iterating a snapshot copy lets remove change the live cache without disturbing the loop.
        // A key matches when its id part equals userId, and every match is removed.
        Map<Object, Bitmap> snapshot = mMemoryCache.snapshot();
        Set<Object> keys = snapshot.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        while (it.hasNext()) {
            tempKey = (String) it.next();
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                mMemoryCache.remove(tempKey);
            }
        }

        BitmapCacheUtil.deleteBitmapByUserId(userId);
    }

    @Override
    public Bitmap getBitmapFromCacheByUserId( final int userId ) {
        assert Thread.holdsLock(LOCK);
        // Calling get on the live cache marks the match as recently used. Disk is read only when
        // no key matches, and that result is not cached.
        Map<Object, Bitmap> snapshot = mMemoryCache.snapshot();
        Set<Object> keys = snapshot.keySet();
        Iterator<Object> it = keys.iterator();
        String tempKey;
        while (it.hasNext()) {
            tempKey = (String) it.next();
            if (BitmapCacheUtil.nameHasId(tempKey, userId)) {
                return mMemoryCache.get(tempKey);
            }
        }

        Bitmap b = BitmapCacheUtil.openBitmapByUserId(userId);


        return b;
    }
}
