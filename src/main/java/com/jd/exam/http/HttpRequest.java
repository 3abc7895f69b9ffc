/*
 * Sends GET, form POST and streaming requests through one OkHttp client, running each call on an
 * AsyncTask and handing the outcome to an HttpCallBack on the UI thread. The public doGet, doPost
 * and doFilePost overloads all end in MyHttpRequestTask with a method tag. Its background step
 * picks doGetMethod, doPostMethod or doFileMethod, and each returns a JDExamResponse that holds a
 * body string, a stream or an exception. Every POST first fetches the server time to build an MD5
 * token that is added to the form. Cookies persist through PersistentCookieStore, and response
 * headers are saved to shared preferences after each success.
 */
package com.jd.exam.http;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.bean.request.log.AddLogToService;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.http.common.JSONField;
import com.jd.exam.http.cookiemanager.PersistentCookieStore;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MD5Utils;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.SubmitErrorLogToServer;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.jd.exam.common.Constant;

public class HttpRequest implements IHttpRequest, Serializable {

    /**
     * Used by PersistentCookieStore and by MySharedPreferencesUtils for cookie headers; setContext
     * does not rebuild the cookie store already created in the constructor.
     */
    private Context context;

    private OkHttpClient client;

    /**
     * Static, so logs passed to offer() from any instance land in one queue, and the single Poll
     * loop drains it.
     */
    private static ConcurrentLinkedQueue<AddLogToService> queue = new ConcurrentLinkedQueue<AddLogToService>();

    /**
     * Static and created lazily, so all instances share one pool.
     */
    private static ExecutorService es;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HttpRequest(Context context) {
        this.context = context;
        this.client = new OkHttpClient();

        // ACCEPT_ALL stores every cookie a server sets; getContext() already returns the context
        // assigned just above, which the store needs.
        this.client.setCookieHandler(new CookieManager(
                new PersistentCookieStore(getContext()), CookiePolicy.ACCEPT_ALL));

        //设置连接超时时间
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        //设置写入和读取时间
        client.setWriteTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);

