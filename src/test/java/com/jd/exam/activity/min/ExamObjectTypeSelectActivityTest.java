/*
 * Covers the screen that switches exam object, type and region from the mine tab. The first test
 * waits for home to fill the local province table. It then picks the second object, its first
 * type, and a province and city in the popup pickers, and submits. Last, it checks the server's
 * stored values and the mine tab's row after a resume. The second test opens the screen with no
 * active network so nothing loads, restores the network, and checks that submitting is refused
 * with a toast and closes the dialog.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Job 29: the mine tab's 考试类型及地区 switches exam object, type and region. */
public class ExamObjectTypeSelectActivityTest extends MineJobTest {

    @Test
    public void objectTypeAndRegionAreSwitched() throws Exception {
        MainActivity main = mineTab("13101000029");
        // The wait is for home to fill the local province table, so the region picker used below
        // has rows.
        waitFor("home's region table", () -> !LocalProvinceDaoService.findLProvinceAll().isEmpty());
        main.findViewById(R.id.ll_examtype_location).performClick();
        // Home is paused by hand, as it would be when another screen opens, so the resume at the
        // end acts as a return to it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ExamObjectTypeSelectActivity select = next(ExamObjectTypeSelectActivity.class);
        GridView objects = (GridView) select.findViewById(R.id.exam_object_grid);
        GridView types = (GridView) select.findViewById(R.id.exam_type_grid2);
        // Two object entries are expected once the adapter is set, and the second one is clicked.
        waitFor("the objects", () -> objects.getAdapter() != null && objects.getChildCount() == 2);

        objects.performItemClick(objects.getChildAt(1), 1, 1);      // 事业单位
        // Types appear only after an object is picked, here in exam_type_grid2, the grid used by
        // the second object.
        waitFor("its types", () -> types.getChildCount() > 0);
        assertEquals("综合管理类", texts(types.getChildAt(0)).trim());
        types.performItemClick(types.getChildAt(0), 0, 0);

        select.findViewById(R.id.select_type_exam).performClick();
        // In the popup, child 1 holds the province picker and then the city picker, and child 0
        // confirms. Province 2 with city 1 gives the text checked below.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) picker.getContentView();
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).setValue(2);   // 广东
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).setValue(1);   // 深圳
        content.getChildAt(0).performClick();
        assertEquals("广东深圳", ((TextView) select.findViewById(R.id.select_type_exam)).getText().toString());

        select.findViewById(R.id.submit).performClick();
        waitFor("the switch", () -> "切换省市成功!".equals(ShadowToast.getTextOfLatestToast()));

        // reloaded from the server: the account has the new object, type, province and city
        JSONObject info = JSON.parseObject(post(Constant.URL_GET_USER_BASEINFO, null)).getJSONObject("Data");
        // Object index 1, type index 0, province index 2 and city index 1 come back as 2, 21, 3
        // and 302. They are joined into one string so a mismatch shows all four.
        assertEquals("2/21/3/302", info.getString("user_examination_object") + "/" + info.getString("user_examination_type")
                + "/" + info.getString("user_province") + "/" + info.getString("user_city"));
        // back on the mine tab, the row shows the new object and type
        select.findViewById(R.id.bn_back).performClick();
        // Home is resumed by hand after back, and the looper is idled so the row's refresh has run
        // before it is read.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("事业单位综合管理类", ((TextView) main.findViewById(R.id.locationobjtype)).getText().toString());
    }

    @Test
    public void submitAfterAnOfflineOpenAsksForTheChoice() throws Exception {
        MainActivity main = mineTab("13101001029");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is kept so it can be restored, then cleared so the screen opens
        // offline and loads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.ll_examtype_location).performClick();
        ExamObjectTypeSelectActivity select = next(ExamObjectTypeSelectActivity.class);

        // the network is back, nothing was loaded: submit asks for the choice and closes its dialog
        shadowOf(cm).setActiveNetworkInfo(online);
        select.findViewById(R.id.submit).performClick();
        assertEquals("请选择考试对象和考试类型一起提交!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
