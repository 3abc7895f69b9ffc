/*
 * Opens the forecast screen from the 权威预测 control of a home point row and checks what it shows.
 * One test runs with the stub server's data and the other with no network. The first test waits
 * for both lists to lay out a fixed number of rows before reading their text. The second cuts
 * connectivity only after home has loaded, so only the forecast's own request meets the missing
 * network.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.AuthoritativeForecast;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: "权威预测" on a home point shows its scores, the question trend of its sub-points and their weight per year. */
public class AuthoritativeForecastTest extends AppTest {

    @Test
    public void forecastShowsTrendAndYears() throws Exception {
        ListView points = (ListView) home("13666000061").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        // Row 0 is 常识判断, the point whose scores and sub-points are checked below.
        points.getChildAt(0).findViewById(R.id.pb).performClick();
        AuthoritativeForecast forecast = next(AuthoritativeForecast.class);
        ListView trend = (ListView) forecast.findViewById(R.id.lv_question_num);
        ListView years = (ListView) forecast.findViewById(R.id.lv_kaodiantixing);
        // Two trend rows, one for each sub-point of 常识判断, and four rows for the years 2016 down to
        // 2013.
        waitFor("the forecast", () -> trend.getChildCount() == 2 && years.getChildCount() == 4);

        String shown = texts(forecast.getWindow().getDecorView());
        assertTrue(shown, shown.contains("常识判断\n") && shown.contains("预测得分：\n0分\n总分：\n30分\n"));
        assertTrue(shown, shown.contains("法律常识:\n15题\n") && shown.contains("科技人文:\n15题\n"));
        assertEquals("2016年", DashboardTest.text(years.getChildAt(0), R.id.item_kaodiantixing_year));
        assertTrue(texts(years.getChildAt(0)), texts(years.getChildAt(0)).contains("法律常识\n2个\n6题\n"));
        assertEquals("2013年", DashboardTest.text(years.getChildAt(3), R.id.item_kaodiantixing_year));
        // The fourth year row must end within the list's height, so all four years show without
        // scrolling.
        assertTrue(years.getChildAt(3).getBottom() + " > " + years.getHeight(), years.getChildAt(3).getBottom() <= years.getHeight());
    }

    @Test
    public void forecastWithoutNetworkClosesItsLoadingDialog() throws Exception {
        ListView points = (ListView) home("13666000062").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        // A null active network makes the app report 网络不可用. It is set after home has loaded, so
        // home's own requests are not affected.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        points.getChildAt(0).findViewById(R.id.pb).performClick();
        next(AuthoritativeForecast.class);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // The loading dialog opened for the forecast must still close on the offline path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
