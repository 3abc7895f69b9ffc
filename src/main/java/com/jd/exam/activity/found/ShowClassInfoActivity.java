/*
 * Shows one class's details, taken from the college, myperform_class, charge and join intent
 * extras that MyClassActivity sends. The top-bar left button finishes the screen.
 */
package com.jd.exam.activity.found;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.exam.common.BaseActivity;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

public class ShowClassInfoActivity extends BaseActivity implements View.OnClickListener {

	private TopBar tb;

	private TextView charge;
	private TextView join;
	private TextView college;
	private TextView myperform_class;

	@Override
	protected void initContextView() {
		setContentView(R.layout.fg_found_myclass_info);

	}

	@Override
	protected void initView() {
		tb = (TopBar) findViewById(R.id.tb);
		college = (TextView) findViewById(R.id.college);
		myperform_class = (TextView) findViewById(R.id.myperform_class);
		charge = (TextView) findViewById(R.id.charge);
		join = (TextView) findViewById(R.id.join);

	}

	@Override
	protected void initListener() {
		tb.setmImageLeftButtonOnClickListener(this);
		tb.getiRBtn().setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		tb.getTv().setText("班级详情");
		Intent intent = getIntent();
		String collegedata = intent.getExtras().getString("college");
		String myperform_classdata = intent.getExtras().getString("myperform_class");
		String joindata = intent.getExtras().getString("join");

		college.setText(collegedata);
		myperform_class.setText(myperform_classdata);
		// When the charge extra is missing, the view is hidden, so the fallback text set next is
		// not visible.
		if (intent.getExtras().getString("charge") == null) {
			charge.setVisibility(View.GONE);
			charge.setText("负责老师：无");
		} else {
			charge.setText(intent.getExtras().getString("charge"));
		}
		// The join text arrives already labelled and formatted by the sender.
		join.setText(joindata);

	}

	@Override
	public void onClick(View v) {
		if (tb.getiLBtn().getId() == v.getId()) {
			ShowClassInfoActivity.this.finish();
		}
	}

}
