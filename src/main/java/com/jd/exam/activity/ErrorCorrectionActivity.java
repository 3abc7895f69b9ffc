/*
 * Lets the user send a correction note about one question, whose id arrives as the "question_id"
 * intent extra. A counter under the text box shows how many characters have been typed. Submitting
 * empty text shows a toast. Otherwise an ErrorCorrection is posted, and on success the id is
 * recorded in BaseFragment.postErrCorrection. The screen closes after success or error.
 */
package com.jd.exam.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.exam.bean.request.user.ErrorCorrection;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;

import java.io.InputStream;
import com.jd.exam.common.Constant;

/**
 * 纠错
 */
public class ErrorCorrectionActivity extends BaseActivity implements View.OnClickListener {
    private EditText editAdvice;
    private TextView num_total;
    private TopBar tb;
    private TextView addto;
    /**
     * Read from the intent in initData; Intent.getStringExtra gives null when the extra is
     * missing.
     */
    private String question_id;
    @Override
    protected void initContextView() {
        setContentView(R.layout.error_correction);
    }

    @Override
    protected void initView() {
        editAdvice = ((EditText) findViewById(R.id.editAdvice));
        num_total = (TextView) findViewById(R.id.num_total);
        tb=(TopBar) findViewById(R.id.tb);
        addto=(TextView) findViewById(R.id.addto);
    }

    @Override
    protected void initListener() {
        editAdvice.addTextChangedListener(new TextChangeListerer());
        tb.setmImageLeftButtonOnClickListener(this);
        tb.getiRBtn().setVisibility(View.GONE);
        addto.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tb.setText(getString(R.string.icorrection));
        question_id = getIntent().getStringExtra("question_id");
    }

    @Override
    public void onClick(View v) {
        // Finishing does not return, so the switch below still runs for the same click.
        if (v.getId() == tb.getiLBtn().getId()) {
            finish();
        }
        switch (v.getId()) {
            case R.id.addto:
                postErrorCorrection();
                break;
            default:
                break;
        }
    }

    private void postErrorCorrection(){
        // Empty text shows a toast and sends nothing.
        if(TextUtils.isEmpty(editAdvice.getText())){
            ToastUtils.show(MyApplication.getContextObject(),getString(R.string.icorrectiontosubmit));
        }else{
            ErrorCorrection ec = new ErrorCorrection(editAdvice.getText().toString(),
                    question_id);
            request.doPost(Constant.URL_POST_ERROR_CORRECTION,ec, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    // The id is stored as both key and value in the map shared through
                    // BaseFragment, so other screens can tell that this question has been
                    // reported.
                    BaseFragment.postErrCorrection.put(question_id,question_id);
                    finish();
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    // On failure the screen also closes, and the typed text is discarded without a
                    // message.
                    finish();
                }
            });
        }
    }

    class TextChangeListerer implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the current text, so 12 characters show "12/160字". The 160 is only displayed
            // here and is not enforced by this code.
            int total = editAdvice.getText().length();
            num_total.setText(total + "/160字");
        }
    }
}
