/*
 * Registers a new phone from the guide through both register steps and the profile screen, then
 * checks the stored profile and the exam tab. Requests are held when the profile screen opens, so
 * the start button is pressed before the exam objects load. That press must be refused with a
 * toast. Releasing the requests then lets completeProfile pick object 1, type 1 and city 1.
 */
package com.jd.exam.activity.lginrgister;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.ExamServer;

/** Job 4: register by phone, SMS code and password, complete the profile, and reach home. */
public class RegisterTest extends AccountTest {

    @Test
    public void phoneCodeAndProfileRegisterAnAccount() throws Exception {
        String phone = "13555000401";
        Activity guide = launch();
        guide.findViewById(R.id.registbutton).performClick();
        RegistStepFirstActivity first = next(RegistStepFirstActivity.class);
        ((EditText) first.findViewById(R.id.text_phone)).setText(phone);
        first.findViewById(R.id.getverticate).performClick();

        RegistStepSecondActivity second = next(RegistStepSecondActivity.class);
        ((EditText) second.findViewById(R.id.et_vertification)).setText(ExamServer.lastSmsCode(phone));
        ((EditText) second.findViewById(R.id.et_password_input)).setText(PASSWORD);
        second.findViewById(R.id.bt_update_persion_info).performClick();

        // The hold starts before the profile screen opens, so the screen's loading requests are
        // caught and it starts empty.
        List<Runnable> held = holdRequests();
        PervormInformationActivity info = next(PervormInformationActivity.class);
        info.findViewById(R.id.startour).performClick();   // before the exam objects arrive
        assertEquals("请选择考试对象和考试类型!", shown());
        release(held);
        // Object 1 shows its types in the second type grid, and the province picker is left on its
        // first entry.
        completeProfile(info, 1, 1, 1);
        // The latest popup is still the region picker, and the first picker in its child 1 group
        // lists the provinces.
        NumberPicker provinces = (NumberPicker) ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(1)).getChildAt(0);
        assertEquals(Arrays.asList("北京", "上海", "广东", "浙江", "四川"), Arrays.asList(provinces.getDisplayedValues()));
        MainActivity main = next(MainActivity.class);
        JSONObject profile = JSON.parseObject(post(Constant.URL_GET_USER_BASEINFO, null)).getJSONObject("Data");
        assertEquals(phone, profile.getString("user_telephone"));
        // Object index 1, type index 1 and city index 1 of the first province come back from the
        // server as 2, 22 and 102.
        assertEquals("2", profile.getString("user_examination_object"));
        assertEquals("22", profile.getString("user_examination_type"));
        assertEquals("102", profile.getString("user_city"));

        // The exam tab follows the stored province, the first in the list, so its grid must show
        // that province's paper.
        main.findViewById(R.id.id_tab_frd).performClick();   // the 考试 tab: the chosen province and its papers
        waitFor("北京's papers", () -> main.findViewById(R.id.gv_examenation) != null
                && texts(main.findViewById(R.id.gv_examenation)).contains("北京市考真题卷"));
    }
}
