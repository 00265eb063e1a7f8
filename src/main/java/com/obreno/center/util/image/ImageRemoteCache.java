/*
 * Fetches remote images into the shared bitmap cache and reports each arrival to a registered
 * executor. A caller builds an ImageData, often through the static factory methods, and passes it
 * to requestImage. requestImage looks the bitmap up with getImage and either notifies the executor
 * at once or sends a media request. The reply comes back through onResult as MSG_MEDIA_CONTENT;
 * parseImage decodes every image in it, stores each under its getCacheKey string and notifies the
 * executor with that image's id. setExcutor must run before requestImage finds a cached bitmap,
 * because that path calls the executor directly.
 */
package com.obreno.center.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheManger;

import java.util.Arrays;

// ====================================================================
// 远程图像缓存
// 1.保存远程图像至本地缓存
// 2.获取远程图像
// 3.获取本地图像
// ====================================================================
public class ImageRemoteCache extends MessageManager.MessageFilter
{
	// 各类型%%%%%%%%注意增加了就更新%%%%%%%%%%%%%%%%%%%%%%%%%%
	public final static int Type_Head = 2; // 头像图标
	public final static int Type_Vip = 4; // VIP会员图标
	public final static int Type_Prop = 5; // 道具图标
    public final static int Type_Lottery = 6; // 抽奖图标
	public final static int Type_TopProp = 7; // 顶排道具图标
	public final static int Type_Equip = 15;  //装备图标
	public final static int Type_LevelIcon = 9; // 头衔图标
	public final static int Type_CustomIcon = 17; // 自定义头像图标
	/**
	 * Format codes; ImageData.imageType, which parseImage reads per image from the reply and the
	 * factories set to 0, forms the last part of the cache key.
	 */
	public final static int BMP = 3;     // bmp
	public final static int PNG = 0;     // png
	public final static int GIF = 1;    // gif
	public final static int JPG = 2;    // jpg
	// %%%%%%%%注意增加了就更新%%%%%%%%%%%%%%%%%%%%%%%%%%

	public final static int ImgSize_MINI = 0; // 小图标
	public final static int ImgSize_SMALL = 1; // 小图标
	public final static int ImgSize_MED = 2; // 中图标
	public final static int ImgSize_LARGE = 3; // 大图标
	public final static int ImgSize_HUGE = 4; // 最大图标
	/**
	 * The size codes are not contiguous (0 to 5, then 7); ImageData.size carries one into the
	 * request, and getImageSize only ever picks HUGE, LARGE, SMALL or ImgSize_800.
	 */
	public final static int ImgSize_800 = 7; //800兼容大图  
	public final static int IMGSize_480 = 5; //800兼容图片

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static ImageRemoteCache instance;

	// 消息
	private int[] filters = {
			MSG_MEDIA_CONTENT	};

	// 执行器
	private IMsgImageRemoteExecutor mExecutor;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private ImageRemoteCache()
	{

	}

	public static ImageRemoteCache getInstance()
	{
		if (null == instance)
		{
			instance = new ImageRemoteCache();
		}
		return instance;
	}

	// ===============================================
	// 请求图片(整合获取远程图片请求，方便上层调用)
	//
	// ===============================================
	public boolean requestImage(ImageData data)
	{
		boolean send = false;
		// Only positive types other than 11 are handled; for anything else nothing is sent and
		// false is returned. True means the request was handled, either served from cache or sent,
		// not that a bitmap is ready now.
		if (data.type > 0 && data.type != 11)
		{
			Bitmap bitmap = getImage(data);
			if (bitmap == null)
			{
				// Cache miss: the bitmap arrives later through onResult and parseImage, which then
				// notify the executor.
				sendRequestMedia(data);
			}
			else
			{
				// Cache hit: notify at once so the caller can read the bitmap from the cache;
				// mExecutor must already be set here.
				mExecutor.executeImage(data.myId);
			}
			send = true;
		}

		return send;
	}
	
