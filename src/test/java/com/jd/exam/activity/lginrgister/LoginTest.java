/*
 * Takes one log-in screen through three attempts: both fields empty, a wrong password, and then
 * the right one while a token fetch fails once. All attempts share the same fields, so the order
 * matters. The wrong password has to clear the password field before the right one is typed.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.MyApplication;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.ExamServer;

/** Job 3: log in with phone and password; empty fields and a wrong password are answered on the screen; a dropped token fetch is retried. */
public class LoginTest extends AccountTest {

    @Test
    public void phoneAndPasswordLogInAfterMistakesAreAnswered() throws Exception {
        String phone = "13555000301";
        ExamServer.register(phone, PASSWORD);
        Activity guide = launch();
        guide.findViewById(R.id.loginbutton).performClick();
        LoginActivity login = next(LoginActivity.class);
        EditText phoneField = (EditText) login.findViewById(R.id.et_phone_num);
        EditText passwordField = (EditText) login.findViewById(R.id.et_password);

        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.please_enter_full_username_password), shown());

        phoneField.setText(phone);
        passwordField.setText("wrong123");
        login.findViewById(R.id.login).performClick();
        waitFor("the wrong password answer", () -> "密码错误".equals(shown()));
        // The wrong-password answer empties only the password field and leaves the phone in place.
        assertEquals("", passwordField.getText().toString());

        AtomicBoolean dropped = new AtomicBoolean();
        // An interceptor is added to the app's shared HTTP client. compareAndSet(false, true)
        // succeeds only once, so only the first getServerTime call throws.
        MyApplication.getHttpRequestInstance().getClient().interceptors().add(chain -> {
            if (chain.request().urlString().endsWith("getServerTime") && dropped.compareAndSet(false, true)) {
                throw new IOException("connection reset");              // the first token fetch fails, its retry gets through
            }
            return chain.proceed(chain.request());
        });
        passwordField.setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        next(MainActivity.class);
        // This proves the failing call was actually made, so reaching home means the fetch was
        // tried again.
        assertTrue(dropped.get());
        // The phone is saved as UserName in APDEFAULT, the same entry the saved-account start test
        // fills before launch.
        assertEquals(phone, MySharedPreferencesUtils.getData(login, "APDEFAULT", "UserName", String.class));
    }
}
