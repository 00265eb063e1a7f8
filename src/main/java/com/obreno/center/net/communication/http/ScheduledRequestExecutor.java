/*
 * Runs HTTP GET or POST requests described by BaseRequest objects on background threads and
 * delivers each result to one shared ResponseHandler. The single instance comes from getInstance,
 * and every public entry point ends in executeRequest. That method spawns a thread, sends the
 * request with a fresh Apache HttpClient, parses a 200 reply through the request's own response
 * object, and falls back to ErrorResponse otherwise. submit and schedule defer the work to
 * java.util.Timer tasks that always use GET. schedule keeps each repeating timer in a table keyed
 * by the request, so cancel and cancelAll can stop it.
 */
package com.obreno.center.net.communication.http;

import com.galvavio.game.util.LogWawa;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求类
 */
public class ScheduledRequestExecutor {
    /**
     * Delay in milliseconds before the first run of a submitted or scheduled request.
     */
    private final int DEFAULT_DELAY = 1000;
    /**
     * Holds only the repeating timers created by schedule, keyed by request; one-shot timers from
     * submit are not recorded, so cancel cannot reach them.
     */
    private Hashtable<BaseRequest, Timer> _hashtable;
    private ResponseHandler _handler;
    /**
     * Shared by all request threads; each thread writes its result here just before calling the
     * handler.
     */
    private BaseResponse baseRes = null;
    private static ScheduledRequestExecutor executor;
    private BufferedReader in = null;

    /**
     * 构造方法--传入接口返回后返回处理对象
     */
    private ScheduledRequestExecutor(ResponseHandler handler) {
        this._handler = handler;
        this._hashtable = new Hashtable<>();
    }

    /**
     * Shared single instance: a later call swaps the handler for every request, and cancels and
     * clears the earlier scheduled timers.
     */
    public static ScheduledRequestExecutor getInstance(ResponseHandler handler) {
        if (executor == null) {
            executor = new ScheduledRequestExecutor(handler);
        } else {
            executor.setHandle(handler);
        }
        return executor;
    }

    /**
     * GET 方式异步请求，结果通过 ResponseHandler 返回
     */
    public BaseResponse execute(BaseRequest req) {
        // Returns at once with the stored earlier result; the response to this request reaches the
        // handler later.
        return executeRequest(req, REQ_TYPE.REQ_GET);
    }

    private void setHandle(ResponseHandler handler) {
        this._handler = handler;
        // cancelAll only stops the timers; the clear that follows drops them from the table, so
        // later cancel calls find nothing.
        cancelAll();
        _hashtable.clear();
    }

    /**
     * 按指定的 http 请求方式 REQ_GET / REQ_POST 异步请求
     */
    public BaseResponse execute(BaseRequest req, REQ_TYPE type) {
        return executeRequest(req, type);
    }

    /**
     * 异步提交请求
     */
    public void submit(BaseRequest req) {
        // Each submit gets its own Timer thread, which fires once after DEFAULT_DELAY.
        Timer timer = new Timer();
        timer.schedule(new RequestTask(req), DEFAULT_DELAY);
    }

    /**
     * 定时执行请求
     */
    public void schedule(BaseRequest req, long period) {
        Timer timer = new Timer();
        // The first run comes after 1000 ms, then one every period ms. A second schedule for the
        // same request replaces the table entry, so cancel then reaches only the newer timer.
        timer.schedule(new RequestTask(req), DEFAULT_DELAY, period);
        _hashtable.put(req, timer);
    }

    /**
     * Stops and forgets the repeating timer for this request; a request that was never scheduled,
     * or was already cancelled, is a no-op.
     */
    public void cancel(BaseRequest req) {
        Timer t = _hashtable.get(req);
        if (t != null) {
            t.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            t.purge();
            _hashtable.remove(req);
        }
    }

    /**
     * Cancels every scheduled timer but leaves the entries in the table; setHandle clears them
     * afterwards.
     */
    public void cancelAll() {
        for (Timer timer : _hashtable.values()) {
            timer.cancel();
            timer.purge();
        }
    }

    public enum REQ_TYPE {
        /**
         * http 请求类型 get post
         */
        REQ_GET, REQ_POST
    }

    /**
     * Inner, not static, so run can call the outer executeRequest; each firing starts yet another
     * request thread.
     */
    public class RequestTask extends TimerTask {
        BaseRequest _request;

        public RequestTask(BaseRequest req) {
            this._request = req;
        }

