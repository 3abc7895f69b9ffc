package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;

/** Job 6: a new QQ account completes its profile and registers; at the next start it logs in by itself. */
public class ThirdSignInTest extends AccountTest {

    @After
    public void signOutOfTheStandIn() {
        Tencent.setStubOpenid(null);
    }

    @Test
    public void newQqAccountCompletesProfileAndLogsInAtNextStart() throws Exception {
        Tencent.setStubOpenid("qq13555000601");
        Activity guide = launch();
        guide.findViewById(R.id.loginbutton).performClick();
        next(LoginActivity.class).findViewById(R.id.login_qq).performClick();
        completeProfile(next(PervormInformationActivity.class), 1, 0, 2);
        next(MainActivity.class);

        Constant.baseuserinfo = null;
        Activity start = launch();
        assertTrue(texts(start.getWindow().getDecorView()).contains("欢迎回来"));
        next(MainActivity.class);
        assertEquals("21", Constant.baseuserinfo.getUser_examination_type());
        assertEquals("103", Constant.baseuserinfo.getUser_city());
    }
}