	// ===============================================
	// 请求远程图片请求
	// ===============================================
	private void sendRequestMedia(ImageData data)
	{
		LogWawa.i(data.getCacheKey());
		// Extra log for the current user's own id or head id; it does not change the request.
		if (data.myId==DataCenter.getUD().getValue(UD.INT_USER_ID)||data.myId==DataCenter.getUD().getValue(UD.INT_USER_HEAD_ID)) {
			LogWawa.i("MyHeadImage-----userId:"+data.myId);
		}
		// objectId is not part of the request; parseImage reads one objectId per image from the
		// reply and rebuilds the cache key from it.
		RequestMsgManager.RequestMedia requestMedia = new RequestMsgManager.RequestMedia(data.type, data.size,
				data.myId, "0", data.parameter1, data.parameter2, data.imageType);
		RequestMsgManager.sendRequestMedia(requestMedia);
	}

	// ===============================================
	// 获取远程图片
	//
	// ===============================================
	public Bitmap getImage(ImageData data)
	{
		// 从图片缓存中取出图片
		LogWawa.i("MyHeadImage-----getImage()---myId:"+data.myId+"---objectId:"+data.objectId);
		// Without an objectId the lookup goes through the cache's user-id search; with one it uses
		// the full key, e.g. type 17, myId 42, objectId "abc", imageType 0 gives "17-42-abc-0".
		if(data.objectId==null || data.objectId.length()==0){
			return BitmapCacheManger.getCache().getBitmapFromCacheByUserId(data.myId);
		}else{
			return BitmapCacheManger.getCache().getBitmapFromCache(data.getCacheKey());
		}
		
	}

	// ===============================================
	// 处理图片
	// ===============================================
	private static final int MSG_MEDIA_CONTENT = 65799;

	/**
	 * Wire order: byte type (replacing the type argument), unsigned short count, then per image
	 * int id, byte image type, byte block and int price; then one int parameter and one byte size
	 * shared by all images; then one UTF objectId per image. With a count of 0 nothing is cached
	 * or notified.
	 */
	private void parseImage(int type, BytesReader reader)
	{
		// Holds a single zero until the first loop finishes, so an error while reading entries
		// logs [0]; after that it logs the ids read.
		int[] userIds = new int[1];
		try
		{
			// 自定义头像数据
			int size;
			int parameter, mediaCount;
			type = reader.read();
			mediaCount = reader.readUnsignedShort();
			int[] myIds = new int[mediaCount];
			int[] imageTypes  = new int[mediaCount];
			byte[][] mediaContents = new byte[mediaCount][];
			int[] price = new int[mediaCount];
			for (int k = 0; k < mediaCount; k++)
			{
				myIds[k] = reader.readInt();
				// myId表示用户id
				imageTypes[k] = reader.read();
				mediaContents[k] = reader.readBytes();
				price[k]= reader.readInt();
				LogWawa.i("handleRemoteImage ("+k+")imageID="+myIds[k]+",mediaType="+imageTypes[k]+",price="+price[k]+ "   mediaContent="
						+ Arrays.toString(mediaContents[k]));
			}// -----------------------------------
			parameter = reader.readInt();
			size = reader.read();
			userIds = myIds;
			LogWawa.i("handleRemoteImage,type=" + type + ",count=" + mediaCount+" imageSize = "+size);
			// The objectIds come after the shared fields, so they are read only here, one per
			// image in the same order as the first loop.
			for (int k = 0; k < mediaCount; k++)
			{
				ImageData data = new ImageData();
				data.type = type;
				data.size = size;
				data.myId = myIds[k];
				data.parameter1 = parameter;
				data.imageType = imageTypes[k];
				data.objectId = reader.readUTF();
				LogWawa.i("handleRemoteImage,param2=" + data.objectId+"   dateKey="+data.getCacheKey());
				if (mediaContents != null) { 
				if (mediaContents[k] != null)
				{
					// A block that fails to decode gives null; saveToCache then only logs, and the
					// executor below is still notified for that id.
					Bitmap b = BitmapFactory.decodeByteArray(mediaContents[k],
							0, mediaContents[k].length);
					saveToCache(data, b);

					// 顺便执行一下
					if (mExecutor != null)
					{
						mExecutor.executeImage(myIds[k]);
					}
				}
				}
			}// -------------------------------------------

		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// Only index errors are caught and logged with the ids read so far; any other
			// exception from the reader leaves this method.
			LogWawa.i("handleRemoteImage 图片读取出错啦！！！"+Arrays.toString(userIds));
			e.printStackTrace();
		}
	}

