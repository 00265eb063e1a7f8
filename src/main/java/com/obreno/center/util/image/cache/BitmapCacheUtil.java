/*
 * Serves head, shop-head and equipment images from the shared memory cache, falling back to a
 * remote request on a miss, and keeps PNG copies of bitmaps in the app cache directory under
 * cache-key names. getCacheImage returns what memory holds now and, on a miss, calls
 * requestCacheImage, which checks again, clears the missed entries and asks ImageRemoteCache to
 * fetch; the image arrives later. The file helpers resolve the directory on every call, refuse
 * names that resolve outside it, and find files either by exact key or by the id part of
 * type-myId-objectId-imageType names.
 */
package com.obreno.center.util.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galvavio.game.resource.BitmapFolder;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.ImageRemoteCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCacheUtil {
	// 图片文件夹
	private static BitmapFolder bf = new BitmapFolder(SystemApplication
			.getCurrentApplication().getActivity(), "default/");
	
	
	/**
	 * 图片的请求方法，该方法用于内存空间不足的情况下，从远程地址去下载图片数据。并存储与内存中
	 * @param userId 用户id
	 * @param iconId 头像id
	 * @param iconTs 自定义图片的时间戳 。头像或垫子传递“0”
	 */
	public static void requestCacheImage(int userId, int iconId,
			String iconTs) {
		// iconId 101 or 102 is a custom head keyed by user and iconTs; every other iconId is a
		// shop head keyed by the icon id. The two conditions are exact opposites, so exactly one
		// branch runs.
		LogWawa.i("cache==============userId:" + userId + "    iconId：" + iconId+ "    iconTs："+iconTs);
		
		// 自定义头像
		if (iconId == 101 || iconId == 102) {
			// getImage searches by user id when iconTs is null or empty, otherwise by the key
			// built from it; on a miss, entries under this user id are cleared before the fetch is
			// sent.
			Bitmap packMap = ImageRemoteCache.getInstance().getImage(
					ImageRemoteCache.getRequestPlayerHeadImageData(
							SystemApplication.getCurrentApplication()
									.getActivity(), userId, iconTs));
			// 缓存中没有该图片时从远程请求
			if (packMap == null) {
				// 自定义头像需要移除缓存中的数据
				BitmapCacheManger.getCache().removeBitmapFromCacheByUserId(
						userId);
				LogWawa.i("cache==============request remote file");
				ImageRemoteCache.getInstance().requestImage(
						ImageRemoteCache.getRequestPlayerHeadImageData(
								SystemApplication.getCurrentApplication()
										.getActivity(), userId, iconTs));
			}
		}
		// 商城头像垫子
		if (iconId != 101 && iconId != 102) {
			// iconTs is passed, but the factory sets objectId to "0", so the key depends only on
			// iconId, e.g. "2-305-0-0".
			ImageRemoteCache.ImageData data = ImageRemoteCache
					.getRequestPlayerBuyHeadImageData(SystemApplication
							.getCurrentApplication().getActivity(), iconId,iconTs);
			Bitmap packMap = BitmapCacheManger.getCache()
					.getBitmapFromCache(data.getCacheKey());
			// 缓存中没有该图片时从远程请求
			if (packMap == null) {
				// Removes the key the lookup just missed, then requests it; nothing is returned
				// here.
				BitmapCacheManger.getCache().removeBitmapFromCache(
						data.getCacheKey());
				ImageRemoteCache.getInstance().requestImage(
						ImageRemoteCache
								.getRequestPlayerBuyHeadImageData(
										SystemApplication.getCurrentApplication()
												.getActivity(), iconId,iconTs));
			}
		}
	}
	/**
	 * 获得缓存中的图片
	 * @param userId 用户id
	 * @param iconId 头像id
	 * @param iconTs 自定义图片的时间戳 。头像或垫子传递“0”
	 */
	public static Bitmap getCacheImage(int userId, int iconId,
			String iconTs) {
		// Returns the bitmap in memory now, or null; on a miss it starts a fetch through
		// requestCacheImage, and a later call finds the image once it has arrived.
		Bitmap packMap = null;
		// 自定义头像
		if (iconId == 101 || iconId == 102) {
			packMap = ImageRemoteCache.getInstance().getImage(
					ImageRemoteCache.getRequestPlayerHeadImageData(
							SystemApplication.getCurrentApplication()
									.getActivity(), userId, iconTs));
			// 缓存中没有该图片时从远程请求
			if (packMap == null) {
				requestCacheImage(userId, iconId, iconTs);
			}
		}
		else {
			// 商城头像垫子
			ImageRemoteCache.ImageData data = ImageRemoteCache
					.getRequestPlayerBuyHeadImageData(SystemApplication
							.getCurrentApplication().getActivity(), iconId,iconTs);
			packMap = BitmapCacheManger.getCache().getBitmapFromCache(
					data.getCacheKey());
			// 缓存中没有该图片时从远程请求
			if (packMap == null) {
				requestCacheImage(userId, iconId,iconTs);
			}
		}
		return packMap;
	}
	
	
	/**
	 * 装备图片的请求方法，该方法用于内存空间不足的情况下，从远程地址去下载图片和内存对象数据。
	 * @param EquipId 装备id
	 */
	public static void requestCacheImage(int EquipId){
		// Same miss path as for heads: clear entries under the equipment id through the user-id
		// removal, then request with the equipment data.
		LogWawa.i("cache==============EquipId:" + EquipId);
				Bitmap packMap = ImageRemoteCache.getInstance().getImage(
						ImageRemoteCache.getRequestEquipImageData(
								SystemApplication.getCurrentApplication()
										.getActivity(), EquipId));
				// 缓存中没有该图片时从远程请求
				if (packMap == null) {
					BitmapCacheManger.getCache().removeBitmapFromCacheByUserId(
							EquipId);
					LogWawa.i("cache==============request remote file");
					ImageRemoteCache.getInstance().requestImage(
							ImageRemoteCache.getRequestEquipImageData(
									SystemApplication.getCurrentApplication()
											.getActivity(), EquipId));
				}
		
	}
	/**
	 * 从缓存或者网络当中获得图片
	 * @param EquipId
	 * @return 图片对象
	 */
	public static Bitmap getCacheImage(int EquipId){
		// Looks up by the full key, e.g. equipment 12 with imageType 0 gives "15-12-0-0"; a
		// numeric game_id is needed here as well.
		Bitmap packMap = null;
			ImageRemoteCache.ImageData data = ImageRemoteCache
					.getRequestEquipImageData(SystemApplication
							.getCurrentApplication().getActivity(), EquipId);
			packMap = BitmapCacheManger.getCache().getBitmapFromCache(
					data.getCacheKey());
			// 缓存中没有该图片时从远程请求
			if (packMap == null) {
				requestCacheImage(EquipId);
			}
		return packMap;
	}

	/**
	 * 判断该图片是否存在本地文件夹中
	 * @param key
	 * @return
	 */
	public static boolean isCacheInLocalFile(Object key)
	{
		// True only for keys with exactly four dash-separated parts: "17-42-abc-0" is true, while
		// a split-case key such as "18-1-a-b-0" or an objectId containing "-" gives more parts and
		// false.
		String [] strs = key.toString().split("-");
		if(strs.length==4)
		{
			return true;
		}
		return false;
	}
	/**
	 * 判断文件名(type-myId-objectId-imageType)中的编号段是否与该id完全相同
	 */
	static boolean nameHasId(String name, int id) {
		// Compares the second part as text with the decimal id, so a name with fewer than two
		// parts never matches.
		String[] parts = name.split("-");
		return parts.length > 1 && parts[1].equals(String.valueOf(id));
	}

	/**
	 * 获得缓存目录
	 */
	private static String getCacheDirPath() {
		// Uses the external cache directory when storage is mounted, otherwise the internal one;
		// if the chosen one is unavailable it returns null without trying the other, and callers
		// then skip all file work.
		String s = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (SystemApplication.getCurrentApplication().getActivity()
					.getExternalCacheDir() != null) {
				s = SystemApplication.getCurrentApplication().getActivity()
						.getExternalCacheDir().getAbsolutePath();
			}
		} else {
			if (SystemApplication.getCurrentApplication().getActivity()
					.getCacheDir() != null) {
				s = SystemApplication.getCurrentApplication().getActivity()
						.getCacheDir().getAbsolutePath();
			}
		}

		return s;
	}

	/**
	 * 判断文件是否位于缓存目录之内
	 */
	private static boolean isInCacheDir(String dirPath, File f) {
		try {
			// Canonical paths resolve "..", so a name such as "../x" lands outside and is refused;
			// requiring the separator also refuses the directory itself and a sibling such as
			// cache2 next to cache. Any IOException counts as outside.
			String base = new File(dirPath).getCanonicalPath();
			String target = f.getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}

	
	/**
	 * 根据cache的键值以png的形式存bitmap文件
	 */
	public static void saveBitmap(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		String dirPath = getCacheDirPath();
		if (dirPath == null) {
			return;
		}
		// name is a cache key; the check below keeps writes inside the cache directory.
		File f = new File(dirPath + "/" + name);
		if (!isInCacheDir(dirPath, f)) {
			return;
		}
		try {
			// A failure here is only logged; opening the stream below creates the file anyway or
			// fails with its own exception.
			f.createNewFile();
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			try {
				// PNG ignores the quality value; close runs in the finally even if compress or
				// flush throws, and every exception is caught and logged.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				LogWawa.i("MyHeadImage-----saveBitmapSuccessfromfile:");
				fOut.flush();
			} finally {
				fOut.close();
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		LogWawa.i("cache==============key:" + f.getAbsolutePath() + "    "
				+ f.getName());
	}
	
	
	/**
	 * 把cache键值指定的文件作为bitmap读入内存中
	 * 
	 * @param fileName 文件名
	 * @return Bitmap
	 */
	public static Bitmap openBitmap(String fileName) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inTargetDensity = SystemApplication.getCurrentApplication()
				.getActivity().getResources().getDisplayMetrics().densityDpi;// 设置当前资源密度
		// inDensity = target density × standard screen height ÷ actual screen height, in integer
		// arithmetic, and decoding scales by target ÷ inDensity. Example: target 240, standard
		// height 800, screen 480 gives inDensity 400, so the image decodes at 240/400 = 0.6 of its
		// size.
		opt.inDensity = opt.inTargetDensity * bf.getStandardScreenHeight()
				/ Config.getScreenHeight(SystemApplication
						.getCurrentApplication().getActivity());
		opt.inScaled = true;
		FileInputStream fis = null;
		try {
			// 判断文件是否存在，如果存在，则把图片读出来
			String dirPath = getCacheDirPath();
			if (dirPath == null) {
				return null;
			}
			
			File f = new File(dirPath +"/"+ fileName);
			if (!isInCacheDir(dirPath, f)) {
				return null;
			}
			if (f.exists()) {
				try {
					// Decoding runs in this finally only when the stream opened; the outer finally
					// closes the stream.
					fis = new FileInputStream(getCacheDirPath() + "/" + fileName);
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				} 
				finally {
					if (fis != null) {
						bitmap = BitmapFactory.decodeStream(fis, null, opt);
					}
				}
			}
			
			
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			}
			catch (Throwable e) {

			}
			fis = null;
		}

		return bitmap;
	}

	/**
	 * 把文件名中含有该用户id的缓存文件作为bitmap读入内存中
	 * 
	 * @param userId 用户id
	 * @return Bitmap
	 */
	public static Bitmap openBitmapByUserId(int userId) {
		Bitmap bmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inTargetDensity = SystemApplication.getCurrentApplication()
				.getActivity().getResources().getDisplayMetrics().densityDpi;// 设置当前资源密度
		opt.inDensity = opt.inTargetDensity * bf.getStandardScreenHeight()
				/ Config.getScreenHeight(SystemApplication
						.getCurrentApplication().getActivity());
		opt.inScaled = true;
		FileInputStream fis = null;
		try {
			// 判断文件是否存在，如果存在，则把图片读出来
			String dirPath = getCacheDirPath();
			if (dirPath == null) {
				return bmp;
			}
			
			// Scans for the first name whose id part equals userId; returns null when the
			// directory is missing, nothing matches or decoding fails.
			File cacheDir = new File(dirPath);
			String filename="";
			if (cacheDir.exists() && cacheDir.isDirectory()) {
				File[] cacheFiles = cacheDir.listFiles();
				for (int i = 0; i < cacheFiles.length; i++) {
					File file = cacheFiles[i];
					// The id part of the name must equal the decimal id, so userId 5 does not
					// match "2-15-0-0" and userId 2 does not match "2-7-0-0". The first match in
					// listFiles order wins.
					if (nameHasId(file.getName(), userId))
					{
						filename=file.getName();
						break;
					}
				}
			}
			if(filename==null||filename.length()==0)
			{
				return bmp;
			}
			
			
			// If the file no longer exists at this point, null is returned.
			File f = new File(getCacheDirPath() + "/" + filename);
			if (f.exists()) {
				try {
					fis = new FileInputStream(getCacheDirPath() + "/" + filename);
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				} 
				finally {
					if (fis != null) {
						bmp = BitmapFactory.decodeStream(fis, null, opt);
						LogWawa.i("MyHeadImage-----getImageSuccessfromfile:"+bmp);
					}
				}
			}
			
			
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			}
			catch (Throwable e) {

			}
			fis = null;
		}

		return bmp;
	}
	
	/**
	 * 根据cache的键值把bitmap文件删除
	 * @param key
	 */
	public static void deleteBitmap(String key) {
		try {
			String dirPath = getCacheDirPath();
			if (dirPath == null) {
				return;
			}
			
			File cacheDir = new File(dirPath);
			if (cacheDir.exists() && cacheDir.isDirectory()) {
				File[] cacheFiles = cacheDir.listFiles();
				for (int i = 0; i < cacheFiles.length; i++) {
					File file = cacheFiles[i];
					// Needs an exact name match with the key, so only a file saved under that same
					// key is removed; errors are logged, not thrown.
					if (file.getName().toString().equals(key))
					{
						file.delete();
					}
				}
			}		
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * An exception is logged and ends the scan; files deleted before it stay deleted.
	 */
	public static void deleteBitmapByUserId(int userId) {
		try {
			String dirPath = getCacheDirPath();
			if (dirPath == null) {
				return;
			}
			
			File cacheDir = new File(dirPath);
			if (cacheDir.exists() && cacheDir.isDirectory()) {
				File[] cacheFiles = cacheDir.listFiles();
				for (int i = 0; i < cacheFiles.length; i++) {
					File file = cacheFiles[i];
					// Deletes every file whose id part equals the id, so userId 1 does not
					// remove "2-10-0-0" or "17-21-x-0".
					if (nameHasId(file.getName(), userId))
					{
						LogWawa.i("MyHeadImage-----deleteBitmapSuccessfromfile:");
						file.delete();
					}
				}
			}		
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
