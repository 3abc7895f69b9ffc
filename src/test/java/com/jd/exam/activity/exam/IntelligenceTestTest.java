/*
 * Drives the intelligent test end to end against the stub server. The first test answers ten
 * questions and changes one answer through the answer card. It makes the first hand-in fail, hands
 * in again, and checks the score, card and report. It then checks that the analysis shows only
 * wrong questions, collects one, and checks the mistake book's totals. The second test feeds an
 * empty question list and checks the message and the loading dialog.
 */
package com.jd.exam.activity.exam;

import static com.jd.exam.activity.exam.QuickTestTest.answer;
import static com.jd.exam.activity.exam.QuickTestTest.answers;
import static com.jd.exam.activity.exam.QuickTestTest.page;
import static com.jd.exam.activity.exam.QuickTestTest.settle;
import static com.jd.exam.activity.exam.QuickTestTest.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.min.MyErrorExamActivity;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import stubserver.ExamServer;

/** Job 17: the intelligent test from the home tab: answer, submit, score and report, wrong-only analysis, collect there. */
public class IntelligenceTestTest extends AppTest {

    @Test
    public void intelligentTestGivesScoreAndWrongOnlyAnalysis() throws Exception {
        // Each test signs in with its own phone number, so the server state of one test never
        // shows up in another.
        MainActivity home = home("13777000171");
        home.findViewById(R.id.intelligence_test).performClick();
        IntelligenceTestActivity test = next(IntelligenceTestActivity.class);
        ViewPager pager = (ViewPager) test.findViewById(R.id.vp_fragment);
        // Waits until all ten pages exist and the last one has built its option list, so every
        // page can be answered.
        waitFor("10 questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10 && answers(pager, 9) != null);
        // Question 2 is answered right and never collected. It is used later to check that
        // collecting one question does not mark another.
        int firstRight = page(pager, 1).getQuestion().getQuestionID();
        answer(pager, 0, true);
        test.findViewById(R.id.answard).performClick();
        GridView cells = (GridView) latestPopup().getContentView().findViewById(R.id.answercard);
        cells.performItemClick(cells.getChildAt(0), 0, 0);       // back to question 1 from the card
        settle(pager);
        // i > 0 && i < 6 || i == 9 is true for 1 to 5 and 9, which gives 6 right. Question 1,
        // answered right before, now becomes wrong, which leaves 0, 6, 7 and 8 wrong.
        for (int i = 0; i < 10; i++) answer(pager, i, i > 0 && i < 6 || i == 9);   // 1 changed to wrong: 6 right, 4 wrong
        View card = latestPopup().getContentView();                // the card opens after the last answer
        // Only the next call to this path fails, so the second tap below reaches the server
        // normally.
        ExamServer.failNext("/api2/statistics/postMultiQuestion");
        card.findViewById(R.id.bn_submit).performClick();         // the first hand-in fails: the user is told, hands in again
        waitFor("the failure", () -> "网络异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        card.findViewById(R.id.bn_submit).performClick();
        waitFor("the score", () -> "提交答案成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", ((TextView) card.findViewById(R.id.tv_ansser_num)).getText().toString());
        // Question 10 was answered right, so its cell shows the right-answer picture after
        // scoring.
        assertEquals(R.drawable.quick_right_answer, cell((GridView) card.findViewById(R.id.answercard), 9));
        assertEquals("/10道", ((TextView) card.findViewById(R.id.tv_title_scoredone)).getText().toString());
        String report = texts(card.findViewById(R.id.lv));
        // The report rows are summed because the totals may be split over several rows, such as
        // one per knowledge point.
        assertEquals(10, sum(report, "共(\\d+)道题"));
        assertEquals(6, sum(report, "做对了(\\d+)道题"));

        card.findViewById(R.id.showLeftAlystic).performClick();
        TopBar bar = (TopBar) test.findViewById(R.id.tb2);
        // After the wrong-only switch the pager holds only the 4 wrong questions, and the total
        // label follows.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("/4", ((TextView) test.findViewById(R.id.tv_totalnum)).getText().toString());
        waitFor("the analysis", () -> texts(page(pager, 0).getView()).contains("答案解析："));
        int shownWrong = page(pager, 0).getQuestion().getQuestionID();
        bar.getiRBtn().performClick();   // collect the question on screen
        // Asks the server directly, so the collection is proven to be stored and not just drawn.
        waitFor("the collection", () -> collected(shownWrong));
        // The other question is still uncollected, so only the question on screen was marked.
        assertEquals(0, isCollected(firstRight));
        test.findViewById(R.id.tv_next_question).performClick();
        // The next button moves one page, so the number label reads 2.
        assertEquals("2", ((TextView) test.findViewById(R.id.tv_num)).getText().toString());

        home.findViewById(R.id.my_mistake_question).performClick();
        MyErrorExamActivity wrong = next(MyErrorExamActivity.class);
        ListView rows = (ListView) wrong.findViewById(R.id.lv_main_myerrortestexam);
        waitFor("the wrong questions", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            n += Integer.parseInt(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_main_myerrorexam_pointwrongnum)).getText().toString());
        }
        // The per-point wrong counts add up to 4, the wrong answers of the single successful
        // hand-in. The failed attempt added none.
        assertEquals(4, n);
    }

    @Test
    public void anEmptyQuestionListIsReportedAndTheLoadingEnds() throws Exception {
        MainActivity home = home("13777000172");
        // Replaces the next question list with an empty JSON array.
        ExamServer.answerNext("/api2/exercise/getIntelligentExercise", new JSONArray());
        home.findViewById(R.id.intelligence_test).performClick();
        next(IntelligenceTestActivity.class);
        waitFor("the message", () -> "题目加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed even though no questions arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean collected(int question) {
        return isCollected(question) == 1;
    }

    /** The question's is_collected, reloaded from the server with the app's session. */
    private static int isCollected(int question) {
        String[] got = new String[1];
        MyApplication.getHttpRequestInstance().doPost(Constant.URL_GET_EXERCISE, new GetExamQuestion("" + question), new HttpCallBack() {
            public void onSuccess(String result) {
                got[0] = result;
            }

            public void onSuccess(InputStream in) {
            }

            public void onError(String e) {
                got[0] = e;
            }
        });
        waitFor("question " + question, () -> got[0] != null);
        return JSON.parseObject(got[0]).getJSONArray("Data").getJSONObject(0).getIntValue("is_collected");
    }
}
