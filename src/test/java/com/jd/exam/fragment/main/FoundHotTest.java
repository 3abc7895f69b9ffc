/*
 * Checks the hot knowledge-point ranking: the second Found row opens FoundHotActivity, and its
 * first row is split into the point's name, done count and people count. Tapping that row opens
 * PointPractice titled with the name, where one answer is given. The home screen is then paused
 * and resumed, and the test polls FoundFragment.hots until the point's total rises. It then
 * reopens the ranking and expects both counts up by one. row renders a row's texts and count reads
 * a number from a fixed line of them.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.found.FoundHotActivity;
import com.jd.exam.fragment.exam.PointQuestionFragment;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: the hot knowledge-point ranking; practising a point from it counts in the ranking. */
public class FoundHotTest extends AppTest {

    @Test
    public void rankingOpensPracticeAndCountsTheAnswer() throws Exception {
        MainActivity main = home("13999000241");
        FoundHotActivity hot = openHot(main);
        ListView rows = (ListView) hot.findViewById(R.id.lv_found_hot_listview);
        assertTrue(rows.getCount() > 1);
        String first = row(rows, 0);
        assertTrue(first, first.matches("1\n[^\n]+\n已做 \n\\d+\n总题数 \n\\d+\n\\d+人\n在练\n"));
        String name = first.split("\n")[1];
        // A row with 12 done and 40人 gives done = 12 and people = 40.
        int people = count(first, 6), done = count(first, 3);

        click(rows, 0);
        PointPractice practice = next(PointPractice.class);
        assertEquals(name, ((TopBar) practice.findViewById(R.id.tb)).getTv().getText().toString());
        PointQuestionFragment[] q = new PointQuestionFragment[1];
        // The first question exists only once the pager's adapter has pages and that page's
        // fragment has a view.
        waitFor("the first question", () -> (q[0] = firstQuestion(practice)) != null && q[0].getView() != null);
        // Option 0 is picked whatever the key, since right or wrong both count as done.
        click(q[0].getView().findViewById(R.id.lv_answer), 0);

        // The home activity's Instrumentation is read from Activity's mInstrumentation field, so
        // the activity can be paused and resumed as on a return to it.
        Instrumentation in = ReflectionHelpers.getField(main, "mInstrumentation");   // back on the home screen
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        // Returns true once the practised point's getTotalScore exceeds the done count read before
        // the answer, and false while the point is missing from hots.
        waitFor("the ranking to count the answer", () -> {
            for (int i = 0; i < FoundFragment.hots.size(); i++) {
                if (FoundFragment.hots.get(i).getExamType().equals(name)) return Integer.parseInt(FoundFragment.hots.get(i).getTotalScore()) > done;
            }
            return false;
        });
        rows = (ListView) openHot(main).findViewById(R.id.lv_found_hot_listview);
        for (int i = 0; i < rows.getCount(); i++) {
            String r = row(rows, i);
            // Rows are matched by name, as the point's rank may change after the answer.
            if (r.split("\n")[1].equals(name)) {
                assertEquals(done + 1, count(r, 3));
                assertEquals(people + 1, count(r, 6));
                return;
            }
        }
        // Reached only if no row carries the practised point's name.
        throw new AssertionError(name + " left the ranking");
    }

    private FoundHotActivity openHot(MainActivity main) {
        main.findViewById(R.id.id_tab_address).performClick();
        ListView[] lv = new ListView[1];
        waitFor("the found list", () -> (lv[0] = (ListView) main.findViewById(R.id.lv_dound_answer)) != null
                && lv[0].getCount() == 3 && !FoundFragment.hots.isEmpty());
        // Position 1 is the second Found row, the ranking.
        click(lv[0], 1);
        return next(FoundHotActivity.class);
    }

    /**
     * Returns null until the pager has an adapter with at least one page, so the caller's wait can
     * keep polling.
     */
    private static PointQuestionFragment firstQuestion(PointPractice practice) {
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) practice.findViewById(R.id.vp_fragment);
        return pages.getAdapter() == null || pages.getAdapter().getCount() == 0 ? null
                : (PointQuestionFragment) ((PointPractice.MyFragmentPagerAdapter) pages.getAdapter()).getItem(0);
    }

    /** The texts of one ranking row, as the list draws it. */
    private static String row(ListView rows, int i) {
        return texts(rows.getAdapter().getView(i, null, rows));
    }

    private static int count(String row, int line) {
        // Strips 人 so the people line parses like the others; a line holding other text throws
        // NumberFormatException.
        return Integer.parseInt(row.split("\n")[line].replace("人", ""));
    }

    private static void click(View list, int position) {
        ListView lv = (ListView) list;
        lv.performItemClick(lv.getChildAt(position), position, position);
    }
}
