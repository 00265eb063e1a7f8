package com.obreno.center.net.communication.http;

/**
 * http请求基础父类  以此为公共类 不使用HttpRequestBase
 */
public abstract class BaseRequest {


    /**
     * 请求对应的响应对象
     */
    public abstract BaseResponse getResponse();

    /**
     * 请求URL
     */
    public abstract String getRequestUrl();

    /**
     * 参数
     */
    public abstract String getParameterString();

}
