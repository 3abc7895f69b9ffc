/*
 * Runs an exam home screen with three modes picked from a drop-down under the title: past papers
 * filtered by province, a mock exam started from a guide popup, and a list of large mock papers.
 * onCreateView inflates the layout, builds the views and popups, wires the listeners, then
 * refreshData loads the province list (from the local database or the server) and the papers for
 * the user's saved province, using cached exam IDs when it can. Tapping a paper, or the mock-exam
 * start button, runs togetSuminationID, which fetches the paper's question tree, flattens its
 * question IDs into a comma list and records a count per section in Constant.arrNum. toGetQuestion
 * then fetches the questions, saves them to shared preferences, fills Constant.efd and opens
 * ExameActivity. The requests share one LoadingDialog and the static Constant fields, and the epm
 * field carries the paper summary between the two request steps.
 */
package com.jd.exam.fragment.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.exam.ExameActivity;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.ItemPaper;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.common.mainexam.ExamFragData;
import com.jd.exam.bean.request.Exampaper;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.request.exam.GetMillionDetail;
import com.jd.exam.bean.request.exam.GetPointExam;
import com.jd.exam.bean.request.exam.GetSuminationDetail;
import com.jd.exam.bean.request.exam.GetTrueDetail;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.TrueExamProvince;
import com.jd.exam.bean.result.exam.ExamPaperMessage;
import com.jd.exam.bean.result.exam.MillionExamPaper;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.bean.Provinces;
import com.jd.exam.db.dbservices.ProvinceExamIDServices;
import com.jd.exam.db.dbservices.ProvincesDaoServices;
import com.jd.exam.db.dbservices.TrueExamPaperDaoServices;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ScreenUtil;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDismissListener so that closing the type popup or the mock-exam guide popup resets
 * the title arrow icon through onDismiss.
 */
public class ExaminationFragment extends BaseFragment implements PopupWindow.OnDismissListener {
	private GridView mGridView;
	/**
	 * Shared application HTTP client; it sends every request here and also parses responses
	 * through formatResult.
	 */
	final HttpRequest request = MyApplication.getHttpRequestInstance();
	private LoadingDialog dialog;
	private LinearLayout ll_province;
	private GeneraViewAdapter<TrueExamProvince> mAdapter;
	/**
	 * Backing list of the past-paper adapter. toGetPaper clears and refills this same list in
	 * place instead of replacing it.
	 */
	private List<TrueExamProvince> mDatas = new ArrayList<TrueExamProvince>();
	/**
	 * Filled either by swapping in the database list or by appending rows from the server; the
	 * province grid's adapter is bound to it.
	 */
	private List<Provinces> provinceDatas = new ArrayList<Provinces>();
	private GridView provinceGridView;
	Provinces spItemNow;
	private GeneraViewAdapter<Provinces> provinceAdapter;
	private ImageView iview;
	private LinearLayout ll_contai_grid;
	private LayoutInflater flater;
	private TextView tv_title;
	private ImageView iv_title;
	/**
	 * 选择真题下面省份弹出层
	 */
	private TextView iv_province_select;
	private PopupWindow provinceGridWindow;
	private View layout;
	private View view_gridview_pop;
	private TextView tv_objtype2;
	private TextView tv_objtype1;
	private PopupWindow objTypeSelectPup;
	private View viewObjTypeSelect;
	/**
	 * The three mode labels: mock exam, past papers and large mock exam. The two option rows in
	 * the type popup always show the two labels that differ from the current title, kept in this
	 * order.
	 */
	String[] objTypeStr = { "模拟考试", "行测真题", "万人模考" };
	private RelativeLayout rltrueselectprovince;
	private PopupWindow guideSuminationPup;
	private View viewExamSuminationGuide;
	private Button beginSuminationtest;
	private LinearLayout ll_gv;
	private LinearLayout ll_main_noerrortips;
	private LinearLayout ll_sumnation;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Order matters here: flater must be set before InitUI, which inflates the popup layouts
		// with it. InitUI must run before initEvent and initDatas, because both use the views and
		// popups it creates.
		DoWorking.safeRun(new DoWorking.safeCallBack() {

			@Override
			public void run() throws Exception {
				layout = inflater
						.inflate(R.layout.examinationfragment, container, false);
				flater = LayoutInflater.from(getActivity());
				InitUI();
				initEvent();
				initDatas();
			}

		});