        @Override
        public void run() {
            // Timer-driven requests always go out as GET, whatever method the request would
            // otherwise use.
            executeRequest(_request, REQ_TYPE.REQ_GET);
        }
    }

    /**
     * 根据 http 请求方式在新线程中异步请求，返回上一次的响应结果
     */
    private BaseResponse executeRequest(final BaseRequest req, final REQ_TYPE type) {
        // Every call starts a new thread; each thread hands its own result to the handler and
        // then stores it in the shared baseRes field.
        new Thread(new Runnable() {

            @Override
            public void run() {
                BaseResponse result = null;
                HttpClient client = null;
                try {
                    // For GET the string is appended to the URL unchanged, so any separator such
                    // as '?' must already be in it; for POST it is split into k=v pairs joined by
                    // '&'.
                    String queryStr = req.getParameterString();

                    HttpResponse response = null;
                    switch (type) {
                        case REQ_GET:
                            // A new client is made for each request; the finally block shuts down
                            // its connection manager.
                            client = new DefaultHttpClient();
                            String uri = req.getRequestUrl() + queryStr;
                            LogWawa.i("derek---get---url:" + req.getRequestUrl() + queryStr);
                            // new URI throws on illegal characters; the outer catch turns that
                            // into an ErrorResponse.
                            HttpGet request = new HttpGet((new URI(uri)));
                            response = client.execute(request);
                            break;

                        case REQ_POST:
                            // 将查询串拆分为表单参数
                            String[] val = new String[0];
                            if (queryStr != null) {
                                // Example: "a=1&b=&c" gives a→"1", b→"" (two parts, the second
                                // empty) and c→"" (one part); a duplicate key keeps its last
                                // value.
                                val = queryStr.split("&");
                            }
                            // A HashMap does not keep the query order, so the form fields are sent
                            // in hash order.
                            Map<String, String> parmas = new HashMap<String, String>();
                            for (int i = 0; i < val.length; i++) {
                                // For "k=x=y" the value is "x=y", because the split stops at the
                                // first '='.
                                String[] keyValue = val[i].split("=", 2);
                                try {
                                    if (keyValue.length == 1) {
                                        parmas.put(keyValue[0], "");
                                    } else {
                                        parmas.put(keyValue[0], keyValue[1]);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            HttpParams httpParameters = new BasicHttpParams();
                            // Only the socket read timeout is set, 120000 ms or two minutes; the
                            // connect timeout keeps the library default.
                            int timeoutConnection = 120000;
                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

                            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                                    httpParameters);
                            client = defaultHttpClient;

                            HttpPost httpPost = null;
                            httpPost = new HttpPost(new URI(req.getRequestUrl()));
                            LogWawa.i("derek---post---url:" + req.getRequestUrl());
                            httpPost.setHeader("Content-Type",
                                    "application/x-www-form-urlencoded; charset=UTF-8");

                            try {
                                ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                                if (parmas != null) {
                                    Iterator<String> i = parmas.keySet().iterator();
                                    while (i.hasNext()) {
                                        String key = i.next();
                                        pairs.add(new BasicNameValuePair(key, parmas.get(key)));
                                    }
                                }
                                // The pairs are URL-encoded as UTF-8 into the form body, matching
                                // the Content-Type header set above.
                                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

                                httpPost.setEntity(entity);
                                // If building or sending fails, the exception is printed and
                                // response stays null, so the status check below yields an
                                // ErrorResponse.
                                response = defaultHttpClient.execute(httpPost);
                            } catch (final IllegalStateException e) {
                                e.printStackTrace();
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // On a status other than 200, or with no response, the handler gets an
                    // ErrorResponse.
                    if (response != null
                            && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // getResponse supplies the request-specific object that reads the entity
                        // stream; an exception during parse is caught below and also yields an
                        // ErrorResponse.
                        result = req.getResponse();
                        result.parse(response.getEntity().getContent());
                    } else {
                        result = new ErrorResponse(req);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    result = new ErrorResponse(req);
                } finally {
                    if (client != null) {
                        // Runs after parse has consumed the stream, releasing the connection for
                        // this client.
                        client.getConnectionManager().shutdown();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The handler runs on this background thread, not on the thread that called
                // execute.
                baseRes = result;
                if (_handler != null) {
                    _handler.receiveResponse(result);
                }
            }

        }).start();
        // Read right after start, so the value comes from an earlier completed request, or is null
        // on the first call.
        return baseRes;
    }
}
