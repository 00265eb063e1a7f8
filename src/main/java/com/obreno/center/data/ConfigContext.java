package com.obreno.center.data;

/**
 * 功能: 有些游戏宏支持 赛制
 */
public class ConfigContext {
	
	/** 存放 现支持的 赛制类型  暂支持 两种  0:常规  1:夺标赛*/
	public static int[] playTypes = new int[2];
	
	
	// -------------大厅版本查询  ---------
	/** META 查询信息 */
    public static final char STR_DOWNLOAD_URL = 'x';
    /**
     * Despite the STR_ prefix, these are char constants, not strings.
     */
    public static final char STR_VERSION_DESCRIPTION = 'y';
    public static final char STR_HALL_VERSION = 'z';
    public static final int INT_VERSION_STATUS = 50;
    
}