		return layout;
	}

	/**
	 * The past-paper cards build their titles from this label, so it is set before toGetPaper
	 * rebinds the grid.
	 */
	protected void nowProvince(String obj) {
		iv_province_select.setText(obj);
	}

	private void initDatas() throws InvocationTargetException, NoSuchMethodException, java.lang.InstantiationException, IllegalAccessException, NoSuchFieldException {
		// The single dialog that every request in this fragment shows and dismisses, so it must
		// exist before refreshData calls show.
		dialog = new LoadingDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		refreshData();
	}

	public void refreshData() throws NoSuchMethodException, NoSuchFieldException, java.lang.InstantiationException, IllegalAccessException, InvocationTargetException {

		// The dialog is shown before the network check, so the offline branch dismisses it again
		// straight away.
		dialog.show();
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
			dialog.dismiss();
		} else {
			// Provinces saved in the database on an earlier run are used directly, with no
			// request. The server is only asked when the table is empty.
			List<Provinces> provinceDatastemp = ProvincesDaoServices.getAll();
			if(provinceDatastemp.size()!=0){// 数据库中已有省份数据时直接使用
				provinceDatas = provinceDatastemp;
				initProvinceAdapter();
			}else{
			request.doPost(Constant.URL_GET_ALL_EXAM_PROVINCE, new HttpCallBack() {

				@Override
				public void onSuccess(String result) throws Exception {

					BaseResult baseResult = request.formatResult( result,
							BaseResult.class);

					if (baseResult.getErrorCode() == 0) {
						String objStr = baseResult.getData();
						// The data field holds a JSON array of objects with province_id,
						// province_short_name and province_exam_num, read in that order into each
						// Provinces row.
						JSONArray dataJsonArray = JSON.parseArray(objStr);// 将String转成JSON数组
						JSONObject jobj;
						for (int i = 0; i < dataJsonArray.size(); i++) {

							jobj = dataJsonArray.getJSONObject(i);
							provinceDatas.add(new Provinces(jobj
									.getString("province_id"), jobj
									.getString("province_short_name"), jobj
									.getString("province_exam_num")));
								
						}

						initProvinceAdapter();
						// Saving the list after binding it means the next refresh takes the
						// database branch above.
						ProvincesDaoServices.insert(provinceDatas);

					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						throw new Exception("获取有真题考试的省份异常");

					}

				}

				@Override
				public void onSuccess(InputStream inputStream)
						throws Exception {
					
				}

				@Override
				public void onError(String exception) {

					dialog.dismiss();

				}
			});
			}

			// Runs alongside the province request, because it needs only the province id stored in
			// Constant.baseuserinfo and not the province list.
			toGetPaper(Constant.baseuserinfo.getUser_province());
			iv_province_select.setText(Constant.otl.getProvinceName());
		}
	}

	/**
	 * Builds a new adapter over mDatas but does not attach it. Callers set it on mGridView
	 * themselves, and closTypeObjPup reattaches it when past papers are chosen again.
	 */
	private void initTrueExamDatas() {
		mAdapter = new GeneraViewAdapter<TrueExamProvince>(getActivity(),
				mDatas, R.layout.gv_examination) {

			@SuppressLint("ResourceAsColor")
			@Override
			public void convert(ViewHolder viewHolder, TrueExamProvince item) {
				// The exam kind comes from keywords in the name, checked in order: national, then
				// provincial, then city, and anything else counts as a joint exam. A name holding
				// both the national and provincial keywords shows as national.
				String exametype;
				if (item.getExamination_name().contains("国考")) {
					exametype = "国考";
				} else if (item.getExamination_name().contains("省考")) {
					exametype = "省考";
				} else if (item.getExamination_name().contains("市考")) {
					exametype = "市考";
				} else {
					exametype = "联考";
				}
				viewHolder.setTextViewString(R.id.examination_user,
						item.getExamination_user());
				// The card title joins the current province label, the exam kind and a fixed
				// suffix. For example, a label P and the provincial kind give P + "省考真题卷".
				viewHolder.setTextViewString(R.id.examination_name,
						iv_province_select.getText().toString() + exametype
								+ "真题卷");
				viewHolder.setTextViewString(R.id.examination_time,
						item.getExamination_time());
				// A null or empty quarter is replaced with a fixed placeholder text so the field
				// is never blank.
				if(item.getExamination_quarter()!=null && !item.getExamination_quarter().equals("")){
				viewHolder.setTextViewString(R.id.examination_quarter,
						item.getExamination_quarter());
				}else{
					viewHolder.setTextViewString(R.id.examination_quarter,
							"XIGNCE");
				}
				String s;
				// A did_num of exactly "0" means not done. Any other value, such as "1" or "3",
				// marks the card as done and gives it the done-paper background.
				if (item.getDid_num().equals("0")) {
					s = "未做";
				} else {
					s = "已做";
				}
				viewHolder.setTextViewString(R.id.tv_exame_type_question, s);
				flater.inflate(R.layout.gv_examination_millions, null);
				if(s.equals("已做")){
				viewHolder.setBackgroundGVResource(R.id.rlgv, R.drawable.doneexampaper);
				}
			}

		};
	}

	/**
	 * Rebuilds the province adapter over provinceDatas and attaches it to the popup grid. It is
	 * called after each province load, whether from the database or the server.
	 */
	public void initProvinceAdapter() {
		provinceAdapter = new GeneraViewAdapter<Provinces>(getActivity(),
				provinceDatas, R.layout.lv_item_province_select) {

			@SuppressLint("ResourceAsColor")
			@Override
			public void convert(ViewHolder viewHolder, Provinces item) {
				viewHolder.setTextViewString(R.id.tv_province,
						item.getProvince_name());

			}
		};
		provinceGridView.setAdapter(provinceAdapter);
	}

	/**
	 * Backing list for the large-mock-exam grid; openMillionTextExam clears and refills it before
	 * each rebind.
	 */
	List<MillionExamPaper> millexamDatas = new ArrayList<MillionExamPaper>();

	/**
	 * Creates a fresh adapter over millexamDatas and puts it on the main grid, replacing whatever
	 * mode's adapter was there.
	 */
	public void initMillionsAdapter() {
		GeneraViewAdapter<MillionExamPaper> millionExamAdapter = new GeneraViewAdapter<MillionExamPaper>(
				getActivity(), millexamDatas, R.layout.gv_examination_millions) {
			@SuppressLint("ResourceAsColor")
			@Override
			public void convert(ViewHolder viewHolder, MillionExamPaper item) {
				String s;
				if (item.did_num.equals("0")) {
					s = "未做";
				} else {
					s = "已做";
				}
				viewHolder.setTextViewString(R.id.tv_exame_type_question, s);
				viewHolder.setTextViewString(R.id.examination_user,
						item.examination_user);
				// The title joins the exam time, the character 年 and the exam title. For example,
				// time T and title X give "T年X".
				viewHolder.setTextViewString(R.id.examination_name,
						item.examination_time + "年" + item.examination_title);
				viewHolder.setTextViewString(R.id.examination_content,
						item.examination_name);
				if(s.equals("已做")){
					RelativeLayout rl = (RelativeLayout) flater.inflate(
							R.layout.gv_examination_millions, null)
							.findViewById(R.id.million_exam);
					}
			}
		};
		mGridView.setAdapter(millionExamAdapter);
	}

	/**
	 * Each view gets its own listener instance, but they all route through the same switch on view
	 * id. objTypeSelectPup and guideSuminationPup must already exist, which InitUI ensures.
	 */
	private void initEvent() {

		ll_province.setOnClickListener(new ViewOnClistener());
		mGridView.setOnItemClickListener(new OnItemClickEvent());
		iview.setOnClickListener(new ViewOnClistener());
		ll_contai_grid.setOnClickListener(new ViewOnClistener());
		provinceGridView.setOnItemClickListener(new OnItemClickEvent());
		provinceGridView.setOnKeyListener(new OnKeyEvent());
		tv_title.setOnClickListener(new ViewOnClistener());
		iv_title.setOnClickListener(new ViewOnClistener());
		objTypeSelectPup.setOnDismissListener(this);
		tv_objtype1.setOnClickListener(new ViewOnClistener());
		tv_objtype2.setOnClickListener(new ViewOnClistener());
		beginSuminationtest.setOnClickListener(new ViewOnClistener());
		guideSuminationPup.setOnDismissListener(this);

	}

	/**
	 * 初始化控件布局
	 */
	private void InitUI() {
		LinearLayout parent = (LinearLayout) layout.findViewById(R.id.parent);

		mGridView = (GridView) layout.findViewById(R.id.gv_examenation);
		ll_province = (LinearLayout) layout.findViewById(R.id.ll_province);
		view_gridview_pop = flater.inflate(R.layout.gridview_pop, null);
		ll_contai_grid = (LinearLayout) view_gridview_pop
				.findViewById(R.id.ll_contai_grid);
		// Grey backdrop for the full-screen province popup. An alpha of 179 out of 255 makes it
		// about 70% opaque.
		ll_contai_grid.setBackgroundColor(Color.parseColor("#666666"));
		ll_contai_grid.getBackground().setAlpha(179);// 设置ＨＵＤ窗口的透明度
		viewObjTypeSelect = flater.inflate(R.layout.exam_objtype_pop, null);
		tv_objtype1 = (TextView) viewObjTypeSelect
				.findViewById(R.id.tv_objtype1);
		tv_objtype2 = (TextView) viewObjTypeSelect
				.findViewById(R.id.tv_objtype2);
		viewExamSuminationGuide = flater.inflate(
				R.layout.exam_sumation_guide_pop, null);
		beginSuminationtest = (Button) viewExamSuminationGuide
				.findViewById(R.id.beginSuminationtest);

		provinceGridView = (GridView) view_gridview_pop
				.findViewById(R.id.gridview);
		iview = (ImageView) view_gridview_pop.findViewById(R.id.imgbtn_Close);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);
		iv_title = (ImageView) layout.findViewById(R.id.iv_title);
		rltrueselectprovince = (RelativeLayout) layout
				.findViewById(R.id.rl_trexam_select_province);
		iv_province_select = (TextView) layout
				.findViewById(R.id.iv_province_select);
		ll_gv = (LinearLayout) layout.findViewById(R.id.ll_gv);
		ll_main_noerrortips = (LinearLayout) layout
				.findViewById(R.id.ll_main_noerrortips);
		ll_sumnation = (LinearLayout)layout.findViewById(R.id.ll_sumnation);
		// The popups are built last because initObjtypePup sets the iv_title image, and iv_title
		// is looked up just above.
		initObjtypePup();
		initSuminationPup();
	}

	/**
	 * A single click handler for the title, its arrow, the popup option rows, the province popup
	 * controls and the mock-exam start button, chosen by view id.
	 */
	private class ViewOnClistener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			// Tapping an option makes it the title, then refills the two rows with the remaining
			// labels. For example, tapping "行测真题" sets the title to it, tv_objtype1 to "模拟考试" and
			// tv_objtype2 to "万人模考". isSetText flips after each non-skipped label, so the first
			// one lands in row one and the second in row two.
			case R.id.tv_objtype1:

				TextView tv = (TextView) view;
				String tvstr = tv.getText().toString();
				boolean isSetText = false;
				tv_title.setText(tvstr);
				for (String str : objTypeStr) {
					if (tvstr.equals(str)) {
						continue;
					} else {
						if (!isSetText) {

							tv_objtype1.setText(str);
						}
						if (isSetText) {
							tv_objtype2.setText(str);
						}
					
						if (!isSetText) {
							isSetText = true;
						} else {
							isSetText = false;
						}
					}
				}
				// closTypeObjPup then switches the visible section to match the new title text.
				objTypeSelectPup.update();
				closTypeObjPup();
				break;
			// Same refill as for tv_objtype1, applied when the second row is tapped.
			case R.id.tv_objtype2:
				TextView tv1 = (TextView) view;
				String tvstr1 = tv1.getText().toString();
				boolean isSetText1 = false;
				tv_title.setText(tvstr1);
				for (String str : objTypeStr) {
					if (tvstr1.equals(str)) {
						continue;
					} else {
						if (!isSetText1) {

							tv_objtype1.setText(str);
						}
						if (isSetText1) {
							tv_objtype2.setText(str);
						}
						if (!isSetText1) {
							isSetText1 = true;
						} else {
							isSetText1 = false;
						}
					}
				}
				objTypeSelectPup.update();
				closTypeObjPup();
				break;

			case R.id.iv_title:
				openObjTypePup();
				break;
			case R.id.ll_province:
				openPopupwinProvince();
				break;
			case R.id.imgbtn_Close:
				closProvincePup();
				break;
			case R.id.ll_contai_grid:
				closProvincePup();
				break;

			case R.id.tv_title:
				openObjTypePup();
				break;
			// Starts the mock exam. It needs the user id stored in the "cookies" preferences; if
			// that id is empty, it shows a toast, hides the dialog and sends no request.
			case R.id.beginSuminationtest:/* 模拟考试 */

				dialog.show();

				request.getClient().getCookieHandler();
				String user_id = MySharedPreferencesUtils.getData(
						getActivity(), "cookies", "user_id", String.class);

				if (user_id.equals("")) {
					ToastUtils.show(getActivity(), "服务器暂时访问异常，请稍后再试！");
					dialog.dismiss();
					break;
				}
				// The mock exam goes through the same question-fetch chain as a tapped paper, only
				// with the user-id request and the test-paper URL.
				GetPointExam gsd = new GetSuminationDetail(user_id);
				togetSuminationID(gsd, Constant.URL_GET_TESTPAPER);

				break;

			default:
				break;
			}

		};
	}

	@Override
	public void onDismiss() {

		iv_title.setBackgroundResource(R.drawable.pull_down);
		iv_title.setImageResource(R.drawable.pull_down);

	}

	/**
	 * A new full-screen, focusable window is built around the same content view on each open.
	 * Setting a background drawable lets outside touches and the back key close it.
	 */
	public void openPopupwinProvince() {
		provinceGridView.requestFocus();// 为控件设置焦点。
		provinceGridWindow = new PopupWindow(view_gridview_pop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		provinceGridWindow.setBackgroundDrawable(new BitmapDrawable());
		provinceGridWindow.showAtLocation((View) layout.findViewById(R.id.parent),
				Gravity.CENTER, 0, 0);
		provinceGridWindow.update();
	}

	/**
	 * A small focusable dropdown, 162×80 dp, for the two alternative mode labels. It is only shown
	 * by openObjTypePup.
	 */
	public void initObjtypePup() {
		iv_title.setImageResource(R.drawable.pull_down);
		objTypeSelectPup = new PopupWindow(viewObjTypeSelect,
				DensityUtils.dp2px(getActivity(), 162), DensityUtils.dp2px(getActivity(),
						80), true);
		objTypeSelectPup.setBackgroundDrawable(new BitmapDrawable());
		
	}

	/**
	 * The guide popup fills the screen below the status bar and the 44 dp title bar. For example,
	 * a 1920 px screen, a 72 px status bar and 44 dp at density 3 (132 px) give a height of 1920 −
	 * 204 = 1716 px.
	 */
	public void initSuminationPup() {
		int screenHeight = ScreenUtil.getScreenHeight(getActivity());
		int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
		int beforeHeight = DensityUtils.dp2px(getActivity(),  44);
		int fristViewHight = beforeHeight + statusBarHeight;
		int realHeight = screenHeight - fristViewHight;
		guideSuminationPup = new PopupWindow(viewExamSuminationGuide,
				ViewGroup.LayoutParams.MATCH_PARENT, realHeight, true);
		guideSuminationPup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void openObjTypePup() {
		iv_title.setBackgroundResource(R.drawable.pull_up);
		iv_title.setImageResource(R.drawable.pull_up);

		// The y offset of 44 dp plus the status bar height places the dropdown's top edge just
		// under the title bar.
		objTypeSelectPup.showAtLocation(
				(View) layout.findViewById(R.id.rl_select_exam_type),
				Gravity.TOP,
				0,
				(DensityUtils.dp2px(getActivity(), 44)) + ScreenUtil.getStatusBarHeight(getActivity()));
		objTypeSelectPup.update();
		
	}

	public void openSuminationPup() {
		iv_title.setBackgroundResource(R.drawable.pull_up);
		iv_title.setImageResource(R.drawable.pull_up);

		// Uses the same anchor and offset as the type dropdown, so the guide covers exactly the
		// area below the title bar that initSuminationPup sized it for.
		guideSuminationPup.showAtLocation(
				(View) layout.findViewById(R.id.rl_select_exam_type),
				Gravity.TOP,
				0,
				(DensityUtils.dp2px(getActivity(),  44)) + ScreenUtil.getStatusBarHeight(getActivity()));
		guideSuminationPup.update();
	}

	/**
	 * The window is null until the province popup is first opened, hence the null check.
	 */
	public void closProvincePup() {
		if (provinceGridWindow != null && provinceGridWindow.isShowing()) {
			provinceGridWindow.dismiss();
		}
	}

	public void closSuminationPup() {
		if (guideSuminationPup != null && guideSuminationPup.isShowing()) {
			guideSuminationPup.dismiss();
		}
	}

	/**
	 * Shared by the province grid and the paper grid, told apart by the AdapterView's id.
	 */
	class OnItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			switch (adapterView.getId()) {
			case R.id.gridview:// 省级
				// getChildAt counts only the cells on screen, so the absolute position is i plus
				// the first visible position. For example, with position 8 first on screen and
				// position 10 tapped, child 2 gets highlighted.
				for (int i = 0; i < adapterView.getChildCount(); i++) {
					View itemView = adapterView.getChildAt(i);
					TextView tv = (TextView) itemView
							.findViewById(R.id.tv_province);
					LinearLayout ll = (LinearLayout) itemView
							.findViewById(R.id.ll_item_province);
					// Only the tapped cell gets the selected background and white text; all other
					// shown cells are reset to the plain style.
					if (i + adapterView.getFirstVisiblePosition() == position) {
						ll.setBackgroundResource(R.drawable.border_province_tvselect);
						tv.setTextColor(Color.parseColor("#ffffff"));
					} else {
						ll.setBackgroundResource(R.drawable.border_province_tv);
						tv.setTextColor(Color.parseColor("#999999"));
					}
				}
				provinceAdapter.notifyDataSetChanged();
				Provinces spItem = (Provinces) adapterView
						.getItemAtPosition(position);
				String text = spItem.getProvince_name();
				String provinceId = spItem.getProvince_id();
				// The choice is stored in the static user info and option objects, so a later
				// refreshData reloads this same province and its label.
				Constant.baseuserinfo.setUser_province(provinceId); // 将选择的Id保存入Userinfo中
				Constant.otl.setProvinceName(text);
				nowProvince(text);
				toGetPaper(provinceId);
				closProvincePup();
				break;
			case R.id.gv_examenation:
				// The item's runtime class decides the request: a past paper uses the real-exam
				// detail URL, and anything else is treated as a large mock paper. This depends on
				// which adapter the grid currently holds.
				dialog.show();
				String examId;
				String url;
				GetPointExam gsd;
				if (adapterView.getItemAtPosition(position).getClass()
						.getSimpleName().equals("TrueExamProvince")) {
					TrueExamProvince ip = (TrueExamProvince) adapterView
							.getItemAtPosition(position);
					examId = ip.getExamination_id();
					url = Constant.URL_GET_REAL_EXAM_DETAIL;
					gsd = new GetTrueDetail(examId);
				} else {
					MillionExamPaper ip = (MillionExamPaper) adapterView
							.getItemAtPosition(position);
					examId = ip.getExamination_id();
					url = Constant.URL_GET_MILLION_QUESTION_ID;
					gsd = new GetMillionDetail(examId);
				}
				togetSuminationID(gsd, url);
				break;
			}
		}
	}

	/**
	 * First step of opening a paper: it posts the given request and turns the reply into a
	 * comma-separated list of question IDs for toGetQuestion. An empty reply string makes it send
	 * the same request again.
	 */
	private void togetSuminationID(final GetPointExam gsd, final String url) {
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
			dialog.dismiss();
		} else {
			request.doPost(url, gsd, new HttpCallBack() {
				@TargetApi(19)
				@Override
				public void onSuccess(String result){
					if(result.equals("")){
						togetSuminationID(gsd, url);
						return;
					}
					BaseResult baseResult = request.formatResult(
							result, BaseResult.class);	
					// Cleared before the error check, so counts from a previously opened paper
					// never remain, even when this request fails.
					Constant.arrNum.clear();
					if (baseResult.getErrorCode() == 0) {
						StringBuilder sbffer = new StringBuilder();// 数组转字符串
						String objStrData = baseResult.getData();
						JSONObject jobj = JSON.parseObject(objStrData);
						epm = request.formatResult( jobj.getJSONObject("exam")
								.toJSONString(), ExamPaperMessage.class);
						
						// Marks the paper type for ExamFragData: "2" for large mock papers, "1"
						// for past papers and the mock exam.
						if(url.equals(Constant.URL_GET_MILLION_QUESTION_ID)){
							epm.setExaminationType("2");
						}else{
							epm.setExaminationType("1");
						}
						
						String questionStr = jobj.getString("question");
						JSONArray questinarry = JSON.parseArray(questionStr);
						JSONArray qsonsarry;
						JSONArray qssonarry;
						String questionId;
						int num;
						// The question tree has three levels: top entries, each with a "sons"
						// array of groups, each with a "sons" array of IDs. For example, one top
						// entry with groups of 3 and 2 IDs adds 5 to arrNum and five IDs to the
						// list. A top entry without sons adds no count at all.
						for (int i = 0; i < questinarry.size(); i++) {
							   num = 0;
							qsonsarry = questinarry.getJSONObject(i)
									.getJSONArray("sons");
							if (qsonsarry != null) {

								for (int j = 0; j < qsonsarry.size(); j++) {
									qssonarry = qsonsarry.getJSONObject(j)
											.getJSONArray("sons");
									if (qssonarry != null) {

										for (int k = 0; k < qssonarry.size(); k++) {
											questionId = qssonarry
													.getString(k);
											sbffer.append(questionId)
													.append(",");
											num++;
										}
									}

								}
						        Constant.arrNum.add(num);
							}
						}
						// Removes the comma left after the last ID.
						sbffer.deleteCharAt(sbffer.length() - 1);
						toGetQuestion(sbffer.toString());
					} else {
						ToastUtils.show(getActivity(), baseResult.getMsgs());
						dialog.dismiss();
					}
				}

				@Override
				public void onSuccess(InputStream inputStream)
						throws Exception {
							
				}

				@Override
				public void onError(String exception) {

					dialog.dismiss();
				}
			});
		}

	}

	/**
	 * Set by togetSuminationID and read in toGetQuestion's callback, carrying the paper summary
	 * between the two asynchronous steps.
	 */
	private ExamPaperMessage epm;

	/** 每个questionid获得对应的问题 */
	private void toGetQuestion(String s) {
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
		} else {
			// The request carries the comma-separated IDs built in togetSuminationID.
			GetExamQuestion geq = new GetExamQuestion(s);

			request.doPost(Constant.URL_GET_EXERCISE, geq,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) throws Exception {

							// Unlike the other responses, this one is read straight from its
							// "Data" array without the BaseResult wrapper.
							JSONArray questionArray = JSON.parseObject(result)
									.getJSONArray("Data");
							Question[] questions = QuestionServices
									.decodeQuestionArray(questionArray);
							// The questions go to shared preferences under
							// "QuestionArray"/"qarray", and the paper summary goes to
							// Constant.efd, both before ExameActivity starts.
							MySharedPreferencesUtils.putObject(getActivity(),
									"QuestionArray", "qarray", questions);
							Constant.efd = new ExamFragData(epm.getTime(),
									epm.getName(), epm.getNum(),
									epm.getExamination_id(),epm.getExaminationType());
							dialog.dismiss();
							startActivity(new Intent(getActivity(),
									ExameActivity.class));
						}

						@Override
						public void onSuccess(InputStream inputStream)
								throws Exception {
							
						}

						@Override
						public void onError(String exception) {
							dialog.dismiss();
						}
					});
		}

	}

	/**
	 * The menu key closes the province popup. Every key returns true, so the grid reports all key
	 * events as handled.
	 */
	class OnKeyEvent implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (provinceGridWindow != null && provinceGridWindow.isShowing())
					provinceGridWindow.dismiss();// 关闭PopupWindo

				break;
			}

			return true;
		}
	}

	/**
	 * Closes the dropdown, then sets the sections' visibility from the title text. A title that
	 * matches none of the three labels changes nothing.
	 */
	public void closTypeObjPup() {
		if (objTypeSelectPup != null && objTypeSelectPup.isShowing())
			objTypeSelectPup.dismiss();// 关闭PopupWindo

		switch (tv_title.getText().toString()) {
		// Past papers: shows the province row and the grid, and puts the past-paper adapter back,
		// since the other modes replace the grid's adapter.
		case "行测真题":
			rltrueselectprovince.setVisibility(View.VISIBLE);
			ll_gv.setVisibility(View.VISIBLE);
			ll_main_noerrortips.setVisibility(View.GONE);
			ll_sumnation.setVisibility(View.GONE);
			mGridView.setAdapter(mAdapter);
			break;
		// Mock exam: hides the grid and the province row and opens the guide popup with its start
		// button.
		case "模拟考试":
			ll_gv.setVisibility(View.GONE);
			ll_main_noerrortips.setVisibility(View.GONE);
			rltrueselectprovince.setVisibility(View.GONE);
			openSuminationPup();
			break;
		// Large mock exam: shows the grid and reloads the paper list from the server each time
		// this mode is chosen.
		case "万人模考":
			ll_gv.setVisibility(View.VISIBLE);
			ll_sumnation.setVisibility(View.GONE);
			rltrueselectprovince.setVisibility(View.GONE);
			openMillionTextExam();
			break;
		default:
			break;
		}
	};

	private void openMillionTextExam() {
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
		} else {

			// This request does not show the dialog itself; it only dismisses it on failure.
			request.doPost(Constant.URL_GET_ALLSIMULATE_EXAMINATION, new HttpCallBack() {

				@Override
				public void onSuccess(String result) throws Exception {

					BaseResult baseResult = request.formatResult( result,
							BaseResult.class);
					if (baseResult.getErrorCode() == 0) {
						String objStr = baseResult.getData();
						JSONArray jarray = JSON.parseArray(objStr);

						// The list is cleared only after a successful reply, so a failed request
						// leaves the previous papers in place.
						millexamDatas.clear();
						MillionExamPaper mep;
						for (int i = 0; i < jarray.size(); i++) {

							mep = request.formatResult(jarray
									.getString(i), MillionExamPaper.class);
							millexamDatas.add(mep);

						}
						initMillionsAdapter();
					} else {
						ToastUtils.show(
								getActivity(),
								"目前还没有试题，服务器会尽快为您出题！");
						// When the server has no papers, the grid is swapped for the empty-tips
						// panel.
						ll_gv.setVisibility(View.GONE);
						ll_main_noerrortips.setVisibility(View.VISIBLE);
						dialog.dismiss();
						throw new Exception("服务器还没有试题！");
					}

				}

				@Override
				public void onSuccess(InputStream inputStream)
						throws Exception {
					
				}

				@Override
				public void onError(String exception) {

					dialog.dismiss();

				}
			});
		}
	}

	/**
	 * Loads a province's past papers. It first checks a cached comma list of exam IDs; if that
	 * list is non-empty, it builds the grid from stored papers and sends no request. Otherwise it
	 * asks the server and caches both the ID list and the papers.
	 */
	private void toGetPaper(final String provinceId) {
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
			dialog.dismiss();
		} else {

			Exampaper exampaper = new Exampaper(provinceId);
			String examID = ProvinceExamIDServices.getTrueExamID(provinceId);
			if (!examID.equals("")) {
				List<TrueExamProvince> treuExamProvince = new ArrayList<TrueExamProvince>();
				// For example, a cached "11,12" gives two lookups, and the first stored paper for
				// each ID goes into the list in that order.
				String[] str = examID.split(",");
				for (int i = 0; i < str.length; i++) {
					treuExamProvince.add(TrueExamPaperDaoServices.getAllByExamID(
							str[i]).get(0));
				}
				if (mDatas != null) {
					mDatas.clear();
				}
				for (int i = 0; i < treuExamProvince.size(); i++) {
					mDatas.add(treuExamProvince.get(i));
				}
				initTrueExamDatas();
				mGridView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				return;
			}
			request.doPost(Constant.URL_GET_ALL_REAL_EXAM, exampaper,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) throws Exception {

							BaseResult baseResult = request.formatResult(
									result, BaseResult.class);

							if (baseResult.getErrorCode() == 0) {
								String objStr = baseResult.getData();
								// A success code with no data means this province has no papers
								// yet, and the user is told to pick another one.
								if (objStr == null) {
									ToastUtils.show(
											getActivity(),
											"本省暂无考试试卷数据，请选择其它省省份！");
									dialog.dismiss();
									throw new Exception("本省暂无考试试卷数据，请选择其它省省份！");
								}
								JSONArray jarray = JSON.parseArray(objStr);
								ItemPaper flq;

								List<ExamPaperMessage> epmy = new ArrayList<ExamPaperMessage>();

								if (mDatas != null) {
									mDatas.clear();
								}
								for (int i = 0; i < jarray.size(); i++) {

									flq = request.formatResult(
											jarray.getString(i), ItemPaper.class);
									mDatas.add(new TrueExamProvince(flq
											.getExamination_id(), flq
											.getExamination_name(), flq
											.getExamination_use_num(), flq
											.getExamination_time(), flq
											.getExamination_quarter(), flq
											.getExamination_user(), flq
											.getExamination_type(),
											flq
													.getExamination_average_score(),
											flq.getDid() + ""));
								}

								initTrueExamDatas();
								mGridView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
								// The cache is written after the grid is shown, so the next
								// toGetPaper for this province takes the cached branch.
								ProvinceExamIDServices.insertProvinceExamID(
										provinceId, mDatas);
								TrueExamPaperDaoServices.insert(mDatas);
							} else {
								dialog.dismiss();
								throw new Exception("获取一个省份下面所有真题试卷");
							}

						}

						@Override
						public void onSuccess(InputStream inputStream)
								throws Exception {
							
						}

						@Override
						public void onError(String exception) {

							dialog.dismiss();
						}
					});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end are paired in onResume and onPause so the analytics agent can
		// time this screen.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面("MainScreen"为页面名称，可自定义)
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
