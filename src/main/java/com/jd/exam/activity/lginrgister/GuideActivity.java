/*
 * Decides the first screen of the app from the login data saved in shared preferences. When
 * nothing is saved, it shows a four-page guide pager with login and register buttons. When data is
 * saved, it shows the welcome layout and logs in again, either with the saved account and password
 * or with the saved third-party openid. It then fetches the user's base info and opens
 * MainActivity. If there is no network, or a request or check fails, it sends the user to
 * LoginActivity. initContextView sets isReadLocalDone and picks the layout, and the later init
 * hooks read that flag to decide whether the guide views exist and need wiring.
 */
package com.jd.exam.activity.lginrgister;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.adapter.ViewPagerAdapter;
import com.jd.exam.bean.request.registlogin.ThirdLoginAuthority;
import com.jd.exam.bean.request.user.LoginHttpParams;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.user.UserBaseInfo;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.ThirdConstant;
import com.jd.exam.fragment.guide.GuideFragment1;
import com.jd.exam.fragment.guide.GuideFragment2;
import com.jd.exam.fragment.guide.GuideFragment3;
import com.jd.exam.fragment.guide.GuideFragment4;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.JProgressDialog;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener{
	
	private ViewPager viewPage; //页卡内容
	private RadioGroup dotLayout; //下方的多个点点控件
	private Button loginbutton,registbutton;
	private GuideFragment1 mFragment1;
	private GuideFragment2 mFragment2;
	private GuideFragment3 mFragment3;
	private GuideFragment4 mFragment4;
	private PagerAdapter mPgAdapter;
	/**
	 * Filled once in initData in the order 1 to 4, so pager position 0 to 3 matches the dot child
	 * index used by MyPagerChangeListener.
	 */
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	
	/**
	 * Cached by isHaveLogin; doLogin's third-party branch reads openid and thirdType from here
	 * rather than from preferences.
	 */
	private String userName,password,openid,thirdType;//读本地用的工具
	/**
	 * Set to true only when saved login data exists; in that case the welcome layout is shown and
	 * has no pager or buttons to look up.
	 */
	boolean isReadLocalDone;//标示是否已经读过本地

	/**
	 * Runs the local check first so the layout exists before initView looks up views; the
	 * analytics calls come after it.
	 */
	@Override
	protected void initContextView() {
		//无网络跳转登录页
		//有网络，如果未登录初始化欢迎页，如果已登录，用本地用户信息自动登录
		readLocalUserInfoAndDoLogin();
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//服务广播
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Reports an app start to the push agent each time this activity is created, after the
		// base class's onCreate has run.
		mPushAgent.onAppStart();
	}

	@Override
	protected void initView() {
		if(!isReadLocalDone){//如果本次已经处理过本地信息不需要初始化一系列View以及Listener
			// These ids exist only in activity_guide, which readLocalUserInfoAndDoLogin sets
			// exactly when isReadLocalDone stays false.
			dotLayout = (RadioGroup) findViewById(R.id.advertise_point_group);
			viewPage = (ViewPager) findViewById(R.id.viewpager);
			mFragment1 = new GuideFragment1();
			mFragment2 = new GuideFragment2();
			mFragment3 = new GuideFragment3();
			mFragment4 = new GuideFragment4();
			loginbutton = (Button) findViewById(R.id.loginbutton);
			registbutton = (Button) findViewById(R.id.registbutton);
		}
	}

	@Override
	protected void initListener() {
		// When offline, the activity leaves for LoginActivity and returns before any listener is
		// attached.
		if(!NetWorkUtils.isNetWorkAvailable(GuideActivity.this)){//无可用网络
			ToastUtils.show(GuideActivity.this, "网络不可用");//提示
			gotoActivity(LoginActivity.class);
			finish();
			return;
		}
		if(!isReadLocalDone){//如果本次已经处理过本地信息不需要初始化一系列View以及Listener
			// Keeps the dots in step with the pages; the buttons route through onClick below.
			viewPage.setOnPageChangeListener(new MyPagerChangeListener());
			loginbutton.setOnClickListener(this);
			registbutton.setOnClickListener(this);
		}
	}
	
	@Override
	protected void initData() {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			
			@Override
			public void run(DoWorking doWorking) throws Exception {
				if(!NetWorkUtils.isNetWorkAvailable(GuideActivity.this)){//无可用网络
					ToastUtils.show(GuideActivity.this, "网络不可用");//提示
					gotoActivity(LoginActivity.class);
					finish();
					return;
				}
				// Skipped on the auto-login path because the pager view was never looked up.
				if(!isReadLocalDone){//如果本次已经处理过本地信息不需要初始化一系列View以及Listener
					//向Fragment适配器里填充四个导航页
					mListFragment.add(mFragment1);
					mListFragment.add(mFragment2);
					mListFragment.add(mFragment3);
					mListFragment.add(mFragment4);
					// The adapter gets the same list instance, so the page order is the add order
					// above.
					mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(),mListFragment);
					viewPage.setAdapter(mPgAdapter);
				}
			}
		});
	}

	/**
	 * 翻页时dotLayout的小圆点变化监听器
	 */
	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Checks the dot of the left-most visible page. Swiping from page 0 to 1 keeps dot 0
		 * checked until page 1 fills the screen, while swiping back checks dot 0 at once. Each
		 * child of dotLayout must be a RadioButton, and there must be at least four.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			((RadioButton) dotLayout.getChildAt(position)).setChecked(true);
		}

		/**
		 * Dot changes are handled in onPageScrolled, so this callback and onPageSelected stay
		 * empty.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(final View view) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// Clicks on other views fall to default and do nothing. This activity is not
				// finished here, so Back from the next screen returns to the guide.
				switch (view.getId()) {
				case R.id.registbutton:
					gotoActivity(RegistStepFirstActivity.class);//跳转首次注册步骤
					break;
				case R.id.loginbutton:
					gotoActivity(LoginActivity.class);//跳转到登录页
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 读本地用户信息：未登录过则初始化欢迎页；
	 * 已登录过则用本地账号密码或第三方信息自动登录，都没有则清空本地信息并跳转登录页
	 */
	private void readLocalUserInfoAndDoLogin() {
		if(!NetWorkUtils.isNetWorkAvailable(GuideActivity.this)){//无可用网络
			ToastUtils.show(GuideActivity.this, "网络不可用");//提示
			gotoActivity(LoginActivity.class);
			finish();
			return;
		}
		// isHaveLogin also fills the four cached fields that the branches below use.
		if(isHaveLogin()){//当本地用户已经登陆时
			isReadLocalDone = true;//标示本次初始化已经读取过本地信息而且已经放弃初始化控件操作
			// The welcome layout stays visible while the login requests run.
			setContentView(R.layout.activity_weclome);
			// A saved user name takes priority, so third-party login is tried only when no user
			// name is stored.
			if(!MySharedPreferencesUtils.getData(this, "APDEFAULT" , "UserName", String.class).toString().equals(""))     //APDEFAULT:普通登录方式
			{
				doLogin(userName, password);
			}
			else if(!MySharedPreferencesUtils.getData(this, "APTHIRD" , "openid", String.class).toString().equals(""))   //APTHIRD:第三方登录
			{
				// Reads openid and thirdType from preferences again rather than from the cached
				// fields.
				LoginByThird();
			}
			else
			{
				// Reached when the user name and openid are empty but the password or thirdType is
				// not. For example, a saved password alone is cleared here before going to the
				// login page.
				if(!MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class).toString().equals(""))
					MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "UserName");
				if(!MySharedPreferencesUtils.getData(this, "APDEFAULT", "PassWord", String.class).toString().equals(""))
					MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "PassWord");
				
				if (!MySharedPreferencesUtils.getData(this, "APTHIRD", "openid", String.class).toString().equals(""))
					MySharedPreferencesUtils.removeParameters(this, "APTHIRD", "openid");
				if(!MySharedPreferencesUtils.getData(this, "APTHIRD", "thirdType", String.class).toString().equals(""))
					MySharedPreferencesUtils.removeParameters(this, "APTHIRD", "thirdType");
				gotoActivity(LoginActivity.class);//如果有一次未登陆过等不可知情况直接跳转登录页
				finish();
			}
		}else{//初始化欢迎页
			// With nothing saved, isReadLocalDone stays false, so the later init hooks build the
			// guide pager.
			setContentView(R.layout.activity_guide);
		}
	}
	
	/**
	 * 用于判断是否获取登录的个人信息
	 * 已登录返回true
	 * 未登录返回false
	 */
	public boolean isHaveLogin(){
		userName = MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class);
		password = MySharedPreferencesUtils.getData(this, "APDEFAULT", "PassWord", String.class);
		openid = MySharedPreferencesUtils.getData(this, "APTHIRD", "openid", String.class);
		thirdType = MySharedPreferencesUtils.getData(this, "APTHIRD", "thirdType", String.class);
		// Any single non-empty value counts as logged in; a saved thirdType with no openid still
		// returns true.
		if(!userName.equals("") || !password.equals("") || !openid.equals("") || !thirdType.equals("")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 校验普通账号密码，账号或密码为null时改用第三方登录
	 */
	private void doLogin(String userName,String password) {
		// Offline returns without navigating, which leaves the welcome layout on screen.
		if(!NetWorkUtils.isNetWorkAvailable(GuideActivity.this)){//无可用网络
			ToastUtils.show(GuideActivity.this, "网络不可用");//提示
			return;
		}
		// From readLocalUserInfoAndDoLogin the user name is non-empty. A null name or password
		// switches to the third-party check built from the cached fields.
		if(userName!=null && password!= null)
		{
			LoginHttpParams lhp = new LoginHttpParams(userName, password);
			request.doPost(Constant.URL_GET_LOGIN_IN, lhp, true,new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) throws Exception {
					String msg = null;
					try{
						// The reply's "Data" string carries the login outcome. A missing key makes
						// getString throw, and the catch cancels the progress dialog, opens the
						// login page and rethrows.
						JSONObject json = new JSONObject(result);
						result = json.getString("Data");
						if(result != null && !result.equals("")){
							msg = result;
						}else{
							gotoActivity(LoginActivity.class);
						}
					}catch(Exception e){
						JProgressDialog.cancel();
						gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
						throw e;
					}
					// Only Data equal to "1" counts as a good login. For example, {"Data":"0"}
					// goes back to the login page.
					if(msg == null || !msg.equals("1"))//错误的账号密码
					{
						gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
					}else{//成功登陆获取用户个人信息
						getUserBaseInfo();
					}
				}
				
				@Override
				public void onSuccess(InputStream inputStream) throws Exception {
					
				}
				
				@Override
				public void onError(String exception) {
					// Failures in this method open LoginActivity but do not finish this activity.
					gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
				}
			});
		}else{//第三方登录
			ThirdLoginAuthority tla = new ThirdLoginAuthority(openid, thirdType);
			request.doPost(Constant.URL_THIRD_AUTHORITY, tla, new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) throws Exception {
					BaseResult br = request.formatResult(result, BaseResult.class);
					// A non-zero error code, or Data equal to "2" (not authorized), goes to the
					// login page; any other Data continues to fetch the user info.
					if(br.getErrorCode()!=0){
						gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
						return;
					}
					if(br.getData().equals("2")){//未通过授权则跳转登录页
						gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
					}else{
						getUserBaseInfo();
					}
				}

				@Override
				public void onSuccess(InputStream inputStream)
						throws Exception {
				}

				@Override
				public void onError(String exception) {
					gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
				}
			});
		}
	}
	
	/**
	 * 获取用户个人信息
	 */
	private void getUserBaseInfo(){
		request.doPost(Constant.URL_GET_USER_BASEINFO, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) throws Exception {
				// The error code is checked before Data is parsed, so a failed reply never reaches
				// the UserBaseInfo conversion.
				BaseResult br = request.formatResult(result, BaseResult.class);
				if(br.getErrorCode()!=0){
					gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
					return;
				}
				// Stored in a static field so that later screens can read the user info without
				// fetching it again.
				Constant.baseuserinfo = request.formatResult(br.getData(), UserBaseInfo.class);
				// The one-second delay keeps the welcome layout shown before MainActivity opens,
				// and finishing removes this screen from the back stack.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						gotoActivity(MainActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
						finish();
					}
				}, 1000);
			}
			
			@Override
			public void onSuccess(InputStream inputStream) throws Exception {
				
			}
			
			@Override
			public void onError(String exception) {
				gotoActivity(LoginActivity.class, R.anim.anim_left_in, R.anim.anim_left_out); 
			}
		});
	}
	

	/**
	 * 返回设备的信息JSON格式
	 * 
	 * @param context
	 * @return mac和device_id信息
	 */
	public static String getDeviceInfo(final Context context) {
		// A one-element array lets the anonymous callback write the result. It starts as an empty
		// string, which is returned whenever the body does not reach the assignment below.
		final String[] result = { "" };
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			
			@Override
			public void run() throws Exception {
				JSONObject json = new JSONObject();
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String device_id = tm.getDeviceId();

				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				String mac = wifi.getConnectionInfo().getMacAddress();
				json.put("mac", mac);
				// Falls back from the telephony device id to the Wi-Fi MAC, then to ANDROID_ID.
				// The "mac" key always holds the MAC, even when it also becomes device_id.
				if (TextUtils.isEmpty(device_id)) {
					device_id = mac;
				}

				if (TextUtils.isEmpty(device_id)) {
					device_id = Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}

				json.put("device_id", device_id);
				result[0] = json.toString();
			}
		});

		return result[0];

	}
	
	/**
	 * 用本地保存的第三方信息登录
	 */
	private void LoginByThird()
	{
		// Copies the saved values into the static ThirdConstant fields, which saveUserLoginInfo
		// later writes back.
		ThirdConstant.openid = MySharedPreferencesUtils.getData(GuideActivity.this, "APTHIRD" , "openid", String.class).toString();
		ThirdConstant.thirdType = MySharedPreferencesUtils.getData(GuideActivity.this, "APTHIRD","thirdType",String.class).toString();					
		ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid,ThirdConstant.thirdType);
		//跳转至校验界面
		request.doPost(Constant.URL_THIRD_AUTHORITY, tla, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult br = request.formatResult(result, BaseResult.class);//封装返回结果
				if(br.getErrorCode()!=0){
					gotoActivity(LoginActivity.class);//和不一致的话跳转登录页
					finish();
					return;
				}
				// Data equal to "2" means not authorized; any other value saves the identity and
				// then fetches the user info.
				if(br.getData().equals("2")){//未通过授权则跳转登录页
					gotoActivity(LoginActivity.class);//和不一致的话跳转登录页
					finish();
				}else{
					// Saving runs before the info fetch, so the stored third-party identity is
					// updated even if getUserBaseInfo later fails.
					saveUserLoginInfo();//存储信息
					getUserBaseInfo();					
				}
			}
			@Override
			public void onSuccess(InputStream inputStream) throws Exception {
				
			}
			
			@Override
			public void onError(String exception) {
				// Unlike the two failure paths above, an error here does not finish this activity.
				gotoActivity(LoginActivity.class);//和不一致的话跳转登录页
			}
		});
	}
	
	private void saveUserLoginInfo(){
		// Removing the default user name makes the next launch skip the account branch at startup
		// and take the third-party branch.
		if(MySharedPreferencesUtils.getData(GuideActivity.this, "APDEFAULT", "UserName",String.class).toString()!=null||MySharedPreferencesUtils.getData(GuideActivity.this,"APDEFAULT","PassWord",String.class)!=null)
		{
			MySharedPreferencesUtils.removeParameters(GuideActivity.this, "APDEFAULT", "UserName");
			MySharedPreferencesUtils.removeParameters(GuideActivity.this, "APDEFAULT", "PassWord");
		}
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("openid", ThirdConstant.openid);
		map.put("thirdType", ThirdConstant.thirdType);
		// Writes both keys under APTHIRD from the static values loaded in LoginByThird.
		MySharedPreferencesUtils.putData(GuideActivity.this, "APTHIRD", map);
	}
}
