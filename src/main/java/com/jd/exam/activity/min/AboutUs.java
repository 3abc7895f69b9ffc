/*
 * Shows the about screen and hides a debug switch behind the tv0 text: two taps within two seconds
 * flip MyLogUtils.isDebug and save the choice under the "DebugModel" key of the "STARTDEBUG"
 * preferences. initView fills the view fields and initListener attaches the activity to them as
 * click listener, so initView must run first. Each click goes through DoWorking.singleRunOk with
 * isWorking, and only the back row and tv0 lead to any action.
 */
package com.jd.exam.activity.min;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.common.BaseActivity;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AboutUs extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back, ll_save_right;
    private ImageView iv_logo;
    private TextView tv0;
    /**
     * Static, so the two-second tap window belongs to the class rather than to one screen
     * instance; the UI thread sets it and a timer thread clears it.
     */
    private static boolean isTapWindowOpen = false;

    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_save_right = (LinearLayout) findViewById(R.id.ll_save_right);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv0 = (TextView) findViewById(R.id.tv0);
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        ll_save_right.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        tv0.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // v is final so the callback can read its id; the switch runs only inside the singleRunOk
        // guard.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                switch (v.getId()) {
                    case R.id.ll_back:
                        finish();
                        break;
                    case R.id.tv0:
                        setDebugMode();
                        break;
                }
            }
        });
    }

    /**
     * 2秒内连续点击两次切换调试模式
     * <p>
     * 未开启时开启，已开启时关闭
     */
    private void setDebugMode() {
        // The first tap only opens the window. A second tap before the timer fires does the
        // toggle. isTapWindowOpen is not cleared after a toggle, so each further tap inside the same
        // window toggles again.
        if (!isTapWindowOpen) {
            isTapWindowOpen = true;
            // A new Timer is made each time a window opens; its task only clears the flag after
            // 2000 ms.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isTapWindowOpen = false;
                }
            }, 2000);
        } else {
            // The stored value, not MyLogUtils.isDebug, decides the direction. For example, an
            // empty stored value turns debugging on and writes "startmodel"; the next toggle reads
            // "startmodel" and turns debugging off.
            if (MySharedPreferencesUtils.getData(AboutUs.this, "STARTDEBUG",
                    "DebugModel", String.class).equals("")) {
                MyLogUtils.isDebug = true;
                Map<String, Object> map = new HashMap<>();
                map.put("DebugModel", "startmodel");
                MySharedPreferencesUtils.putData(AboutUs.this, "STARTDEBUG", map);
                ToastUtils.show(AboutUs.this, "开启调试");
            } else if (!MySharedPreferencesUtils.getData(AboutUs.this, "STARTDEBUG",
                    "DebugModel", String.class).equals("")) {
                ToastUtils.show(AboutUs.this, "关闭调试");
                MyLogUtils.isDebug = false;
                // The key is removed rather than overwritten with an empty value.
                MySharedPreferencesUtils.removeDebugPreferences(AboutUs.this, "DebugModel");
                MyLogUtils.e(MySharedPreferencesUtils.getData(AboutUs.this, "STARTDEBUG",
                        "DebugModel", String.class));
            }
        }
    }
}
