/*
 * Bridge object that web page script calls. Its single method builds an explicit intent that
 * carries the clicked image address under the extra "Image" and starts ShowWebImageActivity from
 * the held activity.
 */
package com.jd.exam.view.common;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * 注册到WebView上的"imagelistner"：网页中点击图片时打开ShowWebImageActivity全屏查看
 */
public class JavascriptInterface {
    /**
     * The activity that starts the viewer, held for as long as this object lives.
     */
    private FragmentActivity context;

    public JavascriptInterface(FragmentActivity context) {
        this.context = context;
    }

    /** 由MyWebViewClient注入的脚本调用，img为图片地址 */
    @android.webkit.JavascriptInterface
    public void openImage(String img) {
        Intent intent = new Intent();
        intent.putExtra("Image", img);
        intent.setClass(context, ShowWebImageActivity.class);
        context.startActivity(intent);
    }
}
