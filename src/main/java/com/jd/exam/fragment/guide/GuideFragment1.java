/*
 * Guide page that, when its view is created and the device is online, makes sure two server lists
 * are cached in shared preferences: the knowledge-point list under ALLKNOWLEDGE/allknowledge and
 * the exam-direction types under JDExam/testobjtype. Each list is requested only while its cached
 * value is empty, and a reply is saved only if it parses to an errorCode of 0. The two requests
 * are posted one after the other without waiting on each other. Page start and end are reported to
 * the analytics agent on resume and pause.
 */
package com.jd.exam.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.jd.exam.common.Constant;

public class GuideFragment1 extends BaseFragment {
    private View layout;
    final HttpRequest request = MyApplication.getHttpRequestInstance();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // layout is assigned inside the callback and read after it. The value returned below is
        // therefore whatever the callback managed to set.
        DoWorking.safeRun(new DoWorking.safeCallBack() {
            @Override
            public void run() throws Exception {
                layout = inflater.inflate(R.layout.activity_guide_fragment1, container, false);
                // Runs the cache checks on every view creation, so coming back to this page
                // re-requests any list that is still not cached.
                initData();
            }
        });
        return layout;
    }

    private void initData() {
        // With no network nothing is fetched. The caches stay empty, and the empty checks below
        // retry on a later call.
        if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络不可用");
        } else {
            //再次确认本地是否存在数据
            Object sharedPData = MySharedPreferencesUtils.getData(getActivity(), "ALLKNOWLEDGE", "allknowledge", String.class);
            // Only an empty cached value triggers the request; any stored text is kept as it is
            // and never refreshed here.
            if (sharedPData.equals("")) {
                //请求服务器
                request.doPost(Constant.URL_GET_ALL_POINTLIST, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        //将所有知识点缓存
                        Map<String, Object> arg = new HashMap<>();
                        arg.put("allknowledge", result);
                        // The file name and key must match the getData call above, or the check
                        // never finds the data and the request repeats. An error reply is not kept.
                        if (request.formatResult(result, BaseResult.class).getErrorCode() == 0)
                            MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "ALLKNOWLEDGE", arg);
                    }

                    // Stream replies and errors are ignored; a failed request leaves the cache
                    // empty, so the next initData call tries again.
                    @Override
                    public void onSuccess(InputStream result) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {

                    }
                });
            }
            //缓存所有考试方向
            Object sharedPData2 = MySharedPreferencesUtils.getData(getActivity(), "JDExam", "testobjtype", String.class);
            // Same check-then-fetch as above for a separate key in the JDExam file; the two
            // requests are independent and either can succeed alone.
            if (sharedPData2.equals("")) {
                request.doPost(Constant.URL_GET_EXAM_OBJ_TYPT, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        Map<String, Object> arg = new HashMap<>();
                        arg.put("testobjtype", result);
                        if (request.formatResult(result, BaseResult.class).getErrorCode() == 0)
                            MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "JDExam", arg);
                    }

                    @Override
                    public void onSuccess(InputStream result) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {

                    }
                });
            }
        }
    }

    private void initUI() {

    }

    @Override
    public void onResume() {
        // The onPageStart here pairs with onPageEnd in onPause under the same page name.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onClick(View v) {

    }
}
