/*
 * Checks the mine tab's rating entry. The click must start a chooser that wraps a VIEW intent, and
 * that intent's web address must end with the app's own package name.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jd.exam.activity.MainActivity;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 32: the mine tab's 给我们评分 offers a chooser for the app's market page. */
public class RateAppTest extends MineJobTest {

    @Test
    public void rateOpensAChooserForTheMarketPage() throws Exception {
        MainActivity main = mineTab("13101000032");
        main.findViewById(R.id.ll_forscore).performClick();

        // Robolectric records the started intent instead of launching anything, so the chooser can
        // be read back here.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the scheme and the package suffix are checked; the host in between is left open.
        assertTrue(page.getDataString(), page.getDataString().startsWith("http")
                && page.getDataString().endsWith("/" + main.getPackageName()));
    }
}
