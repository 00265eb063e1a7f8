/*
 * Picks the WeiXin app id and secret from the suffix of the app's package name, for the share
 * handlers to register with. The suffix checks are plain endsWith tests, so any package name
 * ending in one of them matches.
 */
package com.obreno.center.util;

import android.app.Activity;

/**
 * 微信工具类
 */
public class WXUtils {

    /**
     * 获取appid &appSecret 0:appid 1:appSecret
     * 
     * @param activity
     */
    public static String[] getAppIdAndSecret(Activity activity) {
        // Index 0 holds the id and index 1 the secret; every branch fills both, so neither entry
        // is ever null.
        String[] result = new String[2];
        String packname = activity.getPackageName();
        LogWawa.i("biys:packname=" + packname);
        // Suffixes are tested in order and are case-sensitive, so a name ending in "HUAWEI"
        // matches but one ending in "huawei" falls through. A package ending in none of them gets
        // the default pair.
        if (packname.endsWith("SK")) {
            result[0] = "YOUR_WX_APP_ID_SK";
            result[1] = "YOUR_WX_APP_SECRET_SK";
        } else if(packname.endsWith("ZR")){                  
            result[0] = "YOUR_WX_APP_ID_ZR";
            result[1] = "YOUR_WX_APP_SECRET_ZR";
        }else if(packname.endsWith("MI")){                  
            result[0] = "YOUR_WX_APP_ID_MI";
            result[1] = "YOUR_WX_APP_SECRET_MI";
        }else if(packname.endsWith("HUAWEI")){                  
            result[0] = "YOUR_WX_APP_ID_HUAWEI";
            result[1] = "YOUR_WX_APP_SECRET_HUAWEI";
        }else if(packname.endsWith("lenovo")){                  
            result[0] = "YOUR_WX_APP_ID_LENOVO";
            result[1] = "YOUR_WX_APP_SECRET_LENOVO";
        }else if(packname.endsWith("HK")){                  
            result[0] = "YOUR_WX_APP_ID_HK";
            result[1] = "YOUR_WX_APP_SECRET_HK";
        }else if(packname.endsWith("zimon")){                  
            result[0] = "YOUR_WX_APP_ID_ZIMON";
            result[1] = "YOUR_WX_APP_SECRET_ZIMON";
        } else {
            result[0] = "YOUR_WX_APP_ID";
            result[1] = "YOUR_WX_APP_SECRET";
        }
        return result;
    }
}
