/*
 * Shared base for the Robolectric job tests. The stub ExamServer starts once per test class, and
 * before each test the app's long-lived statics are reset so every test behaves like a new
 * process. The helpers drive the app as a user would: launching from the manifest, signing in with
 * saved credentials, waiting for the next started activity, and polling the main looper until
 * background answers arrive. They also read what the screen shows.
 */
package com.jd.exam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.bean.OtypeLocation;
import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.main.FoundFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ExamServer;

/** Base of the job tests: the server replacement runs on the loopback address, the app talks to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One password for every test account. Each test uses its own phone number, so accounts never
     * clash on the server.
     */
    protected static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any test uses the server.
        ExamServer.start();
    }

    /** Each test is a fresh start of the app: the app's statics that outlive a test begin as a new process has them. */
    @Before
    public void freshProcess() {
        // These statics would otherwise carry a session, user info, location and the hot list from
        // one test into the next, because Robolectric keeps the JVM between tests.
        MyApplication.request = null;
        Constant.baseuserinfo = null;
        Constant.otl = new OtypeLocation();
        FoundFragment.hots.clear();
    }

    /** Runs the main looper (and its clock) until the condition holds: answers arrive on background threads. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // A real-time limit: 20 seconds of wall clock, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances the main looper's clock by 50 ms and runs what is due, so timers
            // and posted callbacks fire. The 20 ms real sleep gives background threads time to
            // deliver answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity that the manifest names, as Android would. */
    protected static Activity launch() throws ClassNotFoundException {
        // The same intent the launcher sends, limited to this app's package, so it resolves to the
        // manifest's launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher in the manifest", info);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by name so the test follows whatever the manifest declares.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, as the system would.
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Starts the app with a saved account (made on the server), as a returning user does, and waits for home. */
    protected static MainActivity home(String phone) throws Exception {
        // The account must exist on the server before launch, or the saved sign-in would be
        // refused.
        ExamServer.register(phone, PASSWORD);
        Map<String, Object> account = new HashMap<>();
        account.put("UserName", phone);
        account.put("PassWord", PASSWORD);
        // Stores the phone and password under "APDEFAULT", the saved account that the app reads at
        // start, so launch signs in without the login screen.
        MySharedPreferencesUtils.putData(RuntimeEnvironment.getApplication(), "APDEFAULT", account);
        launch();
        return next(MainActivity.class);
    }

    /** Waits for the next activity the app starts, checks its class, and builds it as Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals. Each poll takes the next queued start, so an intent is
        // consumed by exactly one call.
        waitFor(type.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        // Fails if the app started some other activity first.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Sends a request through the app's own client, as the signed-in user, and returns the answer. */
    protected static String post(String url, HttpParams params) {
        // answer[0] stays null until onSuccess runs, and that is the condition waitFor polls.
        String[] answer = new String[1];
        HttpCallBack callback = new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onSuccess(InputStream inputStream) {
            }

            @Override
            public void onError(String exception) {
                // Any error turns into a test failure.
                throw new AssertionError(exception);
            }
        };
        // Going through the app's own client means the request carries the signed-in session of
        // the account started by home.
        MyApplication.getHttpRequestInstance().doPost(url, params, callback);
        waitFor(url, () -> answer[0] != null);
        return answer[0];
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The picture that the answer card's cell at position shows. */
    protected static int cell(GridView card, int position) {
        // Builds the cell's view afresh from the adapter and returns the drawable resource id its
        // answercard background was created from. Tests compare that id with the expected state
        // picture.
        return shadowOf(card.getAdapter().getView(position, null, card).findViewById(R.id.answercard).getBackground()).getCreatedFromResId();
    }

    /** Every text the view tree shows, one line each. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone views are skipped together with all their children. The rest are visited
        // depth-first in child order, so the lines follow the tree's order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
