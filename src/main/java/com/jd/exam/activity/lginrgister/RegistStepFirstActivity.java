/*
 * Runs the first screen of phone registration and password recovery, and also starts QQ, WeChat
 * and Weibo third-party login from the same page. The phone path validates the typed number, asks
 * the server whether it is registered, sends an SMS code and opens RegistStepSecondActivity. Each
 * third-party path gets an openid, stores it with a type tag in ThirdConstant statics, and posts
 * both to URL_THIRD_AUTHORITY. The reply either opens PervormInformationActivity or loads the
 * user's base info and enters MainActivity. The login SDK objects, listener and flags live in
 * ThirdConstant so that onActivityResult and onResume can finish flows started in onClick.
 */
package com.jd.exam.activity.lginrgister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.bean.request.registlogin.ThirdLoginAuthority;
import com.jd.exam.bean.request.registlogin.WXCode;
import com.jd.exam.bean.request.registlogin.WXMessage;
import com.jd.exam.bean.request.user.Register;
import com.jd.exam.bean.request.user.SinaBoUserMessage;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.registlogin.LoginByQQ;
import com.jd.exam.bean.result.user.UserBaseInfo;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.ThirdConstant;
import com.jd.exam.listener.BaseUIListener;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.AccessTokenKeeper;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.RegularUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener; onClick routes by view id, and a TextWatcher gates the
 * verification-code button.
 */
