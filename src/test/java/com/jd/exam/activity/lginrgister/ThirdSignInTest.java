/*
 * Tests third-party sign-in through the QQ, WeChat and Weibo SDK classes, whose answers come from
 * static values (an openid, a code, a uid) set before each tap. The QQ case follows a new account
 * through the profile screen and a second launch. The WeChat case signs in, logs out, then
 * cancels. The Weibo case, on both the log-in and register screens, lets the sign-in finish but
 * clears the server before the profile is fetched. The @After method clears all three values so no
 * test inherits another test's sign-in.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;
import com.jd.jdexam.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ExamServer;

/** Job 6: a new QQ account completes its profile and registers; at the next start it logs in by itself. A WeChat cancel signs nobody in; a refused profile after a Weibo sign-in is answered. */
public class ThirdSignInTest extends AccountTest {

    /**
     * Server paths that are counted with ExamServer.hits to tell when a request has reached the
     * server.
     */
    private static final String WX_CALLBACK = "/login/authorizeCallback/wx/android";
    private static final String AUTHORIZE = "/api2/login/authorizeLogin";

    @After
    public void signOutOfTheStandIn() {
        Tencent.setStubOpenid(null);
        WXAPIFactory.setStubCode(null);
        SsoHandler.setStubUid(null);
    }

    @Test
    public void newQqAccountCompletesProfileAndLogsInAtNextStart() throws Exception {
        Tencent.setStubOpenid("qq13555000601");
        Activity guide = launch();
        guide.findViewById(R.id.loginbutton).performClick();
        next(LoginActivity.class).findViewById(R.id.login_qq).performClick();
        completeProfile(next(PervormInformationActivity.class), 1, 0, 2);
        next(MainActivity.class);

        // Clearing the global user info before the relaunch shows that the second start loads the
        // profile by itself.
        Constant.baseuserinfo = null;
        Activity start = launch();
        assertTrue(texts(start.getWindow().getDecorView()).contains("欢迎回来"));
        next(MainActivity.class);
        // Object 1, type 0 and city 2 picked on the profile screen come back as type 21 and city
        // 103.
        assertEquals("21", Constant.baseuserinfo.getUser_examination_type());
        assertEquals("103", Constant.baseuserinfo.getUser_city());
    }

    @Test
    public void weChatCancelAfterAWeChatSignInAndLogOutSignsNobodyIn() throws Exception {
        // The WeChat account is registered first, so the first sign-in goes straight home without
        // the profile screen.
        ExamServer.registerThird(ExamServer.wxOpenid("wx13555000602"), "wx");
        WXAPIFactory.setStubCode("wx13555000602");
        launch().findViewById(R.id.loginbutton).performClick();
        signInWithWeChat(next(LoginActivity.class));
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.id_tab_settings).performClick();
        waitFor("the Mine tab", () -> main.findViewById(R.id.logoff) != null);
        main.findViewById(R.id.logoff).performClick();

        // With no code set, the next WeChat sign-in acts as a cancel. The callback count taken
        // next shows when its answer has been sent.
        WXAPIFactory.setStubCode(null);                        // the user cancels in WeChat
        int asked = ExamServer.hits(WX_CALLBACK);
        signInWithWeChat(next(LoginActivity.class));
        // The wait needs both a new callback hit and two seconds passed, leaving time for any
        // reaction to the answer before checking that no activity was started.
        long end = System.currentTimeMillis() + 2000;
        waitFor("the answer to the cancel", () -> ExamServer.hits(WX_CALLBACK) > asked && System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The base-info call through the current session must answer with Errorcode 3, showing
        // that the cancel signed nobody in.
        assertEquals(3, JSON.parseObject(post(Constant.URL_GET_USER_BASEINFO, null)).getIntValue("Errorcode"));
    }

    @Test
    public void weiboSignInWhoseProfileIsRefusedIsAnsweredOnLoginAndRegister() throws Exception {
        Activity guide = launch();
        guide.findViewById(R.id.loginbutton).performClick();
        weiboSignInLosesItsSession(next(LoginActivity.class), "13555000603");
        guide.findViewById(R.id.registbutton).performClick();
        weiboSignInLosesItsSession(next(RegistStepFirstActivity.class), "13555000604");
    }

    /** Taps Weibo; the server forgets the session between the sign-in and the profile, and the screen says so. */
    private static void weiboSignInLosesItsSession(Activity screen, String uid) {
        // The uid is registered as a Weibo account and set as the SDK's answer before the tap.
        ExamServer.registerThird(uid, "wb");
        SsoHandler.setStubUid(uid);
        List<Runnable> held = holdRequests();
        screen.findViewById(R.id.login_weibo).performClick();
        int asked = ExamServer.hits(AUTHORIZE);
        // The executor is still overridden, so the tasks each run starts join the same list. They
        // are run one at a time, with the main looper idled after each, until the authorize
        // request has reached the server.
        while (ExamServer.hits(AUTHORIZE) == asked) {   // the Weibo user, then the sign-in
            held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Resetting the server drops the session just created. Clearing the toasts makes sure the
        // toast awaited below comes from the remaining held requests.
        ExamServer.reset();
        ShadowToast.reset();
        release(held);
        waitFor("the refused profile", () -> "未登录".equals(shown()));
        // The latest dialog must be closed once the refusal is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps WeChat; the sign-in stand-in answers through WXEntryActivity, then the login screen resumes. */
    private static void signInWithWeChat(LoginActivity login) {
        login.findViewById(R.id.login_weixin).performClick();
        next(WXEntryActivity.class);
        // The login screen is resumed by hand, as a return from WXEntryActivity would do, so
        // whatever it does on resume runs before the next check.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(login);
    }
}
