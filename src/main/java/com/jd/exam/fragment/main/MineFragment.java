/*
 * Builds the user-profile tab. onCreateView inflates the layout, InitUI looks up its views,
 * initEvent wires a shared click listener and the picker's selection callback, and initDatas fills
 * the title, exam selection and name. The exam text and name are read from the global Constant
 * objects and shared preferences, then read again in onResume and onActivityResult when child
 * screens change them. Logging off posts to the server and, only on a "1" reply, wipes stored
 * preferences and the Constant globals, finishes the host activity and opens LoginActivity.
 * toGetLocation fills a province/city picker from a cached preference string or, when there is
 * none, from a network request.
 */
package com.jd.exam.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.jd.exam.activity.lginrgister.LoginActivity;
import com.jd.exam.activity.min.AboutUs;
import com.jd.exam.activity.min.ExamObjectTypeSelectActivity;
import com.jd.exam.activity.min.FeedBack;
import com.jd.exam.activity.min.MineActivity;
import com.jd.exam.bean.request.registlogin.RemoveGrantWB;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.ProvinceCity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.common.ThirdConstant;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;

public class MineFragment extends BaseFragment {
	/**
	 * One shared client, used for every post here and for parsing replies into BaseResult through
	 * formatResult.
	 */
	final HttpRequest request = MyApplication.getHttpRequestInstance();

	private TopBar tb;
	private LayoutInflater flater;

	private RelativeLayout ll_aboutus;
	private RelativeLayout ll_forscore;
	private RelativeLayout ll_feedback;
	private RelativeLayout raboutus;
	/**
	 * The main panel, which the top bar's back button shows again after a sub-panel is hidden.
	 */
	private RelativeLayout rr_mine_main;
	
	private LinearLayout nickname;
	private LinearLayout ll_examtype_location;
	private LinearLayout resetnickname;

	private TextView locationobjtype;
	private TextView myname;
	private Button logoff;
	private OptionsPopupWindow pwOptions;

	private View layout;

	/**
	 * Text of the last picker choice: the province name followed directly by the city name.
	 */
	private String tx;

	ProvinceCity pc;

