/*
 * Abstract base for fragments that also act as click listeners, leaving onClick to subclasses and
 * holding one map shared by all of them.
 */
package com.jd.exam.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jd.exam.db.MyDatabaseHelper;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private MyDatabaseHelper helper;
    /**
     * Static, so every fragment reads and writes this one map.
     */
    public static HashMap<String, String> postErrCorrection = new HashMap<>();


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
