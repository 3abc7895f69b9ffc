/*
 * Shows a capability report screen with a block of score statistics above a two-level expandable
 * tree of knowledge points. The statistics are first filled from a per-user CapabilityReport
 * cached in shared preferences, then overwritten by the server's report, which is cached again
 * under the same key. The tree's top rows come from Constant.flqArry, and their children come from
 * a point-list response that is downloaded once and afterwards read back from shared preferences.
 * A click on a tree row asks the adapter to expand it. A click on a view with id forcetext opens
 * PointPractice for that point and closes this screen.
 */
package com.jd.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.adapter.DetaiTreeCapabilityAdapter;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.CapabilityReport;
import com.jd.exam.bean.result.FirstLineQuestionList;
import com.jd.exam.bean.result.exam.PointKnowledge;
import com.jd.exam.bean.result.exam.Sons;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.QuickTestReportListView;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapabilityReportActivity extends BaseActivity implements View.OnClickListener {

    private TopBar tb;
    private DetaiTreeCapabilityAdapter adapter;
    private QuickTestReportListView mLv;
    //最高分
    private TextView mostscore;
    //您的排名
    private TextView myranking;
    ///全班排名
    private TextView allrangking;
    //已答题目数量
    private TextView qnumdone;
    //正确率
    private TextView qnumpercent;
    //练习时间
    private TextView qdonetime;
    //练习天数
    private TextView qdoneday;
    /**
     * Both the cached and the server paths fill this with getRanking, the same value shown in
     * myranking.
     */
    private TextView qdonenum;
    //预计成绩
    private TextView etscore;
    //第一级节点计数
    private int flagcount;

    @Override
    protected void initContextView() {
        setContentView(R.layout.capacilityreport_activity);
    }

    @Override
    protected void initView() {
        tb = findViewById(R.id.tb);
        // The right-hand button of the top bar is hidden because this screen only uses the left
        // one for going back.
        tb.getiRBtn().setVisibility(View.GONE);
        mostscore = findViewById(R.id.mostscore);
        myranking = findViewById(R.id.myranking);
        allrangking = findViewById(R.id.allrangking);
        qnumdone = findViewById(R.id.qnumdone);
        qnumpercent = findViewById(R.id.qnumpercent);
        qdonetime = findViewById(R.id.qdonetime);
        qdoneday = findViewById(R.id.qdoneday);
        qdonenum = findViewById(R.id.qdonenum);
        etscore = findViewById(R.id.et_score);
        mLv = findViewById(R.id.lv);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this activity start to the Umeng push agent after the base class has run its own
        // onCreate.
        PushAgent.getInstance(this).onAppStart();
    }


    @Override
    protected void initListener() {
        // Finds the same TopBar that initView already stored in tb.
        tb = (TopBar) findViewById(R.id.tb);
        tb.setmImageLeftButtonOnClickListener(this);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position, and the adapter decides whether that row opens or
                // closes. adapter is only assigned once a tree has been built, so this depends on
                // getTreeListData or getTreeData having run.
                adapter.onExpandClick(arg2);
            }
        });
    }

    @Override
    protected void initData() {
        // Runs through singleRunOk with the shared isWorking flag. The order is the title first,
        // then building or requesting the tree, then loading the statistics.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                tb.setText("能力报告");
                getTreeListData();
                getDatas();
            }
        });
    }


    /**
     * Fills the statistics twice: at once from the cached report, if there is one, and again when
     * the server answers. Offline, it only shows a toast and leaves the fields as they are.
     */
    private void getDatas() throws Exception {
        if (!NetWorkUtils.isNetWorkAvailable(CapabilityReportActivity.this)) {
            ToastUtils.show(CapabilityReportActivity.this, "网络不可用");
        } else {
            String uname = MySharedPreferencesUtils.getData(CapabilityReportActivity.this,
                    "APDEFAULT", "UserName", String.class);
            // Falls back to the stored third-party openid when there is no UserName. The chosen
            // name prefixes the cache name, so user "u1" reads "u1CAPBILITYREPORT".
            if(uname.equals("")){
                uname = MySharedPreferencesUtils.getData(MyApplication.getContextObject(),
                                "APTHIRD", "openid", String.class).toString();
            }
            cbr = MySharedPreferencesUtils.getObject(CapabilityReportActivity.this,
                    uname + "CAPBILITYREPORT", "capabilityreport", CapabilityReport.class);
            if (cbr != null) {
                // The score string is parsed as a double and cast to int, which truncates: "87.6"
                // is shown as "87".
                mostscore.setText((int) Double.parseDouble(cbr.getHighly_score()) + "");
                myranking.setText(cbr.getRanking());
                allrangking.setText("/" + cbr.getAll_rank());
                qnumdone.setText(cbr.getDo_questions_num());
                // The accuracy value gets a percent sign appended, so "75" is shown as "75%".
                qnumpercent.setText(cbr.getAccuracy() + "%");
                qdonetime.setText(cbr.getPractice_time());
                qdonenum.setText(cbr.getRanking());
                etscore.setText((int) Double.parseDouble(cbr.getPredict_score())+"" );
                qdoneday.setText(cbr.getPractice_days());
            }
            // The cached report shows first; the server's current one then replaces it.
            {
                // The anonymous callback can only capture a final local, so uname is copied here.
                final String finalUname = uname;
                request.doPost(Constant.URL_GET_ALL_CAPABILITY_REPORT, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        BaseResult baseResult = request.formatResult(result, BaseResult.class);
                        // Only error code 0 replaces the display; any other code leaves the cached
                        // values on screen.
                        if (baseResult.getErrorCode() == 0) {
                            cbr = JSON.parseObject(baseResult.getData(), CapabilityReport.class
                            );
                            mostscore.setText(((int) Double.parseDouble(cbr.getHighly_score())) + "");
                            myranking.setText(cbr.getRanking());
                            allrangking.setText("/" + cbr.getAll_rank());
                            qnumdone.setText(cbr.getDo_questions_num());
                            qnumpercent.setText(cbr.getAccuracy() + "%");
                            qdonetime.setText(cbr.getPractice_time());
                            qdonenum.setText(cbr.getRanking());
                            etscore.setText(((int) Double.parseDouble(cbr.getPredict_score()))+"");
                            qdoneday.setText(cbr.getPractice_days());
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("mostscore", ((int) Double.parseDouble(cbr.getHighly_score())) + "");
                            map.put("myranking", cbr.getRanking());
                            map.put("allrangking", "/" + cbr.getAll_rank());
                            map.put("qnumdone", cbr.getDo_questions_num());
                            map.put("qnumpercent", cbr.getAccuracy() + "%");
                            map.put("qdonetime", cbr.getPractice_time());
                            map.put("qdonenum", cbr.getRanking());
                            map.put("etscore",((int) Double.parseDouble(cbr.getPredict_score()))+"" );
                            map.put("qdoneday", cbr.getPractice_days());
                            // Stores the new report under the same per-user name and key that the
                            // read above uses, so the next visit shows these values before the
                            // network answers.
                            MySharedPreferencesUtils.putObject(CapabilityReportActivity.this, finalUname + "CAPBILITYREPORT",
                                    "capabilityreport", cbr
                            );
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {

                    }
                });

            }

        }
    }

    //处理树
    public void getTreeListData() {
        // Without a network no tree is built, even if a cached point list exists.
        if (!NetWorkUtils.isNetWorkAvailable(CapabilityReportActivity.this)) {
            ToastUtils.show(CapabilityReportActivity.this, "网络不可用");
        } else {
            // The raw point-list response is cached as a string under ALLKNOWLEDGE/allknowledge.
            // When that read comes back empty, the list is requested from the server; otherwise
            // the cached string is used.
            if (MySharedPreferencesUtils.getData(CapabilityReportActivity.this, "ALLKNOWLEDGE",
                    "allknowledge", String.class).equals("")) {
                request.doPost(Constant.URL_GET_ALL_POINTLIST, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("allknowledge", result);
                        // The response is cached only when its error code is 0, but getTreeData is
                        // still called with it either way.
                        if (request.formatResult(result, BaseResult.class).getErrorCode() == 0)
                            MySharedPreferencesUtils.putData(CapabilityReportActivity.this,
                                    "ALLKNOWLEDGE", map);
                        getTreeData(result);
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {

                    }
                });
            } else {
                // Builds the same tree as getTreeData, but from the cached response string instead
                // of a fresh download.
                String alknowledges = MySharedPreferencesUtils.getData(CapabilityReportActivity.this,
                        "ALLKNOWLEDGE", "allknowledge", String.class).toString();
                List<FirstLineQuestionList> lfq = Constant.flqArry;
                BaseResult baseResult = request.formatResult(alknowledges, BaseResult.class);
                PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(),
                        PointKnowledge.class);
                ArrayList<TreeElement> dataList = new ArrayList();
                // A new adapter is created and attached on every build, replacing any earlier one.
                // dataList is filled afterwards through the shared reference.
                adapter = new DetaiTreeCapabilityAdapter(dataList, CapabilityReportActivity.this);
                mLv.setAdapter(adapter);
                for (int i = 0; i < lfq.size(); i++) {
                    String name = lfq.get(i).getPointName();
                    List<String> fdataDesc = new ArrayList<String>();
                    //第一行知识点id标签号预计成绩
                    fdataDesc.add(lfq.get(i).getPointId() + "");
                    fdataDesc.add(Constant.master.get((i + 1) + ""));
                    fdataDesc.add(lfq.get(i).getPointPredictScore() + "分");
                    fdataDesc.add(name);
                    String pointId = lfq.get(i).getPointId();
                    //处理第二行开始，每行为knowledgeid 知识点名称
                    ArrayList<TreeElement> seconddataList = new ArrayList<>();
                    int sflag = 0;
                    // The children are the sons of this point's entry in the knowledge map, looked
                    // up by point id. Each child's description holds its key and its name.
                    for (String tempk :
                            pointKnowledge.getSons().get(pointId + "").getSons().keySet()) {
                        String sname = pointKnowledge.getSons().get(pointId + "").getSons().get(tempk).getName();
                        List<String> fsdataDesc = new ArrayList<String>();
                        fsdataDesc.add(tempk);
                        fsdataDesc.add(sname);
                        // A level-1 element with no children. sflag gives its 0-based position
                        // under its parent.
                        TreeElement element = new TreeElement(1, sname, null, false, false,
                                sflag, fsdataDesc);
                        seconddataList.add(element);
                        sflag++;
                    }
                    // A level-0 element that carries its child list, with the running flagcount as
                    // its index.
                    TreeElement felement = new TreeElement(0, name,
                            seconddataList, false, true, flagcount, fdataDesc
                    );
                    dataList.add(felement);
                    flagcount++;
                }
                // The adapter was given dataList before the loop, so this notification makes it
                // show the rows added since.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the tree from a point-list response that was just downloaded. Like the cached branch
     * of getTreeListData, it pairs each entry of Constant.flqArry with that point's sons in the
     * response.
     */
    private void getTreeData(String alknowledges) {
        List<FirstLineQuestionList> lfq = Constant.flqArry;
        BaseResult baseResult = request.formatResult(alknowledges, BaseResult.class);
        PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(),
                PointKnowledge.class);
        ArrayList<TreeElement> dataList = new ArrayList();
        adapter = new DetaiTreeCapabilityAdapter(dataList, CapabilityReportActivity.this);
        mLv.setAdapter(adapter);
        for (int i = 0; i < lfq.size(); i++) {
            String name = lfq.get(i).getPointName();
            List<String> fdataDesc = new ArrayList<String>();
            //第一行知识点id标签号预计成绩
            fdataDesc.add(lfq.get(i).getPointId() + "");
            // String.valueOf(i + 1) gives the same key as the "+ \"\"" form used in
            // getTreeListData.
            fdataDesc.add(Constant.master.get(String.valueOf(i + 1)));
            fdataDesc.add(lfq.get(i).getPointPredictScore() + "分");
            fdataDesc.add(name);
            String pointId = lfq.get(i).getPointId();
            //处理第二行开始，每行为knowledgeid 知识点名称
            ArrayList<TreeElement> seconddataList = new ArrayList<>();
            int sflag = 0;
            for (String tempk :
                    pointKnowledge.getSons().get(pointId + "").getSons().keySet()) {
                String sname = pointKnowledge.getSons().get(pointId + "").getSons().get(tempk).getName();
                List<String> fsdataDesc = new ArrayList<String>();
                fsdataDesc.add(tempk);
                fsdataDesc.add(sname);
                TreeElement element = new TreeElement(1, sname, null, false, false,
                        sflag, fsdataDesc);
                seconddataList.add(element);
                sflag++;
            }
            TreeElement felement = new TreeElement(0, name,
                    seconddataList, false, true, flagcount, fdataDesc
            );
            dataList.add(felement);
            flagcount++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The left top-bar button closes the screen; every other id goes to the switch.
                if (v.getId() == tb.getiLBtn().getId()) {
                    finish();
                } else {
                    switch (v.getId()) {
                        //强化训练
                        case R.id.forcetext:
                            // The content description is expected as "pointId,label", so "12,3"
                            // gives pointID "12" and label "3".
                            String stray[] = ((String) v.getContentDescription()).split(",");
                            String pointID = stray[0];
                            String label = stray[1];
                            Intent intent = new Intent();
                            intent.setClass(CapabilityReportActivity.this, PointPractice.class);
                            intent.putExtra("first_point_id", pointID);
                            intent.putExtra("label", label);
                            // PointPractice is told which URL to load its exercises from.
                            intent.putExtra("firsturl", Constant.URL_GET_SPECIAL_EXERCISE);
                            startActivity(intent);
                            // This screen is finished, so leaving the practice screen does not
                            // return here.
                            finish();
                    }
                }
            }
        });
    }

    /**
     * The report currently shown: the cached one first, then the server's once it arrives.
     */
    CapabilityReport cbr;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else return super.onKeyDown(keyCode, event);
    }
}
