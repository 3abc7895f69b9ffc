/*
 * Walks the knowledge-point path from home: clicking the first home point opens
 * SecondKnowledgeLineActivity with two sub-points, clicking 法律常识 expands it, and the 宪法 row's open
 * button starts PointPractice. The first test checks labels, counts and the question counter, then
 * answers once and walks the path again to see the done count move. The second ends the session
 * before the click and expects the loading dialog to close anyway.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.exam.pointexame.SecondKnowledgeLineActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: a home point opens its sub-points; a row expands to its third-level points, which open their practice. */
public class SecondKnowledgeLineTest extends AppTest {

    @Test
    public void pointOpensExpandableSubPoints() throws Exception {
        ListView points = (ListView) home("13666000031").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        points.performItemClick(points.getChildAt(0), 0, 0);
        SecondKnowledgeLineActivity subs = next(SecondKnowledgeLineActivity.class);
        ListView rows = (ListView) subs.findViewById(R.id.lv);
        // Before any expansion the list holds exactly the two sub-points; 4 rows later means one
        // sub-point is open.
        waitFor("the sub-points", () -> rows.getChildCount() == 2);
        String shown = texts(subs.getWindow().getDecorView());
        // The whole screen text is the failure message, so a missing label shows what appeared
        // instead.
        assertTrue(shown, shown.contains("常识判断") && shown.contains("掌握程度0%") && shown.contains("法律常识") && shown.contains("科技人文"));

        // "0" is the 宪法 row's expected done count before any answer; the second call below passes
        // "1".
        ViewPager pager = practiseConstitution(rows, "0");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("/4", DashboardTest.text(pager.getRootView(), R.id.tv_num_question));
        assertTrue(texts(pager).contains("我国的根本大法是"));

        // opened again after an answer, the point gives the questions left, as many as its label says
        PointPracticeTest.answer(pager, 0, false);
        // Clicks the first home screen's list again, so a fresh SecondKnowledgeLineActivity loads
        // the counts anew.
        points.performItemClick(points.getChildAt(0), 0, 0);
        ListView again = (ListView) next(SecondKnowledgeLineActivity.class).findViewById(R.id.lv);
        waitFor("the sub-points", () -> again.getChildCount() == 2);
        ViewPager left = practiseConstitution(again, "1");
        assertEquals("/" + left.getAdapter().getCount(), DashboardTest.text(left.getRootView(), R.id.tv_num_question));
    }

    @Test
    public void anErrorAnswerClosesTheLoadingDialog() throws Exception {
        ListView points = (ListView) home("13666000032").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        post(Constant.URL_GET_LOGIN_OUT, null);                 // the session ends, so the sub-points are answered with Errorcode 3
        points.performItemClick(points.getChildAt(0), 0, 0);
        next(SecondKnowledgeLineActivity.class);
        waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Expands 法律常识 and opens its 宪法 row's practice; checks the row's done count on the way. */
    private static ViewPager practiseConstitution(ListView rows, String done) {
        // The two sub-points are not taken in a fixed order, so the row is found by title: 0 if
        // the first row is 法律常识, else 1.
        int law = DashboardTest.text(rows.getChildAt(0), R.id.title_tv).equals("法律常识") ? 0 : 1;
        rows.performItemClick(rows.getChildAt(law), law, law);
        // Expansion adds two third-level rows right under the clicked one, going from 2 to 4 rows,
        // so 宪法 sits at law + 1.
        waitFor("the third-level points", () -> rows.getChildCount() == 4);
        assertEquals("宪法", DashboardTest.text(rows.getChildAt(law + 1), R.id.title_tv));
        assertEquals(done, DashboardTest.text(rows.getChildAt(law + 1), R.id.tv_numfinish));
        assertEquals("/4", DashboardTest.text(rows.getChildAt(law + 1), R.id.tv_numall));

        rows.getChildAt(law + 1).findViewById(R.id.ib_open).performClick();
        ViewPager pager = (ViewPager) next(PointPractice.class).findViewById(R.id.vp_fragment);
        // Questions arrive later, so the adapter may still be null or empty at first.
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }
}
