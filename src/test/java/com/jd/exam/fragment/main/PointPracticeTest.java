/*
 * Practises the first point on the home dashboard: its exercise button opens PointPractice, whose
 * ViewPager holds a set of PointQuestionFragment pages. answer picks a right or a wrong option and
 * returns the colour the row turns. The test then pages to the last question and swipes left to
 * load the next set. Finally it opens home again to check the answered count, the wave's drawn
 * percentage and the score. swipeLeft feeds a synthetic drag, and drawnText records the text a
 * custom view paints instead of reading a TextView.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.fragment.exam.PointQuestionFragment;
import com.jd.jdexam.R;

import org.junit.Test;

import java.time.Duration;

/** Job 11: practise a first-level point from home: answer, right/wrong and analysis shown, next set; home shows the answers. */
public class PointPracticeTest extends AppTest {

    @Test
    public void answersShowResultAndAnalysisThenNextSetAndHomeCountsThem() throws Exception {
        String phone = "13666000011";
        ListView points = (ListView) home(phone).findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        points.getChildAt(0).findViewById(R.id.exercise).performClick();
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The counter reads a slash followed by the number of pages in the set.
        assertEquals("/" + pager.getAdapter().getCount(), DashboardTest.text(pager.getRootView(), R.id.tv_num_question));

        // A right answer turns its row #3DD099 and a wrong one #f38181.
        assertEquals(Color.parseColor("#3DD099"), answer(pager, 0, true));
        practice.findViewById(R.id.tv_next_question_point).performClick();
        assertEquals(Color.parseColor("#f38181"), answer(pager, 1, false));

        // The first question's text is kept to tell the next set apart from this one.
        String first = question(pager, 0).getQuestion().getDetail();
        // Each tap on next moves one page, until the current index is the last, count - 1.
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            practice.findViewById(R.id.tv_next_question_point).performClick();
        }
        int count = pager.getAdapter().getCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the turn onto the last page ends (Robolectric draws no frames)
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // and the last question stays
        // Reaching the last page alone must load nothing: the page count and first question stay
        // the same.
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(first, question(pager, 0).getQuestion().getDetail());
        // Only a swipe past the last page loads the next set.
        swipeLeft(pager);
        waitFor("the next set", () -> pager.getAdapter().getCount() > 0 && !question(pager, 0).getQuestion().getDetail().equals(first));
        // The new set starts at page 0, with its done counter reading 1.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1", DashboardTest.text(pager.getRootView(), R.id.tv_num_questiondone));
        practice.recreate();                                       // rebuilt by the system, its pages through their no-argument constructor

        MainActivity again = home(phone);
        ListView reloaded = (ListView) again.findViewById(R.id.lv_kd);
        waitFor("the reloaded dashboard", () -> reloaded.getChildCount() > 0 && !DashboardTest.text(again, R.id.questionNumDone).isEmpty());
        // Home counts both answers given in practice.
        assertEquals("2题", DashboardTest.text(again, R.id.questionNumDone));
        // The mastery percentage is only painted on a canvas, so drawnText reads it; it must have
        // moved off 0%.
        assertNotEquals("0%", drawnText(reloaded.getChildAt(0).findViewById(R.id.waterWaveProgress1)));
        assertNotEquals("0分", DashboardTest.text(reloaded.getChildAt(0), R.id.fq_ib_up));
    }

    private static PointQuestionFragment question(ViewPager pager, int page) {
        return (PointQuestionFragment) ((PointPractice.MyFragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** Picks the right or a wrong option of the page's question; returns the colour the picked row then shows. */
    static int answer(ViewPager pager, int page, boolean right) {
        PointQuestionFragment q = question(pager, page);
        ListView options = (ListView) q.getView().findViewById(R.id.lv_answer);
        // indexOf maps the key letter to its row, so C gives 2; a wrong pick is the next row,
        // wrapping D to A as (3 + 1) % 4 = 0.
        int pos = "ABCD".indexOf(q.getQuestion().getRightAns());
        pos = right ? pos : (pos + 1) % 4;
        options.performItemClick(options.getChildAt(pos), pos, pos);
        View row = options.getChildAt(pos);
        // Waits for the analysis and for the row's background to differ from #55aee5, so the
        // colour returned is the one shown after the answer.
        waitFor("the analysis", () -> texts(q.getView()).contains("答案解析") && row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() != Color.parseColor("#55aee5"));
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** A finger drag from right to left across the view. */
    public static void swipeLeft(View v) {
        // The drag starts at 80% of the width, moves left 10% of the width every 10 ms for five
        // steps, and lifts at 30% after 60 ms; on a 1000-pixel view x goes 800, 700, 600, 500,
        // 400, 300.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.8f;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; every event
        // shares down time t, so they form one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.1f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - v.getWidth() * 0.5f, y, 0));
    }

    /** The text a custom view draws (the mastery percentage of the wave). */
    static String drawnText(View v) {
        StringBuilder sb = new StringBuilder();
        // The bitmap matches the view's size; the Canvas subclass records text passed to this
        // drawText overload and does not paint it, while other drawing goes to the bitmap.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sb.append(text);
            }
        });
        return sb.toString();
    }
}