	/**
	 * Stores under the full cache key, so a later getImage with the same type, id, objectId and
	 * imageType finds it; a null bitmap is only logged.
	 */
	private void saveToCache(ImageData data, Bitmap b)
	{
		LogWawa.i(data.getCacheKey());
		if (b != null)
		{
			BitmapCacheManger.getCache().addBitmapToCache(data.getCacheKey(), b);

		}
		else
		{
			LogWawa.i("handleRemoteImage 图片读取出错啦！！！"+data.getCacheKey());
		}
	}

	// 图片数据
	public static class ImageData
	{
		public int type; // 文件类别
		public int size; // 大小
		public int myId; // 数据编号
		public int parameter1; // .. 参数1
		public int parameter2; // .. 参数2
		public int imageType;
		/**
		 * Decides both the lookup path in getImage and the third part of the key.
		 */
		public String objectId;
		
		/**
		 * 获取缓存的id
		 * type-myId-objectId-imageType
		 * game_id为1016且type为18时，objectId按"|"拆成两段
		 */
		public String getCacheKey()
		{
			StringBuilder buf = new StringBuilder();
			buf.append(type).append('-');
			buf.append(myId).append('-');
			// A missing or non-numeric game_id counts as not 1016, and a split-case objectId
			// without "|" is appended whole.
			boolean isxbox = false;
			try{
				String gameid = Config.get("game_id");
				isxbox = Integer.valueOf(gameid)==1016;
			}catch(Exception e){}
				
				// Split case with game_id 1016: type 18, myId 1, objectId "a|b", imageType 0 gives
				// "18-1-a-b-0"; a null objectId adds nothing here, giving "18-1-0".
				if(isxbox && type==18 && (myId==1 || myId==2 || myId==3)){
					if(objectId!=null){
						int sep = objectId.indexOf("|");
						buf.append(sep < 0 ? objectId : objectId.substring(0,sep)).append('-');
						if(sep >= 0) buf.append(objectId.substring(sep+1)).append('-');
					}
				}else{
					// Null, empty and the text "null" all become "0", so objectId null and "0"
					// share a key: type 2, myId 305, imageType 0 gives "2-305-0-0".
					if(objectId == null ||objectId.equals("null")||objectId.equals("")){
						buf.append("0").append('-');
					}else{
						buf.append(objectId).append('-');
					}
				}
			
			buf.append(imageType);
			return buf.toString();
		}
	};

	// ===============================================
	// 功能更新方法
	// ===============================================
	@Override
	public int[] getFilters()
	{
		// Registers this filter for MSG_MEDIA_CONTENT only.
		return filters;
	}

	@Override
	public boolean onResult(int type, BytesReader reader)
	{
		LogWawa.i("onResult====="+type);
		switch (type)
		{
			case MSG_MEDIA_CONTENT:
			{
				parseImage(type, reader);
				break;
			}
		}
		// Returns false for every message, including the one it handled.
		return false;
	}
	

	@Override
	public int[] getRootMsgFilters()
	{
		// Takes no root messages; onRootMsgResult likewise does nothing.
		return null;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result, String reason,
			int reasonType)
	{
		return false;
	}

	// ===============================================
	// 设置执行器，仅供内部执行器之间操作
	// ===============================================
	public void setExcutor(IMsgImageRemoteExecutor excutor)
	{
		// Replaces any earlier executor; MsgImageRemoteExecutor's constructor calls this.
		this.mExecutor = excutor;
	}

	/**
	 * Told the id of an image that is in the cache or was just received.
	 */
	public static interface IMsgImageRemoteExecutor
	{
		// 执行获取图片的回调， Id：动态请求的用户Id
		public void executeImage(int userId);
	}
	
