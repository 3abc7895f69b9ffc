package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.jd.exam.AppTest;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Test;

/** Job 1: first start shows the guide pages, pre-caches the shared data, and its buttons open log-in and register. */
public class GuideActivityTest extends AppTest {

    @Test
    public void firstStartShowsGuideAndItsButtonsOpenTheirScreens() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        waitFor("the guide's caches", () -> cached(guide, "ALLKNOWLEDGE", "allknowledge")
                && cached(guide, "JDExam", "testobjtype") && cached(guide, "JDExam", "examinationarea"));

        Button login = (Button) guide.findViewById(R.id.loginbutton);
        assertTrue(login.getText().length() > 0);
        login.performClick();
        next(LoginActivity.class);

        ((Button) guide.findViewById(R.id.registbutton)).performClick();
        next(RegistStepFirstActivity.class);
    }

    private static boolean cached(Activity activity, String file, String key) {
        return !MySharedPreferencesUtils.getData(activity, file, key, String.class).equals("");
    }
}
