/*
 * Drives the quick test end to end: guide, twenty questions, timer, scratch paper, answer card, a
 * changed answer, a failed and then repeated hand-in, score and report, analyses, and the
 * server-side capability count. The static helpers for reaching pages, tapping options, settling
 * the pager and summing report numbers are also used by IntelligenceTestTest.
 */
package com.jd.exam.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.CapabilityReportActivity;
import com.jd.exam.fragment.exam.InteligenceQuestionFragment;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ExamServer;

/** Job 16: the quick test from the home tab: guide, 20 questions, timer, scratch paper, answer card, submit, report, analyses. */
public class QuickTestTest extends AppTest {

    @Test
    public void quickTestGivesScoreAndReportAndCountsOnTheServer() throws Exception {
        home("13777000161").findViewById(R.id.quick_test).performClick();
        QuickTestGuideActivity guide = next(QuickTestGuideActivity.class);
        guide.findViewById(R.id.begintest).performClick();
        QuickTestActivity test = next(QuickTestActivity.class);
        ViewPager pager = (ViewPager) test.findViewById(R.id.vp_fragment);
        // Waits for all 20 pages and for the last page's option list.
        waitFor("20 questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 20 && answers(pager, 19) != null);
        assertEquals("/20", ((TextView) test.findViewById(R.id.tv_totalnum)).getText().toString());
        // The timer must have ticked at least once, so the label has moved off 00:00.
        waitFor("the timer", () -> !((TextView) test.findViewById(R.id.tv_tasktime)).getText().toString().equals("00:00"));

        // Opening the scratch paper shows its tool bar. The back button then closes it before
        // answering starts.
        test.findViewById(R.id.ll_draft).performClick();
        assertEquals(View.VISIBLE, test.findViewById(R.id.rl_quicktest_draftpaint_bar).getVisibility());
        test.findViewById(R.id.ll_back_draft).performClick();

        // i < 12 gives 12 right (questions 1 to 12) and 7 wrong (13 to 19). Question 20 is left
        // unanswered.
        for (int i = 0; i < 19; i++) answer(pager, i, i < 12);   // 12 right, 7 wrong, the last left open
        test.findViewById(R.id.answard).performClick();
        GridView cells = (GridView) latestPopup().getContentView().findViewById(R.id.answercard);
        cells.performItemClick(cells.getChildAt(0), 0, 0);       // back to question 1 from the card
        settle(pager);
        assertEquals("1", ((TextView) test.findViewById(R.id.tv_num)).getText().toString());
        // Question 1 goes from right to wrong, so 11 right remain.
        answer(pager, 0, false);                                   // changed to wrong: 11 right
        test.findViewById(R.id.answard).performClick();
        View card = latestPopup().getContentView();
        assertEquals(20, ((GridView) card.findViewById(R.id.answercard)).getAdapter().getCount());
        card.findViewById(R.id.bn_submit).performClick();
        PopupWindow ask = latestPopup();
        // One question is unanswered, so submitting asks for confirmation first.
        assertTrue(texts(ask.getContentView()).contains("还有题目没有作答"));
        // Only the next call to this path fails, so the second tap below reaches the server
        // normally.
        ExamServer.failNext("/api2/statistics/postMultiQuestion");
        ask.getContentView().findViewById(R.id.ok_submit).performClick();   // the first hand-in fails: the user is told, hands in again
        waitFor("the failure", () -> "网络异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        ask.getContentView().findViewById(R.id.ok_submit).performClick();
        waitFor("the score", () -> "提交答案成功".equals(ShadowToast.getTextOfLatestToast()));
        // 11 right out of 20.
        assertEquals("11", ((TextView) card.findViewById(R.id.tv_ansser_num)).getText().toString());
        assertEquals("/20道", ((TextView) card.findViewById(R.id.tv_title_scoredone)).getText().toString());
        String report = texts(card.findViewById(R.id.lv));
        assertEquals(20, sum(report, "共(\\d+)道题"));
        assertEquals(11, sum(report, "做对了(\\d+)道题"));

        card.findViewById(R.id.showLeftAlystic).performClick();
        waitFor("the analysis", () -> texts(page(pager, 0).getView()).contains("答案解析："));
        test.findViewById(R.id.tv_next_question).performClick();
        assertEquals("2", ((TextView) test.findViewById(R.id.tv_num)).getText().toString());
        card.findViewById(R.id.showRightAlystic).performClick();
        CapabilityReportActivity capability = next(CapabilityReportActivity.class);
        // Waits for the count loaded from the server. 20 means each question was counted once,
        // even though the first hand-in failed.
        waitFor("the server's count", () -> ((TextView) capability.findViewById(R.id.qnumdone)).getText().toString().equals("20"));
        // 11 of 20 right is 55%.
        assertEquals("55%", ((TextView) capability.findViewById(R.id.qnumpercent)).getText().toString());
        // Recreating the activity makes the system rebuild its fragments, so the pages'
        // no-argument constructor must work. Idling runs the rebuild.
        test.recreate();                                           // rebuilt by the system, its pages through their no-argument constructor
        shadowOf(Looper.getMainLooper()).idle();
    }


    static InteligenceQuestionFragment page(ViewPager pager, int i) {
        // The test reads pages through the adapter's getItem and casts them to the app's question
        // fragment.
        return (InteligenceQuestionFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    static ListView answers(ViewPager pager, int i) {
        View v = page(pager, i).getView();
        // Returns null until the page's view exists, which lets waitFor poll for a fully built
        // page.
        return v == null ? null : (ListView) v.findViewById(R.id.lv_answer);
    }

    /** Taps the right option, or a wrong one, of question i. */
    static void answer(ViewPager pager, int i, boolean right) {
        ListView lv = answers(pager, i);
        // The right answer's letter is turned into an option position: "C" gives 2.
        int pos = "ABCD".indexOf(page(pager, i).getQuestion().getRightAns());
        // A wrong answer takes the next option, wrapping round. For example, with four options a
        // right answer of "D" (3) gives (3+1)%4 = 0.
        if (!right) pos = (pos + 1) % lv.getCount();
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        // Settling after each tap lets the pager finish any page turn the app starts after an
        // answer.
        settle(pager);
    }

    /** Ends the slide to the page the app turned to, as the screen's next frames would (Robolectric draws none). */
    static void settle(ViewPager pager) {
        // One second of looper time lets the slide animation's time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first call moves the pager to the end of the slide. The second finds the scroll
        // finished and completes it.
        pager.computeScroll();
        pager.computeScroll();
    }

    static int sum(String text, String regex) {
        int n = 0;
        // Adds up group 1 of every match. For example, rows containing "共12道题" and "共8道题" with the
        // pattern 共(\d+)道题 give 20.
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) n += Integer.parseInt(m.group(1));
        return n;
    }
}
