/*
 * Changes the exam choice through the popup opened from the title bar. The first test picks
 * object, type and region, saves, and checks that the title and days left change on screen and
 * stay changed when home is opened again for the same phone. The second makes the exam-object
 * request fail once and checks that a later home still shows both objects in the popup.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ExamServer;

/** Job 9: the title popup switches exam object, type and region; the server keeps it (days left follow the new type at once). */
public class SwitchExamTest extends AppTest {

    @Test
    public void titlePopupSwitchesObjectTypeAndRegion() throws Exception {
        String phone = "13666000021";
        MainActivity home = home(phone);
        // The dashboard counts as loaded once the point list has rows and the countdown text ends
        // with 天.
        waitFor("the dashboard", () -> ((ListView) home.findViewById(R.id.lv_kd)).getChildCount() > 0
                && DashboardTest.text(home, R.id.gk_countdown_tv_day).endsWith("天"));
        // The region picker is used below, so the test first waits for provinces in
        // LocalProvinceDaoService.
        waitFor("home's region table", () -> !LocalProvinceDaoService.findLProvinceAll().isEmpty());
        String daysBefore = DashboardTest.text(home, R.id.gk_countdown_tv_day);

        home.findViewById(R.id.title_bar).performClick();
        View panel = latestPopup().getContentView();
        GridView objects = (GridView) panel.findViewById(R.id.exam_object_grid);
        GridView types = (GridView) panel.findViewById(R.id.exam_type_grid2);
        waitFor("the exam objects", () -> objects.getChildCount() == 2);
        objects.performItemClick(objects.getChildAt(1), 1, 1);                  // 事业单位
        waitFor("its types", () -> types.getChildCount() == 2);
        types.performItemClick(types.getChildAt(0), 0, 0);                      // 综合管理类

        panel.findViewById(R.id.bn_select_location).performClick();
        // The picker popup's content: child 0 is the confirm button, child 1 the row of two
        // columns.
        ViewGroup picker = (ViewGroup) latestPopup().getContentView();
        ViewGroup columns = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) columns.getChildAt(0)).setValue(2);                     // 广东
        ((NumberPicker) columns.getChildAt(1)).setValue(1);                     // 深圳
        // Confirm hands the app's listener the indexes 2 and 1, which it turns into the 广东深圳 text
        // asserted next.
        picker.getChildAt(0).performClick();
        assertEquals("广东深圳", DashboardTest.text(panel, R.id.bn_select_location));

        panel.findViewById(R.id.tv_save_objtype).performClick();
        // The title joins the province with the type: 广东 + 综合管理类.
        waitFor("the new title", () -> DashboardTest.text(home, R.id.tv_title).equals("广东综合管理类"));
        waitFor("the new days left", () -> !DashboardTest.text(home, R.id.gk_countdown_tv_day).equals(daysBefore));

        // A new home for the same phone must read the saved choice back.
        MainActivity again = home(phone);
        waitFor("the reloaded dashboard", () -> DashboardTest.text(again, R.id.gk_countdown_tv_day).endsWith("天"));
        assertNotEquals(daysBefore, DashboardTest.text(again, R.id.gk_countdown_tv_day));
    }

    @Test
    public void examObjectsThatFailedOnceAreAskedForAgain() throws Exception {
        // The first exam-object request fails; the second home below must ask again and get both
        // objects.
        ExamServer.refuseNext("/api2/pubblico/getExaminationObjectAndType");
        home("13666000022");
        waitFor("the failed exam objects", () -> !ShadowDialog.getLatestDialog().isShowing());

        MainActivity again = home("13666000022");
        again.findViewById(R.id.title_bar).performClick();
        GridView objects = (GridView) latestPopup().getContentView().findViewById(R.id.exam_object_grid);
        waitFor("the exam objects", () -> objects.getChildCount() == 2);
    }

}
