/*
 * Declares the request entry points HttpRequest implements: GET and POST overloads that may omit
 * params or the cookie flag, plus a file POST, all asynchronous with results through an
 * HttpCallBack.
 */
package com.jd.exam.http;

import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.listener.HttpCallBack;

public interface IHttpRequest {

    void doGet(String url, HttpCallBack callback);

    void doGet(String url, HttpParams params, HttpCallBack callback);

    void doGet(String url, HttpParams params, boolean isCookie, HttpCallBack callback);

    void doPost(String url, HttpCallBack callback);

    void doPost(String url, HttpParams params, HttpCallBack callback);

    void doPost(String url, HttpParams params, boolean isCookie, HttpCallBack callback);

    void doFilePost(String url, HttpParams params, boolean isCookie, HttpCallBack callback);
}
