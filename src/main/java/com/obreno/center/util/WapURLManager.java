/*
 * Lazily created singleton that maps the configured platform name to an index in one resource
 * array. It then uses that index to pick each web page URL from that page's own per-platform
 * resource array. The index is fixed when the instance is built, so the application activity and
 * its resources must be available on the first getInstance.
 */
package com.obreno.center.util;

import com.obreno.center.R;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;

public class WapURLManager {
    /**
     * Created on the first getInstance without locking, so that first call should come from a
     * single thread.
     */
    private static WapURLManager instance;
    
    /**
     * Stays 1 when the configured platform is not found in tp_platform_type.
     */
    private int platformIndex=1;
    
    /**
     * Fallback index for when a URL array is too short for platformIndex.
     */
    private final int defPlatformIndex = 1;
    
    private WapURLManager(){
        decodePlatform();
    }
    
    public static WapURLManager getInstance(){
        if(instance==null){
            instance = new WapURLManager();
        }
        return instance;
    }
    
    /**
     * 根据Config中的platform的值来找到本地对应版本在wap中的
     * 相关url配置
     */
    private void decodePlatform(){
        // A platform's position in this array is the index used in every URL array, so all of
        // those arrays must list platforms in the same order.
        String[] plats = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.tp_platform_type);
        String platform = Config.get("platform");
        for(int i=0;i<plats.length;i++){
            // The first match wins, e.g. a value equal to the third entry sets platformIndex to 2.
            // If Config.get returns null, this equals call throws.
            if(platform.equals(plats[i])){
                platformIndex = i;
                break;
            }
        }
    }
    
    
    /**
     * 赠送聊天免费币
     */
    public String getWapChatTxtUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_chat_txt_url);
        // Falls back to index 1 when the array has no entry at platformIndex, e.g. a 2-entry array
        // with platformIndex 3 returns urls[1]. An array with fewer than 2 entries then throws.
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }

    /**
     * 优惠活动
     */
    public String getWapEventUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_event_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 兑换卡片
     */
    public String getWapExchangeCardUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_exchange_card_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 兑换记录
     */
    public String getWapExchangeRecordUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_exchange_record_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 兑换介绍
     */
    public String getWapExchangeQuestionUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_exchange_question_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 在线客服
     */
    public String getWapOnlineServiceUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_online_service_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 上传图片
     */
    public String getWapUploadPicUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_upload_pic_url);
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
    
    /**
     * 更新分享内容
     */
    public String getWapShareUrl(){
        String[] urls = SystemApplication.getCurrentApplication().getActivity().getResources().getStringArray(R.array.wap_share_content_url);
        // Same lookup and fallback as the other getters, here over the share-content URL array.
        return urls.length>platformIndex?urls[platformIndex]:urls[defPlatformIndex];
    }
}
