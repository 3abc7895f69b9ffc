/*
 * Shows one guide page: onCreateView inflates activity_guide_fragment4 without attaching it,
 * leaving that to the fragment manager, and onClick does nothing.
 */
package com.jd.exam.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.exam.fragment.BaseFragment;
import com.jd.jdexam.R;

/**
 * 引导页第4页，只显示布局
 */
public class GuideFragment4 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_guide_fragment4, container, false);
    }

    @Override
    public void onClick(View v) {

    }
}
