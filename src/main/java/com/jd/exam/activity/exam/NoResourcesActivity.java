/*
 * Shows an empty-state screen whose message is picked by the "tag" intent extra, under a top bar
 * whose left button closes it. initContextView sets the layout and prepares the bar's icons right
 * away. initListener then sends left-button clicks to onClick.
 */
package com.jd.exam.activity.exam;

import android.view.View;
import android.widget.TextView;

import com.jd.exam.common.BaseActivity;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

public class NoResourcesActivity extends BaseActivity implements View.OnClickListener {
    public TextView showwrongcollectionnull;
    private TopBar tb;

    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_no_resources);
        tb = (TopBar) findViewById(R.id.tb);
        showwrongcollectionnull = (TextView) findViewById(R.id.showwrongcollectionnull);
        tb.getiLBtn().setImageResource(R.drawable.title_big_back_first);
        tb.getiRBtn().setVisibility(View.GONE);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        tb.setmImageLeftButtonOnClickListener(this);
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // Only "noexercisebook" replaces the message; any other tag keeps the text from
                // the layout.
                String tag = getIntent().getStringExtra("tag");
                switch (tag) {
                    case "noexercisebook":
                        showwrongcollectionnull.setText("您的老师还没有给您布置作业哦!");
                        break;
                }

            }
        });

    }

    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The click is matched by comparing the view's id with the top bar's left button
                // id.
                if (v.getId() == tb.getiLBtn().getId()) {
                    finish();
                }
            }
        });
    }
}
