package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.exam.pointexame.SecondKnowledgeLineActivity;
import com.jd.jdexam.R;

import org.junit.Test;

/** Job 10: a home point opens its sub-points; a row expands to its third-level points, which open their practice. */
public class SecondKnowledgeLineTest extends AppTest {

    @Test
    public void pointOpensExpandableSubPoints() throws Exception {
        ListView points = (ListView) home("13666000031").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        points.performItemClick(points.getChildAt(0), 0, 0);
        SecondKnowledgeLineActivity subs = next(SecondKnowledgeLineActivity.class);
        ListView rows = (ListView) subs.findViewById(R.id.lv);
        waitFor("the sub-points", () -> rows.getChildCount() == 2);
        String shown = texts(subs.getWindow().getDecorView());
        assertTrue(shown, shown.contains("常识判断") && shown.contains("掌握程度0%") && shown.contains("法律常识") && shown.contains("科技人文"));

        int law = DashboardTest.text(rows.getChildAt(0), R.id.title_tv).equals("法律常识") ? 0 : 1;
        rows.performItemClick(rows.getChildAt(law), law, law);
        waitFor("the third-level points", () -> rows.getChildCount() == 4);
        assertEquals("宪法", DashboardTest.text(rows.getChildAt(law + 1), R.id.title_tv));
        assertEquals("0", DashboardTest.text(rows.getChildAt(law + 1), R.id.tv_numfinish));
        assertEquals("/4", DashboardTest.text(rows.getChildAt(law + 1), R.id.tv_numall));

        rows.getChildAt(law + 1).findViewById(R.id.ib_open).performClick();
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("/4", DashboardTest.text(practice.getWindow().getDecorView(), R.id.tv_num_question));
        assertTrue(texts(pager).contains("我国的根本大法是"));
    }
}
