/*
 * Runs the second step of phone sign-up, or of password reset when the starting intent carries a
 * newPassword extra. It reads the phone from the intent, starts a 60-second resend countdown,
 * checks the typed code and password, and posts them to the server. The countdown is shared state:
 * startSecond creates a Timer whose MySecondsTask counts timeSeconds down on a background thread
 * and sends messages to handler, which updates or resets the resend button on the UI thread.
 * stopSecond ends it; it is called from gotoUpdateInfo, the back button's message,
 * onActivityResult and onDestroy.
 */
package com.jd.exam.activity.lginrgister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.bean.request.user.ResetPasswordParams;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.RegularUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.jd.exam.common.Constant;

/**
 * 注册第二步验证码验证界面
 * 
 */
public class RegistStepSecondActivity extends BaseActivity implements View.OnClickListener {

	private final static int MSG_GET_TIME = 1006;
	private final static int MSG_REGET_TIME = 1007;
	private final static int MSG_STOP_TIME = 1008;
	private final static int MSG_START_TIME = 1004;
	private final static int MSG_SEND = 1005;
	/**
	 * Countdown length in seconds; timeSeconds starts here and stopSecond puts it back here.
	 */
	private static final int DEFAULTTIME = 60;
	private Button btUpdateInfo;
	private Button btReCode;
	/**
	 * Seconds left before a resend is allowed; the timer thread in MySecondsTask writes it and the
	 * handler reads it on the UI thread.
	 */
	private int timeSeconds = DEFAULTTIME;
	private String phone;
	private String code;
	private String password;
	private String newPassword;
	private EditText etCode;
	private EditText etPassword;
	private TextView tvLocation;
	private Timer timer;
	private MySecondsTask timerTask;
	private LayoutInflater inflater;
	private View viewtoast;
	private TopBar tb;