        // Only an instance that finds es unset creates the one-thread pool and starts Poll; Poll
        // never returns, so that thread stays occupied by it.
        if (es == null) {
            es = Executors.newFixedThreadPool(1);
            es.submit(new Poll());
        }
    }

    /**
     * Polls the shared queue forever and sleeps one second whenever it is empty; an interrupt is
     * printed and the loop keeps going.
     */
    class Poll implements Runnable {
        @Override
        public void run() {

            while (true) {
                AddLogToService als = queue.poll();

                // 队列为空时等待，取出的日志目前不做处理
                if (als == null) {
                    try {
                        Thread.sleep(1 * 1000);        //1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    @Override
    public void doGet(String url, HttpCallBack callback) {
        // Delegates with null params, which then delegates with isCookie false.
        doGet(url, null, callback);
    }

    @Override
    public void doGet(String url, HttpParams params, HttpCallBack callback) {
        doGet(url, params, false, callback);
    }

    @Override
    public void doGet(String url, HttpParams params, boolean isCookie, HttpCallBack callback) {
        // The argument order must match the casts in doInBackground: url, params, isCookie, method
        // tag, callback; a null DoWorking means no begin or end hooks run.
        MyHttpRequestTask task = new MyHttpRequestTask(null);
        task.execute(url, params, isCookie, "GET", callback);
    }

    @Override
    public void doPost(String url, HttpCallBack callback) {
        doPost(url, null, callback);
    }

    /**
     * Same as the plain POST but with progress hooks through the DoWorking variant below.
     */
    public void doPost(DoWorking doWorking, String url, HttpCallBack callback) {
        doPost(doWorking, url, null, callback);
    }

    @Override
    public void doPost(String url, HttpParams params, HttpCallBack callback) {
        doPost(url, params, false, callback);
    }

    public void doPost(DoWorking doWorking, String url, HttpParams params, HttpCallBack callback) {
        // beginThreadTask runs in the task constructor on the calling thread, and endThreadTask
        // runs later in onPostExecute; this path never sends the stored cookie.
        MyHttpRequestTask task = new MyHttpRequestTask(doWorking);
        task.execute(url, params, false, "POST", callback);
    }

    @Override
    public void doPost(String url, HttpParams params, boolean isCookie, HttpCallBack callback) {
        MyHttpRequestTask task = new MyHttpRequestTask(null);
        task.execute(url, params, isCookie, "POST", callback);
    }

    /**
     * Delegates with null params and then with isCookie false.
     */
    public void doFilePost(DoWorking doWorking, String url, HttpCallBack callback) {
        doFilePost(doWorking, url, null, callback);
    }

    public void doFilePost(DoWorking doWorking, String url, HttpParams params, HttpCallBack callback) {
        doFilePost(doWorking, url, params, false, callback);
    }

    @Override
    public void doFilePost(String url, HttpParams params, boolean isCookie, HttpCallBack callback) {
    }

    /**
     * The FILE tag routes to doFileMethod, which reads only url and isCookie, so params has no
     * effect here.
     */
    public void doFilePost(DoWorking doWorking, String url, HttpParams params, boolean isCookie, HttpCallBack callback) {
        MyHttpRequestTask task = new MyHttpRequestTask(null);
        task.execute(url, params, isCookie, "FILE", callback);
    }

    /**
     * Runs synchronously on the task's background thread; on a 2xx response it saves the headers
     * and returns the body as an open byte stream that the callback must consume. A non-2xx status
     * becomes IllegalArgumentException, and an I/O failure keeps its IOException.
     */
    private JDExamResponse doFileMethod(String url, boolean isCookie) {
        JDExamResponse jeResponse = new JDExamResponse();
        Request.Builder builder = new Request.Builder().url(url);
        if (isCookie) {
            // The value saved under "Set-Cookie" in the "cookies" preferences is sent back as a
            // request header of that name.
            builder.header("Set-Cookie", MySharedPreferencesUtils.getData(context, "cookies", "Set-Cookie", String.class));
        }
        Request request = builder.build();
        builder.get();
        try {
            //同步的
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                //保存  cookies数据
                MySharedPreferencesUtils.saveHeaders(context, response.headers());
                jeResponse.setInputstream(response.body().byteStream());
            } else {
                jeResponse.setException(new IllegalArgumentException());
            }
        } catch (IOException e) {
            jeResponse.setException(e);
        }
        return jeResponse;
    }

    private JDExamResponse doPostMethod(String url, HttpParams params, boolean isCookie) {
        JDExamResponse jeResponse = new JDExamResponse();
        String token;
        try {
            // Any failure to get the token is retried once. If the retry succeeds, the recorded
            // exception is cleared. If it fails too, the first exception is returned and no POST
            // is sent.
            token = queryServerTime();
        } catch (Exception e) {
            jeResponse.setException(e);
            try {
                token = queryServerTime();
                jeResponse.setException(null);
            } catch (Exception e1) {
                e1.printStackTrace();
                jeResponse.setException(e);
                return jeResponse;
            }

        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        Request.Builder builder = new Request.Builder().url(url);
        if (params != null) {
            // Only fields declared on the params' own class are read, not inherited ones. Each
            // value goes through String.valueOf, so a null field is sent as the text "null". A
            // non-empty @JSONField value replaces the field name as the key: a field userName
            // annotated "user_name" and holding "a" adds user_name=a.
            Class<? extends HttpParams> clazz = params.getClass();
            Field[] fields = clazz.getDeclaredFields();
            StringBuilder sb = new StringBuilder();
            sb.append(clazz.getSimpleName() + "{");
            for (Field field : fields) {
                field.setAccessible(true);
                JSONField json = field.getAnnotation(JSONField.class);
                if (json != null && !json.value().equals("")) {
                    try {
                        // An IllegalAccessException on any field aborts the whole request with
                        // that exception.
                        form.add(json.value(), String.valueOf(field.get(params)));
                        sb.append(json.value() + ":" + String.valueOf(field.get(params)) + ",");
                    } catch (IllegalAccessException e) {
                        jeResponse.setException(e);
                        return jeResponse;
                    }
                } else {
                    try {
                        form.add(field.getName(), String.valueOf(field.get(params)));
                        sb.append(field.getName() + ":" + String.valueOf(field.get(params)) + ",");
                    } catch (IllegalAccessException e) {
                        jeResponse.setException(e);
                        return jeResponse;
                    }
                }
            }
            sb.append("}");
            // sb ends in ",}" and substring drops its last character, so one field a=1 in class
            // Login logs "form:Login{a:1,".
            MyLogUtils.d("form:" + sb.toString().substring(0, sb.length() - 1));
        }
        // Added after all params, so a params field named token would also appear in the form as a
        // second token entry.
        form.add("token", token);
        RequestBody body = form.build();
        builder.post(body);
        if (isCookie) {
            builder.header("Set-Cookie", MySharedPreferencesUtils.getData(context, "cookies", "Set-Cookie", String.class));
        }
        Request request = builder.build();
        try {
            //同步的
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                //保存  cookies数据
                MySharedPreferencesUtils.saveHeaders(context, response.headers());
                // The body is read fully into a string here, which closes the response body.
                jeResponse.setResult(response.body().string());
            } else {
                // Any non-2xx status becomes IllegalArgumentException, which translateException
                // turns into the data-format message.
                jeResponse.setException(new IllegalArgumentException());
            }
        } catch (IOException e) {
            jeResponse.setException(e);
        }
        return jeResponse;
    }

    private JDExamResponse doGetMethod(String url, HttpParams params, boolean isCookie) {
        JDExamResponse jeResponse = new JDExamResponse();
        StringBuilder urlParams = new StringBuilder(url);
        //根据HttpParams 解析参数
        if (params != null) {
            urlParams.append("?");
            Class<? extends HttpParams> clazz = params.getClass();
            Field[] fields = clazz.getDeclaredFields();
            StringBuilder sb = new StringBuilder();
            sb.append(clazz.getSimpleName() + "{");
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    JSONField json = field.getAnnotation(JSONField.class);
                    if (json != null && !json.value().equals("")) {
                        urlParams.append(json.value()).append("=").append(String.valueOf(field.get(params))).append("&");
                        sb.append(json.value() + ":" + String.valueOf(field.get(params)) + ",");
                    } else {
                        urlParams.append(field.getName()).append("=").append(String.valueOf(field.get(params))).append("&");
                        sb.append(field.getName() + ":" + String.valueOf(field.get(params)) + ",");
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            sb.append("}");
            MyLogUtils.d("form:" + sb.toString().substring(0, sb.length() - 1));
        }
        Request.Builder builder = new Request.Builder().url(urlParams.toString());
        if (isCookie) {
            //设置头信息
            builder.header("Set-Cookie", MySharedPreferencesUtils.getData(context, "cookies", "Set-Cookie", String.class));
        }
        Request request = builder.build();
        try {
            //同步的
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Here the body is read before the headers are saved, the reverse of the POST
                // order; both happen only on a 2xx response.
                jeResponse.setResult(response.body().string());
                //保存  cookies数据
                MySharedPreferencesUtils.saveHeaders(context, response.headers());
            } else {
                jeResponse.setException(new IllegalArgumentException());
            }
        } catch (IOException e) {
            jeResponse.setException(e);
        }
        return jeResponse;
    }

    /**
     * Carries one request: doInBackground on a worker thread unpacks the five positional arguments
     * and runs it, and onPostExecute on the UI thread reports the result to the callback and the
     * DoWorking.
     */
    private class MyHttpRequestTask extends AsyncTask<Object, Void, JDExamResponse> {
        private HttpCallBack callback;

        private DoWorking doWorking;

        /**
         * beginThreadTask fires as soon as the task is constructed, before execute is called.
         */
        public MyHttpRequestTask(DoWorking doWorking) {
            this.doWorking = doWorking;
            if (this.doWorking != null) {
                this.doWorking.beginThreadTask();
            }
        }

        @Override
        protected JDExamResponse doInBackground(Object... params) {
            JDExamResponse jeResponse = new JDExamResponse();
            String url = (String) params[0];
            HttpParams p = (HttpParams) params[1];
            Boolean isCookie = (Boolean) params[2];
            String method = (String) params[3];
            // Stored in a field because onPostExecute receives only the response.
            this.callback = (HttpCallBack) params[4];
            if (method.equals("POST")) {
                jeResponse = doPostMethod(url, p, isCookie);
            } else if (method.equals("GET")) {
                jeResponse = doGetMethod(url, p, isCookie);
            } else if (method.equals("FILE")) {
                jeResponse = doFileMethod(url, isCookie);
            }
            return jeResponse;
        }

        @Override
        protected void onPostExecute(JDExamResponse result) {
            // A body string takes precedence over the stream. An exception thrown by the
            // callback's onSuccess is caught and then handled like a request failure, so that
            // callback also gets onError.
            Exception ex = result.getException();
            if (ex == null) {
                try {
                    if (result.getResult() != null) {
                        callback.onSuccess(result.getResult());
                    } else {
                        //处理响应请求的流
                        callback.onSuccess(result.getInputstream());
                    }
                } catch (Exception e) {
                    MyLogUtils.e(e);
                    ex = e;
                }
            }

            if (ex != null) {
                try {
                    MyLogUtils.e(ex.toString());
                } catch (Exception e) {
                    MyLogUtils.e(e);
                    ex = e;
                }
            }
            // endThreadTask runs on both success and failure, after onSuccess but before onError
            // and the log upload.
            if (this.doWorking != null) {
                this.doWorking.endThreadTask();
            }
            if (ex != null) {
                // The user-facing message comes from translateException, and the raw exception is
                // sent to SubmitErrorLogToServer.
                callback.onError(translateException(ex));
                SubmitErrorLogToServer.submitLog(ex);
            }
        }
    }

    /**
     * Callable from any thread; ConcurrentLinkedQueue is unbounded and never blocks.
     */
    public static void offer(final AddLogToService ats) {
        queue.offer(ats);
    }

    /**
     * Posts one log entry as a form with level fixed to "bug". The call is synchronous, so it must
     * run off the main thread, and I/O failures are only logged.
     */
    private void postException(String url, AddLogToService ats) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("appId", ats.getAppId())
                .add("deviceUuid", ats.getDeviceUuid())
                .add("level", "bug")
                .add("message", ats.getMessage())
                .add("network", ats.getNetwork())
                .add("tag", ats.getTag())
                .add("text1", ats.getText1())
                .add("text2", ats.getText2())
                .add("text3", ats.getText3())
                .add("throwable", ats.getThrowable())
                .add("user", ats.getUser())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        try {
            client.newCall(request).execute();
        } catch (IOException e) {
            MyLogUtils.e(e);
        }
    }

    /**
     * Non-2xx responses arrive as IllegalArgumentException and get the data message, network
     * failures arrive as IOException and get the retry message, and anything else gets the
     * connection message, for example an unparsable server time from queryServerTime.
     */
    public String translateException(Exception exception) {
        String str;
        if (exception instanceof IllegalArgumentException) {
            str = "数据异常，请检查数据格式...";
        } else if (exception instanceof IOException) {
            str = "请求异常，请重试...";
        } else {
            str = "无法连接服务器，请检查网络后重试...";
        }
        return str;
    }

    /**
     * Uses fastjson to map the JSON text onto the given BaseResult subclass.
     */
    public <T extends BaseResult> T formatResult(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Only codes 1 to 4 have messages; any other code, including 0 or a negative value, gives an
     * empty string.
     */
    public String formatErrorCode(int dataCode) {
        String s;
        switch (dataCode) {
            case 1:
                s = "成功";
                break;
            case 2:
                s = "密码错误";
                break;
            case 3:
                s = "邮箱注册未激活";
                break;
            case 4:
                s = "该手机未注册";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Blocking GET that parses the body as BaseResult and keeps only the first seven characters of
     * serverTime. A fixed prefix, those characters and "000" are then MD5-hashed. For
     * "1234567890123", the hashed text is the prefix plus "1234567000", so every server time
     * sharing those seven leading characters yields the same token. A short or missing time
     * throws, and doPostMethod's retry handles that.
     */
    private String queryServerTime() throws Exception {
        Request request = new Request.Builder().url(Constant.URL_GET_SERVER_TIME).build();
        Response response = client.newCall(request).execute();
        String result = response.body().string();
        BaseResult serverTime = formatResult(result, BaseResult.class);
        String serverTimeStr = serverTime.getServerTime();
        String clientID = "YOUR_TOKEN_SALT" + serverTimeStr.substring(0, 7) + "000";
        return MD5Utils.md5(clientID);
    }

    /**
     * Fetches a path on a worker thread and passes the resulting string to the callback on the UI
     * thread; any exception from loadImage is printed and null is passed on.
     */
    private class FileTask extends AsyncTask<String, Integer, String> {

        private DoWorking doWorking;

        private HttpCallBack callback;

        /**
         * As in MyHttpRequestTask, beginThreadTask fires at construction, before execute.
         */
        public FileTask(DoWorking doWorking) {
            this.doWorking = doWorking;
            if(this.doWorking != null) this.doWorking.beginThreadTask();
        }

        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            String is = null;
            try {
                is = loadImage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return is;
        }

        private String loadImage(String path) throws Exception {
            String is = null;
            Request request = new Request.Builder().url(path).build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                is = response.body().toString();
            }
            return is;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * A failure inside onSuccess is logged and uploaded, and endThreadTask still runs
         * afterward.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                callback.onSuccess(result);
            } catch (Exception e) {
                MyLogUtils.e(e);
                if (e != null) {
                    SubmitErrorLogToServer.submitLog(e);
                }
            }
            if(doWorking != null) this.doWorking.endThreadTask();
        }
    }
}
