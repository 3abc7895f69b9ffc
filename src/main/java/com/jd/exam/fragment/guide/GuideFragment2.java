/*
 * Second guide page: when its view is created and the network is up, it fetches the province and
 * city list and caches the reply string in shared preferences under JDExam/examinationarea. The
 * request is skipped while that key holds a non-empty value. Stream replies and errors are
 * ignored, which leaves the key empty for a retry on the next view creation. Resume and pause
 * report the page to the analytics agent.
 */
package com.jd.exam.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class GuideFragment2 extends BaseFragment {
	private View layout;
    final HttpRequest request = MyApplication.getHttpRequestInstance();
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				layout = inflater.inflate(R.layout.activity_guide_fragment2, container, false);
				initData();
			}
		});
		return layout;
	}

	private void initData() {
		// Offline, nothing is cached, and the empty check below retries on a later call.
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
		} else {
			//获取考试区域信息
            Object sharedData = MySharedPreferencesUtils.getData(getActivity(), "JDExam", "examinationarea", String.class);
            // Only an empty value triggers the request, and the string reply is stored exactly as
            // received, whatever its contents.
            if(sharedData.equals("")){
                request.doPost(Constant.URL_GET_ALL_PROVINCE_CITY, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        Map<String,Object> arg = new HashMap<String, Object>();
                        arg.put("examinationarea",result);
                        // Uses the same JDExam file as the testobjtype key written by the first
                        // guide page; this call passes only the examinationarea key.
                        MySharedPreferencesUtils.putData(MyApplication.getContextObject(),"JDExam",arg);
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

	@Override
	public void onResume() {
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
