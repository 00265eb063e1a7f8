/*
 * Posts form-encoded parameters to one of three MyCard endpoints whose URLs are read from Config,
 * and returns the response body as a string. requestChargeResult maps a numeric type to a config
 * key and delegates to httpRequestPost. That method builds a fresh client for each call, sends the
 * map as UTF-8 form fields and reads the body through convertStreamToString. A lazily created
 * shared instance is exposed through getInstance, though both HTTP helpers are static and keep no
 * state.
 */
package com.obreno.wawacharge.sdk_instance;

import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyCardHelper {
    public static MyCardHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static MyCardHelper getInstance() {
        if (instance == null) {
            instance = new MyCardHelper();
        }
        return instance;
    }

    /**
     * Returns an empty string when type is not 422, 423 or 424, because no request is made then. A
     * failed request yields null from httpRequestPost instead. For example, type 423 posts to the
     * URL stored under my_card_billing_url.
     */
    public String requestChargeResult(Map<String, String> pParmas, int type) {
        String result = "";
        switch (type) {
            case 422:
                result = httpRequestPost(Config.get("my_card_in_game_url"), pParmas);
                break;
            case 423:
                result = httpRequestPost(Config.get("my_card_billing_url"), pParmas);
                break;
            case 424:
                result = httpRequestPost(Config.get("my_card_point_url"), pParmas);
                break;
        }
        return result;
    }

    /**
     * Returns the full response body, or null if building, sending or reading the request throws.
     * The connection manager is shut down in every case, so the client cannot be used again after
     * this call.
     */
    public static String httpRequestPost(String pUrl,
            Map<String, String> pParmas){
        HttpParams vHttpParmas = new BasicHttpParams();
        // Read timeout of 120000 ms, which is two minutes of waiting for data; no connect timeout
        // is set.
        HttpConnectionParams.setSoTimeout(vHttpParmas, 120000);
        org.apache.http.client.HttpClient vHttpClient = new DefaultHttpClient(vHttpParmas);
        HttpPost vHttpPost = new HttpPost(pUrl);
        vHttpPost.setHeader("User-Agent", "ACS-NF/3.0 NEC-c616");
        try{
            List<NameValuePair> vParmas = new ArrayList<NameValuePair>();

            // A null map is accepted and produces a POST with an empty form body.
            if (pParmas != null) {
                Set<String> vSet = pParmas.keySet();
                // Each key becomes one name-value pair, in the map's own key iteration order.
                for (Iterator<String> vIte = vSet.iterator(); vIte.hasNext();) {
                    String vKey = vIte.next();
                    vParmas.add(new BasicNameValuePair(vKey, pParmas.get(vKey)));
                }
            }

            // Values are percent-encoded as UTF-8 in application/x-www-form-urlencoded form.
            UrlEncodedFormEntity vFormEntity = new UrlEncodedFormEntity(vParmas, "utf-8");
            vHttpPost.setEntity(vFormEntity);

            HttpResponse vHttpResponse = vHttpClient.execute(vHttpPost);
            HttpEntity vHttpEntity = vHttpResponse.getEntity();
            InputStream vInput = vHttpEntity.getContent();
            // convertStreamToString closes this stream, so it cannot be read again afterwards.
            String vXmlString = convertStreamToString(vInput);
            LogWawa.i("robin:myCard----->"+vXmlString);
            return vXmlString;
        }catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        } finally {
            // Runs after the return value is computed, releasing the connection whether the call
            // succeeded or threw.
            vHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads line by line and joins the lines with no separator, so line breaks are lost: lines "a"
     * and "b" become "ab". On a read error it logs and returns whatever was read so far. It closes
     * the stream in a finally block and decodes with the platform default charset.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