public class RegistStepFirstActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private TextView tv_description;
    private Button getverticate;
    private ImageView ivWeixinLogin;
    private ImageView ivQQLogin;
    private TopBar tb;
    /**
     * Set from the trimmed input in startGetPhoneCode and read later by sendSmsCode and its async
     * success callback, so it must not change between those calls.
     */
    private String phone;
    /**
     * Holds the intent extra "type", or null when the launcher passed none; isPhoneAvailable
     * branches on null versus non-null, and nextRegisterActivity forwards it to the next step.
     */
    private String newPassword;
    private ImageView login_weibo;

    /**
     * Created in initContextView and shown before any third-party login starts; each success,
     * error and cancel path dismisses it.
     */
    private LoadingDialog dialog;

    /**
     * Looked up with the same ids as ivQQLogin, ivWeixinLogin and login_weibo, so these fields
     * point at the same ImageViews.
     */
    private ImageView loginByqq;
    private ImageView loginByWeixin;
    private ImageView loginByWeibo;

    /**
     * Inflated once in onCreate and reused as the content view of every toast that remindDialog
     * builds.
     */
    private View viewtoast ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because the view is attached to Toast windows, not to this
        // layout.
        viewtoast= LayoutInflater.from(this).inflate(R.layout.widget_toast_getcode, null);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initContextView() {
        // initInstances runs right after the layout is set, so the Tencent and WeiboAuth objects
        // exist before any click can reach LoginByThird.
        setContentView(R.layout.activity_register_step1);
        initInstances();
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 第三方登录核心类的初始化
     */
    private void initInstances() {
        //---------------------QQ登录------------------------------
        ThirdConstant.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                this.getApplicationContext());
        //---------------------新浪微博登录--------------------------------------
        ThirdConstant.mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }

    @Override
    protected void initView() {
        // The QQ, WeChat and Weibo icons are each fetched twice, into two fields per view.
        getverticate = (Button) findViewById(R.id.getverticate);
        etPhone = (EditText) findViewById(R.id.text_phone);
        ivQQLogin = (ImageView) findViewById(R.id.login_qq);
        ivWeixinLogin = (ImageView) findViewById(R.id.login_weixin);
        login_weibo = (ImageView) findViewById(R.id.login_weibo);
        tb = (TopBar) findViewById(R.id.tb);
        tv_description = (TextView) findViewById(R.id.tv_description);
        loginByqq = (ImageView) findViewById(R.id.login_qq);
        loginByWeixin = (ImageView) findViewById(R.id.login_weixin);
        loginByWeibo = (ImageView) findViewById(R.id.login_weibo);
    }

    @Override
    protected void initListener() {
        getverticate.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        ivWeixinLogin.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        // The top bar's left button shares this listener; onClick tells it apart by comparing ids.
        tb.setmImageLeftButtonOnClickListener(this);

        // Only the left (back) button of the top bar is used on this screen.
        tb.getiRBtn().setVisibility(View.GONE);

        // The watcher turns the button clickable only at exactly 11 characters; the button starts
        // unclickable because the field begins empty.
        etPhone.addTextChangedListener(new TextChangeListerer());
        getverticate.setClickable(false);
        loginByqq.setOnClickListener(this);
        loginByWeixin.setOnClickListener(this);
        loginByWeibo.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The title text set here is compared again in isPhoneAvailable, so both places must use
        // the same strings.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                Intent intent = getIntent();
                newPassword = intent.getStringExtra("type");
                // Only the exact extra "forgetPassword" switches the screen to recovery mode and
                // hides the description; any other value, or none, keeps the registration title.
                if ("forgetPassword".equals(newPassword)) {
                    tb.setText("忘记密码");
                    tv_description.setVisibility(View.GONE);
                } else {
                    tb.setText("注册");
                }
            }
        });
    }

    @Override
    public void onClick(final View view) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The top bar's left button is checked before the switch because its id is read at
                // runtime from the TopBar and cannot be a case label.
                if (view.getId() == tb.getiLBtn().getId()) {
                    // The back button returns to GuideActivity instead of just finishing.
                    gotoActivity(GuideActivity.class);
                } else {
                    switch (view.getId()) {
                        case R.id.getverticate:
                            startGetPhoneCode();
                            break;
                        case R.id.login_qq:
                            // The dialog is shown before the login call so it covers the hand-off
                            // to the other app; LoginByThird and the callbacks are responsible for
                            // dismissing it.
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
        });
    }


    /**
     * 按类型发起第三方登录：QQ、WX（微信）、WB（微博）
     */
    private void LoginByThird(String thirdTag) {
        // Tags are fixed by onClick: "QQ", "WX" and "WB". A string that matches no case does
        // nothing.
        switch (thirdTag) {
            case "WB":
                // The handler is kept in ThirdConstant so that onActivityResult can pass the Weibo
                // SSO result to authorizeCallBack.
                ThirdConstant.mSsoHandler = new SsoHandler(RegistStepFirstActivity.this, ThirdConstant.mWeiboAuth);
                ThirdConstant.mSsoHandler.authorize(new AuthListener());
                break;
            case "QQ":
                loginByQQ();
                break;
            case "WX":
                // The WeChat API object is created lazily and reused across clicks until gcMemory
                // clears it in onDestroy.
                if (ThirdConstant.WXApi == null) {
                    ThirdConstant.WXApi =
                            WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                }
                // When WeChat is missing, the dialog shown in onClick is dismissed here before the
                // toast, because no callback will come back.
                if (!ThirdConstant.WXApi.isWXAppInstalled()) {
                    dialog.dismiss();
                    ToastUtils.show(this, "微信登陆必须先安装微信!");
                } else {
                    ThirdConstant.WXApi.registerApp("YOUR_WX_APP_ID");
                    // The flag is raised before sendReq so that onResume, which runs when the user
                    // returns from WeChat, knows to exchange the code.
                    ThirdConstant.isWXLogin = true;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    ThirdConstant.WXApi.sendReq(req);
                    // The dialog is closed as soon as the request has been sent.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;
        }
    }

    private void loginByQQ() {
        // A fresh Tencent instance replaces the one made in initInstances on every QQ login
        // attempt.
        ThirdConstant.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // Login is started only when the QQ session is not valid; with a valid session the dialog
        // is simply dismissed and no server call is made.
        if (!ThirdConstant.mTencent.isSessionValid()) {
            /**
             * 监听器
             */
            ThirdConstant.listener = new BaseUIListener(this) {
                // The listener is stored in ThirdConstant.listener before login so that
                // onActivityResult can hand it to Tencent.onActivityResultData, which invokes this
                // method with the login result.
                @Override
                public void onComplete(Object object) {
                    // 登录成功，解析返回结果
                    LoginByQQ lbq = request.formatResult(object.toString(),
                            LoginByQQ.class);
                    //得到用户的id号码
                    ThirdConstant.openid = lbq.getOpenid();
                    // The "qq" tag, like "wx" and "wb" in the other flows, is sent with the openid
                    // and saved with it in saveUserLoginInfo.
                    ThirdConstant.thirdType = "qq";

                    //判断openid是否已经注册
                    ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
                    // A data value of "2" routes to PervormInformation; any other value saves the
                    // third-party login and fetches the user's base info, the same branch used in
                    // the Weibo and WeChat flows.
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
                        public void onSuccess(InputStream result) throws Exception {

                        }

                        @Override
                        public void onError(String exception) {
                            dialog.dismiss();
                        }
                    });
                }
            };
            // The "all" scope is passed to the QQ SDK with the stored listener; results come back
            // through onActivityResult.
            ThirdConstant.mTencent.login(this, "all", ThirdConstant.listener);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Called only after saveUserLoginInfo has stored the third-party identity. With errorCode 0
     * the data string is parsed into the shared Constant.baseuserinfo; any other code shows the
     * server message and stays on this screen.
     */
    private void getUserBaseInfo() {
        request.doPost(Constant.URL_GET_USER_BASEINFO, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                if (br.getErrorCode() == 0) {
                    Constant.baseuserinfo = request.formatResult(br.getData(), UserBaseInfo.class);
                    // After a 1000 ms delay the dialog is closed, MainActivity opens with the
                    // left-slide animations, and this activity finishes so Back does not return to
                    // registration.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            gotoActivity(MainActivity.class, R.anim.anim_left_in, R.anim.anim_left_out);
                            finish();
                        }
                    }, 1000);
                } else {
                    dialog.dismiss();
                    ToastUtils.show(RegistStepFirstActivity.this, br.getMsgs());
                }
            }

            @Override
            public void onSuccess(InputStream result) throws Exception {
            }

            @Override
            public void onError(String exception) {
                dialog.dismiss();
                ToastUtils.show(RegistStepFirstActivity.this, exception);
            }
        });
    }

    /**
     * Saves the third-party identity, then passes the same openid and thirdType as parameters to
     * PervormInformationActivity and finishes this screen.
     */
    private void PervormInformation(String openid, String thirdType) {
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("thirdType", thirdType);
        saveUserLoginInfo();
        dialog.dismiss();
        startActivityParams(map, PervormInformationActivity.class);
        finish();
    }

    /**
     * 清除账号密码登录信息，保存第三方登录信息
     */
    private void saveUserLoginInfo() {
        // Removes the stored username and password from the "APDEFAULT" preferences so that the
        // saved account login does not compete with the third-party one.
        if ((MySharedPreferencesUtils.getData(this, "APDEFAULT", "UserName", String.class).toString() != null) ||
                (MySharedPreferencesUtils.getData(this, "APDEFAULT", "PassWord", String.class) != null)) {
            MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "UserName");
            MySharedPreferencesUtils.removeParameters(this, "APDEFAULT", "PassWord");
        }
        // Reads the ThirdConstant statics, so every caller must set openid and thirdType first, as
        // all three login flows do before calling.
        Map<String, Object> map = new HashMap<>();
        map.put("openid", ThirdConstant.openid);
        map.put("thirdType", ThirdConstant.thirdType);
        MySharedPreferencesUtils.putData(this, "APTHIRD", map);
    }


    /**
     * Returns true only for the exact string "1"; null or any other text gives false.
     */
    private boolean isRegiste(String phonecode) {
        return "1".equals(phonecode);
    }


    private void startGetPhoneCode() {
        // Trimmed before validation, so leading or trailing spaces do not count against the
        // number.
        phone = etPhone.getText().toString().trim();
        // Only a number that passes RegularUtils.isMobileNO moves on to isPhoneAvailable; anything
        // else shows a top toast and stops.
        if (!RegularUtils.isMobileNO(phone)) {
            remindDialog("请输入正确的手机号");
        } else if (TextUtils.isEmpty(phone)) {
            remindDialog("手机号不能为空");
        } else {
            isPhoneAvailable(phone);
        }
    }

    /**
     * 检查手机号是否已注册
     */
    private void isPhoneAvailable(String phone) {

        // Without a network the check is skipped with a toast and no request is sent.
        if (!NetWorkUtils.isNetWorkAvailable(RegistStepFirstActivity.this)) {
            ToastUtils.show(RegistStepFirstActivity.this, "网络不可用");
        } else {
            Register register = new Register();
            // The number is sent as a Long, which relies on the isMobileNO check in
            // startGetPhoneCode having passed.
            register.setPhone(Long.valueOf(phone));
            request.doPost(Constant.URL_GET_CHECK_PHONE, register, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    BaseResult base = request.formatResult(result, BaseResult.class);
                    //手机已经注册
                    if (Integer.valueOf(base.getData()).intValue() == 1) {
                        // The current title decides the branch. On the registration title a
                        // registered number goes to LoginActivity; on the recovery title it goes
                        // straight to sendSmsCode.
                        if (tb.getTv().getText().equals("注册")) {
                            remindDialog("该手机号已注册,可直接登陆!");
                            gotoActivity(LoginActivity.class);
                        } else if (tb.getTv().getText().equals("忘记密码")) {
                            //忘记密码直接进入验证码发送
                            sendSmsCode();
                        }
                    } else {  //手机未注册
                        // newPassword is non-null whenever the launcher passed any "type" extra,
                        // and then an unregistered number is sent to a new registration screen
                        // instead of getting a code.
                        if (newPassword != null) {
                            remindDialog("该手机号未注册，请您先注册!");
                            gotoActivity(RegistStepFirstActivity.class);
                        } else {
                            sendSmsCode();
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream result) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    ToastUtils.show(RegistStepFirstActivity.this, exception);
                }
            });
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        if (!NetWorkUtils.isNetWorkAvailable(RegistStepFirstActivity.this)) {
            ToastUtils.show(RegistStepFirstActivity.this, "网络不可用");
        } else {
            Register register = new Register();
            // Uses the phone field saved by startGetPhoneCode, not a parameter.
            register.setPhone(Long.valueOf(phone));
            request.doPost(Constant.URL_GET_SENDSMS, register, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    // The next step opens only after the server confirms the send; on error the
                    // user stays here and can retry.
                    ToastUtils.show(RegistStepFirstActivity.this, "验证码发送成功，请查看手机");
                    nextRegisterActivity(phone);
                }

                @Override
                public void onSuccess(InputStream result) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    ToastUtils.show(RegistStepFirstActivity.this, "验证码发送失败，请重试");
                }
            });
        }
    }

    /**
     * Both values go to RegistStepSecondActivity as parameters; newPassword may be null on the
     * registration path.
     */
    private void nextRegisterActivity(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newPassword", newPassword);
        startActivityParams(map, RegistStepSecondActivity.class);
    }


    /**
     * 顶部显示自定义提示
     */
    private void remindDialog(String tip) {

        // Because viewtoast is shared, each call overwrites the text of the same view that earlier
        // toasts used.
        TextView textview = (TextView) viewtoast.findViewById(R.id.toast_tv);
        // The 215 dp offset is converted to pixels so the toast sits at the same physical distance
        // below the top on every screen density.
        int height=DensityUtils.dp2px(this,215);

        textview.setText(tip);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.TOP, 0,height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(viewtoast);
        toast.show();
    }
    
    
    
    
    /**
     * Forwards the result to the Tencent SDK with the stored QQ listener. If a Weibo SsoHandler
     * exists, the result also goes to it; otherwise the dialog is dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, ThirdConstant.listener);
        if (ThirdConstant.mSsoHandler != null) {
            ThirdConstant.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Only afterTextChanged acts; it decides from the whole current text, so paste, delete and
     * typing are all handled the same way.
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
            // Exactly 11 characters enables the button, for example 11 digits typed. Deleting one
            // (10) or adding one (12) disables it again. The check counts raw characters,
            // including spaces.
            if (etPhone.getText().toString().length() == 11) {

                getverticate.setBackgroundResource(R.drawable.register_press_after_button);

                getverticate.setClickable(true);
            } else {
                getverticate.setBackgroundResource(R.drawable.register_pressed_false);

                getverticate.setClickable(false);
            }
        }
    }

    /**
     * Receives the Weibo SSO result started in LoginByThird; every path through it ends by
     * dismissing the dialog or handing off to the server calls.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle bundle) {
            // 解析授权返回的 Token
            ThirdConstant.mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // With a valid token it is saved through AccessTokenKeeper, then the token and uid are
            // used in a GET for the Weibo user profile.
            if (ThirdConstant.mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(RegistStepFirstActivity.this, ThirdConstant.mAccessToken);
                SinaBoUserMessage sbum = new SinaBoUserMessage(ThirdConstant.mAccessToken.getToken(), ThirdConstant.mAccessToken.getUid());
                request.doGet(Constant.GET_SINA_USER_MESSAGE, sbum, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The "id" field of the profile JSON becomes the openid for the authority
                        // check.
                        ThirdConstant.openid = JSON.parseObject(result).getString("id");
                        ThirdConstant.thirdType = "wb";
                        //判断openid是否已经注册
                        ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
                        // The same registered-or-not check as the QQ flow, with the "wb" tag.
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
                            public void onSuccess(InputStream result) throws Exception {
                            }

                            @Override
                            public void onError(String exception) {
                                dialog.dismiss();
                                ToastUtils.show(RegistStepFirstActivity.this, exception);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(InputStream result) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {
                        MyLogUtils.e(exception);
                        dialog.dismiss();
                    }
                });

            } else {
                bundle.getString("code", "");
                // An invalid token ends the flow here.
                dialog.dismiss();
            }
        }

        /**
         * Both SDK failure and user cancel only close the dialog, leaving the user on this screen.
         */
        @Override
        public void onWeiboException(WeiboException e) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }
    }

    /**
     * 从微信授权返回后，在此处理获取到的 code
     */

    @Override
    public void onResume() {
        // Runs on every resume, including the return from WeChat authorization.
        super.onResume();
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // isWXLogin is set only in LoginByThird. It is cleared before the exchange so that
                // a later resume does not resend the same code.
                if (ThirdConstant.isWXLogin) {
                    ThirdConstant.isWXLogin = false;// 微信返回的code只处理一次
                    getWXMessageByCode();
                } else {
                    // On an ordinary resume any leftover loading dialog is closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 用微信授权 code 换取用户信息并完成第三方登录
     */

    private void getWXMessageByCode() {
        // ThirdConstant.WX_CODE is only read in this class, never written.
        WXCode wxc = new WXCode(ThirdConstant.WX_CODE);
        request.doPost(Constant.URL_WX_CODE, wxc, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                // The server's data field is itself a JSON string carrying access_token, openid
                // and refresh_token.
                JSONObject objData = JSON.parseObject(br.getData());

                WXMessage wxm = new WXMessage(objData.getString("access_token"),
                        objData.getString("openid"), objData.getString("refresh_token"));
                ThirdConstant.openid = wxm.getOpenid();
                ThirdConstant.thirdType = "wx";
                //判断openid是否已经注册
                ThirdLoginAuthority tla = new ThirdLoginAuthority(ThirdConstant.openid, ThirdConstant.thirdType);
                // Same registered-or-not routing as the QQ and Weibo flows, with the "wx" tag.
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
                    public void onSuccess(InputStream result) throws Exception {
                    }

                    @Override
                    public void onError(String exception) {

                    }
                });

            }

            @Override
            public void onSuccess(InputStream result) throws Exception {

            }

            @Override
            public void onError(String exception) {
                MyLogUtils.e(exception);
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Static SDK references are cleared before super.onDestroy.
        gcMemory();
        super.onDestroy();
    }

    /**
     * Nulls the ThirdConstant statics created here, several of which were built with this activity
     * as context, so they are not kept after it is destroyed. The next launch rebuilds them
     * through initInstances and LoginByThird. openid, thirdType and isWXLogin are not reset here.
     */
    private void gcMemory() {
        if (ThirdConstant.mTencent != null) {
            ThirdConstant.mTencent = null;
        }
        if (ThirdConstant.listener != null) {
            ThirdConstant.listener = null;
        }
        if (ThirdConstant.WXApi != null) {
            ThirdConstant.WXApi = null;
        }
        if (ThirdConstant.mWeiboAuth != null) {
            ThirdConstant.mWeiboAuth = null;
        }
        if (ThirdConstant.mSsoHandler != null) {
            ThirdConstant.mSsoHandler = null;
        }
        if (ThirdConstant.mAccessToken != null) {
            ThirdConstant.mAccessToken = null;
        }
    }
}
