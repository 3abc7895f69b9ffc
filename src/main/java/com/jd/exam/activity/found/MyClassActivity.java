/*
 * Shows the user's classes fetched from the server and lets them join another one through a popup
 * code entry followed by a name and number form. getMyClassInfo posts a request, refills mDatas,
 * rebuilds the adapter, sizes the list to its rows and shows it, or shows the tips layout when the
 * server reports flag "2". Joining runs showAddClassView, then addClassInfo checks the code, and
 * on flag "1" toAddClass swaps the list for the performclass form. postClassUserInfo submits that
 * form and reloads the list. The top-bar title doubles as mode state, which the back-button branch
 * of onClick reads.
 */
package com.jd.exam.activity.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.request.found.ClassNumber;
import com.jd.exam.bean.request.found.ClassUserInfo;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.found.HotItem;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.RegularUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.jd.exam.common.Constant;

public class MyClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private TopBar tb;

	private ImageButton bn_submit;


	/**
	 * 错误信息提示
	 */
	private LinearLayout ll_main_noerrortips;
	private TextView charge;
	
	private TextView join;


	private RelativeLayout performclass;

	private TextView college;

	private TextView myperform_class;

    private TextView addto;

	private ListView listView;
	
	private List<HotItem> hots = new ArrayList<HotItem>();
	/**
	 * Backing list for the adapter, which receives this same reference in initAdapter. Each
	 * successful load clears it and then refills it.
	 */
	List<ClassInfo> mDatas = new ArrayList<ClassInfo>();

	/**
	 * Recreated on every load by initAdapter. setPullLvHeight reads it, so it must be built first.
	 */
	GeneraViewAdapter<ClassInfo> mAdapter;
	
	/**
	 * Popup content, inflated once in initView and reused by every PopupWindow that
	 * showAddClassView creates.
	 */
	private View add_class;

	private EditText truename, numberencoding, edclasscode;
	/**
	 * Created anew each time the popup opens. It is set to null only after a showing popup is
	 * dismissed.
	 */
	private PopupWindow popupWindow_submit;
	private TextView cancel_back_submit, ok_back_submit;
	private LinearLayout ll_submit;

	@Override
	protected void initContextView() {
		setContentView(R.layout.fg_found_myclass);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	protected void initView() {
	    // Inflated without a parent because it becomes PopupWindow content rather than part of the
	    // activity layout.
	    add_class = LayoutInflater.from(this).inflate(R.layout.quicktext_back, null);
		tb = (TopBar) findViewById(R.id.tb);
		listView = (ListView) findViewById(R.id.lv_found_myclass_listview);
        addto = (TextView)findViewById(R.id.addto);
		ll_main_noerrortips = (LinearLayout) findViewById(R.id.ll_main_noerrortips);
		bn_submit = (ImageButton) findViewById(R.id.submit);
		
		// Only the rl2 part of the shared layout is used here, so the popup shows just the
		// class-code entry.
		add_class.findViewById(R.id.rl1).setVisibility(View.GONE);
		add_class.findViewById(R.id.rl2).setVisibility(View.VISIBLE);
	    edclasscode = (EditText)add_class.findViewById(R.id.classcode);
	    cancel_back_submit = (TextView)add_class.findViewById(R.id.cancel_back_submit);
	    ok_back_submit = (TextView)add_class.findViewById(R.id.ok_back_submit);
	    ll_submit =  (LinearLayout)add_class.findViewById(R.id.ll_submit);
		
		performclass = (RelativeLayout) findViewById(R.id.performclass);
		college = (TextView) findViewById(R.id.college);
		myperform_class = (TextView) findViewById(R.id.myperform_class);
		charge = (TextView) findViewById(R.id.charge);

		truename = (EditText) findViewById(R.id.truename);
		numberencoding = (EditText) findViewById(R.id.numberencoding);
		join = (TextView) findViewById(R.id.join);
		
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(this);
		tb.setmImageLeftButtonOnClickListener(this);
		tb.getiRBtn().setVisibility(View.GONE);
		addto.setOnClickListener(this);
		cancel_back_submit.setOnClickListener(this);
		ok_back_submit.setOnClickListener(this);
		bn_submit.setOnClickListener(this);
		// This must come after setOnClickListener, because setting a click listener makes the view
		// clickable again. TextChangeListerer re-enables the button once both fields have text.
		bn_submit.setClickable(false);
		// Each field has its own watcher, but each watcher checks both fields.
		truename.addTextChangedListener(new TextChangeListerer());
		numberencoding.addTextChangedListener(new TextChangeListerer());
	}

	@Override
	protected void initData() {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				tb.setText("我的班级");
				getMyClassInfo();
			}
		});
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				if (parent.getId() == R.id.lv_found_myclass_listview) {
					ClassInfo ci = (ClassInfo) parent.getItemAtPosition(position);
					// The first three elements of strToDate's result are used as year, month and
					// day.
					String s[] = RegularUtils.strToDate(ci.time);
					Intent intent = new Intent();
					intent.setClass(MyClassActivity.this, ShowClassInfoActivity.class);
					intent.putExtra("college", ci.school_name);
					intent.putExtra("myperform_class", ci.class_name);
					intent.putExtra("charge", ci.teachers);
					// The label and date are formatted here. ShowClassInfoActivity displays this
					// string unchanged.
					intent.putExtra("join", "加入时间:" + s[0] + "年" + s[1] + "月" + s[2] + "日");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(final View v) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// The left top-bar button finishes the activity while the list is showing. While
				// the form title set by toAddClass is shown, it closes the form and restores the
				// list instead.
				if (v.getId() == tb.getiLBtn().getId()) {
					 if((mDatas==null&&ll_main_noerrortips.isShown())||(mDatas!=null&&listView.isShown())){
						MyClassActivity.this.finish();
						return;
					 }else if(mDatas!=null&&tb.getTv().getText().equals("完善信息")) {
						 	listView.setVisibility(View.VISIBLE);
						    tb.getTv().setText("我的班级");
						    if(performclass.isShown())performclass.setVisibility(View.GONE);
						    if(bn_submit.isShown())bn_submit.setVisibility(View.GONE);
						    addto.setVisibility(View.VISIBLE);
						    return;
					 	}
				}
				// Dispatches the remaining clicks by view id. A back click that matched neither
				// branch above falls through with no matching case.
				switch (v.getId()) {
				case R.id.addto:
					 showAddClassView();
					break;
				case R.id.submit:
					postClassUserInfo();
					break;
				case R.id.cancel_back_submit://取消加入班级
					closAddClassView();
					break;
				case R.id.ok_back_submit://确定
					addClassInfo();
					break;
				}
			}
		});

	}

	/**
	 * Sends the typed name and number. A non-zero errorCode is routed to onError, which shows a
	 * toast and clears both fields. Clearing them fires the watchers, which disable submit again.
	 */
	private void postClassUserInfo() {
		String name = truename.getText().toString();
		String sno = numberencoding.getText().toString();
		ClassUserInfo cui = new ClassUserInfo(name, sno);
		request.doPost(Constant.URL_GET_USERCLASSNUMBER_INFO, cui, new HttpCallBack() {

			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult br = request.formatResult(result, BaseResult.class);
				if (br.getErrorCode() != 0) {
					onError(br.getMsgs());
					return;
				}
				// On success the form is hidden, the title and add button are restored, and the
				// list is reloaded from the server.
				ToastUtils.show(MyApplication.getContextObject(), "您的信息已发送给老师，请稍后！");
				performclass.setVisibility(View.GONE);
				tb.getTv().setText("我的班级");
				bn_submit.setVisibility(View.GONE);
				addto.setVisibility(View.VISIBLE);
				getMyClassInfo();
			}

			@Override
			public void onSuccess(InputStream inputStream) throws Exception {

			}

			@Override
			public  void onError(String error) {
				ToastUtils.show(MyApplication.getContextObject(), "提交信息失败!");
				truename.setText("");
				numberencoding.setText("");
			}
		});
	}

	private void getMyClassInfo() {
		request.doPost(Constant.URL_GET_USER_GET_MYCLASS, new HttpCallBack() {

			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult br = request.formatResult(result, BaseResult.class);

				if (br.getErrorCode() == 0) {
					JSONObject jodata = JSON.parseObject(br.getData());
					String tp = jodata.getString("flag");
					// Flag "2" shows only the tips layout. Flag "1" rebuilds the list. Any other
					// flag changes nothing, and a non-zero errorCode only shows a toast.
					if (tp.equals("2")) {
						ll_main_noerrortips.setVisibility(View.VISIBLE);
					} else if (tp.equals("1")) {
						JSONArray jsonArray = jodata.getJSONArray("class");
						if (mDatas != null)
							mDatas.clear();

						// Teacher names are shortened to at most two. For example, [A,B,C] gives
						// "A,B...", [A] gives "A", and a missing or empty array gives "".
						for (int i = 0; i < jsonArray.size(); i++) {
							String teachertemp = "";
							JSONArray teacher = jsonArray.getJSONObject(i).getJSONArray("teacher");
							if (teacher != null) {
								if (teacher.size() > 2) {
									teachertemp = teacher.get(0) + "," + teacher.get(1) + "...";
								} else if (teacher.size() == 2) {
									teachertemp = teacher.get(0) + "," + teacher.get(1);
								} else if (teacher.size() == 1) {
									teachertemp = "" + teacher.get(0);
								}
							}
							ClassInfo ci = new ClassInfo(jsonArray.getJSONObject(i).getString("school_name"), jsonArray.getJSONObject(i).getString("class_name"), jsonArray.getJSONObject(i).getString("time"), jsonArray
									.getJSONObject(i).getString("status"), teachertemp == null ? "" : teachertemp);
							mDatas.add(ci);

						}
						// The adapter is built before setPullLvHeight because that method measures
						// rows through mAdapter.
						initAdapter();
						setPullLvHeight(listView);
						listView.setAdapter(mAdapter);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.show(MyApplication.getContextObject(), "数据有误，请稍后重试");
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

	/**
	 * Sends the entered class code. On flag "2" the popup stays open so another code can be tried.
	 * Every other flag closes it.
	 */
	private void addClassInfo() {

		ClassNumber cn = new ClassNumber(edclasscode.getText().toString());
		request.doPost(Constant.URL_GET_USERCLASS_VERCODE, cn, new HttpCallBack() {

			@Override
			public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
				JSONObject jodata = JSON.parseObject(br.getData());
				String tp = jodata.getString("flag");
				switch (tp) {
					case "1":// 班级存在，显示完善信息界面
						// toAddClass fills the form from the same response, and the code popup is
						// closed afterwards.
						toAddClass(jodata);
						closAddClassView();
						
						break;
					case "2":
						ToastUtils.show(MyApplication.getContextObject(), "该班级不存在");
						break;
					case "3":
						closAddClassView();
						ToastUtils.show(MyApplication.getContextObject(), "已在该班级");
						break;
					case "4":
						closAddClassView();
						ToastUtils.show(MyApplication.getContextObject(), "该班级已申请");
						break;
					default:
						closAddClassView();
						break;
					}
			}

			@Override
			public void onSuccess(InputStream inputStream) throws Exception {

			}

			@Override
			public void onError(String exception) {
				// Network or request failures close the popup and show a resource string.
				closAddClassView();
				ToastUtils.show(getApplicationContext().getApplicationContext(),
						getString(R.string.notfindclass));
						}
					});

	}

	/**
	 * Reads the nested class object and formats its teachers by the same at-most-two rule as the
	 * list. It then hides the list and tips, fills the form, and swaps the add button for submit.
	 */
	private void toAddClass(JSONObject jodata) {// 显示加入班级的完善信息界面

		JSONObject objClass = jodata.getJSONObject("class");
		String class_name = objClass.getString("class_name");
		String school_name = objClass.getString("school_name");
		String jointime = objClass.getString("time");
		String status = objClass.getString("status");//班级当前状态
		String teachertemp = "";//负责老师
		JSONArray teacher = objClass.getJSONArray("teacher");
		if (teacher != null) {
			if (teacher.size() > 2) {
				teachertemp = teacher.get(0) + "," + teacher.get(1) + "...";
			} else if (teacher.size() == 2) {
				teachertemp = teacher.get(0) + "," + teacher.get(1);
			} else if (teacher.size() == 1) {
				teachertemp = "" + teacher.get(0);
			}
		}
		if (listView.isShown()) {
			listView.setVisibility(View.GONE);
		}
		if (ll_main_noerrortips.isShown()) {
			ll_main_noerrortips.setVisibility(View.GONE);
		}

		performclass.setVisibility(View.VISIBLE);

		college.setText(school_name);
		myperform_class.setText(class_name);

		// The charge line is hidden only when the teacher array is absent. An empty array still
		// shows the label with no names.
		if (teacher == null) {
			this.charge.setVisibility(View.INVISIBLE);
		} else {
			this.charge.setText("负责老师" + teachertemp);
		}
		// A missing time hides the join line. Otherwise it shows as a date, as the list shows it.
		if (jointime == null) {
			this.join.setVisibility(View.INVISIBLE);
		} else {
			String s[] = RegularUtils.strToDate(jointime);
			this.join.setText(s[0] + "年" + s[1] + "月" + s[2] + "日");
		}

		bn_submit.setVisibility(View.VISIBLE);
		addto.setVisibility(View.GONE);
		// onClick compares the title text against this value to decide whether back returns to the
		// list.
		tb.setText("完善信息");
	}

	/**
	 * 按子项高度之和设置listview的高度
	 * 
	 * @param pull 要设置高度的listview
	 */
	private void setPullLvHeight(ListView pull) {
		// The list gets a fixed height equal to its whole content. For example, three rows of 100
		// px with a 2 px divider give 300 + 2×2 = 304 px.
		int totalHeight = 0;// 总高度
		View listItem = null;

		int len = mAdapter.getCount();
		for (int i = 0; i < len; i++) {

			// The previous row view is passed back as convertView, so one view is reused for
			// measuring every row.
			listItem = mAdapter.getView(i, listItem, pull);
			// Passing 0 for both measure specs means unspecified, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight + (pull.getDividerHeight() * (len - 1));
		pull.setLayoutParams(params);
	}

	/**
	 * One row of the list. The adapter and onItemClick read its fields directly, and teachers
	 * already holds the formatted name string.
	 */
	private class ClassInfo {

		/**
		 * 学校
		 */
		private String school_name;

		/**
		 * 班级
		 */
		private String class_name;

		/**
		 * 加入时间
		 */
		private String time;

		/**
		 * 2：审核中，其他：已通过
		 */
		private String status;

		/**
		 * 教师列表
		 */
		private String teachers;

		public ClassInfo(String school_name, String class_name, String time, String status, String teachers) {
			super();
			this.school_name = school_name;
			this.class_name = class_name;
			this.time = time;
			this.status = status;
			this.teachers = teachers;
		}

	}

	/**
	 * 判断响应的键盘及的输入状态
	 */
	class TextChangeListerer implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Only emptiness is checked, so whitespace alone counts as input and enables submit.
			if (!truename.getText().toString().isEmpty() && !numberencoding.getText().toString().isEmpty()) {
				bn_submit.setBackgroundResource(R.drawable.commity);
				bn_submit.setClickable(true);
			} else {
				bn_submit.setBackgroundResource(R.drawable.commitn);
				bn_submit.setClickable(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always finishes the activity, even while the form is open, unlike
		// the top-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records this screen's session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * 输入班级编号的时候界面
	 */
	private void showAddClassView(){
	
		// Clears any code left from the previous time the popup was opened.
		if(!TextUtils.isEmpty(edclasscode.getText()))
			edclasscode.setText("");
		ll_submit.setBackgroundColor(Color.parseColor("#666666"));
		// An alpha of 179 out of 255 makes the grey backdrop about 70% opaque.
		ll_submit.getBackground().setAlpha(179);
		// A full-screen popup that is focusable, so the code field can take keyboard input.
		popupWindow_submit = new PopupWindow(add_class, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow_submit.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_submit.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	
	}
	/**
	 * 关闭输入班级编号的弹窗
	 */
	public void closAddClassView(){
		// Does nothing when no popup exists or it is already hidden.
		if (popupWindow_submit != null) {
			if (popupWindow_submit.isShowing()) {
				popupWindow_submit.dismiss();
				popupWindow_submit = null;
			}
		}
	}
	
	public void initAdapter(){
		mAdapter = new GeneraViewAdapter<ClassInfo>(MyApplication.getContextObject(), mDatas, R.layout.lv_class_info) {
			@SuppressLint("ResourceAsColor")
			public void convert(ViewHolder viewHolder,ClassInfo item) {
                // A status of "2" gives the pending label, icon and an applied-on date. Any other
                // status gives the passed label, icon and a joined-on date.
                String s[] = RegularUtils.strToDate(item.time);
				if (item.status.equals("2")) {
					viewHolder.setTextViewString(R.id.throughstatus, "审核中");
					viewHolder.setLinearLayoutResource(R.id.photo_logo, R.drawable.item_exercise_book_list_nodone);
					viewHolder.setTextViewString(R.id.jointime, s[0] + "年" + s[1] + "月" + s[2] + "日申请");
				}else{
					viewHolder.setTextViewString(R.id.throughstatus, "已通过");
					viewHolder.setLinearLayoutResource(R.id.photo_logo, R.drawable.item_exercise_book_list_done);
					viewHolder.setTextViewString(R.id.jointime, s[0] + "年" + s[1] + "月" + s[2] + "日加入");
				}
				// Removes the substring "公务员" from the displayed class name.
				viewHolder.setTextViewString(R.id.classinfo,item.class_name.replace("公务员", ""));
				if(!item.teachers.equals(""))viewHolder.setTextViewString(R.id.chargeteacher,"负责老师:"+item.teachers);
				else viewHolder.setTextViewString(R.id.chargeteacher,"负责老师:无");
			}
		};
	}

}