	/**
	 * Categories other than 2, 9 and 15 get HUGE. For 2 and 15: width 800 or 854 gives
	 * ImgSize_800, 480 gives HUGE, 320 gives LARGE, any other width ImgSize_800. For 9: 800 or 854
	 * gives HUGE, 480 or 320 gives SMALL, other widths keep HUGE.
	 */
	public static int getImageSize(int imageType,Activity act){
		int imgSize=ImageRemoteCache.ImgSize_HUGE;
		switch(imageType){
		
		case 2://头像
			if (Config.getScreenWidth(act) == 800||Config.getScreenWidth(act)==854) {
				imgSize = ImageRemoteCache.ImgSize_800;
			}else
				if(Config.getScreenWidth(act) == 480){
					imgSize = ImageRemoteCache.ImgSize_HUGE;
				}else
					if(Config.getScreenWidth(act) == 320){
						imgSize = ImageRemoteCache.ImgSize_LARGE;
					}else{
						imgSize = ImageRemoteCache.ImgSize_800;
					}
			break;
		case 9://头衔
			if (Config.getScreenWidth(act) == 800||Config.getScreenWidth(act)==854) {
				imgSize = ImageRemoteCache.ImgSize_HUGE;
			}else
				if(Config.getScreenWidth(act) == 480){
					imgSize = ImageRemoteCache.ImgSize_SMALL;
				}else
					if(Config.getScreenWidth(act) == 320){
						imgSize = ImageRemoteCache.ImgSize_SMALL;
					}
			break;
			
		case 15:
			if (Config.getScreenWidth(act) == 800||Config.getScreenWidth(act)==854) {
				imgSize = ImageRemoteCache.ImgSize_800;
			}else
				if(Config.getScreenWidth(act) == 480){
					imgSize = ImageRemoteCache.ImgSize_HUGE;
				}else
					if(Config.getScreenWidth(act) == 320){
						imgSize = ImageRemoteCache.ImgSize_LARGE;
					}else{
						imgSize = ImageRemoteCache.ImgSize_800;
					}
			break;
		}
		
		return imgSize;
	};
	
	/**
	 * 获得请求玩家头像的ImageData
	 * @param act
	 * @param userId
	 * @param objectId
	 * @return
	 */
	public static ImageData getRequestPlayerHeadImageData(Activity act,int userId,String objectId)
	{
		// Custom head: type 17 but sized by the head rule for category 2; objectId passes through,
		// so an empty one makes getImage search by user id.
		final int defaultImgType = 2;
		ImageData data = new ImageData();
		data.type = ImageRemoteCache.Type_CustomIcon;
		data.size = getImageSize(defaultImgType,act);
		data.myId = userId;
		data.objectId = objectId;
		data.parameter1 = 0;
		data.parameter2 = 0;
		data.imageType = 0;
		return data;
	}
	/**
	 * 获得请求玩家头像的ImageData
	 * @param act
	 * @param iconId
	 * @param objectId
	 * @return
	 */
	public static ImageData getRequestPlayerBuyHeadImageData(Activity act,int iconId,String objectId)
	{
		// Shop head: objectId is always "0", so the objectId argument is ignored and the key
		// depends only on the icon id, e.g. "2-305-0-0".
		final int defaultImgType = 2;
		ImageData data = new ImageData();
		data.type = ImageRemoteCache.Type_Head;
		data.size = getImageSize(defaultImgType,act);
		data.myId = iconId;//根据商城的头像id,objectId可能会为“”或null...
		data.objectId = "0";
		data.parameter1 = 0;
		data.parameter2 = 0;
		data.imageType = 0;
		return data;
	}
	/**
	 * 获得请求装备的ImageData
	 * 
	 * @param act
	 * @param EquipId
	 * @return
	 */
	public static ImageData getRequestEquipImageData(Activity act, int EquipId) {
		// Equipment uses a fixed medium size and sends the game id as parameter2; game_id must
		// parse as an integer or parseInt throws, unlike in getCacheKey.
		final int defaultImgType = Type_Equip;
		ImageData data = new ImageData();
		data.type = defaultImgType;
		data.size = ImgSize_MED;
		data.myId = EquipId;
		data.objectId = "0";
		data.parameter1 = 0;
		data.parameter2 = Integer.parseInt(Config.get("game_id"));
		data.imageType = 0;
		return data;
	}
	
}
