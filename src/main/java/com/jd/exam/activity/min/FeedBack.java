/*
 * Collects a feedback message and contact details from the user and posts them to the server. Once
 * the layout is set and the views are looked up, clicks are handled in two ways: the back control
 * finishes the screen, and the submit button passes two emptiness checks before reaching
 * toSubmitOptions. toSubmitOptions checks connectivity, posts the data and shows the server's
 * answer as a toast. A text watcher on the message box shows or hides a hint view according to the
 * message length. Both click paths run inside DoWorking.singleRunOk with the shared isWorking
 * value.
 */
package com.jd.exam.activity.min;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.bean.request.mine.OptionsSubmit;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import com.jd.exam.common.Constant;

public class FeedBack extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_back;

    private TextView  msgshow;
    private EditText feedback_content_edit;
    private Button submit_option;
    private EditText ontactinformation;

    /**
     * 昵称
     */
    private String nickname;

    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the start of this screen to the push SDK each time the activity is created.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        msgshow=(TextView)findViewById(R.id.msgshow);
        feedback_content_edit=(EditText)findViewById(R.id.feedback_content_edit);
        ontactinformation=(EditText)findViewById(R.id.ontactinformation);
        submit_option=(Button)findViewById(R.id.submit_option);
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        submit_option.setOnClickListener(this);
// 监听输入框的字数
        feedback_content_edit.addTextChangedListener(new TextChangeListerer());
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
            }
        });

    }




    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // The message is checked before the contact details, so if both are empty only the
                // message toast appears. An OptionsSubmit is built from the two strings only when
                // both fields are non-empty.
                switch (v.getId()) {
                    case R.id.ll_back:
                        finish();
                        break;
                    case R.id.submit_option:
                        //反馈意见不可以为空
                        if(TextUtils.isEmpty(feedback_content_edit.getText())) {
                            ToastUtils.show(FeedBack.this,"反馈意见不可为空!");
                        }else if(TextUtils.isEmpty(ontactinformation.getText())){
                            ToastUtils.show(FeedBack.this,"请您填写您的联系方式");
                        }else {
                            OptionsSubmit os =new OptionsSubmit(feedback_content_edit.getText().toString(),ontactinformation.getText().toString());
                            toSubmitOptions(os);

                        }
                        break;
                }
            }
        });
    }



    private void toSubmitOptions(OptionsSubmit os) {
        // With no network available, no request is made and only a toast is shown; nothing is
        // retried and the typed text stays in the fields.
        if (!NetWorkUtils.isNetWorkAvailable(FeedBack.this)) {
            ToastUtils.show(FeedBack.this, "网络不可用");
        }else {
            request.doPost(Constant.URL_SUBMIT_ADVICE, os,new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    BaseResult baseResult = request.formatResult(result, BaseResult.class);
                    // Only a data value of exactly "1" counts as accepted; any other value gives
                    // the failure toast. The fields are not cleared in either case, and the screen
                    // stays open.
                    if(baseResult.getData().equals("1")){
                        ToastUtils.show(FeedBack.this, "意见反馈成功，我们将及时修正不足!");
                    }else{
                        ToastUtils.show(FeedBack.this, "意见反馈失败，我们将及时修正不足!");
                    }
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    // Request errors end here with a toast, and the entered text is kept so the
                    // user can submit again.
                    ToastUtils.show(FeedBack.this, "意见反馈失败，服务器正处于紧张状态，请稍后再试!");
                }
            });
        }


    }

    //输入框为空或字数达到200时显示提示，超出200时让提示不可用
    class TextChangeListerer implements TextWatcher{


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Worked lengths: 0 shows the hint; 1 to 199 hides the hint and re-enables it; exactly
            // 200 shows the hint without changing its enabled state; 201 and above shows the hint
            // disabled.
            if(feedback_content_edit.getText().length()>0&&feedback_content_edit.getText().length()<200){
                msgshow.setVisibility(View.GONE);
                msgshow.setEnabled(true);
            }else{
                msgshow.setVisibility(View.VISIBLE);
                if(feedback_content_edit.getText().length()>200){
                    msgshow.setEnabled(false);
                }
            }
        }
    }


}
