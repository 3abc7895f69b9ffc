/*
 * Sets up process-wide services when the app process starts. onCreate stores the instance in a
 * static, configures the image loader, caches the application context, decides from a stored
 * preference whether logs print, enables push, and sends notification taps to
 * ExerciseBookListActivity. Other code reaches these services through static accessors, including
 * a lazily built HttpRequest that depends on app having been set.
 */
package com.jd.exam.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jd.exam.activity.found.ExerciseBookListActivity;
import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.utils.TemplateConfig;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class MyApplication extends Application {
    /**
     * Holds the image loader's shared singleton once initImageLoader has configured it.
     */
    private ImageLoader imageLoader;
    public static MyApplication app;
    private static TemplateConfig config;
    /**
     * Null until onCreate runs, so getContextObject returns null before that point.
     */
    private static Context context;
    public static HttpRequest request;

    @Override
    public void onCreate() {
        // Assigned first so that the static accessors reading app, such as getHttpRequestInstance,
        // work for the rest of startup.
        app = this;
        // application创建的时候
        initImageLoader(this);
        // The application context lives as long as the process, unlike an activity context, so
        // caching it statically does not hold any screen in memory.
        context = getApplicationContext();
        setDebug();
        // mPushAgent must be set before callPush, because callPush registers its handler on this
        // agent.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        callPush();
        super.onCreate();
    }

    /**
     * 设置日志是否输出
     */
    private void setDebug() {
        // Any non-empty value stored under key DebugModel in preferences STARTDEBUG turns logging
        // on, and an empty value turns it off.
        if (!MySharedPreferencesUtils.getData(this, "STARTDEBUG", "DebugModel", String.class).equals("")) {
            MyLogUtils.isDebug = true;
        } else {
            MyLogUtils.isDebug = false;
        }
    }

    @Override
    public void onLowMemory() {
        MyLogUtils.e("MyApplication.onLowMemory...");
        super.onLowMemory();
    }

    public static MyApplication getInstance() {
        if (app == null) {
            app = new MyApplication();
        }
        return app;
    }

    /**
     * Builds one HttpRequest from app's application context on the first call and returns the same
     * object afterwards; the check-then-create step has no locking.
     */
    public static HttpRequest getHttpRequestInstance() {
        if (request == null) {
            request = new HttpRequest(app.getApplicationContext());
        }
        return request;
    }

    /**
     * 创建数据库的一个实例
     */
    private MyDatabaseHelper helper = new MyDatabaseHelper(this,
            "jdexam.db", null, 1);

    /**
     * Returns the helper created during field initialization of this object, which opens database
     * file jdexam.db at version 1.
     */
    public MyDatabaseHelper getDataBaseHelper() {
        return helper;
    }

    public static Context getContextObject() {
        return context;
    }

    /**
     * 初始化图片加载类
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // Decode threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. Only one decoded size per
        // image stays in the memory cache, and queued loads run last-in first-out, so the most
        // recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    /**
     * Assigned in onCreate and used by callPush; null before then.
     */
    PushAgent mPushAgent;

    public void callPush() {
        // Both callbacks open the same screen with dataSource set to push, so that screen can tell
        // it was opened from a notification.
        UmengNotificationClickHandler customNotificationHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(),
                        ExerciseBookListActivity.class);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it the call fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dataSource", "push");
                startActivity(intent);
            }

            @Override
            public void launchApp(Context context, UMessage message) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(),
                        ExerciseBookListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dataSource", "push");
                startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(customNotificationHandler);
    }
}
