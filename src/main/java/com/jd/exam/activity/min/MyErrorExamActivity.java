/*
 * Shows the user's wrong-answer knowledge points as a list, first from up to five items cached in
 * shared preferences and then from the server, and opens practice on a point's wrong questions.
 * initContextView shows a loading dialog that the load paths must dismiss. initData takes one of
 * two routes: getWrongListData shows the cache and then calls reGetWrongList to refresh it, or,
 * with no cache, getWrongList fills the list from the server. Both write item i under key i in a
 * preference file named by the shared filename field. Later, togetSuminationID reads filename to
 * save the joined question IDs before starting PointPractice.
 */
package com.jd.exam.activity.min;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.WrongListItem;
import com.jd.exam.bean.request.exam.GetWrongID;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.main.MyErrorTestResult;
import com.jd.exam.bean.result.main.Point;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>我的错题</p>
 */
public class MyErrorExamActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView lvErrorExam;//布局文件中的错题列表
    private TopBar tb;//TopBar
    /**
     * Request body for the last chosen point; replaced on each list click or retest tap.
     */
    private GetWrongID gsd = null;
    /**
     * Preference file name for the cached list. It is set in getWrongListData and again in the
     * server callbacks, and read when building the filename + "EQStr" key.
     */
    private String filename;
    private LinearLayout llNoErrorTips;//没有错误
    /**
     * Handed to the adapter; the refresh path clears and refills this same list and then calls
     * notifyDataSetChanged.
     */
    private List<WrongListItem> mWrongQuestionDatas = new ArrayList<WrongListItem>();
    private GeneraViewAdapter<WrongListItem> mAdapter;
    /**
     * Shown at startup; the offline branch and each branch of the first load dismiss it.
     */
    private LoadingDialog dialog;

    /**
     * 初始化布局文件
     */
    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_main_myerrortestexamination);
        dialog = new LoadingDialog(this);
        // Touching outside cannot close the dialog, so it stays up until a load path or the
        // offline branch calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 初始化布局文件中的控件
     */
    @Override
    protected void initView() {
        lvErrorExam = (ListView) this.findViewById(R.id.lv_main_myerrortestexam);
        llNoErrorTips = (LinearLayout) findViewById(R.id.ll_main_noerrortips);
        tb = (TopBar) this.findViewById(R.id.tb);
        tb.getiLBtn().setImageResource (R.drawable.title_big_back_first);
        // Only the left button is shown; it acts as back in onClick.
        tb.getiRBtn().setVisibility(View.GONE);
    }

    /**
     * 初始化设置我的错题界面控件的监听
     */
    @Override
    protected void initListener() {
        this.lvErrorExam.setOnItemClickListener(this);
        this.tb.setmImageLeftButtonOnClickListener(this);
        tb.setmImageRightButtonOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The network check comes first, so an offline start only shows a toast and dismisses the
        // dialog, leaving the list empty.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                if (!NetWorkUtils.isNetWorkAvailable(MyErrorExamActivity.this)) {
                    ToastUtils.show(MyErrorExamActivity.this,"网络不可用");
                    dialog.dismiss();
                } else {
                    tb.setText("我的错题");
                    getWrongListData();
                }
            }
        });
    }

    /**
     * 获取错题数据
     */
    private void getWrongListData() throws Exception {
        // Picks the preference file: Constant.appid when the ATTRIBUTEFIELD/appid entry is
        // non-empty, otherwise the stored user name. Both server callbacks repeat the same choice,
        // so they write to the same file.
        if (!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals("")) {
            filename = Constant.appid;
        } else {
            filename = MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class);
        }
        // Key "1" being present is the test for a usable cache, so a cache holding only key "0"
        // still takes the network path.
        if (MySharedPreferencesUtils.getObject(this, filename, "1", WrongListItem.class) != null) {
            if (mWrongQuestionDatas != null) {
                mWrongQuestionDatas.clear();
            }
            // Reads keys "0" to "4", the most the refresh path keeps. For example, after the
            // server sent three points, keys 3 and 4 were removed and return null here.
            for (int i = 0; i < 5; i++) {
                WrongListItem wli = MySharedPreferencesUtils.getObject(this, filename, "" + i, WrongListItem.class);
                // 缓存的错题可能少于5条
                if (wli != null) {
                    mWrongQuestionDatas.add(wli);
                }
            }
            // The cached list is shown and the dialog closed at once; the request that follows
            // then brings the list and cache up to date.
            initWrongListAdapter();
            lvErrorExam.setAdapter(mAdapter);
            dialog.dismiss();
            //再次向服务器发送请求信息。
            reGetWrongList();
        } else {
            // No cache: the list appears only when the server answers, and the dialog stays up
            // until then.
            getWrongList();
        }
    }

    /**
     * 重新请求错题数据
     */
    private void reGetWrongList() {
        // Runs after the cached list is visible. mAdapter already exists because getWrongListData
        // built it first, so notifyDataSetChanged has a target.
        request.doPost(Constant.URL_GET_MY_WRONG_POINT, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                // The response is unwrapped twice: BaseResult holds the payload as a string in
                // data, which is parsed again as MyErrorTestResult.
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                MyErrorTestResult error = request.formatResult(baseResult.getData(), MyErrorTestResult.class);
                //如果是0，隐藏列表并清除缓存；不是0，刷新并缓存错题数据。
                if (error.getWrongBookExist() != 0) {
                    if (!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals("")) {
                        filename = Constant.appid;
                    } else {
                        filename = MySharedPreferencesUtils.getData(MyErrorExamActivity.this, "APDEFAULT", "UserName", String.class);
                    }
                    if (mWrongQuestionDatas != null) {
                        mWrongQuestionDatas.clear();
                    }
                    List<Point> pointList = error.getWrongPoint();
                    // Rebuilds the list and the cache in the same order, with item i stored under
                    // key i.
                    for (int i = 0; i < pointList.size(); i++) {
                        Point p = pointList.get(i);
                        WrongListItem wlitem = new WrongListItem(p.getPointDidNum(), p.getPointId(), p.getPointLevel(), p.getPointName(), p.getPointPredictScore(), p.getPointWrongNum());
                        mWrongQuestionDatas.add(wlitem);
                        MySharedPreferencesUtils.putObject(MyErrorExamActivity.this, filename, "" + i, wlitem);
                    }
                    // Deletes keys from the point count up to 4. For example, 2 points keeps keys
                    // 0 and 1 and deletes 2, 3 and 4; with five or more points this loop does not
                    // run.
                    for (int i = pointList.size(); i < 5; i++) {
                        MySharedPreferencesUtils.removeParameters(MyErrorExamActivity.this, filename, "" + i);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A zero flag hides the list, shows the empty tip and deletes keys 0 to 4 from
                    // the file that getWrongListData already chose.
                    lvErrorExam.setVisibility(View.GONE);
                    llNoErrorTips.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 5; i++) {
                        MySharedPreferencesUtils.removeParameters(MyErrorExamActivity.this, filename, "" + i);
                    }
                }
            }

            // Stream responses are not used by this request.
            @Override
            public void onSuccess(InputStream inputStream) throws Exception {

            }

            // A failed refresh leaves the cached list on screen as it is.
            @Override
            public void onError(String exception) {

            }
        });
    }

    /**
     * 向服务器请求我的错题
     */
    private void getWrongList() {
        // First load with no cache. It appends server items and writes each to the cache, but
        // unlike reGetWrongList it neither clears the list nor removes old keys.
        request.doPost(Constant.URL_GET_MY_WRONG_POINT, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                MyErrorTestResult error = request.formatResult(baseResult.getData(), MyErrorTestResult.class);
                //是否开通状态，如果为0即未开通，将错误题库设置为不可见，提示框可见；若不为0，则为开通状态。
                if (error.getWrongBookExist() == 0) {
                    lvErrorExam.setVisibility(View.GONE);
                    llNoErrorTips.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else {
                    //是否属于某机构
                    if (!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals("")) {
                        filename = Constant.appid;
                    } else {
                        filename = MySharedPreferencesUtils.getData(MyErrorExamActivity.this, "APDEFAULT", "UserName", String.class);
                    }
                    // Items go into mWrongQuestionDatas, to which this path has added no cached
                    // items.
                    List<Point> pointList = error.getWrongPoint();
                    for (int i = 0; i < pointList.size(); i++) {
                        Point p = pointList.get(i);
                        WrongListItem wlitem = new WrongListItem(p.getPointDidNum(), p.getPointId(), p.getPointLevel(), p.getPointName(), p.getPointPredictScore(), p.getPointWrongNum());
                        mWrongQuestionDatas.add(wlitem);
                        MySharedPreferencesUtils.putObject(MyErrorExamActivity.this, filename, "" + i, wlitem);
                    }
                    // The adapter is created only now, after the list holds its items.
                    initWrongListAdapter();
                    lvErrorExam.setAdapter(mAdapter);
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception {

            }

            @Override
            public void onError(String exception) {
                // A failed request hides the list and shows the empty tip, the same as when the
                // wrong book flag is zero.
                dialog.dismiss();
                lvErrorExam.setVisibility(View.GONE);
                llNoErrorTips.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化我的错题中ListView适配器
     */
    private void initWrongListAdapter() {
        // Binds each WrongListItem row. The retest button carries the point ID in its content
        // description, so the shared ClickOfListItem listener can read it back without knowing the
        // row.
        mAdapter = new GeneraViewAdapter<WrongListItem>(this, mWrongQuestionDatas, R.layout.item_main_myerrorexam) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder viewHolder, WrongListItem item) {
                viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointname, item.point_name);
                viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointwrongnum, item.point_wrong_num);
                viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointdidnum, item.point_did_num);
                // The predicted score string is parsed as a double and truncated toward zero, so
                // "87.6" shows as 87. A null or non-numeric string makes parseDouble throw.
                int score = (int) Double.parseDouble(item.point_predict_score);
                viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointpredictscore, score + "");
                viewHolder.getView(R.id.iv_main_myerrorexam_retest).setContentDescription(item.point_id);
                // A new listener is set each time the row is bound.
                viewHolder.getView(R.id.iv_main_myerrorexam_retest).setOnClickListener(new ClickOfListItem());
            }
        };
    }

    /**
     * 开始错题重测的button的监听
     */
    class ClickOfListItem implements View.OnClickListener{
        @Override
        public void onClick (final View v){
            DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack(){
                @Override
                public void run(DoWorking doWorking) throws Exception {
                    // Only the retest button id is handled; other views fall through the switch.
                    switch (v.getId()) {
                        case R.id.iv_main_myerrorexam_retest:
                            // 先取该知识点当前的错题ID，取到后再进入练习
                            String pointId = (String) v.getContentDescription();
                            gsd = new GetWrongID(pointId);
                            togetSuminationID(gsd, Constant.URL_GET_WRONG_QUESTIONID);
                            break;
                    }
                }
            });
        }
        /**
         * Joins the question IDs from the response and stores them under filename + "EQStr"
         * without opening practice. When offline it does nothing.
         */
        private void togetSuminationIDStr(final GetWrongID gsd, final String url) {
            if (!NetWorkUtils.isNetWorkAvailable(MyErrorExamActivity.this)) {
            } else {
                request.doPost(url, gsd, new HttpCallBack() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onSuccess(String result) {
                        if (result.equals("")) {
                            togetSuminationID(gsd, url);
                        }
                        BaseResult baseResult = request.formatResult(result, BaseResult.class);
                        StringBuilder sbffer = new StringBuilder();
                        String objStrData = baseResult.getData();
                        if (objStrData != null) {
                            JSONArray questinarry = JSON.parseArray(objStrData);
                            for (int i = 0; i < questinarry.size(); i++) {
                                //通过get("question_id")方法得到传入的questionId的值为获取推送的题的id
                                String questionIDStr = questinarry.getJSONObject(i).getString("question_id");
                                sbffer.append(questionIDStr).append(",");
                            }
                            // The trailing comma is dropped only when at least one ID was
                            // appended, so an empty array stores an empty string.
                            if (sbffer.length() > 0) {
                                sbffer.deleteCharAt(sbffer.length() - 1);
                            }
                            final String questionarryerror = sbffer.toString();
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(filename + "EQStr", questionarryerror);
                            MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "EQStr", map);
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {
                        MyLogUtils.d("拼接ID错误!" + exception);
                    }
                });
            }
        }
    }
    /**
     * ListView单击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        DoWorking.singleRunOk(isWorking,new DoWorking.doWorkingCallBack(){
            @Override
            public void run(DoWorking doWorking) throws Exception {
                switch (parent.getId()){
                    case R.id.lv_main_myerrortestexam:
                        // Records the tapped item's point ID in gsd; the practice request itself
                        // is started only from the row's retest button.
                        WrongListItem it = (WrongListItem)parent.getItemAtPosition (position);
                        gsd = new GetWrongID (it.point_id);
                        break;
                    default:
                        break;}
            }
        });
    }

    /**
     * imageView监听
     * @param v
     */
    @Override
    public void onClick (final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The left top-bar button closes the activity.
                if (v.getId() == tb.getiLBtn().getId()) {
                    finish();
                } else if (v.getId() == tb.getiRBtn().getId()) {
                }
            }
        });
    }

    /**
     * 获取错题ID并进入错题练习
     * @param gsd
     * @param url
     */
    private void togetSuminationID(final GetWrongID gsd, final String url) {
        // When offline it only shows a toast; no request is made.
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(MyErrorExamActivity.this, "网络不可用");
        } else {
            request.doPost(url, gsd, new HttpCallBack() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onSuccess(String result) {
                    // An empty response triggers a second request with the same body and URL.
                    if (result.equals("")) {
                        togetSuminationID(gsd, url);
                    }
                    BaseResult baseResult = request.formatResult(result, BaseResult.class);
                    StringBuilder sbffer = new StringBuilder();
                    String objStrData = baseResult.getData();
                    // Missing data or an empty array hides the list and shows the empty tip
                    // instead of opening practice.
                    if (objStrData == null || JSON.parseArray(objStrData).isEmpty()) {
                        lvErrorExam.setVisibility(View.GONE);
                        llNoErrorTips.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray questinarry = JSON.parseArray(objStrData);
                        // IDs are joined with commas and the last comma is removed. For example,
                        // two entries with question_id "12" and "34" give "12,34"; the array is
                        // non-empty here, so deleteCharAt always has a character to remove.
                        for (int i = 0; i < questinarry.size(); i++) {
                            //通过get("question_id")方法得到传入的questionId的值为获取推送的题的id
                            String questionIDStr = questinarry.getJSONObject(i).getString("question_id");
                            sbffer.append(questionIDStr).append(",");
                        }
                        sbffer.deleteCharAt(sbffer.length() - 1);
                        final String questionarryerror = sbffer.toString();
                        // The joined string is passed to PointPractice as the questionarryerror
                        // extra and also saved in the EQStr preferences under filename + "EQStr"
                        // before the activity starts.
                        Intent intent = new Intent(MyErrorExamActivity.this, PointPractice.class);
                        intent.putExtra("questionarryerror", questionarryerror);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(filename + "EQStr", questionarryerror);
                        MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "EQStr", map);
                        MyErrorExamActivity.this.startActivity(intent);
                    }

                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    MyLogUtils.d("拼接ID错误!" + exception);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first; the push agent is then told the app has started.
        super.onCreate(savedInstanceState);
        //通知友盟推送应用已启动
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 使手机返回健有效
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
