/*
 * Submits feedback from the mine tab twice. The first time, with only content, it is refused with
 * a toast asking for a contact. The second time, with both fields, the server answers and records
 * it.
 */
package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jd.exam.activity.MainActivity;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.ExamServer;

/** Job 30: the mine tab's 意见反馈 sends feedback; both the content and the contact are required. */
public class FeedBackTest extends MineJobTest {

    @Test
    public void feedbackNeedsAContactAndIsSent() throws Exception {
        MainActivity main = mineTab("13101000030");
        main.findViewById(R.id.ll_feedback).performClick();
        FeedBack feedback = next(FeedBack.class);
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("第3题的解析有错别字");

        feedback.findViewById(R.id.submit_option).performClick();
        // The refusal toast is read right away without a wait, so it is shown before any request
        // is made.
        assertEquals("请您填写您的联系方式", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.ontactinformation)).setText("qq 10001");
        feedback.findViewById(R.id.submit_option).performClick();
        waitFor("the answer", () -> "意见反馈成功，我们将及时修正不足!".equals(ShadowToast.getTextOfLatestToast()));
        // ExamServer.notes holds what the server received. The recorded note ends with the content
        // and the contact, separated by a slash.
        assertTrue(ExamServer.notes().stream().anyMatch(n -> n.endsWith(": 第3题的解析有错别字 / qq 10001")));
    }
}
