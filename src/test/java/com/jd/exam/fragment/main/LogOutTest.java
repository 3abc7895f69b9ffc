/*
 * Logs out from the Mine tab and checks that LoginActivity follows with the logout toast, that
 * UserName in the APDEFAULT preferences is empty, and that the server's base-info answer changes.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.lginrgister.AccountTest;
import com.jd.exam.activity.lginrgister.LoginActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: log out from the Mine tab ends the session, clears the saved account and shows the login screen. */
public class LogOutTest extends AccountTest {

    @Test
    public void logOutEndsSessionAndClearsSavedAccount() throws Exception {
        MainActivity main = home("13555000701");
        main.findViewById(R.id.id_tab_settings).performClick();
        // The logout button exists only once the Mine tab is shown, so it is polled for before the
        // click.
        waitFor("the Mine tab", () -> main.findViewById(R.id.logoff) != null);
        main.findViewById(R.id.logoff).performClick();

        next(LoginActivity.class);
        assertEquals("用户退出登录成功，您可重新登陆!", ShadowToast.getTextOfLatestToast());
        assertEquals("", MySharedPreferencesUtils.getData(main, "APDEFAULT", "UserName", String.class));
        // post returns the base-info answer as JSON text; after logout its Errorcode field must be
        // 3.
        assertEquals(3, JSON.parseObject(post(Constant.URL_GET_USER_BASEINFO, null)).getIntValue("Errorcode"));
    }
}
