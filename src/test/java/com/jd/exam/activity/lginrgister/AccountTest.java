package com.jd.exam.activity.lginrgister;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jd.exam.AppTest;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dao.IBaseDAO;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.exam.db.dbservices.LocationCityDAOServices;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;

/** Helpers of the start and account job tests. */
public abstract class AccountTest extends AppTest {

    /**
     * The app keeps its local database in static DAOs built once per process, so in one test JVM the
     * rows of earlier tests outlive their app data; clear the regions as on a fresh install.
     */
    @Before
    public void freshRegionTables() throws Exception {
        for (Class<?> service : new Class<?>[]{LocalProvinceDaoService.class, LocationCityDAOServices.class}) {
            for (Field f : service.getDeclaredFields()) {
                if (IBaseDAO.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((IBaseDAO<?, ?>) f.get(null)).deleteAll();
                }
            }
        }
    }

    /** The text of the latest toast, a plain one or one with its own view. */
    protected static String shown() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text != null ? text.toString() : texts(toast.getView()).trim();
    }

    /** Completes the profile as a user does: an exam object, one of its types, a province's city; then starts. */
    protected static void completeProfile(PervormInformationActivity info, int object, int type, int city) {
        GridView objects = (GridView) info.findViewById(R.id.exam_object_grid);
        waitFor("the exam objects and regions", () -> objects.getChildCount() > 0
                && !MySharedPreferencesUtils.getData(info, "PROVINCESTR", "provinceStr", String.class).equals(""));
        objects.performItemClick(objects.getChildAt(object), object, object);
        GridView types = (GridView) info.findViewById(object == 0 ? R.id.exam_type_grid1 : R.id.exam_type_grid2);
        waitFor("the exam types", () -> types.getChildCount() > type);
        types.performItemClick(types.getChildAt(type), type, type);

        info.findViewById(R.id.select_type_exam).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) picker.getContentView();
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).setValue(city);
        content.getChildAt(0).performClick();
        info.findViewById(R.id.startour).performClick();
    }

    /** Posts to the server with the app's own client (its session) and returns the reply. */
    protected static String post(String url) {
        String[] reply = new String[1];
        MyApplication.getHttpRequestInstance().doPost(url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onSuccess(InputStream inputStream) {
            }

            @Override
            public void onError(String exception) {
                reply[0] = "error " + exception;
            }
        });
        waitFor(url, () -> reply[0] != null);
        return reply[0];
    }
}