	/**
	 * Built with no Looper argument, so it binds to the thread creating the activity, the UI
	 * thread, and the button changes requested by the timer thread run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_TIME:
				// With timeSeconds at 59, the label shows the resend text with (59s) on a second
				// line.
				btReCode.setText("重获验证码\n(" + timeSeconds + "s)");
				break;
			case MSG_REGET_TIME:
				startSecond();
				break;
			case MSG_STOP_TIME:
				stopSecond();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_register_step2);
	}

	@Override
	protected void initView() {
		inflater = LayoutInflater.from(this);
		viewtoast = inflater.inflate(R.layout.widget_toast_getcode, null);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		btReCode = (Button) findViewById(R.id.bt_recode);
		btUpdateInfo = (Button) findViewById(R.id.bt_update_persion_info);
		etCode = (EditText) findViewById(R.id.et_vertification);
		etPassword = (EditText) findViewById(R.id.et_password_input);
		tb = (TopBar) findViewById(R.id.tb);
	}

	@Override
	protected void initListener() {
		btReCode.setOnClickListener(this);
		btUpdateInfo.setOnClickListener(this);
		tb.setmImageLeftButtonOnClickListener(this);
		tb.getiRBtn().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void initData() {
		// Uses tb, etPassword and btUpdateInfo, so initView must have run before this.
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

			@Override
			public void run(DoWorking working) throws Exception {
				tb.setText("注册");
				Intent intent = getIntent();
				phone = intent.getStringExtra("phone");
				newPassword = intent.getStringExtra("newPassword");
				btUpdateInfo.setText("下一步");
				// 重设密码验证码
				if (newPassword != null) {
					// A non-null newPassword extra switches to reset mode; onClick later reads the
					// button label set here, not the extra, to pick the request.
					etPassword.setHint("请输入新密码");
					tb.setText("忘记密码");
					btUpdateInfo.setText("完成");
				}
				// The countdown only starts when a phone number came in; otherwise no countdown
				// runs and a failure toast is shown.
				if (!TextUtils.isEmpty(phone)) {
					startSecond();
				} else {
					ToastUtils.show(MyApplication.getContextObject(),
							"验证码获取失败，请重新获取");
				}
			}
		});

	}

	public void onClick(final View view) {
		// 判断当前task是否结束
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking working) throws Exception {
				// The top bar's left button is checked before the switch on resource ids; the stop
				// is posted as a message, so the timer reset runs later on the handler's thread.
				if (view.getId() == tb.getiLBtn().getId()) {
					gotoActivity(GuideActivity.class);
					Message msg = handler.obtainMessage();
					msg.what = MSG_STOP_TIME;
					msg.sendToTarget();
					gotoActivity(GuideActivity.class);
				} else {
					switch (view.getId()) {
					case R.id.bt_update_persion_info:
						// 验证验证码
						if (btUpdateInfo.getText().toString().equals("下一步")) {
							checkCode("perofrmation");
						} else {
							checkCode("resetPassword");
						}
						break;
					case R.id.bt_recode:
						// 重发验证码
						restartSecond();
						break;
					default:
						break;
					}
				}
			}
		});

	}

	/**
	 * 校验短信验证码或重设密码
	 */
	private void checkCode(String checkSms) {
		// 验证网络
		if (!NetWorkUtils.isNetWorkAvailable(MyApplication
				.getContextObject())) {
			ToastUtils.show(MyApplication.getContextObject(),
					"网络不可用");
		} else {
			// Both fields are trimmed, so input of only spaces counts as empty.
			password = etPassword.getText().toString().trim();
			code = etCode.getText().toString().trim();
			// 验证码不能为空，需为数字
			if (TextUtils.isEmpty(code)) {
				remindDialog("验证码不能为空");
			} else if (!RegularUtils.isNumeric(code)) {
				remindDialog("验证码格式填写错误");
			}
			// 验证密码，密码不能为空
			else if (TextUtils.isEmpty(password)) {
				remindDialog("密码不能为空");
			} else {
				// 验证短信验证码开始
				if (checkSms.equals("perofrmation")) {
					// The phone and code strings are parsed to Long and Integer; text that does
					// not parse throws NumberFormatException.
					PhoneCode phoneCode = new PhoneCode(Long.valueOf(phone),
							Integer.valueOf(code));
					request.doPost(Constant.URL_GET_CHECKSMS, phoneCode, new HttpCallBack() {

						@Override
						public void onSuccess(String result) throws Exception {
							// 格式化请求结果
							BaseResult baseResult = request.formatResult(
									result, BaseResult.class);
							// data is parsed as an integer and compared with 1; on a match the
							// user goes on to the profile step with the collected values.
							if (Integer.valueOf(baseResult.getData()) == 1) {
								gotoUpdateInfo();
							}
							// 返回失败的MSG
							else {
								ToastUtils
										.show(MyApplication.getContextObject(),
												"msgs:" + baseResult.getMsgs());
							}
						}

						@Override
						public void onSuccess(InputStream result)
								throws Exception {

						}

						@Override
						public void onError(String exception) {
							ToastUtils
									.show(MyApplication.getContextObject(),
											"短信验证码输入错误，请检查验证码或重新获取");
						}
					});
				}
				// 验证短信验证码结束
				// 重设密码开始
				if (checkSms.equals("resetPassword")) {
					// Phone, new password and code go to the reset endpoint in one request, with
					// no separate code check first.
					ResetPasswordParams rpp = new ResetPasswordParams(phone,
							password, code);
					request.doPost(Constant.URL_GET_RESET_PWD, rpp, new HttpCallBack() {
						@Override
						public void onSuccess(String result) throws Exception {
							BaseResult br = request.formatResult(result,
									BaseResult.class);
							// Same "1" success flag as the checkSms reply; other values are
							// logged and show the returned msgs, as there.
							if (br.getData().equals("1")) {
								gotoActivity(MainActivity.class);
							} else {
								MyLogUtils.e("重新设置密码错误!");
								ToastUtils.show(MyApplication.getContextObject(),
										"msgs:" + br.getMsgs());
							}
						}

						@Override
						public void onSuccess(InputStream result)
								throws Exception {

						}

						@Override
						public void onError(String exception) {
							// The callback's error text is shown as is, while the sign-up branch
							// shows a fixed message.
							ToastUtils.show(MyApplication.getContextObject(), exception);
						}
					});
				}

			}
		}
	}

