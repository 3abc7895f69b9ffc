/*
 * Lets the user edit their nickname and save it to the server. The starting nickname arrives as
 * the "nickname" intent extra and fills the edit box. The save control posts the box's current
 * text as a ResetName request. When the server answers "1", the new name is handed back to the
 * calling screen under the "remyname" extra with result code Constant.RESULT_MINE, and the screen
 * closes; for any other answer it stays open and shows a failure toast.
 */
package com.jd.exam.activity.min;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.exam.bean.request.mine.ResetName;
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

public class MineActivity extends BaseActivity implements View.OnClickListener{
    private EditText remyname;

    private LinearLayout ll_back,ll_save_right;
    /**
     * 昵称
     */
    private String nickname;

    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_save_right=(LinearLayout)findViewById(R.id.ll_save_right);
        remyname=(EditText)findViewById(R.id.remyname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }
    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        ll_save_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                //先获取传过来的昵称
                Intent intent=getIntent();
                // The edit box is filled only when the extra is non-null; otherwise it keeps
                // whatever text it already had.
                if(intent.getExtras().getString("nickname")!=null){
                    nickname=intent.getStringExtra("nickname");
                    remyname.setText(nickname);
                }
            }
        });

    }

    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                switch (v.getId()) {
                    case R.id.ll_back:
                        finish();
                        break;

                    case R.id.ll_save_right:
                        // The box's text is sent exactly as typed, including an empty string,
                        // since this path has no emptiness check.
                        String rename=remyname.getText().toString();
                        ResetName rn=new ResetName(rename);
                        reSetUserName(rn);
                        break;
                }
            }
        });
    }

    private void reSetUserName(ResetName rn) {
        // With no network available, no request is made and the screen stays open with the typed
        // name.
        if (!NetWorkUtils.isNetWorkAvailable(MineActivity.this)) {
            ToastUtils.show(MineActivity.this, "网络不可用");
        }else {
            request.doPost(Constant.URL_MODIFY_BASEINFO, rn,new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    BaseResult baseResult = request.formatResult(result, BaseResult.class);
                    // Any data value other than "1" shows the failure toast and then throws, which
                    // hands the failure to whatever invokes this callback; no result is set and
                    // the screen stays open.
                    if(!baseResult.getData().equals("1")){
                        ToastUtils.show(MineActivity.this, "用户名修改失败!");
                        throw new Exception("用户名修改失败");
                    }else {
                        ToastUtils.show(MineActivity.this, "用户名修改成功!");
                        // The name is read again from the box rather than taken from rn, so it is
                        // the box's text at the moment the answer arrives.
                        String rename=remyname.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("remyname", rename);
                        // setResult is called before finish so that the new name is delivered to
                        // the caller when this screen closes; the caller can match on
                        // Constant.RESULT_MINE.
                        setResult(Constant.RESULT_MINE, intent);
                        finish();

                    }


                }
                @Override
                public void onSuccess(InputStream inputStream) throws Exception {
                }
                @Override
                public void onError(String exception) {
                    // Request errors only show a toast and set no result, so the caller receives
                    // nothing from this path unless the user saves again.
                    ToastUtils.show(MineActivity.this,"用户名修改失败!");
                }
            });
        }
    }



}
