package com.obreno.center.net.communication.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * http响应基础父类，由对应的BaseRequest创建，解析返回的数据流
 */
public abstract class BaseResponse {

    /**
     * 响应对应的请求
     */
    protected BaseRequest request;

    public BaseResponse(BaseRequest request) {
        this.request = request;
    }

    /**
     * Called on the request's worker thread with the body of a 200 reply.
     */
    public abstract void parse(InputStream is);

    /**
     * Reads the whole body as UTF-8 text. With lineBreak each line keeps a trailing "\n",
     * otherwise the lines are joined. A read error is printed and the text read so far returned.
     */
    protected String inputStreamAsString(InputStream is, boolean lineBreak) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (lineBreak) {
                    sb.append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
