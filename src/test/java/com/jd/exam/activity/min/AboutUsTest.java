/*
 * Opens 关于我们 from the mine tab and taps its title to switch debug mode on and off. After each
 * switch it checks the toast and the STARTDEBUG/DebugModel preference. It then reruns the
 * application's onCreate to see that the stored switch is read at start.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 31: the mine tab's 关于我们; a double tap on its title switches the debug mode on and off. */
public class AboutUsTest extends MineJobTest {

    @Test
    public void doubleTapSwitchesDebugMode() throws Exception {
        MainActivity main = mineTab("13101000031");
        main.findViewById(R.id.ll_aboutus).performClick();
        AboutUs about = next(AboutUs.class);
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("关于我们\n") && shown.contains("考试练习\n"));

        // Switching on takes two taps and stores "startmodel". Once it is on, a single further tap
        // switches it off and stores an empty string.
        about.findViewById(R.id.tv0).performClick();
        about.findViewById(R.id.tv0).performClick();
        assertEquals("开启调试", ShadowToast.getTextOfLatestToast());
        assertEquals("startmodel", debugModel(about));

        about.findViewById(R.id.tv0).performClick();
        assertEquals("关闭调试", ShadowToast.getTextOfLatestToast());
        assertEquals("", debugModel(about));

        // the next start reads the switch: debug stays off
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(MyLogUtils.isDebug);
    }

    /** The setting that the next start reads. */
    private static Object debugModel(AboutUs about) {
        return MySharedPreferencesUtils.getData(about, "STARTDEBUG", "DebugModel", String.class);
    }
}
