/*
 * Discover tab: shows a countdown to the national exam and a three-row list (exercise book,
 * hot-point ranking, my class) whose rows open further screens. initData sets the countdown text
 * and calls getExerciseBook. That request fetches the exercise-book list, counts entries with
 * status "2" for the first row, builds the adapter, and then chains getHotActivityData to refill
 * the static hots list. Tapping the first row fetches the book list again and opens
 * ExerciseBookListActivity with a dataSource extra chosen by the reply's flag. The list view lives
 * in the static Constant.mListView, so InitUI must run before initEvent and before any reply sets
 * its adapter.
 */
package com.jd.exam.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.found.ExerciseBookListActivity;
import com.jd.exam.activity.found.FoundHotActivity;
import com.jd.exam.activity.found.MyClassActivity;
import com.jd.exam.adapter.found.FoundListAdapter;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.found.ExerciseBookList;
import com.jd.exam.bean.result.found.FoundItem;
import com.jd.exam.bean.result.found.HotItem;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Public static, so the value outlives this fragment. Both getTestList callbacks below
	 * overwrite it.
	 */
	public static ExerciseBookList eb;
	/**
	 * Cleared and refilled by getHotActivityData, so holders of this list see new contents without
	 * reassignment.
	 */
	public static List<HotItem> hots = new ArrayList<HotItem>();
	private View layout;
	private RelativeLayout rrTitlePanel;
	private TextView tvtitiepanel;
	private TextView tv_found_time;
	private TopBar tb;
	/**
	 * Rebuilt in each book-list reply; the default branch of onItemClick indexes into it.
	 */
	private List<FoundItem> founds;
	final HttpRequest request = MyApplication.getHttpRequestInstance();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				layout = inflater.inflate(R.layout.found, container, false);
				// InitUI must come first: initEvent uses Constant.mListView and tb, and initData
				// writes tv_found_time, all of which InitUI assigns.
				InitUI();
				initEvent();
				initData();
			}
		});

		return layout;
	}

	private void initData() {
		//获取距离国考大约剩余时间
		if (Constant.hpm != null) {
			tv_found_time.setText("距离国考" + Constant.hpm.getRemainDays() + "天");
		} else {
			String leftDay = MySharedPreferencesUtils.getData(getActivity(), "USERINFO", "leftDays", String.class);
			if (leftDay != null && !leftDay.equals("")) {
				tv_found_time.setText("距离国考" + MySharedPreferencesUtils.getData(getActivity(), "USERINFO", "leftDays", String.class).toString() + "天");
			} else {
				tv_found_time.setText("");
			}
		}
		getExerciseBook();
	}

	private void initEvent() {
		Constant.mListView.setOnItemClickListener(this);
		tb.getiLBtn().setOnClickListener(this);

	}

	private void InitUI() {
		// Kept in a static field of Constant instead of this fragment, so other code reaches the
		// same list view; each new view creation replaces it.
		Constant.mListView = (ListView) layout.findViewById(R.id.lv_dound_answer);
		ImageButton ibfoundpraise = (ImageButton) layout.findViewById(R.id.ib_found_praise);
		ibfoundpraise.setOnTouchListener(new FounToucher());
		rrTitlePanel = (RelativeLayout) layout.findViewById(R.id.ll_found);
		tvtitiepanel = (TextView) layout.findViewById(R.id.tv_titie_panel);
		tv_found_time = (TextView) layout.findViewById(R.id.tv_found_time);
		tb = (TopBar) layout.findViewById(R.id.tb);
		tb.getiLBtn().setImageResource(R.drawable.title_big_back_first);
		tb.getiRBtn().setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the add order in getExerciseBook. Reordering those adds requires changing these
		// cases.
		switch (position) {
			case 0:
				getExerciseBookMes();
				break;
			case 1:
				if (hots != null) {
					gotoHotItemActivity(FoundHotActivity.class);
				}
				break;
			case 2:
				gotoHotItemActivity(MyClassActivity.class);
				break;
			default:
				ToastUtils.show(getActivity(), founds.get(position).getTitle());
				break;
		}
	}

	/**
	 * 获取作业本列表信息并统计状态为"2"的作业数量
	 */
	private void getExerciseBook() {
		request.doPost(Constant.URL_GET_EXERCISE_BOOK_MESSAGE, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                // The reply can arrive after the fragment is detached; getActivity() is then null,
                // and the adapter needs it, so the callback stops there.
                if (getActivity() == null) return;
                BaseResult br = request.formatResult(result, BaseResult.class);
                eb = request.formatResult(br.getData(), ExerciseBookList.class);
                int num = 0;
                // Example: three tests with statuses "1", "2", "2" give num = 2, which is passed
                // as the count of the first FoundItem.
                for (int i = 0; i < eb.getTest().size(); i++) {
                    if (eb.getTest().get(i).getStatus().equals("2"))
                        num ++;
                }
				// A fresh list and adapter are built on every reply, replacing whatever the list
				// view showed before.
				founds = new ArrayList<>();
				founds.add(new FoundItem("作业本", R.drawable.exercisebook, num));
				founds.add(new FoundItem("考点热度榜", R.drawable.fragment_found_item_hot, 0));
				founds.add(new FoundItem("我的班级", R.drawable.myclass, 0));
				Constant.mListView.setAdapter(new FoundListAdapter(founds, getActivity()));
                // The ranking is fetched only after the book list succeeds, so if the book request
                // fails, hots keeps its previous contents.
                getHotActivityData();
            }

            @Override
            public void onSuccess(InputStream result) throws Exception {

            }

            @Override
            public void onError(String exception) {
                if (getActivity() == null) return;
                ToastUtils.show(getActivity(), "拉取作业本列表错误!");
            }
        });
	}

	/**
	 * 获取考点热度榜数据
	 */
	private void getHotActivityData() {
		request.doPost(Constant.URL_POINT_BILL_BOARD, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult br = request.formatResult(result, BaseResult.class);
				// A non-zero errorCode leaves hots untouched; the list is cleared only after the
				// data array has been parsed.
				if (br.getErrorCode() == 0) {
					JSONArray jArry = JSON.parseArray(br.getData());
					hots.clear();
					for (int i = 0; i < jArry.size(); i++) {
						JSONObject obj = jArry.getJSONObject(i);
						// Rank is the array index plus one, so the first JSON entry gets rank 1
						// and ranks follow the server's order.
						hots.add(new HotItem(i + 1,
								obj.getString("point_did"),
								obj.getString("point_name"),
								obj.getString("point_do_questions_num"),
								obj.getString("point_total_question_num"),
								obj.getString("point_id")));
					}
				}
			}

			@Override
			public void onSuccess(InputStream result) throws Exception {

			}

			@Override
			public void onError(String exception) {

			}
		});
	}

	/**
	 * 获取作业本信息
	 */
	private void getExerciseBookMes() {
		request.doPost(Constant.URL_GET_EXERCISE_BOOK_MESSAGE, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				if (getActivity() == null) return;
				BaseResult br = request.formatResult(result, BaseResult.class);
				eb = request.formatResult(br.getData(), ExerciseBookList.class);
				// Flag "2" opens the list with dataSource fromFoundFragmentnoData, any other flag
				// with fromFoundFragment. eb has already been replaced with this reply before
				// either start.
				if (eb.getFlag().equals("2")) {
					Intent intent = new Intent();
                    intent.putExtra("dataSource", "fromFoundFragmentnoData");
                    intent.setClass(getActivity(), ExerciseBookListActivity.class);
                    startActivity(intent);
				} else {
					Intent intent = new Intent();
                    intent.putExtra("dataSource", "fromFoundFragment");
                    intent.setClass(getActivity(), ExerciseBookListActivity.class);
                    startActivity(intent);
				}
			}

			@Override
			public void onSuccess(InputStream result) throws Exception {

			}

			@Override
			public void onError(String exception) {
				if (getActivity() == null) return;
				ToastUtils.show(getActivity(), "拉取作业本列表错误!");
			}
		});

	}

	/**
	 * 跳转到发现页列表选项对应的页面
	 *
	 * @param activity 目标页面
	 */
	private void gotoHotItemActivity(Class<? extends Activity> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's left button is handled; it makes the list and the title panel
		// visible.
		if (v.getId() == (tb.getiLBtn().getId())) {
			Constant.mListView.setVisibility(View.VISIBLE);
			rrTitlePanel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * On press the praise button shows its pressed image. On release it is resized to 138 by 144
	 * pixels and centred, and the title panel gets a new background with its text pinned to the
	 * bottom centre. Returning false leaves the event unconsumed, so the button's own touch
	 * handling still runs.
	 */
	private class FounToucher implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.onpraise);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(138, 144);
				rl.addRule(RelativeLayout.CENTER_IN_PARENT);
				v.setLayoutParams(rl);
				v.setBackgroundResource(R.drawable.afterpraise);
				rrTitlePanel.setBackgroundResource(R.drawable.titilepanel);
				RelativeLayout.LayoutParams tPanelText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				tPanelText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tPanelText.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Margin in pixels, because LayoutParams fields take raw pixel values.
				tPanelText.bottomMargin = 20;
				tvtitiepanel.setLayoutParams(tPanelText);
				tvtitiepanel.setText("青春不服输！");
			}
			return false;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
        // Calling initData here refreshes the countdown and re-requests the book list each time
        // the tab returns to the foreground.
        initData();
        MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
