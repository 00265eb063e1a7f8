/*
 * Turns an HTTP body holding a JSON array of exchange records into MyExchangeEquip items in
 * recordList. parse keeps the raw text and passes it to getExchangeList. That method streams
 * through each object with JsonReader, maps known keys onto item fields and skips the rest. The
 * same list object is reused across parses, so a reference taken from getRecordList sees its
 * contents replaced by a later parse.
 */
package com.obreno.wawagame.netwrok.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * NewApi is suppressed for the whole class because android.util.JsonReader requires API level 11.
 */
@SuppressLint("NewApi")
public class ExchangeRecordResponse extends BaseResponse {
    private String parseString;
    private List<MsgExchangeDataFilter.MyExchangeEquip> recordList;

    public List<MsgExchangeDataFilter.MyExchangeEquip> getRecordList() {
        return recordList;
    }

    public ExchangeRecordResponse(BaseRequest request) {
        super(request);
    }

    @Override
    public void parse(InputStream inputStream) {
        parseString = inputStreamAsString(inputStream, false);
        LogWawa.i("morgan--->parseString " + parseString);
        getExchangeList(parseString);
    }

    private void getExchangeList(String retStr) {
        LogWawa.i("tarn:test exchange s retStr="+retStr);
        // recordList stays null until the first parse; after that it is cleared rather than
        // replaced.
        if (recordList == null) {
            recordList = new ArrayList<MsgExchangeDataFilter.MyExchangeEquip>();
        } else {
            recordList.clear();
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(retStr));
            reader.beginArray();
            // If an IOException stops reading mid-array, records already added stay in the list
            // and the one being built is dropped.
            while (reader.hasNext()) {
                MsgExchangeDataFilter.MyExchangeEquip listBean = new MsgExchangeDataFilter.MyExchangeEquip();
                reader.beginObject();
                while (reader.hasNext()) {
                    String tagName = reader.nextName();
                    if (tagName.equals("userid")) {
                        // userid, phone and magicid are read with nextLong, which also accepts a
                        // numeric string, so both 12345 and "12345" are stored as the text
                        // "12345".
                        listBean.userId = new StringBuilder(String.valueOf(reader.nextLong())).toString();
                        LogWawa.i("morgan---userid=" + listBean.userId);
                    } else if (tagName.equals("ecount")) {
                        // eCount is stored as text, while reCount on the next key stays an int.
                        listBean.eCount = String.valueOf(reader.nextInt());
                        LogWawa.i("morgan---ecount=" + listBean.eCount);
                    } else if (tagName.equals("recount")) {
                        listBean.reCount = reader.nextInt();
                        LogWawa.i("morgan---reCount=" + listBean.reCount);
                    } else if (tagName.equals("phone")) {
                        listBean.phone = new StringBuilder(String.valueOf(reader.nextLong())).toString();
                        LogWawa.i("morgan---phone=" + listBean.phone);
                    } else if (tagName.equals("magicid")) {
                        listBean.magicid = new StringBuilder(String.valueOf(reader.nextLong())).toString();
                        LogWawa.i("morgan---magicid=" + listBean.magicid);
                    } else if (tagName.equals("magicname")) {
                        // Names are URL-encoded in the feed and decoded as UTF-8 here;
                        // chargestatus below is handled the same way.
                        listBean.equipName = URLDecoder.decode(reader.nextString(), "utf-8");
                        LogWawa.i("morgan---magicname=" + listBean.equipName);
                    } else if (tagName.equals("chargefee")) {
                        listBean.chargefee = new StringBuilder(String.valueOf(reader.nextInt())).toString();
                        LogWawa.i("morgan---chargefee=" + listBean.chargefee);
                    } else if (tagName.equals("chargetime")) {
                        // chargetime is kept as the raw string, without date parsing.
                        listBean.exchangeTime = reader.nextString();
                        LogWawa.i("morgan---chargetime=" + listBean.exchangeTime);
                    } else if (tagName.equals("chargeno")) {
                        // nextString returns a number token's text too, so both 42 and "42" yield
                        // 42, but the text must be a decimal int.
                        listBean.chargeno = Integer.parseInt(reader.nextString());
                        LogWawa.i("morgan---chargeno=" + listBean.chargeno);
                    } else if (tagName.equals("chargestatus")) {
                        listBean.chargestatus = URLDecoder.decode(reader.nextString(), "utf-8");
                        LogWawa.i("morgan---chargestatus=" + listBean.chargestatus);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Every item parsed here gets objectType 1, set after its fields are filled.
                listBean.objectType = 1;
                recordList.add(listBean);
            }
            reader.endArray();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
