/*
 * Signs an account in, then fires the push agent's notification click twice, once with an empty
 * message and once with its custom field set. Each click must open the exercise book list, which
 * then fills with three homework rows.
 */
package com.jd.exam.activity.found;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 33: a click on a pushed notification opens the homework list (the handler MyApplication registers). */
public class PushNotificationTest extends AppTest {

    @Test
    public void notificationClickOpensTheHomeworkList() throws Exception {
        home("13101000033");
        Context app = RuntimeEnvironment.getApplication();
        UMessage custom = new UMessage();
        custom.custom = "homework";
        // Both messages go through the same checks, so the screen that opens does not depend on
        // the custom field. Each pass expects its own newly opened list screen.
        for (UMessage msg : new UMessage[] {new UMessage(), custom}) {          // with and without a custom action
            PushAgent.getInstance(app).clickNotification(app, msg);

            ExerciseBookListActivity books = next(ExerciseBookListActivity.class);
            ListView list = (ListView) books.findViewById(R.id.lv);
            // The adapter is set only once the answer arrives, so the wait covers both a null
            // adapter and a list that is not yet full.
            waitFor("the homework", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            String first = texts(list.getAdapter().getView(0, null, list));
            assertTrue(first, first.contains("第一周作业：法律常识") && first.contains("未完成"));
            assertTrue(texts(books.getWindow().getDecorView()).contains("作业本"));
        }
    }
}
