/*
 * Callback that receives each completed response, whether parsed or error.
 */
package com.obreno.center.net.communication.http;

/**
 * : 返回处理数据基础接口
 */
public interface ResponseHandler {
    void receiveResponse(BaseResponse res);
}
