/*
 * Hosts the app's four bottom tabs, each backed by a fragment created on first use and placed into
 * R.id.id_content. initView looks up the tab layouts, icons, labels and the exercise update
 * indicator. initListener routes tab clicks to onClick, and initData opens tab 0. onClick resets
 * every tab's styling and calls setSelect, which hides all created fragments in one transaction
 * before adding or showing the chosen one. Each onResume refreshes the first tab's title and
 * fetches the exercise book list; the result is stored in FoundFragment.eb and drives the update
 * indicator and a counter in Constant.mListView.
 */
package com.jd.exam.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.found.ExerciseBookList;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.fragment.main.ExaminationFragment;
import com.jd.exam.fragment.main.FoundFragment;
import com.jd.exam.fragment.main.MainFragment;
import com.jd.exam.fragment.main.MineFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;

public class MainActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 底部的Linearlayout
     */
    private LinearLayout mTabExerise;
    private LinearLayout mExamination;
    private LinearLayout mFound;
    private LinearLayout mMine;
    /**
     * 底部的ImageView
     */
    private ImageView tabExerseImg;
    private ImageView tabExameImg;
    private ImageView tabFindImg;
    private ImageView tabMineImg;
    /**
     * 底部的TEXTVIEW
     */
    private TextView id_tab_exerse_tv;
    private TextView id_tab_exame_tv;
    private TextView id_tab_find_tv;
    private TextView id_tab_mine_tv;
    /**
     * 中间的Fragment对象
     */
    private Fragment mTab01, mTab02, mTab03, mTab04;
    /**
     * Update indicator, shown by getExerciseBook only when the list flag is not "2" and at least
     * one book has status "2".
     */
    private View viewexercise;
    /**
     * 上次按下时间
     */
    private long firstTime = 0;


    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the push library on every creation of this activity.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initView() {

        mTabExerise = (LinearLayout) findViewById(R.id.id_tab_exerise);
        mExamination = (LinearLayout) findViewById(R.id.id_tab_frd);
        mFound = (LinearLayout) findViewById(R.id.id_tab_address);
        mMine = (LinearLayout) findViewById(R.id.id_tab_settings);

        tabExerseImg = (ImageView) findViewById(R.id.id_tab_exerse_img);
        tabExameImg = (ImageView) findViewById(R.id.id_tab_exame_img);
        tabFindImg = (ImageView) findViewById(R.id.id_tab_find_img);
        tabMineImg = (ImageView) findViewById(R.id.id_tab_mine_img);

        id_tab_exerse_tv = (TextView) findViewById(R.id.id_tab_exerse_tv);
        id_tab_exame_tv = (TextView) findViewById(R.id.id_tab_exame_tv);
        id_tab_find_tv = (TextView) findViewById(R.id.id_tab_find_tv);
        id_tab_mine_tv = (TextView) findViewById(R.id.id_tab_mine_tv);

        viewexercise = findViewById(R.id.exercisebookupdate);

    }

    @Override
    protected void initListener() {

        mTabExerise.setOnClickListener(this);
        mExamination.setOnClickListener(this);
        mFound.setOnClickListener(this);
        mMine.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs through singleRunOk with the shared isWorking flag, the same guard the click
        // handler uses.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                setSelect(0);
            }
        });

    }

    /**
     * 设置fragment的显示
     *
     * @param index
     */
    private void setSelect(int index) {
        // Every existing fragment is hidden first in this same transaction, so only the chosen one
        // is visible after the commit. The chosen fragment is then created and added on first use,
        // added again if it is no longer attached, or simply shown. Example: selecting tab 0 and
        // then tab 2 hides mTab01 and adds a new FoundFragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mTab01 == null) {
                    mTab01 = new MainFragment();
                    transaction.add(R.id.id_content, mTab01);
                } else {
                    if (!mTab01.isAdded()) {
                        transaction.add(R.id.id_content, mTab01);
                    } else {
                        transaction.show(mTab01);
                    }
                }
                // onClick calls resetImgs before setSelect, so only this tab keeps the selected
                // icon and colour.
                tabExerseImg.setImageResource(R.drawable.exerise_y);
                id_tab_exerse_tv.setTextColor(Color.parseColor("#55aee5"));
                break;
            case 1:
                if (mTab02 == null) {
                    mTab02 = new ExaminationFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    if (!mTab01.isAdded()) {
                        transaction.add(R.id.id_content, mTab02);
                    } else {
                        transaction.show(mTab02);
                    }
                }
                tabExameImg.setImageResource(R.drawable.examination_y);
                id_tab_exame_tv.setTextColor(Color.parseColor("#55aee5"));
                break;
            case 2:
                if (mTab03 == null) {
                    mTab03 = new FoundFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    if (!mTab03.isAdded()) {
                        transaction.add(R.id.id_content, mTab03);
                    } else {
                        transaction.show(mTab03);
                        // The exercise book list is fetched again only when an already added Found
                        // tab is shown again; adding it for the first time does not fetch here.
                        getExerciseBook();
                    }
                }
                tabFindImg.setImageResource(R.drawable.found_y);
                id_tab_find_tv.setTextColor(Color.parseColor("#55aee5"));
                break;
            case 3:
                if (mTab04 == null) {
                    mTab04 = new MineFragment();
                    transaction.add(R.id.id_content, mTab04);
                } else {
                    if (!mTab04.isAdded()) {
                        transaction.add(R.id.id_content, mTab04);
                    } else {
                        transaction.show(mTab04);
                    }
                }
                tabMineImg.setImageResource(R.drawable.mine_y);
                id_tab_mine_tv.setTextColor(Color.parseColor("#55aee5"));
                break;

        }
        // A single commit applies the hides and the add or show together.
        transaction.commit();
    }

    /**
     * Only fragments that have been created are hidden; a null field was never added, so there is
     * nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
    }

    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                // Styling is reset before selecting, so the previous tab loses its highlight.
                // Clicks come only from the four tab layouts registered in initListener, and each
                // maps to one index.
                resetImgs();
                switch (v.getId()) {
                    case R.id.id_tab_exerise:
                        setSelect(0);
                        break;
                    case R.id.id_tab_frd:
                        setSelect(1);
                        break;
                    case R.id.id_tab_address:
                        setSelect(2);
                        break;
                    case R.id.id_tab_settings:
                        setSelect(3);
                        break;
                }
            }
        });
    }

    /**
     * 将四个底部标签恢复为未选中的样式
     */
    private void resetImgs() {
        tabExerseImg.setImageResource(R.drawable.exerise_n);
        tabExameImg.setImageResource(R.drawable.examination_n);
        tabFindImg.setImageResource(R.drawable.found_n);
        tabMineImg.setImageResource(R.drawable.mine_n);
        id_tab_exerse_tv.setTextColor(Color.parseColor("#999999"));
        id_tab_exame_tv.setTextColor(Color.parseColor("#999999"));
        id_tab_find_tv.setTextColor(Color.parseColor("#999999"));
        id_tab_mine_tv.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is skipped, so exit() alone decides whether the activity
        // closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: a press at t=10000 with firstTime 0 shows the toast and stores 10000. A second
        // press at 11500 (a gap of 1500, not above 2000) finishes the activity, while one at 12500
        // shows the toast again and restarts the window.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish();
        }

    }


    @Override
    public void onResume() {
        // The title view is taken from the first tab's fragment view, so this needs mTab01 to have
        // been created and its view inflated.
        TextView tv_title = (TextView) mTab01.getView().findViewById(R.id.tv_title);
        // If either the saved exam object or the saved exam type is empty, the title falls back to
        // Constant.otl's province name plus exam type. It is left unchanged when either of those
        // is null. Otherwise the title joins the saved provinceName and submitExamtype.
        if (MySharedPreferencesUtils.getData(this, "USER", "submitExamObj", String.class).equals("")
                || MySharedPreferencesUtils.getData(this, "USER", "submitExamtype", String.class).equals("")) {
            if(Constant.otl.getProvinceName()!=null&&Constant.otl.getSubmitExamtype()!=null){
                tv_title.setText(Constant.otl.getProvinceName() + Constant.otl.getSubmitExamtype());
            }

        } else {
            tv_title.setText(MySharedPreferencesUtils.getData(this, "USER", "provinceName", String.class).toString() + MySharedPreferencesUtils.getData(this, "USER", "submitExamtype", String.class).toString());
        }

        // The fetch is posted 5 ms later on a Handler bound to this thread's looper, so it runs
        // after onResume has returned rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getExerciseBook();
            }
        }, 5);

        super.onResume();
    }


    /**
     * 获取习题册列表页
     */
    private void getExerciseBook() {


        // The response is unwrapped twice: first into BaseResult, then its data into
        // ExerciseBookList. The list is kept in the static FoundFragment.eb so the Found tab can
        // read it. Stream responses and errors are ignored.
        request.doPost(Constant.URL_GET_EXERCISE_BOOK_MESSAGE, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                FoundFragment.eb = request.formatResult(br.getData(), ExerciseBookList.class);
                int num = 0;
                boolean isNoDone = false;

                // Flag "2" hides the indicator without counting, so num stays 0 and the list
                // counter below shows 0.
                if (FoundFragment.eb.getFlag().equals("2")) {
                    viewexercise.setVisibility(View.GONE);
                } else {
                    // Counts the books whose status is "2". Example: statuses "1", "2", "2" give
                    // num 2 and show the indicator; an empty list gives 0 and hides it.
                    for (int i = 0; i < FoundFragment.eb.getTest().size(); i++) {
                        if (FoundFragment.eb.getTest().get(i).getStatus().equals("2")) {
                            isNoDone = true;
                            num = num + 1;
                        }
                    }
                    if (isNoDone) {
                        viewexercise.setVisibility(View.VISIBLE);
                    } else {
                        viewexercise.setVisibility(View.GONE);
                    }
                }
                // getChildAt(0) is the first row currently laid out in the list, so it is written
                // only while that row is adapter item 0.
                if (Constant.mListView != null && Constant.mListView.getChildCount() > 0
                        && Constant.mListView.getFirstVisiblePosition() == 0) {
                    TextView tv = (TextView) Constant.mListView.getChildAt(0).findViewById(R.id.updateexerciseflag);
                    // Appending "" turns the count into text, because setText with a bare int
                    // would treat it as a string resource id.
                    tv.setText(num + "");
                }

            }

            @Override
            public void onSuccess(InputStream result) throws Exception {
            }

            @Override
            public void onError(String expection) {

            }
        });
    }


}
