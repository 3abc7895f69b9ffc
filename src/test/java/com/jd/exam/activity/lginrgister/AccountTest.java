/*
 * Shared helpers for the start and account tests: reading the latest toast, pausing and resuming
 * the app's AsyncTask requests, and filling in the profile screen. holdRequests and release must
 * be called as a pair. holdRequests replaces the AsyncTask executor with a collecting list, and
 * release restores the executor before running what was collected.
 */
package com.jd.exam.activity.lginrgister;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jd.exam.AppTest;

import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the start and account job tests. */
public abstract class AccountTest extends AppTest {

    /** The text of the latest toast, a plain one or one with its own view. */
    protected static String shown() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast built on its own view has no plain text, so the texts inside its view are
        // gathered and trimmed instead.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text != null ? text.toString() : texts(toast.getView()).trim();
    }

    /** Holds the app's next requests (its AsyncTasks) unsent, so a test can act before their answers. */
    protected static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        // From here on, every AsyncTask that is executed is added to the list instead of being
        // run, so nothing goes out until release.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Sends the held requests; those they lead to go out as usual. */
    protected static void release(List<Runnable> held) {
        // The order matters: if the executor were reset after the forEach, follow-up tasks would
        // land in a list that nobody runs.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
    }

    /** Completes the profile as a user does: an exam object, one of its types, a province's city; then starts. */
    protected static void completeProfile(PervormInformationActivity info, int object, int type, int city) {
        GridView objects = (GridView) info.findViewById(R.id.exam_object_grid);
        // Nothing is clicked until the grid has children and a non-empty province string is
        // stored, because the city picker used below needs the regions too.
        waitFor("the exam objects and regions", () -> objects.getChildCount() > 0
                && !MySharedPreferencesUtils.getData(info, "PROVINCESTR", "provinceStr", String.class).equals(""));
        objects.performItemClick(objects.getChildAt(object), object, object);
        // Object 0 shows its types in the first type grid and any other object in the second. For
        // example, object 1 with type 0 clicks child 0 of exam_type_grid2.
        GridView types = (GridView) info.findViewById(object == 0 ? R.id.exam_type_grid1 : R.id.exam_type_grid2);
        waitFor("the exam types", () -> types.getChildCount() > type);
        types.performItemClick(types.getChildAt(type), type, type);

        info.findViewById(R.id.select_type_exam).performClick();
        // The picker is the latest popup window. In its content, child 1 groups the pickers, with
        // the city picker at index 1 set to the given index. Child 0 confirms the choice.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) picker.getContentView();
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).setValue(city);
        content.getChildAt(0).performClick();
        info.findViewById(R.id.startour).performClick();
    }
}
