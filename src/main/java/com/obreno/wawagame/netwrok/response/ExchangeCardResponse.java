/*
 * Reads an HTTP body into a single integer result using the streaming Android JsonReader. parse
 * logs the raw text and hands it to commitResult, which walks an array of objects and keeps only
 * the result fields. If several objects carry result, the last one read wins, and all other keys
 * are skipped.
 */
package com.obreno.wawagame.netwrok.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

public class ExchangeCardResponse extends BaseResponse {
    private String parseString;
    /**
     * Stays 0 when the body has no result key or reading fails before reaching it.
     */
    private int result;//兑换卡号的结果

    public int getResult() {
        return result;
    }

    public ExchangeCardResponse(BaseRequest request) {
        super(request);
    }

    @Override
    public void parse(InputStream inputStream) {
        LogWawa.i("morgan---parseString --Ok");
        parseString = inputStreamAsString(inputStream, false);
        LogWawa.i("morgan---parseString:" + parseString);
        commitResult(parseString);

    }
    /**
     * NewApi is suppressed because android.util.JsonReader requires API level 11.
     */
    @SuppressLint("NewApi")
    private void commitResult(String retStr){
        try {
            JsonReader reader = new JsonReader(new StringReader(retStr));
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tagName = reader.nextName();
                    if (tagName.equals("result")) {
                        result=reader.nextInt();
                        LogWawa.i("tarn:test nextInt="+result);
                    }else{
                        // skipValue consumes the whole value, nested arrays and objects included,
                        // so the reader stays aligned on the next name.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
