/*
 * Creates one shared bitmap cache on first use, chosen by API level: an LRU cache from 11 up,
 * otherwise a soft-reference cache; later calls return it.
 */
package com.obreno.center.util.image.cache;

import android.os.Build;

/**
 * 这个类是图片缓存的工具类
 *
 */
public class BitmapCacheManger
{
	private static BitmapCacheInterface mCache;
	
	/**
	 * 图片缓存的接口
	 * 如果你的手机版本在11以上使用LRU缓存，否则使用软引用缓存 
	 * @return 
	 */
	public static BitmapCacheInterface getCache()
	{
		if(mCache==null)
		{
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersion >= 11)
			{
				mCache= new LruBitmapCache();
			}
			else
			{
				
				mCache=new SoftBitmapCache();
			}
		}
		return mCache;
	} 
}
