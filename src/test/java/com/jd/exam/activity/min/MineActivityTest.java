/*
 * Edits the nickname from the mine tab and checks it in three places: the result MineActivity
 * returns, the server's base info, and the tab after both a resume and a new start. The first
 * assertion shows that the account's nickname starts as its phone number.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Job 28: the mine tab's 昵称 opens MineActivity, which saves a new nickname. */
public class MineActivityTest extends MineJobTest {

    @Test
    public void newNicknameIsSaved() throws Exception {
        MainActivity main = mineTab("13101000028");
        main.findViewById(R.id.nickname).performClick();
        MineActivity edit = next(MineActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.remyname);
        assertEquals("13101000028", name.getText().toString());

        name.setText("小林");
        edit.findViewById(R.id.ll_save_right).performClick();
        // The screen finishes once the save is answered, so isFinishing marks the end of the
        // request.
        waitFor("the save", edit::isFinishing);
        assertEquals("用户名修改成功!", ShadowToast.getTextOfLatestToast());
        // Result code 1111 with the remyname extra is what home is given below.
        assertEquals(1111, shadowOf(edit).getResultCode());
        assertEquals("小林", shadowOf(edit).getResultIntent().getStringExtra("remyname"));

        // reloaded from the server: the account's nickname is the new one
        String info = post(Constant.URL_GET_USER_BASEINFO, null);
        assertEquals("小林", JSON.parseObject(info).getJSONObject("Data").getString("user_realname"));

        // back on the tab (the result handed over, then the screen resumed, as Android does) the row shows it
        shadowOf(main).receiveResult(edit.getIntent(), 1111, shadowOf(edit).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // Idling runs what the resume posted before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小林", ((TextView) main.findViewById(R.id.myname)).getText().toString());

        // and after the next start, from the profile that home loads
        freshProcess();
        MainActivity again = home("13101000028");
        // The dashboard list is awaited before switching tabs, so home has finished loading before
        // the mine tab opens.
        waitFor("the dashboard", () -> ((ListView) again.findViewById(R.id.lv_kd)).getChildCount() > 0);
        again.findViewById(R.id.id_tab_settings).performClick();
        // The mine tab's views are not there until the tab is first shown, so the wait is for
        // myname itself.
        waitFor("the new name", () -> again.findViewById(R.id.myname) != null);
        assertEquals("小林", ((TextView) again.findViewById(R.id.myname)).getText().toString());
    }
}
