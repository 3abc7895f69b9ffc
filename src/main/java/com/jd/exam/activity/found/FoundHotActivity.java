/*
 * Shows the exam-point heat ranking and opens a practice screen for the tapped point. initData
 * puts the saved province and exam type from Constant.otl above the list. getAdapterDatas then
 * takes the ranked items from the shared FoundFragment.hots, binds them with HotListAdapter and
 * fixes the ListView to the full height of its rows. Tapping an item starts PointPractice with
 * that item's point id and exam type.
 */
package com.jd.exam.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.adapter.found.HotListAdapter;
import com.jd.exam.bean.result.found.HotItem;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.fragment.main.FoundFragment;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class FoundHotActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnTouchListener,View.OnClickListener{
    private ListView listView ;
    private TopBar tb;
    HotListAdapter fhadapter ;
    /**
     * Starts empty and is replaced by FoundFragment.hots in getAdapterDatas. onItemClick indexes
     * into it by position, so it must hold the same items the adapter shows.
     */
    private List<HotItem> hots = new ArrayList<>();
    private TextView tvSaveArea;

    @Override
    protected void initContextView() {
        setContentView(R.layout.fg_found_hot_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the Umeng push agent for this activity.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initView() {
        tb = (TopBar) findViewById(R.id.tb);
        listView = (ListView) findViewById(R.id.lv_found_hot_listview);
        tvSaveArea=(TextView)findViewById(R.id.tv_found_hot_areaexamtitle);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        tb.setmImageLeftButtonOnClickListener(this);
        tb.getiRBtn().setVisibility(View.GONE);
        tb.setmImageRightButtonOnClickListener(this);
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The area title is set only when both the province name and the exam type are
                // present; otherwise the layout's text stays.
                if(Constant.otl.getProvinceName()!=null&& Constant.otl.getSubmitExamtype()!=null){
                    tvSaveArea.setText(Constant.otl.getProvinceName()+Constant.otl.getSubmitExamtype());
                }
                tb.setText("考点热度榜");
                getAdapterDatas(doWorking);
            }
        });
    }



    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                getQuestions(hots.get(position).getPoint_id(),hots.get(position).getExamType());
            }
        });
    }

    private void getQuestions(String pointID,String label)
    {
        Intent intent = new Intent();
        intent.setClass(this, PointPractice.class);
        // The point id gets a "2_" prefix, so point 15 is sent as "2_15". The special-exercise URL
        // is passed with it as the first request address.
        intent.putExtra("first_point_id", "2_"+pointID);
        intent.putExtra("label", label);
        intent.putExtra("firsturl", Constant.URL_GET_SPECIAL_EXERCISE);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Returns false for every view, so touches are never consumed here.
        switch (view.getId())
        {
            case R.id.lv_found_hot_listview:
                return false;
            default:
                return false;
        }
    }
    /**
     * 监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                if (v.getId() == tb.getiLBtn().getId()) {
                    FoundHotActivity.this.finish();
                }
            }
        });
    }

    public void getAdapterDatas(DoWorking doWorking){
        // When offline, only a toast is shown and no adapter is set, so the list stays empty. The
        // rows themselves come from memory, not from a request.
        if(! NetWorkUtils.isNetWorkAvailable(FoundHotActivity.this)){
            ToastUtils.show(FoundHotActivity.this,"网络不可用");
        }else{

            hots = FoundFragment.hots;
            fhadapter = new HotListAdapter(hots,FoundHotActivity.this);
            listView.setAdapter(fhadapter);
            // Sizing runs after the adapter is set because setPullLvHeight reads both the
            // adapter's rows and the ListView's count.
            setPullLvHeight(listView);
        }
    }

    /**
     * 调节lv显示的行数
     *
     * @param pull
     */
    private void setPullLvHeight(ListView pull)
    {
        View listItem=null;
        int totalHeight = 0;
        final int len = fhadapter.getCount();
        for (int i = 0; i < len; i++)
        {
            // The previous row is passed back as convertView, so the adapter may reuse it while
            // measuring each row.
            listItem = fhadapter.getView(i,listItem,pull);
            listItem.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = pull.getLayoutParams();
        // The divider count uses the ListView's own item count, giving n - 1 dividers for n rows:
        // five 80px rows with a 1px divider give 400 + 4 = 404px.
        params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
        pull.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isBack = false;
        // Back finishes the activity and reports the key as not handled; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            FoundHotActivity.this.finish();
            isBack = false;
        } else
        {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so Umeng analytics can time this screen's
        // session.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
