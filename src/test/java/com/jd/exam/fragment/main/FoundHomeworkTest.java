/*
 * Walks homework from the Found tab: the tab shows an exam countdown and a badge of 3, the first
 * row opens ExerciseBookListActivity, and a homework row opens QuickTestActivity with eight
 * questions. The answer card that appears after the last question submits them. The list is then
 * reopened to check the finished state, the report and an empty report. A second test removes the
 * Found fragment before the homework answer arrives. openFound and openList lead to the list,
 * settle finishes the pager's smooth page turns, and click taps a list row by position.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.QuickTestActivity;
import com.jd.exam.activity.found.ExerciseBookListActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.fragment.exam.InteligenceQuestionFragment;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ExamServer;

/** Job 23: exam countdown and homework badge; the homework list; do a homework and submit it; review it. */
public class FoundHomeworkTest extends AppTest {

    @Test
    public void homeworkIsDoneSubmittedAndReviewed() throws Exception {
        MainActivity main = home("13999000231");
        ListView found = openFound(main);
        String tab = texts(found.getRootView());
        // (?s) lets the countdown sit anywhere among the tab's texts; the badge is matched as its
        // label line followed by a line reading 3.
        assertTrue(tab, tab.matches("(?s).*距离国考\\d+天.*") && tab.contains("作业本\n3\n"));

        ExerciseBookListActivity list = openList(found);
        ListView rows = (ListView) list.findViewById(R.id.lv);
        assertEquals(3, rows.getCount());
        // getCount reads the adapter at once, but row views are laid out later, so the wait for
        // three children comes before any child is read.
        waitFor("the rows", () -> rows.getChildCount() == 3);
        assertTrue("the last row fits the list", rows.getChildAt(2).getBottom() <= rows.getHeight());
        // The first row starts unfinished, with the eight questions that the pager is then checked
        // for.
        assertTrue(texts(list.findViewById(R.id.lv)).startsWith("未完成\n第一周作业：法律常识\n/共8道题"));
        click(list.findViewById(R.id.lv), 0);
        QuickTestActivity test = next(QuickTestActivity.class);
        ViewPager pages = (ViewPager) test.findViewById(R.id.vp_fragment);
        assertEquals(8, pages.getAdapter().getCount());
        TextView clock = (TextView) test.findViewById(R.id.tv_tasktime);
        // A clock showing 19: proves it started from 20:00 and is counting down.
        waitFor("the clock to run down from 20:00", () -> clock.getText().toString().startsWith("19:"));
        // Counts the answers judged right, so the report can later be checked against it.
        int right = 0;
        for (int i = 0; i < 8; i++) {
            // getItem returns the adapter's fragment for page i; the wait below holds until that
            // fragment has a view.
            InteligenceQuestionFragment q = (InteligenceQuestionFragment) ((QuickTestActivity.MyFragmentPagerAdapter) pages.getAdapter()).getItem(i);
            waitFor("question " + (i + 1), () -> q.getView() != null);
            // Each answer starts a smooth page turn; settle ends it so the next tap lands on a
            // settled page.
            settle(pages);
            // i % 4 cycles through options 0 to 3, so question 6 (i = 5) gets option 1.
            click(q.getView().findViewById(R.id.lv_answer), i % 4);
            right += q.getQuestion().isRight() ? 1 : 0;
        }
        // Kept so the later report popup can be told apart from the card.
        PopupWindow card = latestPopup();                                              // the answer card opens after the last answer
        card.getContentView().findViewById(R.id.bn_submit).performClick();
        waitFor("the submit", () -> "提交答案成功".equals(ShadowToast.getTextOfLatestToast()));

        list = openList(openFound(main));                                        // reloaded from the server
        assertTrue(texts(list.findViewById(R.id.lv)).startsWith("完成\n第一周作业：法律常识"));
        click(list.findViewById(R.id.lv), 0);
        next(QuickTestActivity.class);
        // The report is a different popup from the card, so the wait compares identity with card
        // before checking that it is shown.
        waitFor("the report", () -> latestPopup() != card && latestPopup().isShowing());
        // The report's right count must equal the tally made while answering; 3 right would read
        // 答对, 3 and /8道 on separate lines.
        assertTrue(texts(latestPopup().getContentView()).contains("答对 \n" + right + "\n/8道"));

        // answerNext replaces the stub server's next answer for that path with an empty array, so
        // reopening the homework finds no questions; the app must show its load-failed toast and
        // leave no dialog showing.
        ExamServer.answerNext("/api2/test/getUserQuestionStatistics", new JSONArray());   // a report with no questions
        click(list.findViewById(R.id.lv), 0);
        next(QuickTestActivity.class);
        waitFor("the message", () -> "题目加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Home is left before the homework answer arrives: the answer opens nothing and does not crash. */
    @Test
    public void homeworkAnswerAfterLeavingOpensNothing() throws Exception {
        MainActivity main = home("13999000232");
        click(openFound(main), 0);
        FragmentManager fm = main.getSupportFragmentManager();
        // Removing the fragment before the answer arrives leaves the answer with no fragment to
        // act on.
        fm.beginTransaction().remove((FoundFragment) fm.findFragmentById(R.id.id_content)).commit();   // the last tab added
        fm.executePendingTransactions();
        post(Constant.URL_GET_EXERCISE_BOOK_MESSAGE, null);                     // answered after the homework request
        // getNextStartedActivity is null when no start is queued, so the late answer started no
        // activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Taps the Found tab and polls until its list exists, has an adapter and holds three rows; the
     * list is looked up on each poll because it only exists once the tab is shown.
     */
    private ListView openFound(MainActivity main) {
        main.findViewById(R.id.id_tab_address).performClick();
        ListView[] lv = new ListView[1];
        waitFor("the found list", () -> (lv[0] = (ListView) main.findViewById(R.id.lv_dound_answer)) != null
                && lv[0].getAdapter() != null && lv[0].getCount() == 3);
        return lv[0];
    }

    private ExerciseBookListActivity openList(ListView found) {
        click(found, 0);
        return next(ExerciseBookListActivity.class);
    }

    /** Ends the page turn that the app starts with a smooth scroll, as the screen's next frames would. */
    private static void settle(ViewPager pages) {
        // Moves the main looper's clock on by one second so the scroll's time has passed; the two
        // computeScroll calls then bring the pager to the scroll's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll();
        pages.computeScroll();
    }


    /**
     * Takes a View so callers can pass findViewById results directly; anything but a ListView
     * throws ClassCastException.
     */
    private static void click(View list, int position) {
        ListView lv = (ListView) list;
        lv.performItemClick(lv.getChildAt(position), position, position);
    }
}
