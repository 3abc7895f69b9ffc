/*
 * Shows the second-level knowledge points under one first-level point as an expandable two-level
 * list. initData reads the point id, mastery percentage and title from the launching Intent, fills
 * the progress bar and top bar, and calls togetSecondKnowledgeMsg. That method posts the id to the
 * server and, on success, turns the parsed entries into parent and child TreeElements for
 * SecondLeafeAdapter. The loading dialog shown in initContextView is closed when the request
 * succeeds, fails, returns an error code or is refused by the network check. Tapping a row toggles
 * it through the adapter, and the left top-bar button or the back key closes the screen.
 */
package com.jd.exam.activity.exam.pointexame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.adapter.SecondLeafeAdapter;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.bean.request.SecondKonwledgeList;
import com.jd.exam.bean.result.SecondLineQuestionList;
import com.jd.exam.bean.result.ThirdLineQuestionList;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.CustomProgressBar;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.QuickTestReportListView;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.jd.exam.common.Constant;

/**
 * 二级知识点界面
 *
 */
public class SecondKnowledgeLineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private QuickTestReportListView mLv; // 自定义的弹出列表
	private ScrollView sv; // 支持回顶端的scrollview
	private CustomProgressBar mProgressBar;
	private TextView learnprogress_tv;
	private TopBar tb;
	private LoadingDialog dialog;
	/**
	 * Counter handed to each first-level element as its own id and to its children as their parent
	 * id; it only ever grows and is never reset, so ids stay distinct within this activity.
	 */
	private int flagcount; // 记录一级知识点标识
	/**
	 * Passed as the parent id of every first-level element, marking it as a top row.
	 */
	public static int FIRSTPFLAG = 1000; // 表示显示一级知识点的标识位
	private SecondLeafeAdapter adapter;
	private List<ThirdLineQuestionList> thirdPointQuestion;

	@Override
	protected void initContextView() {
		setContentView(R.layout.comn_judgment);
		dialog = new LoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false); // 点击屏幕之外地方不可去消失
		dialog.show();
	}

	@Override
	protected void initView() {
		sv = (ScrollView) findViewById(R.id.sv);
		mProgressBar = (CustomProgressBar) findViewById(R.id.cpb_progresbar);

		mProgressBar.setMaxProgress(100);
		mProgressBar.setProgressColor(Color.parseColor("#ff8f8f"));
		mProgressBar.setProgressBorderColor(Color.parseColor("#f3f3f3"));

		learnprogress_tv = (TextView) findViewById(R.id.learnprogress_tv);

		mLv = (QuickTestReportListView) findViewById(R.id.lv);
	}

	@Override
	protected void initData() {

		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

			@Override
			public void run(DoWorking doWorking) throws Exception {

				Intent intent = getIntent();
				String firstPointID = intent.getStringExtra("first_point_id");
				// waveProgress must be an integer string such as "65", since parseInt below throws
				// on null or on text like "65.5".
				String waveProgress = intent.getStringExtra("waveProgress");
				String titlebar = intent.getStringExtra("titlebar");

				togetSecondKnowledgeMsg(doWorking, firstPointID);
				learnprogress_tv.setText("掌握程度" + waveProgress + "%");
				mProgressBar.setCurProgress(Integer.parseInt(waveProgress));
				// tb is only assigned in initListener, so this line relies on initListener having
				// run before this callback.
				tb.setText(titlebar);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void initListener() {

		tb = (TopBar) findViewById(R.id.tb);
		tb.setmImageLeftButtonOnClickListener(this);
		tb.getiRBtn().setVisibility(View.GONE);
		tb.setmImageRightButtonOnClickListener(this);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows exist only after the adapter is set in the success handler, so adapter is
				// non-null whenever a row can be clicked.
				adapter.onExpandClick(position);
			}
		});

	}

	@Override
	public void onResume() {

		super.onResume();
		DoWorking.safeRun(new DoWorking.safeCallBack() {

			@Override
			public void run() {

				// Posting defers the scroll until after the pending layout pass, so the ScrollView
				// returns to the top once its content is measured.
				sv.post(new Runnable() {

					@Override
					public void run() {

						sv.scrollTo(0, 0);
					}
				});
			}
		});
	}

	@Override
	public void onClick(final View v) {

		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

			@Override
			public void run(DoWorking doWorking) throws Exception {

				// Only the left button acts; the right one is hidden in initListener.
				if (v.getId() == tb.getiLBtn().getId()) {
					finish();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 设置弹出列表的高度
	 */
	private void setPullLvHeight(ListView pull) {

		int totalHeight = 0;
		View listItem = null;
		if (adapter != null) {
			int len = adapter.getCount(); // listAdapter.getCount()返回数据项的数目
			for (int i = 0; i < len; i++) {
				// Reusing the previous row as convertView keeps one view alive; measure(0, 0) uses
				// unspecified specs, so each row reports its natural height.
				listItem = adapter.getView(i, listItem, pull);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = pull.getLayoutParams();
			// Example: three rows of 60 px with a 2 px divider give 180 + 6 + 20 = 206 px, enough
			// for the ListView to show every row at once inside the outer ScrollView.
			params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount())) + 20; // params.height设置ListView完全显示需要的高度
			pull.setLayoutParams(params);
		}
	}

	public void togetSecondKnowledgeMsg(DoWorking doWorking, String pointId) {

		// With no network the request is never sent; the toast replaces it and the dialog is
		// closed so the screen stays usable.
		if (!NetWorkUtils.isNetWorkAvailable(SecondKnowledgeLineActivity.this)) {
			ToastUtils.show(SecondKnowledgeLineActivity.this, "网络不可用");
			dialog.dismiss();
		} else {
			SecondKonwledgeList lhp = new SecondKonwledgeList(pointId);
			request.doPost(doWorking, Constant.URL_GET_SECOND_BASE_INFO, lhp, new HttpCallBack() {

				@Override
				public void onSuccess(String result) throws Exception {

					JSONObject jObject = JSON.parseObject(result);
					// Any nonzero Errorcode only closes the dialog, leaving the list without an
					// adapter.
					if (jObject.getIntValue("Errorcode") == 0) {
						String data = null;
						ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
						JSONArray jArray = jObject.getJSONArray("Data");
						List<SecondLineQuestionList> listSecondLineQuestionList = new ArrayList<SecondLineQuestionList>();
						for (int i = 0; i < jArray.size(); i++) { // /解析第一层
							data = jArray.getString(i);
							SecondLineQuestionList slq = request.formatResult(data, SecondLineQuestionList.class);
							listSecondLineQuestionList.add(slq);
						}

						// Sorts by probability, highest first, comparing the strings character by
						// character: "0.8" comes before "0.35" because '8' is greater than '3'.
						Collections.sort(listSecondLineQuestionList, new Comparator<SecondLineQuestionList>() {
							public int compare(SecondLineQuestionList b1, SecondLineQuestionList b2) {
								return b2.getProbability().compareTo(b1.getProbability());
							}
						});
						for (int i = 0; i < listSecondLineQuestionList.size(); i++) {
							SecondLineQuestionList slq = listSecondLineQuestionList.get(i);
							// Overwritten on each pass; a null third_point list would make the
							// for-each loop below throw.
							thirdPointQuestion = slq.getThird_point();
							List<String> fdataDesc = new ArrayList<String>();
							// 调用get方法得到对应的值 - 显示在控件上
							fdataDesc.add(slq.getPoint_level());
							fdataDesc.add(slq.getPoint_name());
							fdataDesc.add(slq.getPointID());
							fdataDesc.add(slq.getProbability());
							fdataDesc.add(slq.getQuestionDone() + "");
							fdataDesc.add(slq.getTotalQuestionNum() + "");
							// Entry order is positional: parent lists carry level, name, id,
							// probability, done count, total count, then this element's flag;
							// child lists stop after the total count.
							fdataDesc.add(flagcount + "");
							ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
							int sflag = 0;
							for (ThirdLineQuestionList tlql : thirdPointQuestion) {
								List<String> fsdataDesc = new ArrayList<String>();
								fsdataDesc.add(tlql.getPoint_level());
								fsdataDesc.add(tlql.getPoint_name());
								fsdataDesc.add(tlql.getPointID());
								fsdataDesc.add(tlql.getProbability());
								fsdataDesc.add(tlql.getQuestionDone() + "");
								fsdataDesc.add(tlql.getTotalQuestionNum() + "");
								// Children get type 1, no sub-list, their index sflag counting
								// from 0 within this parent, and flagcount to tie them to the
								// parent built below.
								TreeElement element = new TreeElement(1, tlql.getPoint_name(), null, false, false, sflag, flagcount, fsdataDesc);
								seconddataList.add(element);
								sflag++;
							}
							// The parent is built after its children so seconddataList is
							// complete; it gets type 0, its own flagcount and FIRSTPFLAG in the
							// parent-id slot.
							TreeElement felement = new TreeElement(0, slq.getPoint_name(), seconddataList, false, true, flagcount, FIRSTPFLAG, fdataDesc);
							dataList.add(felement);
							flagcount++;
						}
						adapter = new SecondLeafeAdapter(dataList, SecondKnowledgeLineActivity.this); // 内容适配器 ：负责从数据集合获取数据，然后在getView中显示出来
						mLv.setAdapter(adapter);
						// Called after setAdapter because setPullLvHeight measures rows through
						// the adapter field and reads the list's count.
						setPullLvHeight(mLv);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}

				@Override
				public void onSuccess(InputStream inputStream) throws Exception {

				}

				@Override
				public void onError(String exception) {

					// Errors only close the dialog; no message is shown.
					dialog.dismiss();
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isActivityState = true;
		// Back finishes directly and reports the key as unhandled; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecondKnowledgeLineActivity.this.finish();
			isActivityState = false;
		} else {
			isActivityState = super.onKeyDown(keyCode, event);
		}
		return isActivityState;
	}

	@Override
	protected void onDestroy() {

		// Closing the dialog here keeps its window from outliving the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

}
