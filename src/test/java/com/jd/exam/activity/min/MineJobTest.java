/*
 * Shared steps for the mine-area job tests. mineTab opens the mine tab from a home screen that has
 * a saved account. rows waits until a wrong-question or collection book's list has laid out
 * exactly n rows, then hands the list back.
 */
package com.jd.exam.activity.min;

import android.app.Activity;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.jdexam.R;


/** Helpers of the mine-tab job tests. */
public abstract class MineJobTest extends AppTest {

    /** Starts at home with a saved account and clicks the 我的 tab. */
    protected static MainActivity mineTab(String phone) throws Exception {
        MainActivity main = home(phone);
        main.findViewById(R.id.id_tab_settings).performClick();
        waitFor("the mine tab", () -> main.findViewById(R.id.nickname) != null);
        return main;
    }

    /** The list of a wrong-question or collection book, once it shows n rows. */
    protected static ListView rows(Activity book, int n) {
        ListView list = (ListView) book.findViewById(R.id.lv_main_myerrortestexam);
        // Counts laid-out child views rather than adapter items, so n must be a number of rows the
        // screen shows at once.
        waitFor(n + " rows", () -> list.getChildCount() == n);
        return list;
    }
}
