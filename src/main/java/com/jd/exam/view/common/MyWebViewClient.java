/*
 * After each page finishes loading, turns script on in the WebView and runs injected script that
 * gives every img element a click handler. The handler passes the image's src to openImage on the
 * object registered as imagelistner.
 */
package com.jd.exam.view.common;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完后给每张图片加上点击事件：调用window.imagelistner.openImage(图片地址)
 */
public class MyWebViewClient extends WebViewClient {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        addImageClickListener(view);
    }

    private void addImageClickListener(WebView view) {
        // A javascript: URL runs the script inside the loaded page. Only img elements that exist
        // at this moment get the handler.
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){window.imagelistner.openImage(this.src);};"
                + "}})()");
    }
}
