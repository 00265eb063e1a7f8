/*
 * Reads one JSON object holding subject, category id and content, URL-decoding the content as
 * UTF-8 before it is kept. A single catch covers every step. Fields assigned before a failing step
 * keep their new values and later ones keep their old ones, and the final log runs either way.
 */
package com.obreno.wawagame.netwrok.response;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;

import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ExchangeQuestionResponse extends BaseResponse {
    private String parseString;
    private String subjectId;
    private String categoryId;
    private String content;

    public String getSubjectId() {
        return subjectId;
    }

    public String getContent() {
        return content;
    }

    public ExchangeQuestionResponse(BaseRequest request) {
        super(request);
    }

    @Override
    public void parse(InputStream inputStream) {
        parseString = inputStreamAsString(inputStream, true);
        try {
            JSONObject jsonObj=new JSONObject(parseString);
            subjectId=jsonObj.getString("subject");
            categoryId=jsonObj.getString("categoryid");
            content=jsonObj.getString("content");
            // The content value is itself URL-encoded inside the JSON, so it is decoded after
            // extraction; a + in it becomes a space.
            content= URLDecoder.decode(content,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogWawa.i("morgan---subjectId:" + subjectId + "--categoryId:" + categoryId + "content:" + content);
    }
}