	/**
	 * Parallel lists: optionsCityItems.get(i) holds the city names of optionsProvinceItems.get(i),
	 * so both are indexed by the same province position.
	 */
	ArrayList<String> optionsProvinceItems = new ArrayList<String>();
	ArrayList<ArrayList<String>> optionsCityItems = new ArrayList<ArrayList<String>>();

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,
			Bundle savedInstanceState) {

		// The three init calls must run in this order: InitUI needs layout already inflated, and
		// initEvent and initDatas use the views and pwOptions that InitUI assigns.
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				layout = inflater.inflate(R.layout.minefragment, container,false);
				flater = LayoutInflater.from(getActivity());
				InitUI();
				initEvent();
				initDatas();
			}
		});
		return layout;
	}

	/**
	 * Branches on resultCode only, so any child that returns RESULT_OK updates the exam text,
	 * whatever request code started it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// RESULT_OK carries the new exam selection under "result"; RESULT_MINE carries the
			// edited name under "remyname".
			String result = data.getExtras().getString("result");
			locationobjtype.setText(result);
		} else if (resultCode == Constant.RESULT_MINE) {
			String result = data.getExtras().getString("remyname");
			// Stored in the global user info as well, so the next onResume shows the edited name
			// rather than the saved login name.
			Constant.baseuserinfo.setUser_realname(result);
			myname.setText(result);
		}
	}

	private void initDatas() {
		tb.setText("我的");
		// Constant.otl must already be set here. Both parts must be non-null: object "A" with type
		// "B" shows "AB", and if either is missing the text is blank.
		if(Constant.otl.getSubmitExamObj()!=null && Constant.otl.getSubmitExamtype()!=null){
			locationobjtype.setText(Constant.otl.getSubmitExamObj()+Constant.otl.getSubmitExamtype()); 
		}else{
			locationobjtype.setText("");
		}
		
		// Starts with the login name saved under UserName in the APDEFAULT store; onResume later
		// prefers the profile's real name.
		myname.setText(MySharedPreferencesUtils.getData(getActivity(), "APDEFAULT", "UserName", String.class).toString());
		// Both top-bar buttons start hidden; the left one serves only as the back button for
		// sub-panels.
		tb.getiLBtn().setVisibility(View.GONE);
		tb.getiRBtn().setVisibility(View.GONE);
	}

	/**
	 * Each view gets its own DoneClickListener, which dispatches on the clicked view's id.
	 */
	private void initEvent() {
		nickname.setOnClickListener(new DoneClickListener());
		ll_examtype_location.setOnClickListener(new DoneClickListener());
		ll_aboutus.setOnClickListener(new DoneClickListener());
		ll_forscore.setOnClickListener(new DoneClickListener());
		ll_feedback.setOnClickListener(new DoneClickListener());
		logoff.setOnClickListener(new DoneClickListener());
		tb.getiRBtn().setOnClickListener(new DoneClickListener());
		tb.getiLBtn().setOnClickListener(new DoneClickListener());
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2) {
				// options1 picks the province and option2 a city inside it. For example, (2, 0)
				// takes the third province and its first city and shows their names joined.
				tx = optionsProvinceItems.get(options1)
						+ optionsCityItems.get(options1).get(option2);
				locationobjtype.setText(tx);
				pc = new ProvinceCity(optionsProvinceItems.get(options1),
						optionsCityItems.get(options1).get(option2));
			}
		});
	}

	private void InitUI() {
		 tb = (TopBar) layout.findViewById(R.id.tb);
		 nickname = (LinearLayout) layout.findViewById(R.id.nickname);
		ll_examtype_location=(LinearLayout) layout.findViewById(R.id.ll_examtype_location);
		resetnickname = (LinearLayout) layout.findViewById(R.id.resetnickname);
		ll_aboutus = (RelativeLayout) layout.findViewById(R.id.ll_aboutus);
		ll_forscore = (RelativeLayout) layout.findViewById(R.id.ll_forscore);
		ll_feedback = (RelativeLayout) layout.findViewById(R.id.ll_feedback);
		rr_mine_main = (RelativeLayout) layout.findViewById(R.id.rr_mine_main);
		raboutus = (RelativeLayout) layout.findViewById(R.id.raboutus);
		EditText remyname = (EditText) layout.findViewById(R.id.remyname);
		logoff = (Button) layout.findViewById(R.id.logoff);
		
		locationobjtype=(TextView) layout.findViewById(R.id.locationobjtype);
		// The picker is built from the host activity, so InitUI must run while the fragment is
		// attached.
		pwOptions = new OptionsPopupWindow(getActivity());
		myname = (TextView) layout.findViewById(R.id.myname);
	}

	/**
	 * Paints every row and panel plain white.
	 */
	private void reSetBackground() {
		nickname.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_examtype_location.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_aboutus.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_forscore.setBackgroundColor(Color.parseColor("#ffffff"));
		ll_feedback.setBackgroundColor(Color.parseColor("#ffffff"));
		rr_mine_main.setBackgroundColor(Color.parseColor("#ffffff"));
		raboutus.setBackgroundColor(Color.parseColor("#ffffff"));
		resetnickname.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Clicks are handled by DoneClickListener, not this override.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Fills the picker. The cached reply under "examinationarea" in the JDExam store is tried
	 * first, and the network only when it is null or empty. Either way the data string must be a
	 * JSON object whose "province" array holds objects with "province_name" and a "city" array of
	 * objects with "city_name".
	 */
	private void toGetLocation() {
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
		} else {
			String examinationarea=MySharedPreferencesUtils.getData(this.getActivity(), "JDExam", "examinationarea",
					String.class);
			if(examinationarea!=null && !"".equals(examinationarea)){
				BaseResult baseResult = request.formatResult(examinationarea,BaseResult.class);
				// Error code 0 marks a successful reply; any other cached code leaves the picker
				// unfilled with no message.
				if(baseResult.getErrorCode()==0){
					String objStr = baseResult.getData();
					JSONObject jsobj=JSON.parseObject(objStr);
					JSONArray jsprovince = jsobj.getJSONArray("province");
					// For example, two provinces with three and one cities give a province list of
					// size two and city lists of sizes three and one.
					for (int i = 0; i < jsprovince.size(); i++) {
						JSONObject obj=jsprovince.getJSONObject(i);
						String province_name = obj.getString("province_name");
						String province_id = obj.getString("province_id");
						JSONArray jsarr=obj.getJSONArray("city");
						optionsProvinceItems.add(province_name);
						ArrayList<String> optionsCItem=new ArrayList<String>();
						for (int m = 0; m < jsarr.size(); m++) {
							String city_id=jsarr.getJSONObject(m).getString("city_id");
							String city_name=jsarr.getJSONObject(m).getString("city_name");
							optionsCItem.add(city_name);
						}
						optionsCityItems.add(optionsCItem);
					}
					// Passes both lists linked, then selects the first province and its first
					// city.
					pwOptions.setPicker(optionsProvinceItems,optionsCityItems, true);
					pwOptions.setSelectOptions(0, 0);
				}
			}else{
				if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
					ToastUtils.show(getActivity(), "网络不可用");
				} else {
					request.doPost(Constant.URL_GET_ALL_PROVINCE_CITY, new HttpCallBack() {
						@Override
						public void onSuccess(String result) throws Exception {
							BaseResult baseResult = request.formatResult(result,BaseResult.class);
							if(baseResult.getErrorCode()==0){
								String objStr = baseResult.getData();
								JSONArray jsprovince = JSON.parseObject(objStr).getJSONArray("province");
								for (int i = 0; i < jsprovince.size(); i++) {
									JSONObject obj=jsprovince.getJSONObject(i);
									String province_name = obj.getString("province_name");
									String province_id = obj.getString("province_id");
									JSONArray jsarr=obj.getJSONArray("city");
									optionsProvinceItems.add(province_name);
									ArrayList<String> optionsCItem=new ArrayList<String>();
									for (int m = 0; m < jsarr.size(); m++) {
										String city_id=jsarr.getJSONObject(m).getString("city_id");
										String city_name=jsarr.getJSONObject(m).getString("city_name");
										optionsCItem.add(city_name);
									}
									optionsCityItems.add(optionsCItem);
								}
								pwOptions.setPicker(optionsProvinceItems,optionsCityItems, true);
								pwOptions.setSelectOptions(0, 0);
							}else{
								// On the network path a non-zero error code ends the callback by
								// throwing instead of filling the picker.
								throw new Exception("获取考试城市错误findALLProvinceCity");
							}
						}
						@Override
						public void onSuccess(InputStream inputStream)throws Exception {
						}
						@Override
						public void onError(String exception) {
						}
					});
				}
			}
		}
	}


	/**
	 * Needs a network connection; otherwise it only shows a toast.
	 */
	private void toLoginOff(){
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
		} else {
			request.doPost(Constant.URL_GET_LOGIN_OUT, new HttpCallBack() {
				@Override
				public void onSuccess(String result) throws Exception {
					BaseResult baseResult = request.formatResult(result,BaseResult.class);
					String data=baseResult.getData();
					// Only a data value of "1" counts as a confirmed logoff; anything else shows a
					// failure toast and throws.
					if(data.equals("1")){
						ToastUtils.show(getActivity(), "用户退出登录成功，您可重新登陆!");
						//清除个人选择
						MySharedPreferencesUtils.removeParameters(getActivity(), "USER", "provinceName");
						MySharedPreferencesUtils.removeParameters(getActivity(), "USER", "cityName");
						MySharedPreferencesUtils.removeParameters(getActivity(), "USER", "submitExamObj");
						MySharedPreferencesUtils.removeParameters(getActivity(), "USER", "submitExamtype");
						//清除基本的用户信息
						MySharedPreferencesUtils.removeParameters(getActivity(), "APDEFAULT", "UserName");
						MySharedPreferencesUtils.removeParameters(getActivity(), "APDEFAULT", "PassWord");
						//清除第三方登陆信息
						MySharedPreferencesUtils.removeParameters(getActivity(), "APTHIRD", "openid");
						MySharedPreferencesUtils.removeParameters(getActivity(), "APTHIRD", "thirdType");
						// The Weibo grant is revoked only when a Weibo token exists from a
						// third-party login.
						if(ThirdConstant.mAccessToken!=null){
							removeGrantWB();
						}
						// The host activity is finished, LoginActivity is started, and only then
						// are the globals nulled, so the later steps still have getActivity()
						// while Constant is reset.
						getActivity().finish();
						gotoHotItemActivity(LoginActivity.class);
						clearUserData();
					}else{
						ToastUtils.show(getActivity(), "退出登录失败,请稍后再试!");
						throw new Exception("退出登录失败,请稍后再试!");
					}
				}
				@Override
				public void onSuccess(InputStream inputStream)throws Exception {
				}
				@Override
				public void onError(String exception) {
				}
			});
		}
	}

	/**
	 * Drops the global user info, exam selection and hpm objects; the null checks only skip
	 * assigning null to fields that are already null.
	 */
	private void clearUserData() {
		if(Constant.baseuserinfo!=null){
			Constant.baseuserinfo=null;
		}
		if(Constant.otl!=null){
			Constant.otl=null;
		}
		if(Constant.hpm!=null){
			Constant.hpm=null;
		}
	}

	private void removeGrantWB() {
		// Sends the current Weibo access token; the reply is ignored because every callback is
		// empty.
		RemoveGrantWB rwb=new RemoveGrantWB(ThirdConstant.mAccessToken.getToken());
		request.doPost(Constant.REMOVE_GRANT_BYWEIBO,rwb, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
			}
			@Override
			public void onSuccess(InputStream inputStream)throws Exception {
			}
			@Override
			public void onError(String exception) {
			}
		});
	}

	/**
	 * Waits 150 ms, then opens cls and finishes the host activity. The Handler binds to the
	 * calling thread's Looper, so this must be called from a thread that has one, such as the main
	 * thread.
	 */
	private void gotoActivity(final Class<?> cls) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent().setClass(getActivity(), cls));
				getActivity().finish();
			}
		}, 150);
	}

	/**
	 * Starts the given activity and leaves the host activity running.
	 */
	private void gotoHotItemActivity(Class<? extends Activity> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		startActivity(intent);
	}

	/**
	 * The top bar's left button acts as back: the title text tells which sub-panel is open, that
	 * panel is hidden and the main panel is shown again. Every other id opens a screen or logs
	 * off.
	 */
	class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view.getId() == tb.getiLBtn().getId()) {
				if (tb.getTv().getText().equals("个人信息")) {
					tb.getiRBtn().setVisibility(View.GONE);
					resetnickname.setVisibility(View.GONE);
				} else if (tb.getTv().getText().equals("关于我们")) {
					raboutus.setVisibility(View.GONE);
				}
				// Every back press ends here: main panel visible, back button hidden, title reset.
				rr_mine_main.setVisibility(View.VISIBLE);
				tb.getiLBtn().setVisibility(View.GONE);
				tb.setText("我的");
			} else {
				switch (view.getId()) {
					case R.id.ll_examtype_location:
						// Started without expecting a result; the new choice appears when onResume
						// re-reads Constant.otl.
						startActivity(new Intent().setClass(getActivity(),ExamObjectTypeSelectActivity.class));
						break;
					case R.id.nickname:
						Intent intent = new Intent();
						intent.setClass(getActivity(), MineActivity.class);
						intent.putExtra("nickname", myname.getText().toString());
						// Request code 2 here and 1 for About and Feedback. onActivityResult
						// ignores these codes and relies on MineActivity returning RESULT_MINE
						// with "remyname".
						startActivityForResult(intent, 2);
						break;
					case R.id.ll_aboutus:
						startActivityForResult(new Intent(getActivity(),AboutUs.class), 1);
						break;
					case R.id.ll_forscore:
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setData(Uri.parse("http://www.wandoujia.com/apps/com.jd.jdexam"));
						// Wrapping the view intent in a chooser lets the user pick which app opens
						// the rating page.
						it = Intent.createChooser(it, null);
						startActivity(it);
						break;
					case R.id.ll_feedback:
						startActivityForResult(new Intent(getActivity(),FeedBack.class), 1);
						break;
					case R.id.logoff:
						toLoginOff();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start tracking for analytics, paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		// Repeats the initDatas rule on every resume, so a selection made in
		// ExamObjectTypeSelectActivity shows once the user comes back.
		if(Constant.otl.getSubmitExamObj()!=null && Constant.otl.getSubmitExamtype()!=null){
			locationobjtype.setText(Constant.otl.getSubmitExamObj()+Constant.otl.getSubmitExamtype()); 
		}else{
			locationobjtype.setText("");
		}
		
		// 昵称: the profile's name once one is set, else the saved login name
		String realname = Constant.baseuserinfo == null ? "" : Constant.baseuserinfo.getUser_realname();
		myname.setText(TextUtils.isEmpty(realname) ? MySharedPreferencesUtils.getData(getActivity(), "APDEFAULT", "UserName", String.class).toString() : realname);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
