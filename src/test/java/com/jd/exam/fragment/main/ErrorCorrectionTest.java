/*
 * Follows an error report from practice to the server. The first question of the third point is
 * answered so that its analysis shows the 我要纠错 link. The form opened from it must refuse empty
 * text, count typed characters, and send filled text that the stub server records with the
 * question's id. Practice is built through its own controller so it can be paused and resumed
 * after the form closes, which is when it shows its thanks toast.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.ErrorCorrectionActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.fragment.exam.PointQuestionFragment;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ExamServer;

/** Job 13: "我要纠错" under an analysis opens the report form; an empty report is refused, a filled one reaches the server. */
public class ErrorCorrectionTest extends AppTest {

    @Test
    public void reportIsRefusedEmptyAndSentFilled() throws Exception {
        ListView points = (ListView) home("13666000051").findViewById(R.id.lv_kd);
        waitFor("the points", () -> points.getChildCount() > 0);
        points.getChildAt(2).findViewById(R.id.exercise).performClick();
        ActivityController<PointPractice> practice = nextController(PointPractice.class);
        ViewPager pager = (ViewPager) practice.get().findViewById(R.id.vp_fragment);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        PointQuestionFragment q = (PointQuestionFragment) ((PointPractice.MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView options = (ListView) q.getView().findViewById(R.id.lv_answer);
        // Answering reveals the analysis and the correction link, whose id the fragment supplies
        // through getID_CORRECTION.
        options.performItemClick(options.getChildAt(0), 0, 0);
        waitFor("the analysis", () -> q.getView().findViewById(q.getID_CORRECTION()) != null);
        q.getView().findViewById(q.getID_CORRECTION()).performClick();
        ErrorCorrectionActivity form = next(ErrorCorrectionActivity.class);

        form.findViewById(R.id.addto).performClick();
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertTrue(!form.isFinishing());

        ((EditText) form.findViewById(R.id.editAdvice)).setText("选项C有错别字");
        // 选项C有错别字 is seven characters, so the counter reads 7 of the 160 allowed.
        assertEquals("7/160字", DashboardTest.text(form.getWindow().getDecorView(), R.id.num_total));
        form.findViewById(R.id.addto).performClick();
        waitFor("the form to close", form::isFinishing);
        int id = q.getQuestion().getQuestionID();
        // The stub server records the report as a note that starts with correction, the question
        // id and a space, and ends with the typed text.
        assertTrue(ExamServer.notes().stream().anyMatch(n -> n.startsWith("correction " + id + " ") && n.endsWith("选项C有错别字")));

        practice.pause().resume();
        // Bringing practice back to the front shows the thanks toast.
        assertEquals("非常感谢您的提议，\n我们将认真修改", ShadowToast.getTextOfLatestToast());
    }

    /** Like next(), but hands back the controller, to bring the screen back to the front later. */
    private static <T extends android.app.Activity> ActivityController<T> nextController(Class<T> type) {
        // A one-cell array lets the lambda store the intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Builds the screen from the recorded intent and takes it through create, start and
        // resume, since nothing launches it otherwise.
        return Robolectric.buildActivity(type, started[0]).setup();
    }
}
