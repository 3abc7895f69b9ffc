/*
 * Exercises the 考试 tab: real papers by province and their local copy, taking and reviewing a
 * paper, the simulation exam, the mass mock exam and the prompt for unanswered questions. Each
 * test starts through examTab, which asserts that the first visit reaches the server. The steps
 * below open papers through a kept ActivityController, answer each page by reading its question's
 * right answer, and hand in through the answer-card popup. ExamServer's hit count for REAL_PAPERS
 * tells a server fetch from a local read.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.ExameActivity;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.exam.db.dbservices.ProvinceExamIDServices;
import com.jd.exam.fragment.exam.ExamQuestionFragment;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.ExamServer;

/** Jobs 19 to 22: the examination tab's real papers, a paper taken in ExameActivity, the simulation exam and the mass mock exam. */
public class ExaminationFragmentTest extends AppTest {

    /**
     * Path of the real-paper request, which ExamServer.hits counts.
     */
    private static final String REAL_PAPERS = "/api2/examine/getAllRealExam";

    /** Job 19: the real papers of the user's province, kept in the local database; changing province. */
    @Test
    public void realPapersOfAProvinceAreKeptLocallyAndTheProvinceChanges() throws Exception {
        MainActivity main = examTab("13888000001");
        // Searches the exam tab's own view, because home has views with the same ids.
        assertTrue(texts(tab(main)).contains("当前省份：\n北京\n"));
        assertEquals(4, grid(main).getCount());
        assertTrue(texts(grid(main)).contains("北京市考真题卷\n2016-03-27\n上半年\n"));
        // The four papers' ids are stored locally under key "1" and come back as one comma-joined
        // string.
        assertEquals("101,102,103,104", ProvinceExamIDServices.getTrueExamID("1"));

        pickProvince(main, "广东");
        waitFor("广东's papers", () -> texts(grid(main)).contains("广东省考真题卷"));
        assertEquals(3, grid(main).getCount());
        assertTrue(texts(tab(main)).contains("当前省份：\n广东\n"));

        // Request count before returning to 北京; it must not grow.
        int asked = ExamServer.hits(REAL_PAPERS);
        pickProvince(main, "北京");
        waitFor("北京's papers again", () -> texts(grid(main)).contains("北京联考真题卷"));
        assertEquals(4, grid(main).getCount());
        assertEquals("the second visit reads the local database", asked, ExamServer.hits(REAL_PAPERS));
    }

