/*
 * Checks the practice screen's star against the server. The drawable turns from can_collection to
 * collectionquestion after a collect, and back again after an un-collect. Each change is read only
 * after the matching toast arrives. Paging forward and back in between shows that the star is set
 * again from the kept state, not left over from the tap.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the star in practice collects the question; the server keeps it, so the next tap un-collects it, also after leaving the page and coming back. */
public class CollectQuestionTest extends AppTest {

    @Test
    public void starCollectsThenUncollects() throws Exception {
        ListView points = (ListView) home("13666000041").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        // Row 1's 练习 control opens practice of the second first-level point.
        points.getChildAt(1).findViewById(R.id.exercise).performClick();
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        ImageView star = ((TopBar) practice.findViewById(R.id.tb)).getiRBtn();
        // A question not yet collected starts with the can_collection star.
        assertEquals(R.drawable.can_collection, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        waitFor("the collected toast", () -> "已成功收藏该题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.collectionquestion, shadowOf(star.getDrawable()).getCreatedFromResId());
        practice.findViewById(R.id.tv_next_question_point).performClick();
        practice.findViewById(R.id.tv_before_question_point).performClick();
        // After the page change the screen has set the star again, and it must still read as
        // collected.
        assertEquals(R.drawable.collectionquestion, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        waitFor("the un-collected toast", () -> "已取消收藏该题".equals(ShadowToast.getTextOfLatestToast()));
        // The un-collect puts the star back to can_collection.
        assertEquals(R.drawable.can_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