	/**
	 * 跳转到完善信息界面
	 */
	private void gotoUpdateInfo() {
		// Stops the countdown before leaving, so the timer does not keep posting messages to this
		// screen.
		stopSecond();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("password", password);
		map.put("captcha", code);
		// startActivityParams comes from BaseActivity; the keys phone, password and captcha are
		// what it receives.
		startActivityParams(map, PervormInformationActivity.class);
	}

	/**
	 * 获取省或市信息
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			
			@Override
			public void run() {
				// Stops the countdown, then shows the LocationResult extra in tvLocation only when
				// it is present.
				stopSecond();
				String result = data.getExtras().getString("LocationResult");
				if (result != null) {
					tvLocation.setText(result);
				}
		}
	});
	}

	/**
	 * 开始计时
	 */
	private void startSecond() {
		// The button stays unclickable until stopSecond runs.
		btReCode.setClickable(false);
		// A fresh Timer is built on each start because a cancelled java.util.Timer cannot schedule
		// again.
		timer = new Timer();
		timerTask = new MySecondsTask();
		// The first tick comes after one second and then one per second, so counting from 60 takes
		// 60 seconds to reach 0.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 停止计时
	 */
	private void stopSecond() {
		// If no countdown was ever started, both fields are null and only the button and the
		// counter are reset, as in onDestroy when phone was empty.
		if (timer != null && timerTask != null) {
			timer.cancel();
		}
		btReCode.setText("重获验证码");
		btReCode.setClickable(true);
		timeSeconds = DEFAULTTIME;
	}

	private void restartSecond() {
		// 验证网络
		if (!NetWorkUtils.isNetWorkAvailable(RegistStepSecondActivity.this)) {
			ToastUtils.show(RegistStepSecondActivity.this,
					"网络不可用");
		} else {
			// 请求发送验证码
			PhoneCode phoneCode = new PhoneCode();
			phoneCode.setPhone(Long.valueOf(phone));
			// The countdown restarts only after the server reports success; on error the user sees
			// both a standard toast and the custom top toast.
			request.doPost(Constant.URL_GET_SENDSMS, phoneCode, new HttpCallBack() {
				// 联网成功
				@Override
				public void onSuccess(String result) throws Exception {
					startSecond();
				}

				@Override
				public void onSuccess(InputStream result) throws Exception {

				}

				// 联网失败发送验证码
				@Override
				public void onError(String exception) {
					ToastUtils.show(RegistStepSecondActivity.this,"验证码发送失败，请重试");
					remindDialog("验证码发送失败，请重试");
				}
			});

			
		}
	}

	/**
	 * @ClassName: MySecondsTask
	 * @Description: 倒计时时间
	 */
	private class MySecondsTask extends TimerTask {
		public void run() {
			// Runs on the Timer's thread, so it only changes the counter and posts messages. For
			// example, 60 becomes 59 on the first tick and a label update is sent; the tick that
			// reaches 0 sends the stop message instead.
			timeSeconds = timeSeconds - 1;
			Message msg = handler.obtainMessage();
			// 秒数不为0
			if (timeSeconds != 0) {
				msg.what = MSG_GET_TIME;
			} else {
				msg.what = MSG_STOP_TIME;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer, so its task stops sending messages once the activity is gone.
		stopSecond();
	}

	private void remindDialog(String tip) {
		// The one inflated viewtoast is reused for every reminder; only its text is replaced each
		// time.
		TextView textview = (TextView) viewtoast
				.findViewById(R.id.toast_tv);
		// 215 dp is converted to pixels for this screen's density, which places the toast that far
		// below the top edge.
		int yoff = DensityUtils.dp2px(this, 215);
		textview.setText(tip);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.TOP, 0, yoff);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(viewtoast);
		toast.show();
	}
}
