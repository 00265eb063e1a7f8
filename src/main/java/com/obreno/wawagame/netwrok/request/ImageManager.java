/*
 * Caches downloaded bitmaps by URL as soft references in an insertion-ordered map and evicts
 * entries from the oldest end. getFromCache returns a cached bitmap while it is within the
 * EventData's cache time; otherwise it calls download. download fetches the image with an HTTP
 * GET, decodes it, and stores it through putInCache, which restarts the item's cache clock. Each
 * ImageManager object has its own cache.
 */
package com.obreno.wawagame.netwrok.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obreno.wawagame.netwrok.entity.EventData;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;


public class ImageManager {
	public static final int MAX_CACHE_SIZE = 1280;
	private LinkedHashMap<String, SoftReference<Bitmap>> imageCache = null;
	/**
	 * Removes and recycles the oldest entries. Above 10 entries, half are removed (for example, 14
	 * leaves 7). From 6 to 10 entries, it trims down to 5 (for example, 8 leaves 5). At 5 or
	 * fewer, nothing is removed.
	 */
	public void clearOnLowMemory() {
		int num = 0;
		if (imageCache.size() > 10) {
			num = imageCache.size() / 2;
		} else if (imageCache.size() > 5) {
			num = imageCache.size() - 5;
		}
		removeFrontItemFromImageCache(num);
	}

	/**
	 * Recycles every bitmap that is still referenced before emptying the map.
	 */
	public void clearAll() {
		if (imageCache != null && !imageCache.isEmpty()) {
			clearImageCollection(imageCache.values());
			imageCache.clear();
		}
	}

	public synchronized Bitmap getFromCache(String imgurl, EventData item, boolean flag) {
		Bitmap bit = null;
		if (imgurl == null) {
			bit = null;
		} else {
			SoftReference<Bitmap> bitref = imageCache.get(replaceUrl(imgurl));
			long currtimeout = 0;
			// The age is measured from the item's cache start, which putInCache sets.
			currtimeout = System.currentTimeMillis() - item.getCacheStart();
			// cache time is given in minutes
			if (bitref == null || (currtimeout > item.getCacheTime() * 60 * 1000)) {
				// With a cache time of 5 minutes the limit is 300000 ms, so an entry stored 6
				// minutes ago is downloaded again.
				bit = download(imgurl, item, flag);
			} else {
				bit = bitref.get();
				// A cleared soft reference or a recycled bitmap removes the entry and returns null
				// without downloading. The next call then downloads, because the key is gone.
				if (bit == null || bit.isRecycled()) {
					imageCache.remove(replaceUrl(imgurl));
					bit = null;
				}
			}
		}
		return bit;
	}

	public synchronized Bitmap putInCache(String imgurl, EventData item, Bitmap pic) {
		Bitmap picbt = null;
		if (pic == null || pic.isRecycled()) {
			picbt = null;
		} else {
			// At MAX_CACHE_SIZE entries the oldest one is removed and recycled first, which keeps
			// the map at no more than 1280 entries.
			if (imageCache.size() >= MAX_CACHE_SIZE) {
				removeFrontItemFromImageCache(1);
			}
			picbt = pic;
			imageCache.put(replaceUrl(imgurl), new SoftReference<Bitmap>(pic));
			item.setCacheStart(System.currentTimeMillis());
		}
		return picbt;
	}

	public synchronized Bitmap download(String imgurl, EventData item, boolean flag) {
		Bitmap bm = null;
		InputStream is = null;
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		try {
			HttpGet mHttpGet = new HttpGet(URI.create(imgurl));
			mHttpClient.getParams().setParameter("http.connection.timeout", 20 * 1000);
			mHttpClient.getParams().setParameter("http.socket.timeout", 20 * 1000);
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			is = mHttpResponse.getEntity().getContent();

			if (flag) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With flag set, the image is decoded at a quarter of its width and height.
				options.inSampleSize = 4;
				bm = BitmapFactory.decodeStream(is, null, options);
			} else {
				bm = BitmapFactory.decodeStream(is);
			}
			if (bm != null && !bm.isRecycled()) {
				bm = putInCache(imgurl, item, bm);
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			mHttpClient.getConnectionManager().shutdown();
		}
		return bm;
	}

	private void releaseRefBitmap(SoftReference<Bitmap> refBitmap) {
		Bitmap temp = null;
		if (refBitmap != null) {
			temp = refBitmap.get();
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
	}

	private void clearImageCollection(Collection<SoftReference<Bitmap>> images) {
		for (SoftReference<Bitmap> sr : images) {
			releaseRefBitmap(sr);
		}
	}

	private String replaceUrl(String allUrl) {
		return allUrl;
	}

	/**
	 * The keys are copied to a list first, so the map can be changed while the loop runs. With
	 * choices 0, nothing is removed.
	 */
	private void removeFrontItemFromImageCache(int choices) {
		String key;
		SoftReference<Bitmap> refBitmap;
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(imageCache.keySet());
		int i = 1;
		for (String key2 : keyList) {
			if (i > choices) {
				break;
			}
			key = key2;
			refBitmap = imageCache.remove(key);
			releaseRefBitmap(refBitmap);
			i++;
		}
	}

	public ImageManager() {
		imageCache = new LinkedHashMap<String, SoftReference<Bitmap>>();
	}
}
