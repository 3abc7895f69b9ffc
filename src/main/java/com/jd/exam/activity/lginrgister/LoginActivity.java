/*
 * Drives the sign-in screen: a phone-and-password form plus QQ, WeChat and Weibo sign-in, all
 * ending in a fetch of the user's base profile and a switch to MainActivity. Password sign-in
 * posts the credentials and turns the server's data code into a UI response, then stores name and
 * password in the "APDEFAULT" preferences. Each third-party path gets an openid and posts it with
 * a type tag ("qq", "wx", "wb") to the third-party authority URL. A data value of "2" opens
 * PervormInformationActivity; any other value stores the openid under "APTHIRD" and fetches the
 * profile. The two preference groups exclude each other, and the openid, type tag and WeChat flag
 * travel through ThirdConstant static fields.
 */
package com.jd.exam.activity.lginrgister;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.bean.request.registlogin.ThirdLoginAuthority;
import com.jd.exam.bean.request.registlogin.WXCode;
import com.jd.exam.bean.request.registlogin.WXMessage;
import com.jd.exam.bean.request.user.LoginHttpParams;
import com.jd.exam.bean.request.user.SinaBoUserMessage;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.registlogin.LoginByQQ;
import com.jd.exam.bean.result.user.UserBaseInfo;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.common.ThirdConstant;
import com.jd.exam.listener.BaseUIListener;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.JProgressDialog;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** 加载对话框 */
	private LoadingDialog dialog;

	/** 返回上一页面 */
	private LinearLayout ll_back;

	/** 请输入电话号码和密码 */
	private EditText et_password, et_phone_num;

	/** 眼睛样式的RelativeLayout */
	private RelativeLayout rl_login_eye;

	/** 切换密码状态 */
	private ImageView eyestate;

	/** 密码显示的切换标记 */
	private boolean eyeflag;

	/** 登录按钮 */
	private Button login;

	/** 快速注册,忘记密码 */
	private TextView tv_regist, tv_forgetpassword;

	/**
	 * Top bar whose left button returns to GuideActivity; its right button is hidden in
	 * initListener.
	 */
	private TopBar tb;

	/** 获取用户的名称和密码 */
	private String userName, password;

	/** 第三方登录 */
	private ImageView loginByqq, loginByWeixin, loginByWeibo;

	/**
	 * Used only to hide the soft keyboard after a successful password sign-in.
	 */
	InputMethodManager imm;

	/** 第三方登录 */
	// 新浪微博
	/** 微博登录认证类 */
	public WeiboAuth mWeiboAuth;
	/**
	 * Rebuilt on every Weibo click; onActivityResult forwards results to it while it is non-null.
	 */
	public SsoHandler mSsoHandler;
	/**
	 * Parsed from the Weibo authorization bundle in AuthListener, then read for the token and uid.
	 */
	public Oauth2AccessToken mAccessToken;
	// qq
	/** 腾讯对象 */
	public Tencent mTencent;
	/** 腾讯回调监听 */
	public IUiListener listener;
	// 微信
	/** 微信网页授权 */
	public IWXAPI WXApi;
	/** 微信CODE码 */
	public String WX_CODE = "";
	/**
	 * Inflater used once in initView to build the reusable toast view.
	 */
	LayoutInflater inflater;

	/**
	 * A single inflated view that remindDialog attaches to every new Toast, so its text is
	 * overwritten on each call.
	 */
	View viewtoast;

	/**
	 * The loading dialog is shared by all third-party flows; touches outside do not cancel it, so
	 * each flow's success and failure paths must dismiss it.
	 */
	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_login);
		dialog = new LoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * initInstances and the push agent start call sit before super.onCreate, so mWeiboAuth exists
	 * before any setup BaseActivity performs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initInstances();
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
	}

	// 初始化实例
	private void initInstances() {
		// Builds the Weibo authorizer from the app key, the redirect URL and the requested scope
		// list; every SsoHandler created later wraps this object.
		mWeiboAuth = new WeiboAuth(this, "YOUR_WB_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

	}

	@Override
	protected void initView() {
		inflater = LayoutInflater.from(this);
		// Inflated without a parent because it is later handed to a Toast via setView, not added
		// to this layout.
		viewtoast = inflater.inflate(R.layout.widget_toast_getcode, null);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		et_password = (EditText) findViewById(R.id.et_password);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		rl_login_eye = (RelativeLayout) findViewById(R.id.rl_login_eye);
		eyestate = (ImageView) findViewById(R.id.eyestate);
		login = (Button) findViewById(R.id.login);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
		tb = (TopBar) findViewById(R.id.tb);
		// The keyboard service is fetched once here, so onGetUserInfoSuccess can skip the lookup.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loginByqq = (ImageView) findViewById(R.id.login_qq);
		loginByWeixin = (ImageView) findViewById(R.id.login_weixin);
		loginByWeibo = (ImageView) findViewById(R.id.login_weibo);
	}

	@Override
	protected void initListener() {
		ll_back.setOnClickListener(this);
		rl_login_eye.setOnClickListener(this);
		login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		tv_forgetpassword.setOnClickListener(this);
		// Both fields get their own watcher instance, yet each recomputes the button state from
		// both fields, so an edit to either one is enough.
		et_password.addTextChangedListener(new TextChangeListerer());
		et_phone_num.addTextChangedListener(new TextChangeListerer());
		tb.setmImageLeftButtonOnClickListener(this);
		// The right top-bar button has no role on this screen and is removed from layout.
		tb.getiRBtn().setVisibility(View.GONE);
		loginByqq.setOnClickListener(this);
		loginByWeixin.setOnClickListener(this);
		loginByWeibo.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Runs the first-screen setup through DoWorking.singleRunOk, guarded by the inherited
		// isWorking flag.
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

			@Override
			public void run(DoWorking mdo) throws Exception {
				tb.setText("登录");
				// Starts the background caching requests before the button state is set; they do
				// not block the UI.
				prepareData();
				// The login button starts disabled and unclickable unless both fields already hold
				// text; TextChangeListerer applies the same rule afterwards.
				if (TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_phone_num.getText())) {
					login.setBackgroundResource(R.drawable.register_pressed_false);
					login.setClickable(false);
					return;
				}
				if (et_password.getText().toString().length() == 0 || et_phone_num.getText().toString().length() == 0) {
					login.setBackgroundResource(R.drawable.register_pressed_false);
					login.setClickable(false);
				} else {
					login.setBackgroundResource(R.drawable.register_press_after_button);
					login.setClickable(true);
				}
			}

		});
	}

	/** 预先缓存知识点及考试对象类型数据 */
	private void prepareData() {
		// Requests the full knowledge-point list only when the cached string is empty, so it is
		// fetched once per install unless a fetch fails.
		if (MySharedPreferencesUtils.getData(this, "ALLKNOWLEDGE", "allknowledge", String.class).equals(""))
			request.doPost(Constant.URL_GET_ALL_POINTLIST, new HttpCallBack() {

				@Override
				public void onSuccess(String result) throws Exception {
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("allknowledge", result);
					// The raw response is cached only when errorCode is 0, so a failed reply
					// leaves the cache empty and the request is repeated on the next visit;
					// transport errors are ignored.
					if (request.formatResult(result, BaseResult.class).getErrorCode() == 0)
						MySharedPreferencesUtils.putData(LoginActivity.this, "ALLKNOWLEDGE", maps);
				}

				@Override
				public void onSuccess(InputStream result) throws Exception {

				}

				@Override
				public void onError(String exception) {

				}
			});

		// Same cache-once rule for exam object types, stored under the "JDExam" group with key
		// "testobjtype".
		if (MySharedPreferencesUtils.getData(this, "JDExam", "testobjtype", String.class).equals(""))
			request.doPost(Constant.URL_GET_EXAM_OBJ_TYPT, new HttpCallBack() {
				@Override
				public void onSuccess(String result) throws Exception {
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("testobjtype", result);
					if (request.formatResult(result, BaseResult.class).getErrorCode() == 0)
						MySharedPreferencesUtils.putData(LoginActivity.this, "JDExam", maps);
				}

				@Override
				public void onSuccess(InputStream result) throws Exception {
				}

				@Override
				public void onError(String exception) {

				}
			});

	}

	@Override
	public void onClick(View v) {
		// The top bar's left button is matched by comparing ids at runtime before the switch,
		// because its id is not a case label here.
		if (v.getId() == tb.getiLBtn().getId()) {
			gotoActivity(GuideActivity.class);
		} else {
			switch (v.getId()) {
			case R.id.ll_back:
				gotoActivity(GuideActivity.class);
				break;
			case R.id.login:
				// 得到账号跟密码
				onBnLoginClicked();
				break;
			case R.id.rl_login_eye:// 控制密码显示的按钮
				// eyeflag true means the password is shown in clear text; a click then masks it
				// and switches to the blue eye icon, otherwise it reveals the text.
				if (eyeflag) {
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					eyestate.setImageResource(R.drawable.login_eye_blue);
				} else {
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					eyestate.setImageResource(R.drawable.login_eye_bluee);
				}
				// Flips the flag after the input type changes, so the next click does the
				// opposite.
				eyeflag = eyeflag ? false : true;
				break;
			case R.id.tv_forgetpassword:
				// Forgotten passwords reuse the first registration step, told apart by the
				// "forgetPassword" type parameter.
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("type", "forgetPassword");
				startActivityParams(maps, RegistStepFirstActivity.class);
				break;
			case R.id.tv_regist:// 快速注册
				gotoActivity(RegistStepFirstActivity.class);
				break;
			case R.id.login_qq:
				// The loading dialog goes up before each third-party call; each flow below is
				// responsible for dismissing it.
				dialog.show();
				LoginByThird("QQ");
				break;
			case R.id.login_weixin:
				dialog.show();
				LoginByThird("WX");
				break;
			case R.id.login_weibo:
				dialog.show();
				LoginByThird("WB");
				break;
			}
		}
	}

	/** 第三方登录 */
	private void LoginByThird(String thirdType) {
		// Dispatches on the string tag set by onClick; an unknown tag does nothing and leaves the
		// dialog showing.
		switch (thirdType) {
		case "QQ":// QQ第三方登录
			loginByQQ();
			break;
		case "WX":// 微信
			// The WeChat API object is created once per activity and reused on later clicks until
			// gcMemory clears it.
			if (WXApi == null)
				WXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
			// Without the WeChat app there is no sign-in; the dialog is dismissed before the toast
			// so the screen is usable again.
			if (!WXApi.isWXAppInstalled()) {
				dialog.dismiss();
				ToastUtils.show(this, "微信登陆必须先安装微信!");
				return;
			}
			WXApi.registerApp("YOUR_WX_APP_ID");
			// Set before sending the request so onResume knows to exchange ThirdConstant.WX_CODE
			// when the user returns from WeChat.
			ThirdConstant.isWXLogin = true;
			SendAuth.Req req = new SendAuth.Req();
			// Asks for user-info scope; the state string is sent with the request as given.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			WXApi.sendReq(req);
			// Publishes the API instance on ThirdConstant so code outside this activity can reach
			// it.
			ThirdConstant.WXApi = WXApi;// 将WXapi置回
			// The dialog closes right after the request is sent; sign-in continues in onResume
			// once the app regains focus.
			dialog.dismiss();
			break;
		case "WB":// 新浪微博
			// A new SsoHandler per click; its result arrives through onActivityResult, then
			// authorizeCallBack, then AuthListener.
			mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener(), null);
			break;
		default:
			break;
		}
	}

	/** QQ第三方登录 */
	private void loginByQQ() {
		// A fresh Tencent instance on the application context on every QQ click.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApplication.getContextObject());
		// Login starts only when there is no valid session; with a valid session nothing is sent
		// and the dialog just closes.
		if (!mTencent.isSessionValid()) {
			listener = new BaseUIListener(MyApplication.getContextObject()) {
				@Override
				public void onComplete(Object response) {
					//1、得到QQ的openid，用作绑定
					LoginByQQ lbq = request.formatResult(response.toString(), LoginByQQ.class);
					ThirdConstant.openid = lbq.getOpenid();
					ThirdConstant.thirdType = "qq";
					//2、登录服务器
					ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
					request.doPost(Constant.URL_THIRD_AUTHORITY, tla, new HttpCallBack() {
						@Override
						public void onSuccess(String result) throws Exception {
							BaseResult br = request.formatResult(result, BaseResult.class);
							// Data "2" sends the user to PervormInformation with the openid; any
							// other value stores the third-party keys and fetches the profile.
							if (br.getData().equals("2")) {
								PervormInformation(ThirdConstant.openid, ThirdConstant.thirdType);
							} else {
								saveUserLoginInfo();
								getUserBaseInfo();
							}
						}

						@Override
						public void onSuccess(InputStream inputStream) throws Exception {

						}

						@Override
						public void onError(String exception) {
							dialog.dismiss();
						}
					});

				}
			};
			// mTencent.login returns at once and the answer comes through the listener, so the
			// dialog is dismissed here rather than in onComplete.
			mTencent.login(this, "all", listener);
			// Clearing mTencent does not block the QQ result: onActivityResult uses the static
			// Tencent.onActivityResultData with the listener field.
			if (dialog.isShowing()) {
				// 将缓存清空
				if (mTencent != null)
					mTencent = null;
				if (mTencent != null)
					mTencent = null;
				dialog.dismiss();
			} else {
				return;
			}
		} else {
			// Valid existing session: the instance is dropped and the dialog closed without
			// contacting the server.
			if (dialog.isShowing()) {
				if (dialog.isShowing()) {
					// 将缓存清空
					if (mTencent != null)
						mTencent = null;
					if (mTencent != null)
						mTencent = null;
					dialog.dismiss();
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Takes the click from the login button: rejects empty name or password with a toast, then
	 * checks the network before showing JProgressDialog and calling doLogin.
	 */
	private void onBnLoginClicked() {
		userName = et_phone_num.getText().toString();
		password = et_password.getText().toString();
		if (userName.length() == 0 || password.length() == 0) {
			ToastUtils.show(this, R.string.please_enter_full_username_password);
			return;
		} else {
			if (!NetWorkUtils.isNetWorkAvailable(this)) {
				ToastUtils.show(this, "网络不可用");
				return;
			}
			JProgressDialog.show(this);
			doLogin();
		}
	}

	/**
	 * Checks the network again and re-reads both fields, because readLocalUserInfoAndDoLogin calls
	 * this directly after filling them.
	 */
	private void doLogin() {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(this, "网络不可用");
			return;
		} else {
			userName = et_phone_num.getText().toString();
			password = et_password.getText().toString();
			LoginHttpParams lhp = new LoginHttpParams(userName, password);
			request.doPost(Constant.URL_GET_LOGIN_IN, lhp, true, new HttpCallBack() {

				@Override
				public void onSuccess(String result) throws Exception {
					BaseResult br = request.formatResult(result, BaseResult.class);
					// On errorCode 0 the data string selects the outcome: "1" signs in, "2" clears
					// the password field, "3" and "4" clear the phone field, anything else shows
					// the generic failure toast.
					if (br.getErrorCode() == 0) {
						String msg = br.getData();
						switch (msg) {
						case "1":
							// Stores the credentials, then continues to the base-profile fetch via
							// onGetUserInfoSuccess.
							saveUserInfo();
							onGetUserInfoSuccess();
							break;
						case "2":
							onLoginExp("密码错误", "passwordWrong");
							break;
						case "3":
							onLoginExp("您的账号错误!", "account");
							break;
						case "4":
							onLoginExp("您的账号错误", "account");
							break;
						default:
							onLoginFailed();
							break;
						}
					} else {
						// A non-zero errorCode gets the same generic failure toast as an unknown
						// data code.
						onLoginFailed();
					}
				}

				@Override
				public void onSuccess(InputStream inputStream) throws Exception {
				}

				@Override
				public void onError(String exception) {
					// Network errors close the progress dialog and show the exception text as
					// given.
					JProgressDialog.cancel();
					ToastUtils.show(LoginActivity.this, exception);
				}
			});
		}
	}

	private void onLoginSuccess() {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(this, "网络不可用");
			return;
		} else {
			getUserInfo();
		}
	}

	private void getUserInfo() {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(this, "网络不可用");
			return;
		}
	}

	/**
	 * Cancels the progress dialog first, so it is gone even when the network check fails and
	 * returns early.
	 */
	private void onGetUserInfoSuccess() {
		JProgressDialog.cancel();
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(MyApplication.getContextObject(), "网络不可用");
			return;
		}
		saveUserInfo();
		if (imm != null) {
			// Hides the keyboard using the decor view's window token, so it works whichever field
			// has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		getUserBaseInfo();
	}

	/**
	 * Shared last step for password and third-party sign-in: posts with no parameters and expects
	 * the profile JSON in the data field.
	 */
	private void getUserBaseInfo() {
		request.doPost(Constant.URL_GET_USER_BASEINFO,new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult br = request.formatResult(result, BaseResult.class);
				 if (br.getErrorCode() == 0){
					// Parses the data string a second time into UserBaseInfo and keeps it globally
					// in Constant.baseuserinfo for other screens.
					UserBaseInfo userinfo=request.formatResult(br.getData(),UserBaseInfo.class);
					Constant.baseuserinfo=userinfo;
					dialog.dismiss();
					gotoActivity(MainActivity.class, R.anim.anim_left_in, R.anim.anim_left_out);
					// Finishes after starting MainActivity so Back does not return to the sign-in
					// screen.
					finish();
				 } else {
					dialog.dismiss();
					// A non-zero errorCode shows the server's own message instead of navigating.
					ToastUtils.show(LoginActivity.this, br.getMsgs());
				 }
			}

			@Override
			public void onSuccess(InputStream inputStream) throws Exception {
			}

			@Override
			public void onError(String exception) {
				dialog.dismiss();
				ToastUtils.show(LoginActivity.this, exception);
			}
		});
	}	

			/**
			 * Clears the third-party keys if either one exists, then writes the typed name and
			 * password as plain values to "APDEFAULT".
			 */
			private void saveUserInfo() {
				if (MySharedPreferencesUtils.getData(this, "APTHIRD", "openid", String.class) != null
						|| MySharedPreferencesUtils.getData(this, "APTHIRD", "thirdType", String.class) != null) {
					MySharedPreferencesUtils.removeParameters(this, "APTHIRD", "openid");
					MySharedPreferencesUtils.removeParameters(this, "APTHIRD", "thirdType");
				}
				Map<String, Object> field = new HashMap<>();
				field.put("UserName", userName);
				field.put("PassWord", password);
				MySharedPreferencesUtils.putData(this, "APDEFAULT", field);
			}

			/**
			 * Mirror of saveUserInfo: clears stored credentials, then writes the current
			 * ThirdConstant openid and type to "APTHIRD".
			 */
			private void saveUserLoginInfo() {
				if (MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class) != null
						|| MySharedPreferencesUtils.getData(this, "APDEFAULT", "PassWord",String.class) != null) {
					MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "UserName");
					MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "PassWord");
				}
				Map<String, Object> field = new HashMap<>();
				field.put("openid", ThirdConstant.openid);
				field.put("thirdType", ThirdConstant.thirdType);
				MySharedPreferencesUtils.putData(this, "APTHIRD", field);
			}

			/** 登录失败 */
			protected void onLoginFailed() {
				// Always cancels the progress dialog; the toast is shown only while the phone
				// field is visible.
				JProgressDialog.cancel();
				if (isLoginViewInited()) {
					ToastUtils.show(this, R.string.username_password_wrong);
				}
			}

			private boolean isLoginViewInited() {
				// False when the phone field is null or hidden, which suppresses the failure
				// toast.
				return et_phone_num != null && et_phone_num.getVisibility() == View.VISIBLE;
			}

			/**
			 * 读取本地存储的用户名和密码
			 */
			private void readLocalUserInfoAndDoLogin() {
				// These locals shadow the fields; doLogin reads the values back from the text
				// fields, so the fields end up with the same strings.
				String userName = MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class);
				String password = MySharedPreferencesUtils.getData(this, "APDEFAULT", "PassWord", String.class);
				// Does nothing unless both stored values exist and the views are bound; it
				// bypasses onBnLoginClicked's empty check and progress dialog.
				if (userName != null && password != null && et_phone_num != null && et_password != null) {
					et_phone_num.setText(userName);
					et_password.setText(password);
					doLogin();
				}
			}

			private void onLoginExp(String content, String emptyItem) {
				// Cancels progress and shows the custom toast; emptyItem "passwordWrong" clears
				// the password, "account" clears the phone number, any other value clears nothing.
				JProgressDialog.cancel();
				remindDialog(content);
				if ("passwordWrong".equals(emptyItem)) {
					et_password.setText("");
				}
				if ("account".equals(emptyItem)) {
					et_phone_num.setText("");
				}
				// The login button is disabled explicitly after the cleared field has triggered
				// the watcher, so it stays disabled until both fields are filled again.
				login.setBackgroundResource(R.drawable.register_pressed_false);
				login.setClickable(false);
			}

			// 监听输入框变化
			class TextChangeListerer implements TextWatcher {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Reads both fields rather than the edited Editable, so the result depends on
					// the pair, e.g. phone "138", password "" leaves the button disabled.
					if (et_password.getText().length() == 0 || et_phone_num.getText().length() == 0) {
						login.setBackgroundResource(R.drawable.register_pressed_false);
						login.setClickable(false);
					} else {
						if (TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_phone_num.getText())) {
							login.setBackgroundResource(R.drawable.register_pressed_false);
							login.setClickable(false);
						}
						// In this branch both fields have text, so the button always ends up
						// enabled and clickable.
						login.setBackgroundResource(R.drawable.register_press_after_button);
						login.setClickable(true);
					}
				}
			}

			/**
			 * FLAG_TRANSLUCENT_STATUS only exists from API 19, hence the TargetApi annotation.
			 */
			@TargetApi(19)
			@Override
			protected void setTranslucentStatus(boolean on) {
				Window win = getWindow();
				WindowManager.LayoutParams winParams = win.getAttributes();
				final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				if (on) {
					// OR sets only the translucent bit, AND with its complement clears only that
					// bit; other window flags are kept.
					winParams.flags |= bits;
				} else {
					winParams.flags &= ~bits;
				}
				win.setAttributes(winParams);
			}

			private void remindDialog(String content) {
				TextView remind_text = (TextView) viewtoast.findViewById(R.id.toast_tv);
				// The dp offset goes through DensityUtils.dp2px so the toast sits at the same
				// visual height on any screen density.
				int offset = DensityUtils.dp2px(this, 215);
				remind_text.setText(content);
				// A new Toast is created each time but shares viewtoast, so a later toast
				// overwrites the text of the earlier one.
				Toast toast = new Toast(this);

				toast.setGravity(Gravity.TOP, 0, offset);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(viewtoast);
				toast.show();
			}

			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// QQ results go through the static Tencent handler with the current listener,
				// whether or not this result came from QQ.
				Tencent.onActivityResultData(requestCode, resultCode, data, listener);
				if (mSsoHandler != null) {
					mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				} else if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onResume() {
				super.onResume();
				DoWorking.safeRun(new DoWorking.safeCallBack() {

					@Override
					public void run() {
						// The flag is reset before the request, so returning to the screen again
						// does not resend the same WeChat code.
						if (ThirdConstant.isWXLogin) {
							ThirdConstant.isWXLogin = false;// 微信返回的code只处理一次
							getWXMessageByCode();
						}
						// Any resume closes the loading dialog, which covers a user who backs out
						// of an external sign-in screen.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

			/** 获得微信数据 */
			private void getWXMessageByCode() {
				// Sends the code from ThirdConstant.WX_CODE; the reply's data field is a JSON
				// object with access_token, openid and refresh_token.
				WXCode wxc = new WXCode(ThirdConstant.WX_CODE);
				request.doPost(Constant.URL_WX_CODE, wxc, new HttpCallBack() {
					@Override
					public void onSuccess(String result) throws Exception {
						BaseResult br = request.formatResult(result, BaseResult.class);
						JSONObject objData = JSON.parseObject(br.getData());
						WXMessage wxm = new WXMessage(objData.getString("access_token"), objData.getString("openid"),
								objData.getString("refresh_token"));
						// Only the openid and the "wx" tag are kept; they feed the same authority
						// check used by QQ and Weibo.
						ThirdConstant.openid = wxm.getOpenid();
						ThirdConstant.thirdType = "wx";
						//2、登录服务器
						ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
						request.doPost(Constant.URL_THIRD_AUTHORITY, tla, new HttpCallBack() {
							@Override
							public void onSuccess(String result) throws Exception {
								BaseResult br = request.formatResult(result, BaseResult.class);
								if (br.getData().equals("2")) {
									PervormInformation(ThirdConstant.openid, ThirdConstant.thirdType);
								} else {
									saveUserLoginInfo();
									getUserBaseInfo();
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

					@Override
					public void onSuccess(InputStream inputStream) throws Exception {

					}

					@Override
					public void onError(String exception) {
						dialog.dismiss();
					}
				});
			}
			/**
			 * Saves the third-party keys first, which also clears stored password credentials,
			 * then opens the detail screen with openid and thirdType as parameters.
			 */
			private void PervormInformation(String openid, String thirdType) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("openid", openid);
				map.put("thirdType", thirdType);
				saveUserLoginInfo();
				dialog.dismiss();
				startActivityParams(map, PervormInformationActivity.class);
			}

			/** 新浪微博授权类 */
			class AuthListener implements WeiboAuthListener {

				@Override
				public void onComplete(Bundle values) {
					// A null bundle means nothing to parse; the dialog closes and sign-in stops.
					if (values == null) {
						if (dialog.isShowing())
							dialog.dismiss();
						return;
					} else {
						// 从 Bundle 中解析 Token
						mAccessToken = Oauth2AccessToken.parseAccessToken(values);
						// 首先判断token是否有效
						if (mAccessToken.isSessionValid()) {
							SinaBoUserMessage sbum = new SinaBoUserMessage(mAccessToken.getToken(),
									mAccessToken.getUid());
							request.doGet(Constant.GET_SINA_USER_MESSAGE, sbum, new HttpCallBack() {

								@Override
								public void onSuccess(String result) {
									ThirdConstant.openid = JSON.parseObject(result).getString("id");
									ThirdConstant.thirdType = "wb";
									ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
									request.doPost(Constant.URL_THIRD_AUTHORITY, tla, new HttpCallBack() {
										@Override
										public void onSuccess(String result) throws Exception {
											BaseResult br = request.formatResult(result, BaseResult.class);
											if (br.getData().equals("2")) {
												PervormInformation(ThirdConstant.openid, ThirdConstant.thirdType);
											} else {
												saveUserLoginInfo();
												getUserBaseInfo();
											}
										}

										@Override
										public void onSuccess(InputStream inputStream) throws Exception {
										}

										@Override
										public void onError(String exception) {
											dialog.dismiss();
										}
									});
								}

								@Override
								public void onSuccess(InputStream inputStream) throws Exception {
								}

								@Override
								public void onError(String exception) {
									dialog.dismiss();
								}
							});
						} else {
							// token无效时返回的是授权码
							values.getString("code", "");
							// With an invalid token the code is read but not used, and the flow
							// ends with the dialog closed.
							dialog.dismiss();
						}
					}

				}

				@Override
				public void onCancel() {
					// Cancelling the Weibo screen only closes the loading dialog.
					dialog.dismiss();
				}

				@Override
				public void onWeiboException(WeiboException e) {
					// A Weibo SDK error is handled like a cancel: the dialog closes and nothing
					// else happens.
					dialog.dismiss();
				}

			}

			@Override
			protected void onDestroy() {
				// References are released before super.onDestroy so the activity's own teardown
				// runs last.
				gcMemory();
				super.onDestroy();
			}

			// 释放第三方登录相关的引用
		    private void gcMemory(){
		        // Drops the SDK objects, the QQ listener and the Weibo token so none outlive the
		        // activity through these fields.
		        if(mTencent!=null)
		        	mTencent=null;
		        if(listener!=null)
		        	listener=null;
		        if(WXApi!=null)
		        	WXApi=null;
		        if(mWeiboAuth!=null)
		        	mWeiboAuth=null;
		        if(mSsoHandler!=null)
		        	mSsoHandler=null;
		        if(mAccessToken!=null)
		        	mAccessToken=null;
		    }
}
