/*
 * Runs the forgotten-password flow against ExamServer. It goes from the guide to log-in, then the
 * forgot link, which opens the first register step under a different title, then the second step.
 * A wrong code must be refused with the server's message before the real SMS code is accepted. A
 * separate log-in then proves the new password works.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ExamServer;

/** Job 5: a forgotten password is replaced by phone and SMS code (a wrong code is answered); the new password then logs in. */
public class ForgotPasswordTest extends AccountTest {

    @Test
    public void smsCodeSetsANewPasswordThatLogsIn() throws Exception {
        String phone = "13555000501", newPassword = "new54321";
        ExamServer.register(phone, PASSWORD);
        Activity guide = launch();
        guide.findViewById(R.id.loginbutton).performClick();
        next(LoginActivity.class).findViewById(R.id.tv_forgetpassword).performClick();

        RegistStepFirstActivity first = next(RegistStepFirstActivity.class);
        assertEquals("忘记密码", ((TopBar) first.findViewById(R.id.tb)).getTv().getText().toString());
        ((EditText) first.findViewById(R.id.text_phone)).setText(phone);
        first.findViewById(R.id.getverticate).performClick();

        RegistStepSecondActivity second = next(RegistStepSecondActivity.class);
        ((EditText) second.findViewById(R.id.et_vertification)).setText("000000");
        ((EditText) second.findViewById(R.id.et_password_input)).setText(newPassword);
        second.findViewById(R.id.bt_update_persion_info).performClick();
        // "000000" is used as a code the server refuses, and the toast is polled because the
        // answer comes back later.
        waitFor("the wrong code answer", () -> "msgs:验证码错误".equals(shown()));

        ((EditText) second.findViewById(R.id.et_vertification)).setText(ExamServer.lastSmsCode(phone));
        second.findViewById(R.id.bt_update_persion_info).performClick();
        next(MainActivity.class);
        // Reading the base info through the current session shows that the reset also left this
        // phone's account signed in.
        assertEquals(phone, JSON.parseObject(post(Constant.URL_GET_USER_BASEINFO, null)).getJSONObject("Data").getString("user_telephone"));

        // A new log-in screen is built directly instead of through the guide, so the log-in relies
        // only on the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(newPassword);
        login.findViewById(R.id.login).performClick();
        next(MainActivity.class);
    }
}
