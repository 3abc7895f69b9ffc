/*
 * Drives the class feature from the home screen: the Found tab's third row opens MyClassActivity,
 * its join button opens a popup that takes a class code, and a known code leads to a form where a
 * name and number are sent. Each test reaches that screen through openMyClass and then calls
 * enterCode. After that it waits for either the form or a toast, since the answers arrive later
 * than the clicks. The texts helper from AppTest is read here as one line per text, each ending in
 * a newline, which is what the patterns below rely on.
 */
package com.jd.exam.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.activity.found.MyClassActivity;
import com.jd.exam.activity.found.ShowClassInfoActivity;
import com.jd.exam.bean.request.found.ClassUserInfo;
import com.jd.exam.common.Constant;
import com.jd.jdexam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 25: my classes and class details; join a class with its code and send name and number. */
public class FoundClassTest extends AppTest {

    @Test
    public void joinClassWithCodeThenSeeItAndItsDetails() throws Exception {
        // The no-class tip must show before any code is entered, so this account starts with no
        // classes.
        MyClassActivity classes = openMyClass(home("13999000251"));
        waitFor("the no-class tip", () -> classes.findViewById(R.id.ll_main_noerrortips).isShown());
        PopupWindow code = enterCode(classes, "CLS1001");
        waitFor("the form", () -> classes.findViewById(R.id.performclass).isShown());
        // A known code closes the popup; the unknown-code test checks that it stays open.
        assertFalse(code.isShowing());
        String form = texts(classes.findViewById(R.id.performclass));
        // (?s) lets the trailing .* cross newlines, so only the first four lines are fixed:
        // school, class, teachers, and a date written as four, two and two digits.
        assertTrue(form, form.matches("(?s)华夏公考培训学校北京校区\n国考冲刺一班\n负责老师王老师,李老师\n\\d{4}年\\d{2}月\\d{2}日\n.*"));
        // The submit button is not clickable while both fields are empty; filling them below must
        // make it clickable, or the click would do nothing.
        assertFalse("name and number are empty", classes.findViewById(R.id.submit).isClickable());

        ((EditText) classes.findViewById(R.id.truename)).setText("张三");
        ((EditText) classes.findViewById(R.id.numberencoding)).setText("2026001");
        classes.findViewById(R.id.submit).performClick();
        ListView list = (ListView) classes.findViewById(R.id.lv_found_myclass_listview);
        // Waits until the list is shown, has an adapter and holds exactly one row, the newly
        // joined class.
        waitFor("the class list", () -> list.isShown() && list.getAdapter() != null && list.getCount() == 1);
        assertEquals("您的信息已发送给老师，请稍后！", ShadowToast.getTextOfLatestToast());
        // The row's bottom edge must lie within the list's height, so the row is not clipped.
        assertTrue("the row fits the list", list.getChildAt(0).getBottom() <= list.getHeight());
        // The row is built fresh through getView with no recycled view, so its texts do not depend
        // on what is laid out on screen.
        String row = texts(list.getAdapter().getView(0, null, list));
        // Without (?s) the pattern must match the whole row: a pending status, the class, the
        // teachers and an application date, each on its own line.
        assertTrue(row, row.matches("审核中\n国考冲刺一班\n负责老师:王老师,李老师\n\\d{4}年\\d{2}月\\d{2}日申请\n"));

        // Tapping the first row opens the class details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShowClassInfoActivity info = next(ShowClassInfoActivity.class);
        String details = texts(info.getWindow().getDecorView());
        // The .* at both ends lets the title and the four detail lines sit anywhere among the
        // window's texts.
        assertTrue(details, details.matches("(?s).*班级详情\n华夏公考培训学校北京校区\n国考冲刺一班\n王老师,李老师\n加入时间:\\d{4}年\\d{2}月\\d{2}日\n.*"));
    }

    @Test
    public void unknownClassCodeIsAnsweredAndTheCodeCanBeTypedAgain() throws Exception {
        MyClassActivity classes = openMyClass(home("13999000252"));
        PopupWindow code = enterCode(classes, "CLS9999");
        // An unknown code is answered only by a toast: the popup stays open so the code can be
        // typed again, and the form never appears.
        waitFor("the answer 该班级不存在", () -> "该班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isShowing());
        assertFalse(classes.findViewById(R.id.performclass).isShown());
    }

    @Test
    public void refusedNameAndNumberAreNotReportedAsSent() throws Exception {
        MyClassActivity classes = openMyClass(home("13999000253"));
        enterCode(classes, "CLS1001");
        waitFor("the form", () -> classes.findViewById(R.id.performclass).isShown());
        // Sending the same name and number straight to the server first turns the app's own send
        // below into a repeat, which this test expects the server to refuse.
        post(Constant.URL_GET_USERCLASSNUMBER_INFO, new ClassUserInfo("张三", "2026001"));   // sent already, e.g. from another phone

        ((EditText) classes.findViewById(R.id.truename)).setText("张三");
        ((EditText) classes.findViewById(R.id.numberencoding)).setText("2026001");
        classes.findViewById(R.id.submit).performClick();
        waitFor("the refusal", () -> "提交信息失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form is still shown, so the user is not taken to the class list.
        assertTrue(classes.findViewById(R.id.performclass).isShown());
    }

    /**
     * Opens the Found tab, waits for its three rows and taps the third, which starts
     * MyClassActivity.
     */
    private static MyClassActivity openMyClass(MainActivity main) {
        main.findViewById(R.id.id_tab_address).performClick();
        // A one-element array lets the lambda keep the list it finds, because a lambda cannot
        // assign a local variable.
        ListView[] lv = new ListView[1];
        waitFor("the found list", () -> (lv[0] = (ListView) main.findViewById(R.id.lv_dound_answer)) != null && lv[0].getCount() == 3);
        // performItemClick takes the row view, its position and its id; position 2 is the third
        // row.
        lv[0].performItemClick(lv[0].getChildAt(2), 2, 2);
        return next(MyClassActivity.class);
    }

    /** Taps 加入班级, types the code into the popup and confirms. */
    private static PopupWindow enterCode(MyClassActivity classes, String code) {
        classes.findViewById(R.id.addto).performClick();
        // The popup is read back from the Robolectric application shadow as the most recent popup
        // window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.classcode)).setText(code);
        content.findViewById(R.id.ok_back_submit).performClick();
        // Returned so callers can check whether the popup closed after the code was confirmed.
        return popup;
    }
}
