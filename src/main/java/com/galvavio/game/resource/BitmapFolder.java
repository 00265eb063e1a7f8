/*
 * Describes one asset folder: it reads the folder's draw_config file, takes the design screen
 * width and height from it, and derives scale factors against the device screen size in
 * SystemConsts. Parsed values go into a static map, so get returns entries from whichever folder
 * loaded last. When the config file is not found, the size stays 800 by 480 and both scales stay
 * 1.
 */
package com.galvavio.game.resource;

import android.content.Context;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.FileDataLoader;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * it's children must be {@link BitmapFile} but FOLDER, because after getting source, source data also will be loaded, and some data will be computed. 
 * 
 * @see {@link BitmapFileManager}
 */
public class BitmapFolder implements IBitmapFolder{
    // drawConfig file name
    private static final String FILE_DRAWCONFIG = "draw_config";

    // variable names
    private static final String standard_height = "standard_height";
    private static final String standard_width = "standard_width";

    private int intStandardWidth = 800;
    private int intStandardHeight = 480;

    /**
     * Static, so each constructor's load replaces the map seen by every instance.
     */
    private static Map<String, String> datas;
    
    private String folderPath;
    private float defaultScaleX = 1f;
    private float defaultScaleY = 1f;
    
    /**
     * 图片目录的语言类型
     */
    public enum TYPE_LANG{
        EN, ZH
    }
    
    private TYPE_LANG lang;
    
    public BitmapFolder(Context context, String folderPath){
            this.folderPath = folderPath;
        try {
            load(context);

            intStandardHeight = Integer.valueOf(get(standard_height));
            intStandardWidth = Integer.valueOf(get(standard_width));
            // The float multiply avoids integer division: SW 1280 over a standard width of 800
            // gives 1.6.
            defaultScaleX = SystemConsts.SW*1.0f/intStandardWidth;
            defaultScaleY = SystemConsts.SH*1.f/intStandardHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public BitmapFolder(Context context, String folderPath, TYPE_LANG lang){
        this.folderPath = folderPath;
        // The language is only stored for getLang; loading works the same as in the two-argument
        // constructor.
        this.lang = lang;
    try {
        load(context);

        intStandardHeight = Integer.valueOf(get(standard_height));
        intStandardWidth = Integer.valueOf(get(standard_width));
        defaultScaleX = SystemConsts.SW*1.0f/intStandardWidth;
        defaultScaleY = SystemConsts.SH*1.f/intStandardHeight;
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    }
}
    
    private void load(Context context) throws FileNotFoundException{
        datas = FileDataLoader.load(context, folderPath + FILE_DRAWCONFIG);
    }
    
    /**
     * Returns null for an unknown name, or when no folder has loaded data.
     */
    public static String get(String name){
        String str = null;
        if (datas != null) {
            str = datas.get(name);
        }

        return str;
    }

    @Override
    public int getStandardScreenWidth() {
        return intStandardWidth;
    }

    @Override
    public int getStandardScreenHeight() {
        return intStandardHeight;
    }

    @Override
    public String getPath() {
        return folderPath;
    }

    @Override
    public float getDefaultScaleX() {
        return defaultScaleX;
    }

    @Override
    public float getDefaultScaleY() {
        return defaultScaleY;
    }

    @Override
    public String toString() {
        return "sx = "+getDefaultScaleX() + " &sy = " + getDefaultScaleY() +" &path = "+getPath() + super.toString();
    }

    public TYPE_LANG getLang() {
        return lang;
    }
  
}
