/*
 * Base for the app's activities: onCreate runs the four abstract setup hooks in a fixed order
 * after super.onCreate, and the helpers start other activities with explicit Intents.
 */
package com.jd.exam.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jd.exam.http.HttpRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 所有Activity的基类：onCreate中依次调用 initContextView、initView、initListener、initData
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The shared HttpRequest from MyApplication, read when the activity object is constructed,
     * before onCreate.
     */
    protected HttpRequest request = MyApplication.getHttpRequestInstance();
    /** 与DoWorking.singleRunOk共用的忙标志 */
    protected AtomicBoolean isWorking = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each hook runs after super.onCreate and after the hooks above it, so a subclass can use
        // in one hook what an earlier one set up.
        initContextView();
        initView();
        initListener();
        initData();
    }

    /** 设置布局 */
    protected abstract void initContextView();

    /** 查找控件 */
    protected abstract void initView();

    /** 设置监听 */
    protected abstract void initListener();

    /** 加载数据 */
    protected abstract void initData();

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoActivity(Class<?> cls, int enterAnim, int exitAnim) {
        // The animation override must follow startActivity for the given enter and exit animations
        // to apply to this transition.
        startActivity(new Intent(this, cls));
        overridePendingTransition(enterAnim, exitAnim);
    }

    /** 每个值以String放入Intent（null照样放入） */
    public void startActivityParams(Map<String, Object> params, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // The target must read every value back as a String; e.g. an Integer 5 arrives as "5".
            intent.putExtra(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        startActivity(intent);
    }

    /** 沉浸式状态栏，由需要的页面覆盖 */
    protected void setTranslucentStatus(boolean on) {
    }
}
