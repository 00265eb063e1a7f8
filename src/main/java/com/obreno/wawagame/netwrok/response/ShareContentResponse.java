/*
 * Reads share details from an HTTP body. The whole body is URL-decoded as UTF-8, the first object
 * of the JSON array is read, and its result code picks the path. Only result 1 fills
 * shareContentArry, with four separately decoded strings in a fixed order. Every other code just
 * logs or does nothing and leaves the list as before, which is null if it was never filled.
 */
package com.obreno.wawagame.netwrok.response;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentResponse extends BaseResponse{
    /**
     * Callers read entries by position: 0 title, 1 content, 2 target url, 3 image url.
     */
    private List<String> shareContentArry;
    public List<String> getShareContentArry() {
        return shareContentArry;
    }

    public ShareContentResponse(BaseRequest request) {
        super(request);
    }

    @Override
    public void parse(InputStream inputStream) {
        String parseString = inputStreamAsString(inputStream, false);
        try {
            // The body is decoded here and each field is decoded again below, so field text goes
            // through URLDecoder twice.
            JSONObject jsonObj=new JSONArray(URLDecoder.decode(parseString,"utf-8")).getJSONObject(0);
            int result=Integer.parseInt(jsonObj.getString("result"));
            // -1 logs a retry-later message and 0 an invalid-data message; neither clears a list
            // left by an earlier parse.
            if(result==-1){
                LogWawa.i("morgan---出现异常，请稍后重试");
            }else if(result==0){
                LogWawa.i("morgan---数据无效");
            }else if(result==1){
                LogWawa.i("morgan---请求成功");
                // A fresh list is built on success, so a list obtained earlier keeps its old
                // entries.
                shareContentArry=new ArrayList<String>();
                shareContentArry.add(URLDecoder.decode(jsonObj.getString("title"),"utf-8"));
                shareContentArry.add(URLDecoder.decode(jsonObj.getString("content"),"utf-8"));
                shareContentArry.add(URLDecoder.decode(jsonObj.getString("targeturl"),"utf-8"));
                shareContentArry.add(URLDecoder.decode(jsonObj.getString("imgurl"),"utf-8"));
                LogWawa.i("morgan---shareContentArry:" + shareContentArry.size());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
