/*
 * Holds integer request codes that tell an install check apart from a payment request.
 */
package com.obreno.wawacharge.sdk_instance;

public final class AlixId {
    public static final int BASE_ID = 0;
    public static final int RQF_INSTALL_CHECK = 2;// 检测是否安装
    public static final int RQF_PAY = 1;// 支付宝支付
}
