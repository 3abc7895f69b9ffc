package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.common.Constant;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;

/** Job 27: my collection by point (home shortcut 我的收藏); practise it (its star stays on after going back); the list shows again from its cache. */
public class MyCollectionActivityTest extends MineJobTest {

    @Test
    public void collectedQuestionsOfAPointArePractised() throws Exception {
        MainActivity main = home("13101000027");
        // two questions of 言语理解与表达 collected, sent as the practice screens' star sends them
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("17"));
        post(Constant.URL_ADD_COLLECTION_QUESTION, new GetExamQuestion("18"));

        main.findViewById(R.id.my_collection_question).performClick();
        MyCollectionActivity book = next(MyCollectionActivity.class);
        View row = firstRow(book);
        assertTrue(texts(row), texts(row).startsWith("言语理解与表达\n收藏总数\n2\n"));

        ListView list = (ListView) book.findViewById(R.id.lv_main_myerrortestexam);
        list.performItemClick(row, 0, 0);
        PointPractice practice = next(PointPractice.class);
        ViewPager pager = (ViewPager) practice.findViewById(R.id.vp_fragment);
        waitFor("the collected questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        String shown = texts(practice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的收藏") && shown.contains("/2"));
        practice.findViewById(R.id.tv_next_question_point).performClick();
        practice.findViewById(R.id.tv_before_question_point).performClick();
        ImageView star = ((TopBar) practice.findViewById(R.id.tb)).getiRBtn();
        assertEquals(R.drawable.collectionquestion, shadowOf(star.getDrawable()).getCreatedFromResId());

        // opened again, the list comes from the cache first: one row, no empty slots
        main.findViewById(R.id.my_collection_question).performClick();
        View cached = firstRow(next(MyCollectionActivity.class));
        assertTrue(texts(cached), texts(cached).startsWith("言语理解与表达\n收藏总数\n2\n"));
    }
}
