package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;

import org.junit.Test;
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
        waitFor("the save", edit::isFinishing);
        assertEquals("用户名修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1111, shadowOf(edit).getResultCode());
        assertEquals("小林", shadowOf(edit).getResultIntent().getStringExtra("remyname"));

        // reloaded from the server: the account's nickname is the new one
        String info = post(Constant.URL_GET_USER_BASEINFO, null);
        assertEquals("小林", JSON.parseObject(info).getJSONObject("Data").getString("user_realname"));
    }
}
