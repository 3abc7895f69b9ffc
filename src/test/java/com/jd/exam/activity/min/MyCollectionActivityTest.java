/*
 * Drives the collection book against the stub server. Each test first collects questions by
 * posting the request the practice screens' star sends. It then opens the book from the home
 * shortcut and checks its rows, the practice it opens, un-collecting and opening it again. The
 * book shows cached rows before the server answers, so each reopen checks an update rather than a
 * first load. Each test uses its own phone number, which keeps its account apart from the others
 * on the server.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.common.Constant;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: my collection by point (home shortcut 我的收藏); practise it (its star stays on after going back); the list shows again from its cache. */
public class MyCollectionActivityTest extends MineJobTest {

    /**
     * Three questions are collected across two points. The test practises the second point,
     * un-collects one of its questions, and then sees the count fall from 2 to 1 when the book is
     * opened again.
     */
    @Test
    public void collectedQuestionsOfAPointArePractised() throws Exception {
        MainActivity main = home("13101000027");
        // one question of 常识判断 and two of 言语理解与表达 collected, sent as the practice screens' star sends them
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("1"));
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("17"));
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("18"));

        main.findViewById(R.id.my_collection_question).performClick();
        // Two rows, because question 1 belongs to 常识判断 while questions 17 and 18 belong to
        // 言语理解与表达.
        ListView list = rows(next(MyCollectionActivity.class), 2);
        View row = list.getChildAt(1);
        // Row 1 is 言语理解与表达, which holds questions 17 and 18, so its total reads 2.
        assertTrue(texts(row), texts(row).startsWith("言语理解与表达\n收藏总数\n2\n"));

        // Position and id 1 select that second row, so the practice must hold exactly its two
        // collected questions.
        list.performItemClick(row, 1, 1);
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the collected questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        String shown = texts(practice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的收藏") && shown.contains("/2"));
        // Going forward and back makes the screen set the first question's top bar again. The star
        // must still be drawn as collected after a page change, not only on the first load.
        practice.findViewById(R.id.tv_next_question_point).performClick();
        practice.findViewById(R.id.tv_before_question_point).performClick();
        ImageView star = ((TopBar) practice.findViewById(R.id.tb)).getiRBtn();
        assertEquals(R.drawable.collectionquestion, shadowOf(star.getDrawable()).getCreatedFromResId());

        ((TopBar) practice.findViewById(R.id.tb)).getiRBtn().performClick();
        // The lit star un-collects the shown question on the server. That lowers 言语理解与表达 from 2 to
        // 1, which the reopen at the end expects.
        waitFor("the un-collect", () -> "已取消收藏该题".equals(ShadowToast.getTextOfLatestToast()));

        // 重新练习 on the other point practises its own question
        list.getChildAt(0).findViewById(R.id.iv_main_myerrorexam_retest).performClick();
        // Row 0 is 常识判断, which holds only question 1, so its practice reads /1.
        assertEquals("/1", ((TextView) next(PointPractice.class).findViewById(R.id.tv_num_question)).getText().toString());

        // opened again, the list comes from the cache first, then shows the server's count
        main.findViewById(R.id.my_collection_question).performClick();
        // rows still expects 2 because the cached list appears first. The wait below passes only
        // once the server's count replaces the cached 2 with 1.
        ListView again = rows(next(MyCollectionActivity.class), 2);
        waitFor("the refreshed count", () -> texts(again.getChildAt(1)).startsWith("言语理解与表达\n收藏总数\n1\n"));
    }

    @Test
    public void aPointWithNothingLeftIsDroppedFromTheBook() throws Exception {
        MainActivity main = home("13101001027");
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("1"));
        main.findViewById(R.id.my_collection_question).performClick();
        ListView list = rows(next(MyCollectionActivity.class), 1);

        // un-collected on a practice screen since: the row still counts it, the server has none left
        post(Constant.URL_GET_MY_COLLECRION_QUESTION, new GetExamQuestion("1"));
        // The row still counts the question from the earlier load, so the tap asks the server and
        // gets nothing back. The book must toast and close its loading dialog instead of opening
        // practice.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("the message", () -> "您暂时还没有收藏该题！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // opened again, the cached row gives way to the empty-collection tips
        main.findViewById(R.id.my_collection_question).performClick();
        MyCollectionActivity again = next(MyCollectionActivity.class);
        // The tips become visible only once the server's empty answer has replaced the cached row.
        waitFor("the tips", () -> again.findViewById(R.id.ll_main_noerrortips).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedFetchOfAPointsQuestionsClosesTheDialog() throws Exception {
        MainActivity main = home("13101002027");
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("1"));
        main.findViewById(R.id.my_collection_question).performClick();
        ListView list = rows(next(MyCollectionActivity.class), 1);

        post(Constant.URL_GET_LOGIN_OUT, null);     // the session ends on the server, so the fetch fails
        // Clears earlier toasts so the count below sees only what the failed fetch shows.
        ShadowToast.reset();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Exactly one toast since the reset, so the failure is reported once while the dialog
        // closes.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
