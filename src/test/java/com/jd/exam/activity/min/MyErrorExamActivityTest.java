/*
 * Drives the wrong-question book. Wrong answers are planted by posting the single-answer submit
 * that the practice screens send. The book, opened from the home shortcut, must group them by
 * first-level point, retest them in practice and delete one. It must fall back to its empty tips
 * once the server has none left. Every reopen checks the server's state, which arrives after the
 * cached rows.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.bean.request.SignSubmit;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.common.Constant;
import com.jd.exam.fragment.main.PointPracticeTest;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 26: my wrong questions by point (home shortcut 我的错题); retest them; delete one. */
public class MyErrorExamActivityTest extends MineJobTest {

    @Test
    public void wrongQuestionsOfAPointAreRetestedAndOneIsDeleted() throws Exception {
        MainActivity main = home("13101000026");
        // two questions of 宪法 (常识判断) and one of 实词辨析 (言语理解与表达) answered wrongly, sent as the practice screens send them
        post(Constant.URL_GET_SUBMIT_SINGLE, new SignSubmit(0, "0", 111, 1, 5));
        post(Constant.URL_GET_SUBMIT_SINGLE, new SignSubmit(0, "0", 111, 2, 5));
        post(Constant.URL_GET_SUBMIT_SINGLE, new SignSubmit(0, "0", 211, 17, 5));

        main.findViewById(R.id.my_mistake_question).performClick();
        View row = rows(next(MyErrorExamActivity.class), 2).getChildAt(0);
        // 错题/已做 reads 2 / 2 because both 常识判断 questions were answered and both were wrong.
        assertTrue(texts(row), texts(row).startsWith("常识判断\n错题/已做\n2\n/\n2\n"));

        row.findViewById(R.id.iv_main_myerrorexam_retest).performClick();
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        // The pager holds only the point's two wrong questions, not every question of 常识判断.
        waitFor("the wrong questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(texts(practice.getWindow().getDecorView()).contains("/2"));
        practice.findViewById(R.id.tv_next_question_point).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the turn ends (Robolectric draws no frames)
        // Each computeScroll moves the pager's scroller on by hand, since no frames are drawn. Two
        // calls settle it on the second page before the swipe.
        pager.computeScroll();
        pager.computeScroll();
        PointPracticeTest.swipeLeft(pager);                                // past the last question: there is no next batch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Still 2 after the swipe past the end, so no further questions were loaded into the
        // pager.
        assertEquals(2, pager.getAdapter().getCount());

        // Deletes the wrong question on the current page, which leaves 常识判断 with one.
        practice.findViewById(R.id.wrongdraft).performClick();
        waitFor("the delete", () -> "删除该错题成功!".equals(ShadowToast.getTextOfLatestToast()));

        // reopened, the book shows the point with one wrong question left, and the other point retests its own
        main.findViewById(R.id.my_mistake_question).performClick();
        ListView again = rows(next(MyErrorExamActivity.class), 2);
        waitFor("the refreshed book", () -> texts(again.getChildAt(0)).startsWith("常识判断\n错题/已做\n1\n"));
        // Row 1 is 言语理解与表达, with the single wrong question 17, so its retest reads /1.
        again.getChildAt(1).findViewById(R.id.iv_main_myerrorexam_retest).performClick();
        assertEquals("/1", ((TextView) next(PointPractice.class).findViewById(R.id.tv_num_question)).getText().toString());
    }

    @Test
    public void pointsWithNoWrongQuestionsLeftShowTheTips() throws Exception {
        MainActivity main = home("13101001026");
        post(Constant.URL_GET_SUBMIT_SINGLE, new SignSubmit(0, "0", 111, 1, 5));
        post(Constant.URL_GET_SUBMIT_SINGLE, new SignSubmit(0, "0", 211, 17, 5));
        main.findViewById(R.id.my_mistake_question).performClick();
        MyErrorExamActivity book = next(MyErrorExamActivity.class);
        // Two rows, one for each point that has a wrong answer.
        ListView list = rows(book, 2);

        // deleted on a practice screen since: 重新测试 finds no wrong question left in 常识判断
        post(Constant.URL_GET_WRONG_QUESTION, new GetExamQuestion("1"));
        // The row still shows the cached count, so the retest asks the server and finds nothing.
        // The book itself must then show its tips.
        list.getChildAt(0).findViewById(R.id.iv_main_myerrorexam_retest).performClick();
        waitFor("the tips", () -> book.findViewById(R.id.ll_main_noerrortips).getVisibility() == View.VISIBLE);

        // the other one deleted too, the book opened again gives its cached rows up for the tips
        post(Constant.URL_GET_WRONG_QUESTION, new GetExamQuestion("17"));
        main.findViewById(R.id.my_mistake_question).performClick();
        MyErrorExamActivity again = next(MyErrorExamActivity.class);
        // The reopened book shows its cached rows first. The tips appear only once the server's
        // empty list replaces them.
        waitFor("the empty book", () -> again.findViewById(R.id.ll_main_noerrortips).getVisibility() == View.VISIBLE);
    }
}
