/*
 * Stores a registered account's name and password in the APDEFAULT preferences before launch. The
 * start screen must then greet a returning user and go home by itself.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.utils.MySharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.ExamServer;

/** Job 2: a start with a saved account shows the welcome screen, logs in by itself and opens home. */
public class SavedAccountStartTest extends AccountTest {

    @Test
    public void savedAccountShowsWelcomeAndLogsInToHome() throws Exception {
        String phone = "13555000201";
        ExamServer.register(phone, PASSWORD);
        Map<String, Object> account = new HashMap<>();
        account.put("UserName", phone);
        account.put("PassWord", PASSWORD);
        // This is written before launch so that the saved account is already there when the app
        // starts.
        MySharedPreferencesUtils.putData(RuntimeEnvironment.getApplication(), "APDEFAULT", account);

        Activity start = launch();
        assertTrue(texts(start.getWindow().getDecorView()).contains("欢迎回来"));
        next(MainActivity.class);
        // The global user info now holds this phone, which shows home was reached through a log-in
        // of this account.
        assertEquals(phone, Constant.baseuserinfo.getUser_telephone());
    }
}
