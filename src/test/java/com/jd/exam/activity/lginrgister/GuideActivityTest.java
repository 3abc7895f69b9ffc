/*
 * Checks the first-start guide: its four pages, the page dots after a swipe, its two buttons, and
 * three entries it stores in preferences. The entries are ALLKNOWLEDGE/allknowledge,
 * JDExam/testobjtype and JDExam/examinationarea. The other tests show these entries still get
 * stored when the guide is destroyed at once. They also show that a refused point-list request
 * leaves only its own entry empty.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jd.exam.AppTest;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ExamServer;

/** Job 1: first start shows the guide pages, pre-caches the shared data, and its buttons open log-in and register. */
public class GuideActivityTest extends AppTest {

    @Test
    public void firstStartShowsGuideAndItsButtonsOpenTheirScreens() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        // The entries are filled by requests that answer later, so they are polled rather than
        // read once.
        waitFor("the guide's caches", () -> cached(guide, "ALLKNOWLEDGE", "allknowledge")
                && cached(guide, "JDExam", "testobjtype") && cached(guide, "JDExam", "examinationarea"));
        RadioGroup dots = (RadioGroup) guide.findViewById(R.id.advertise_point_group);
        pages.beginFakeDrag();                  // swipe to the second page
        // Dragging left by a full page width moves from page 0 to page 1, so dot 1 becomes checked
        // and dot 0 is cleared.
        pages.fakeDragBy(-pages.getWidth());
        pages.endFakeDrag();
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());

        Button login = (Button) guide.findViewById(R.id.loginbutton);
        assertTrue(login.getText().length() > 0);
        login.performClick();
        next(LoginActivity.class);

        ((Button) guide.findViewById(R.id.registbutton)).performClick();
        next(RegistStepFirstActivity.class);
    }

    @Test
    public void guideLeftBeforeItsAnswersStillFillsTheCaches() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // The guide is destroyed right after setup to check that the stored entries do not need
        // the activity to stay alive. That is why the application context is read instead of the
        // destroyed activity.
        guide.pause().stop().destroy();         // the user leaves the guide at once
        Context app = RuntimeEnvironment.getApplication();
        waitFor("the guide's caches", () -> cached(app, "ALLKNOWLEDGE", "allknowledge")
                && cached(app, "JDExam", "testobjtype") && cached(app, "JDExam", "examinationarea"));
    }

    @Test
    public void guideKeepsNoFailedPointList() throws Exception {
        // Only the next point-list request is refused. The other two go through, and the wait
        // below relies on that.
        ExamServer.refuseNext("/api2/pubblico/getPointList");
        Activity guide = launch();
        waitFor("the other caches", () -> cached(guide, "JDExam", "testobjtype") && cached(guide, "JDExam", "examinationarea"));
        // This is checked only after the other two entries are stored, so the refused answer has
        // been handled and still left its key empty.
        assertFalse(cached(guide, "ALLKNOWLEDGE", "allknowledge"));
    }

    /**
     * An entry counts as cached when its stored string is not empty.
     */
    private static boolean cached(Context context, String file, String key) {
        return !MySharedPreferencesUtils.getData(context, file, key, String.class).equals("");
    }
}