    /** Job 20: take a paper (timer, scratch paper, answer card), submit, score, review the wrong and all answers; the paper shows as done. */
    @Test
    public void takeAPaperSubmitReviewAndItShowsAsDone() throws Exception {
        String phone = "13888000002";
        MainActivity main = examTab(phone);
        ActivityController<ExameActivity> paper = openPaper(main, 0);
        ExameActivity exam = paper.get();
        assertTrue(texts(exam.findViewById(R.id.rl_quicktest_bar)).contains("2016年北京市考行测真题"));
        TextView clock = (TextView) exam.findViewById(R.id.tv_tasktime);
        // The clock starts at 120:00 and has ticked at least once when it shows 119:.
        waitFor("the clock to run down from 120:00", () -> clock.getText().toString().startsWith("119:"));

        exam.findViewById(R.id.ll_draft).performClick();
        PopupWindow draft = latestPopup();
        // While the scratch popup is open, the action bar offers 清空.
        assertTrue(draft.isShowing() && texts(exam.findViewById(R.id.wg_actionbar)).contains("清空"));
        exam.findViewById(R.id.ll_back_draft).performClick();
        assertFalse(draft.isShowing());

        // Answers question 1 correctly first, so answerAll below changes an answer that already
        // exists.
        pick(exam, 0, true);
        exam.findViewById(R.id.answard).performClick();
        GridView first = (GridView) latestPopup().getContentView().findViewById(R.id.answercard1);
        first.performItemClick(first.getChildAt(0), 0, 0);         // back to question 1 from the card
        assertEquals("1", ((TextView) exam.findViewById(R.id.tv_num)).getText().toString());
        // Index 0 is answered wrongly this time, so 11 of the 12 questions are right.
        int wrongId = answerAll(exam, 0);                           // 1 changed to wrong
        // Makes the next batch submit fail, so the retry path is exercised.
        ExamServer.failNext("/api2/statistics/postMultiQuestion");
        latestPopup().getContentView().findViewById(R.id.bn_submit).performClick();   // the first hand-in fails: the user is told, hands in again
        waitFor("the failure", () -> "网络异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The second hand-in succeeds, and the same card now carries the score.
        PopupWindow card = submit();
        assertTrue(texts(card.getContentView()).contains("答对 \n11\n/12题\n"));
        // The last question was answered correctly, so its cell shows the right-answer drawable.
        assertEquals(R.drawable.quick_right_answer, lastCell(card.getContentView()));

        card.getContentView().findViewById(R.id.wrongAllAlystic).performClick();
        TopBar review = (TopBar) exam.findViewById(R.id.tb2);
        assertEquals("错题解析", review.getTv().getText().toString());
        // The wrong-answer review holds only the one wrong question.
        assertEquals("/1", ((TextView) exam.findViewById(R.id.tv_totalnum)).getText().toString());
        review.getiRBtn().performClick();           // collect the wrong question the pager shows
        waitFor("collected", () -> "已成功收藏该题".equals(ShadowToast.getTextOfLatestToast()));
        // The server's collection for this phone now holds exactly that wrong question's id.
        assertEquals(Collections.singletonList(wrongId), ExamServer.collected(phone));
        review.getiRBtn().performClick();
        waitFor("un-collected", () -> "已取消收藏该题".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ExamServer.collected(phone).isEmpty());

        review.getiLBtn().performClick();           // back to the answer card, then all analyses
        card.getContentView().findViewById(R.id.showAllAlystic).performClick();
        assertEquals("全部解析", review.getTv().getText().toString());
        // The full review holds all 12 questions.
        assertEquals("/12", ((TextView) exam.findViewById(R.id.tv_totalnum)).getText().toString());
        exam.findViewById(R.id.tv_next_question).performClick();
        assertEquals("2", ((TextView) exam.findViewById(R.id.tv_num)).getText().toString());

        review.getiLBtn().performClick();
        ((TopBar) exam.findViewById(R.id.tb)).getiLBtn().performClick();
        exam.findViewById(R.id.ll_back).performClick();
        assertTrue(exam.isFinishing());
        paper.pause().stop().destroy();             // Android ends the finished screen: its clock stops
        String stopped = clock.getText().toString();
        // Waits 2.5 seconds of wall-clock time. The clock text must not change, which shows its
        // timer ended with the screen.
        long left = System.currentTimeMillis();
        waitFor("two seconds", () -> System.currentTimeMillis() > left + 2500);
        assertEquals(stopped, clock.getText().toString());
        pickProvince(main, "北京");
        // Picking 北京 again reloads the grid, whose first cell now starts with 已做.
        waitFor("the paper shown as done", () -> texts(grid(main)).startsWith("已做\n北京市考真题卷"));
    }

    /** Job 21: the simulation exam (port 8000 paper, asked for with the user_id cookie); once handed in, the next one is another paper. */
    @Test
    public void simulationExamIsTakenAndTheNextOneIsAnotherPaper() throws Exception {
        MainActivity main = examTab("13888000003");
        ExameActivity exam = startSimulation(main);
        assertTrue(texts(exam.findViewById(R.id.rl_quicktest_bar)).contains("模拟考试（一）"));
        // -1 matches no page, so every answer is right: 12 of 12.
        answerAll(exam, -1);
        assertTrue(texts(submit().getContentView()).contains("答对 \n12\n/12题\n"));

        ((TopBar) exam.findViewById(R.id.tb2)).getiLBtn().performClick();   // 练习报告: back home
        MainActivity again = next(MainActivity.class);
        again.findViewById(R.id.id_tab_frd).performClick();
        waitFor("the exam tab", () -> again.findViewById(R.id.gv_examenation) != null);
        ExameActivity next = startSimulation(again);
        // The paper after a hand-in is the second simulation, not the first again.
        assertTrue(texts(next.findViewById(R.id.rl_quicktest_bar)).contains("模拟考试（二）"));
        next.recreate();                            // rebuilt by the system, its pages through their no-argument constructor
        // Runs the rebuild's queued work, so a failure while making its pages surfaces inside the
        // test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Job 22: the mass mock exam list (reached after a look at the simulation exam) and its paper, shown as done once handed in. */
    @Test
    public void massMockExamListAndPaper() throws Exception {
        MainActivity main = examTab("13888000004");
        chooseType(main, "模拟考试");
        latestPopup().dismiss();                    // the user closes the simulation guide
        chooseType(main, "万人模考");
        // The first mock exam starts as 未做.
        waitFor("the mock exams", () -> texts(grid(main)).contains("未做\n2016年第一期\n万人模考第一期\n"));
        assertTrue(texts(grid(main)).contains("2016年第二期"));

        ExameActivity exam = openCell(main, 0);
        assertTrue(texts(exam.findViewById(R.id.rl_quicktest_bar)).contains("万人模考第一期"));
        answerAll(exam, 0);
        assertTrue(texts(submit().getContentView()).contains("答对 \n11\n/12题\n"));

        ((TopBar) exam.findViewById(R.id.tb2)).getiLBtn().performClick();
        MainActivity again = next(MainActivity.class);
        again.findViewById(R.id.id_tab_frd).performClick();
        waitFor("the exam tab", () -> again.findViewById(R.id.gv_examenation) != null);
        chooseType(again, "万人模考");
        // After the hand-in, the same cell starts with 已做.
        waitFor("the mock exam shown as done", () -> texts(grid(again)).startsWith("已做\n2016年第一期"));
    }

    /** The code's own check: handing in with questions unanswered asks first, and the user can go on answering. */
    @Test
    public void handingInUnansweredAsksFirst() throws Exception {
        ExameActivity exam = openCell(examTab("13888000005"), 0);
        exam.findViewById(R.id.answard).performClick();
        PopupWindow card = latestPopup();
        card.getContentView().findViewById(R.id.bn_submit).performClick();
        PopupWindow ask = latestPopup();
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getContentView()).contains("还有题目没有作答，确定要交卷吗？"));
        // Cancelling closes only the prompt. The card stays as before the hand-in, with submit
        // shown and the report hidden.
        ask.getContentView().findViewById(R.id.cancel_submit).performClick();
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, card.getContentView().findViewById(R.id.bn_submit).getVisibility());
        assertEquals(View.GONE, card.getContentView().findViewById(R.id.ll_report_desc).getVisibility());
    }

    // ------------------------------------------------------------------ steps

    /**
     * Home (once it has its regions, as a user sees it) and the 考试 tab with the papers of the user's province, which
     * the first visit asks the server for: each test's app has a database of its own.
     */
    private static MainActivity examTab(String phone) throws Exception {
        // Count before this visit. Each test's app has a fresh database, so this visit must raise
        // it.
        int asked = ExamServer.hits(REAL_PAPERS);
        MainActivity main = home(phone);
        waitFor("home's regions", () -> LocalProvinceDaoService.findLProvinceAll().size() > 0);
        main.findViewById(R.id.id_tab_frd).performClick();
        // Waits until the grid exists and has laid out at least one paper.
        waitFor("the papers", () -> main.findViewById(R.id.gv_examenation) != null && grid(main).getChildCount() > 0);
        assertTrue("the first visit asks the server", ExamServer.hits(REAL_PAPERS) > asked);
        return main;
    }

    private static GridView grid(MainActivity main) {
        return (GridView) main.findViewById(R.id.gv_examenation);
    }

    /** The exam tab's own view (the home tab has views of the same ids). */
    private static View tab(MainActivity main) {
        View v = grid(main);
        // Climbs the parents to the view with id parent. Lookups from that root find the exam
        // tab's views rather than home's same-id views.
        while (v.getId() != R.id.parent) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static ExameActivity openCell(MainActivity main, int position) {
        return openPaper(main, position).get();
    }

    /** Opens a cell's paper and keeps the screen's controller, so that a test can end the screen as Android does. */
    private static ActivityController<ExameActivity> openPaper(MainActivity main, int position) {
        // Passes the position as both the position and the id of the clicked item.
        grid(main).performItemClick(grid(main).getChildAt(position), position, position);
        Intent[] started = new Intent[1];
        waitFor("the paper", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ExameActivity.class.getName(), started[0].getComponent().getClassName());
        // Building from the recorded intent keeps the controller, so a test can later pause, stop
        // and destroy the screen.
        return Robolectric.buildActivity(ExameActivity.class, started[0]).setup();
    }

    private static void chooseType(MainActivity main, String type) {
        tab(main).findViewById(R.id.tv_title).performClick();
        View menu = latestPopup().getContentView();
        TextView one = (TextView) menu.findViewById(R.id.tv_objtype1);
        (type.equals(one.getText().toString()) ? one : menu.findViewById(R.id.tv_objtype2)).performClick();
        // The tab's title must then read the chosen type.
        assertEquals(type, ((TextView) tab(main).findViewById(R.id.tv_title)).getText().toString());
    }

    private static ExameActivity startSimulation(MainActivity main) {
        chooseType(main, "模拟考试");
        View guide = latestPopup().getContentView();
        assertTrue(texts(guide).contains("开始考试"));
        guide.findViewById(R.id.beginSuminationtest).performClick();
        return next(ExameActivity.class);
    }

    private static void pickProvince(MainActivity main, String name) {
        tab(main).findViewById(R.id.ll_province).performClick();
        GridView provinces = (GridView) latestPopup().getContentView().findViewById(R.id.gridview);
        // Lets the province grid lay out its cells before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < provinces.getChildCount(); i++) {
            // Each cell's texts end with a newline, so an exact match is the name followed by \n.
            if (texts(provinces.getChildAt(i)).equals(name + "\n")) {
                provinces.performItemClick(provinces.getChildAt(i), i, i);
                return;
            }
        }
        // Lists the grid's texts, so a missing province shows what was offered.
        throw new AssertionError("no province " + name + " in " + texts(provinces));
    }

    /** Picks the right option on every page but the one at wrongAt (-1: none); returns that question's id. */
    private static int answerAll(ExameActivity exam, int wrongAt) {
        ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_fragment);
        int wrongId = 0;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Every page gets a right pick except wrongAt. With -1 no page matches, and wrongId
            // stays 0.
            int id = pick(exam, i, i != wrongAt);
            if (i == wrongAt) {
                wrongId = id;
            }
        }
        return wrongId;
    }

    /** Picks the right option, or a wrong one, on page i; returns its question's id. */
    private static int pick(ExameActivity exam, int i, boolean right) {
        ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_fragment);
        ExamQuestionFragment page = (ExamQuestionFragment) ((ExameActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // Turns the answer letter into an option index: A is 0, B 1, C 2, D 3.
        int n = "ABCD".indexOf(page.getQuestion().getRightAns());
        // A wrong pick is the next option around, so D wraps to A: (3 + 1) % 4 = 0.
        n = right ? n : (n + 1) % 4;
        ListView options = (ListView) page.getView().findViewById(R.id.lv_answer);
        options.performItemClick(options.getChildAt(n), n, n);
        return page.getQuestion().getQuestionID();
    }

    /** The picture of the answer card's last cell (the last question's): the last of its grids that has cells. */
    private static int lastCell(View card) {
        GridView last = null;
        // Keeps the last of the five card grids whose adapter has cells, because later grids may
        // be empty.
        for (int id : new int[]{R.id.answercard1, R.id.answercard2, R.id.answercard3, R.id.answercard4, R.id.answercard5}) {
            GridView g = (GridView) card.findViewById(id);
            last = g.getAdapter() != null && g.getAdapter().getCount() > 0 ? g : last;
        }
        // The final cell of that grid belongs to the last question.
        return cell(last, last.getAdapter().getCount() - 1);
    }

    /** 交卷 on the answer card that opens after the last answer; waits for the score. */
    private static PopupWindow submit() {
        PopupWindow card = latestPopup();
        card.getContentView().findViewById(R.id.bn_submit).performClick();
        // The success toast marks the moment the score has arrived on the card.
        waitFor("the score", () -> "提交答案成功".equals(ShadowToast.getTextOfLatestToast()));
        return card;
    }

}
