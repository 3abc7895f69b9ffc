/*
 * Checks the home tab of a fresh account: scores, countdown, questions done and the three
 * first-level point rows. The other tests rebuild home the way Android does. One clears the
 * in-memory user info, as after a new process, and the other makes the fragment's view again. Both
 * check that nothing is lost or listed twice. The text helpers read a TextView by id and are
 * shared with the other home tests in this package.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the home tab shows predicted score, days left, questions done and the first-level points with heat and mastery. */
public class DashboardTest extends AppTest {

    @Test
    public void homeShowsScoresAndFirstLevelPoints() throws Exception {
        MainActivity home = home("13666000001");
        ListView points = (ListView) home.findViewById(R.id.lv_kd);
        // Waits for the point rows and the done count together, so every assertion below reads a
        // loaded screen.
        waitFor("the dashboard", () -> points.getChildCount() == 3 && !text(home, R.id.questionNumDone).isEmpty());

        assertEquals("0", text(home, R.id.et_score));
        assertEquals("/100分", text(home, R.id.et_forcecase_title_btmview));
        // Only the form is checked, because the number of days depends on today's date.
        assertTrue(text(home, R.id.gk_countdown_tv_day).matches("\\d+天"));
        assertEquals("0题", text(home, R.id.questionNumDone));
        String[] names = {"一：常识判断", "二：言语理解与表达", "三：数量关系"};
        for (int i = 0; i < names.length; i++) {
            View row = points.getChildAt(i);
            assertEquals(names[i], text(row, R.id.type_site));
            // Each point row shows at least one heat mark.
            assertTrue(((ViewGroup) row.findViewById(R.id.head_point_ll)).getChildCount() >= 1);
            assertEquals("0%", PointPracticeTest.drawnText(row.findViewById(R.id.waterWaveProgress1)));
            assertEquals("0分", text(row, R.id.fq_ib_up));
        }
        assertEquals("40分", text(points.getChildAt(1), R.id.fq_up));
        // All three rows must fit inside the list's height without scrolling.
        assertTrue("the last row fits the list", points.getChildAt(2).getBottom() <= points.getHeight());
        // The title has its own wait because it may arrive after the list.
        waitFor("the title", () -> !text(home, R.id.tv_title).isEmpty());
        assertEquals("北京国考", text(home, R.id.tv_title));
    }

    @Test
    public void homeWithoutUserInfoLoadsItOrClosesItsDialog() throws Exception {
        MainActivity home = home("13666000002");
        waitFor("the dashboard", () -> ((ListView) home.findViewById(R.id.lv_kd)).getChildCount() == 3);
        Constant.baseuserinfo = null;                           // Android brings home back in a new process
        // A new MainActivity built without user info must load that info again before the
        // dashboard fills.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three rows and a closed dialog show the reload finished and the loading dialog was
        // dismissed.
        waitFor("the restored dashboard", () -> ((ListView) restored.findViewById(R.id.lv_kd)).getChildCount() == 3
                && !ShadowDialog.getLatestDialog().isShowing());
        restored.findViewById(R.id.title_bar).performClick();
        GridView objects = (GridView) latestPopup().getContentView().findViewById(R.id.exam_object_grid);
        // The title bar's popup offers two exam objects, so the reloaded info is in use.
        assertTrue(objects.getAdapter() != null && objects.getAdapter().getCount() == 2);

        post(Constant.URL_GET_LOGIN_OUT, null);                 // the session has ended on the server
        Constant.baseuserinfo = null;
        // The same restore, but after the server session has ended. The reload fails, and the
        // dialog must still close.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeViewMadeAgainListsEachItemOnce() throws Exception {
        MainActivity home = home("13666000003");
        waitFor("the dashboard", () -> ((ListView) home.findViewById(R.id.lv_kd)).getChildCount() == 3
                && !LocalProvinceDaoService.findLProvinceAll().isEmpty());
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.id_content);
        home.getSupportFragmentManager().beginTransaction().detach(tab).attach(tab).commit();   // as a return from the back stack
        // Runs the detach and attach now, so the new view exists before it is looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView points = (ListView) tab.getView().findViewById(R.id.lv_kd);
        waitFor("the dashboard again", () -> points.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        // Three adapter items, not six: making the view again must not add the points to the list
        // it already had.
        assertEquals(3, points.getAdapter().getCount());

        tab.getView().findViewById(R.id.title_bar).performClick();
        View panel = latestPopup().getContentView();
        assertEquals(2, ((GridView) panel.findViewById(R.id.exam_object_grid)).getAdapter().getCount());
        panel.findViewById(R.id.bn_select_location).performClick();
        // The picker is the first child of the popup's second child. Its values run from 0 to max,
        // so max + 1 equals the number of provinces stored locally.
        NumberPicker provinces = (NumberPicker) ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(1)).getChildAt(0);
        assertEquals(LocalProvinceDaoService.findLProvinceAll().size(), provinces.getMaxValue() + 1);
    }

    /**
     * Reads the text of the TextView with the given id. A view that is not a TextView throws
     * ClassCastException, and an absent id throws NullPointerException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so it can reach views inside the home fragment as well.
     */
    static String text(MainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
