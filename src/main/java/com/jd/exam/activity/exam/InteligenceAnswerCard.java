/*
 * Shows an answer card as a grid of 15 numbered question buttons, each with a background that
 * reflects its state. initData fills mDatas and binds it to a GeneraViewAdapter, whose convert
 * picks each cell's label and drawable. Clicking any cell shows a toast, and the back key closes
 * the screen.
 */
package com.jd.exam.activity.exam;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.ItemQuickAnswerCard;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.utils.DoWorking;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class InteligenceAnswerCard extends BaseActivity implements View.OnClickListener {


    /**
     * Backing list for the grid adapter, filled once in initData.
     */
    private List<ItemQuickAnswerCard> mDatas = new ArrayList<ItemQuickAnswerCard>();
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter;
    /**
     * Chooses which flag convert reads. When true, isRight decides between the right and wrong
     * backgrounds; when false, isFinish decides between answered and unanswered.
     */
    private boolean isSubmit;
    private GridView answercard;

    @Override
    protected void initContextView() {
        setContentView(R.layout.quicktextanswercard);
    }

    @Override
    protected void initView() {
        answercard = (GridView) findViewById(R.id.answercard);
    }

    @Override
    protected void initListener() {
        answercard.setOnItemClickListener(new OnItemClickEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initData() {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // i runs from 1 to 15, so the card has 15 items labelled "1" to "15". All flags
                // start false, so every cell first gets the unanswered background.
                for (int i = 1; i < 16; i++) {
                    mDatas.add(new ItemQuickAnswerCard("" + i, false, false, false));
                }

                mAdapter = new GeneraViewAdapter<ItemQuickAnswerCard>(InteligenceAnswerCard.this, mDatas, R.layout.quick_answercard) {

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void convert(ViewHolder viewHolder,
                                        ItemQuickAnswerCard item) {
                        // convert runs for each cell. The label is always set, and then exactly
                        // one of the background branches below applies.
                        viewHolder.setButtonTextString(R.id.answercard, item.questionNumber);
                        if (isSubmit) {
                            if (item.isRight) {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_right_answer);
                            } else {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_test_wrong);
                            }
                        } else {
                            if (item.isFinish) {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_right_answer);
                            } else {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.background_quicktext1);
                            }
                        }
                    }
                };
                answercard.setAdapter(mAdapter);
            }
        });
    }


    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super; back also finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 答题卡点击事件
     */
    private class OnItemClickEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
                @Override
                public void run(DoWorking doWorking) throws Exception {
                    // The switch matches the grid's own id rather than the position, so every cell
                    // shows the same toast.
                    switch (parent.getId()) {
                        case R.id.answercard:// 答题卡界面
                            Toast.makeText(InteligenceAnswerCard.this, "考试试卷单击事件", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        }
    }

}
