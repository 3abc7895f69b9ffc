/*
 * Guide screen shown before a quick test. The begin button opens QuickTestActivity and closes this
 * screen, and the top bar's left button goes to MainActivity. A checkbox saves or clears a
 * per-user preference flag whose key is the saved user name followed by "quicktestflag", so each
 * user's choice is kept separately.
 */
package com.jd.exam.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.jd.exam.activity.MainActivity;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.PreferenceUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

public class QuickTestGuideActivity extends BaseActivity implements View.OnClickListener{

	private TopBar tb;
	private Button begintest;
	private CheckBox cb;
	@Override
	protected void initContextView() {
		 setContentView(R.layout.activity_quicktest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void initView() {

		cb = (CheckBox)findViewById(R.id.cb);
		begintest = (Button) findViewById(R.id.begintest);
        tb = (TopBar) findViewById(R.id.tb);

		// Only the left button of the top bar is used here, so the right one is hidden.
		tb.getiRBtn().setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
        cb.setOnCheckedChangeListener(new OnCheckListener());
		begintest.setOnClickListener(this);
		tb.setmImageLeftButtonOnClickListener(this);
	}

	@Override
	protected void initData() {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				  tb.setText("快速测试");
			}
		});

	}

	@Override
	public void onClick(final View view) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// A case label must be a constant, so the top bar's runtime button id is compared
				// in an if before the switch on layout ids.
				if(view.getId()==tb.getiLBtn().getId()){
					gotoActivity(MainActivity.class);
				}else {
					switch (view.getId()) {
                        case R.id.begintest:
                            Intent intent = new Intent();
                            intent.setClass(QuickTestGuideActivity.this,QuickTestActivity.class);
                            startActivity(intent);
                            // Finishing takes the guide off the back stack, so leaving the test
                            // does not return to it.
                            QuickTestGuideActivity.this.finish();
                            break;
                    }
                }
			}
		});

	}

	/**
	 * Implements both listener interfaces, but initListener registers it only on cb, as a
	 * CompoundButton listener.
	 */
	class OnCheckListener implements  RadioGroup.OnCheckedChangeListener,CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The user name is read from the "APDEFAULT" store. Checking the box saves true under
            // that user's key, and unchecking removes the key instead of storing false.
            String uname = MySharedPreferencesUtils.getData(QuickTestGuideActivity.this,"APDEFAULT", "UserName",String.class);
			if(isChecked) {
				PreferenceUtils.savePreferences(QuickTestGuideActivity.this,uname+"quicktestflag",true);
			} else if(!isChecked){
                PreferenceUtils.removePreferences(QuickTestGuideActivity.this,uname+"quicktestflag");
            }
		}
	}
}
