/*
 * Stands in as the response for failed requests; parse ignores the stream.
 */
package com.obreno.center.net.communication.http;

import java.io.InputStream;

/**
 * : 接口返回错误默认处理类
 */
public class ErrorResponse extends BaseResponse {

    public ErrorResponse(BaseRequest req) {
        super(req);
    }

    @Override
    public void parse(InputStream is) {
    }

}
