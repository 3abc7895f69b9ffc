/*
 * Covers the capability report reached from the home score panel. It checks the report's figures
 * for a fresh account, its point tree expanding and opening practice of a sub-point, and a later
 * report that counts an answer given in that practice. The second test makes ExamServer refuse the
 * point-list request once. It then checks that the next opening asks again, so a failed load does
 * not stay as an empty tree.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.CapabilityReportActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;

import stubserver.ExamServer;

/** Job 15: the score panel opens the capability report; its point tree expands and opens practice of a sub-point; reopened, it shows that practice. */
public class CapabilityReportTest extends AppTest {

    @Test
    public void reportShowsFiguresAndItsTreeOpensPractice() throws Exception {
        String phone = "13666000071";
        MainActivity home = home(phone);
        // Home's points must be loaded before the panel tap, so the report opens from a fully
        // built home screen.
        waitFor("the points", () -> ((ListView) home.findViewById(R.id.lv_kd)).getChildCount() > 0);
        home.findViewById(R.id.panel_title_home).performClick();
        CapabilityReportActivity report = next(CapabilityReportActivity.class);
        ListView tree = (ListView) report.findViewById(R.id.lv);
        // The three first-level rows and a filled percentage together mark the report as loaded,
        // so the assertions below read finished figures.
        waitFor("the report", () -> tree.getChildCount() == 3 && !DashboardTest.text(report.getWindow().getDecorView(), R.id.qnumpercent).isEmpty());

        View page = report.getWindow().getDecorView();
        assertEquals("能力报告", ((TopBar) report.findViewById(R.id.tb)).getTv().getText().toString());
        assertEquals("0", DashboardTest.text(page, R.id.et_score));
        assertEquals("0", DashboardTest.text(page, R.id.qnumdone));
        assertEquals("0%", DashboardTest.text(page, R.id.qnumpercent));
        // Only the /N form of the rank is checked, not its number.
        assertTrue(DashboardTest.text(page, R.id.allrangking).matches("/\\d+"));

        tree.performItemClick(tree.getChildAt(0), 0, 0);
        // Expanding row 0 inserts its two sub-points beneath it, so 3 rows become 5 and 法律常识 sits
        // at index 1.
        waitFor("the sub-points", () -> tree.getChildCount() == 5);
        assertEquals("法律常识", DashboardTest.text(tree.getChildAt(1), R.id.title_tv));
        tree.getChildAt(1).findViewById(R.id.ll_forceexerse).performClick();
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        // Eight questions of 法律常识 make up the practice that opens.
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        assertEquals("法律常识", ((TopBar) practice.findViewById(R.id.tb)).getTv().getText().toString());
        assertTrue(texts(pager).contains("我国的根本大法是"));

        // Taps the first option of the first question. Whether that answer is right or wrong, home
        // then counts one question done.
        ListView options = (ListView) ((PointPractice.MyFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.lv_answer);
        options.performItemClick(options.getChildAt(0), 0, 0);
        // A fresh home screen loads the dashboard again, so the done count reflects the answer
        // just given.
        MainActivity again = home(phone);
        waitFor("home counting the answer", () -> DashboardTest.text(again, R.id.questionNumDone).equals("1题"));
        again.findViewById(R.id.panel_title_home).performClick();
        CapabilityReportActivity reopened = next(CapabilityReportActivity.class);
        ListView tree2 = (ListView) reopened.findViewById(R.id.lv);
        // The report reached from the new home must also show one question done.
        waitFor("the new report", () -> tree2.getChildCount() == 3 && DashboardTest.text(reopened.getWindow().getDecorView(), R.id.qnumdone).equals("1"));
        assertTrue(DashboardTest.text(tree2.getChildAt(0), R.id.tv_score).endsWith("分"));
    }

    @Test
    public void pointListThatFailedOnceIsAskedForAgain() throws Exception {
        MainActivity home = home("13666000072");
        waitFor("the points", () -> ((ListView) home.findViewById(R.id.lv_kd)).getChildCount() > 0);
        // Only the next point-list request is refused. The report's other figures still load, as
        // the wait below shows.
        ExamServer.refuseNext("/api2/pubblico/getPointList");
        home.findViewById(R.id.panel_title_home).performClick();
        CapabilityReportActivity failed = next(CapabilityReportActivity.class);
        waitFor("the report", () -> !DashboardTest.text(failed.getWindow().getDecorView(), R.id.qnumpercent).isEmpty());
        // Finishing the failed report returns to home, so the panel can be tapped again.
        failed.finish();

        home.findViewById(R.id.panel_title_home).performClick();
        ListView tree = (ListView) next(CapabilityReportActivity.class).findViewById(R.id.lv);
        // Three rows on the second opening show the point list was asked for again rather than
        // kept from the failure.
        waitFor("the point tree", () -> tree.getChildCount() == 3);
    }
}
