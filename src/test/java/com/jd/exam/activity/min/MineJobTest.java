package com.jd.exam.activity.min;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jd.exam.AppTest;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.jdexam.R;

import java.io.InputStream;

/** Helpers of the mine-tab job tests. */
public abstract class MineJobTest extends AppTest {

    /** Starts at home with a saved account and clicks the 我的 tab. */
    protected static MainActivity mineTab(String phone) throws Exception {
        MainActivity main = home(phone);
        main.findViewById(R.id.id_tab_settings).performClick();
        waitFor("the mine tab", () -> main.findViewById(R.id.nickname) != null);
        return main;
    }

    /** Sends a request through the app's own client, as the signed-in user, and returns the answer. */
    protected static String post(String url, HttpParams params) {
        String[] answer = new String[1];
        HttpCallBack callback = new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onSuccess(InputStream inputStream) {
            }

            @Override
            public void onError(String exception) {
                throw new AssertionError(exception);
            }
        };
        if (params == null) {
            MyApplication.getHttpRequestInstance().doPost(url, callback);
        } else {
            MyApplication.getHttpRequestInstance().doPost(url, params, callback);
        }
        waitFor(url, () -> answer[0] != null);
        return answer[0];
    }

    /** The only row of a wrong-question or collection book, once the list has one. */
    protected static View firstRow(Activity book) {
        ListView list = (ListView) book.findViewById(R.id.lv_main_myerrortestexam);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }
}
