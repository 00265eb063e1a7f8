package com.obreno.wawacharge.sdk_instance.huawei;

/**
 * Values the platform SDK reads for app, CP and payment identity, token validation and the update
 * prompt.
 */
public class HwUtil {
	/**
	 * Fields in an interface are implicitly public static final, so these are compile-time
	 * constants.
	 */
	public interface PartnerConfig {

	    /**
	     * 应用ID
	     * 您的应用在平台上的唯一标识。
	     */
	    String APP_ID = "YOUR_APP_ID";

	    /**
	     * CP ID
	     * 您的CP在平台上的唯一标识。
	     */
	    String CP_ID = "YOUR_CP_ID";

	    /**
	     * PAY ID
	     */
	    String PAY_ID = "YOUR_PAY_ID";

	    /**
	     * BUO RSA Private Key
	     * 在平台上您配置的RSA私钥。
	     */
	    String BUO_SECRET = ("YOUR_RSA_PRIVATE_KEY");

	    /**
	     * 支付类型
	     */
	    int PAY_ORI = 2;

	    /**
	     * 华为平台验证用户token的服务器地址
	     */
	    String VALID_TOKEN_ADDR = "http://game.vmall.com/HuaweiServerDemo/validtoken";

	    /**
	     * 是否需要显示有更新的对话框
	     */
	    boolean showUpdateFlag = true;
	}
}
