/*
 * Runs a timed question session: a question array read from shared preferences becomes one
 * ExamQuestionFragment per question, paged by a ViewPager, while a java.util.Timer counts seconds
 * down and hands each tick to the main-thread handler. Fragments report answers back through
 * onTest, which moves to the next page and, after the last one, opens an answer-card popup whose
 * five grids are cut from the group sizes in Constant.arrNum. Submitting joins every fragment's
 * correctness, ids and per-question seconds into comma-separated strings and posts them to one of
 * two endpoints chosen by the exam type. It also builds a two-level report tree of
 * per-knowledge-point accuracy from a cached or freshly fetched knowledge map. After submission
 * the same pager can show all questions or only the wrong ones with analysis, and the collect
 * buttons toggle a server-side favourite flag for the current page.
 */
package com.jd.exam.activity.exam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.adapter.DetaiTreeAdapter;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.ItemQuickAnswerCard;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.bean.request.MultipleSubmit;
import com.jd.exam.bean.request.TenThousandSubmit;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.exam.ExamPaperMessage;
import com.jd.exam.bean.result.exam.FirstLineDesc;
import com.jd.exam.bean.result.exam.Point;
import com.jd.exam.bean.result.exam.PointKnowledge;
import com.jd.exam.bean.result.exam.SecondLineDesc;
import com.jd.exam.bean.result.exam.Sons;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dbservices.TrueExamPaperDaoServices;
import com.jd.exam.fragment.exam.ExamQuestionFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MsgUtils;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ScreenUtil;
import com.jd.exam.utils.ToastCommomCollection;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.PaintView;
import com.jd.exam.view.common.QuickTestReportListView;
import com.jd.exam.view.common.QuickTestScrollView;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *答题界面
 */
public class ExameActivity extends BaseActivity implements View.OnClickListener,ExamQuestionFragment.onTestListener {

    /**
     * What the timer task sends once per second; the handler below maps it to refreshTrueExamTime,
     * so both ends must change together.
     */
    private final static int MSG_TIME_UPDATE = 1001;
    /**
     * Result codes checked by onActivityResult for REQUEST_CHOOSE_CARD: 1 jumps to the page in the
     * "FragIndex" extra, 2 opens the submit confirmation; the request and result codes share the
     * value 1 but are compared separately.
     */
    public static final int RESULT_SWITCH_FRAGMENT = 1;
    public static final int RESULT_SUBMIT_EXAM = 2;
    public static final int REQUEST_CHOOSE_CARD = 1;
    private LinearLayout collection;
    private ImageView imcollection;
    private ImageView bn_back;
    /* 问题滑动关联数据 */
    private List<ExamQuestionFragment> fragments = new ArrayList<ExamQuestionFragment>();
    /**
     * Rebuilt only by checkExamWrongAnalysis and null until the wrong-analysis button is first
     * used; onPageSelected uses its non-null state to pick the bound for the navigation colours.
     */
    private List<ExamQuestionFragment> fragmentWrongList;
    private Button wrongAllAlystic;
    private Button showAllAlystic;
    /**
     * wrongFragmentPage and allFragmentPage are set together as opposite values and decide whether
     * the current pager index refers to fragmentWrongList or fragments; initData starts in
     * all-questions mode.
     */
    private boolean wrongFragmentPage;
    private boolean allFragmentPage;
    private View back_view;
    private ViewPager viewPager;
    /**
     * Each grid shows one consecutive slice of the questions, sized by the matching entry of
     * Constant.arrNum; all five live in the answer-card popup, not in the activity layout.
     */
    private GridView answercard1;
    private GridView answercard2;
    private GridView answercard3;
    private GridView answercard4;
    private GridView answercard5;
    private PaintView paintView;
    private TextView ok_submit;
    private TextView cancel_submit;
    private TextView cancel_back;
    private TextView ok_back;
    private LinearLayout ll_submit;
    private LinearLayout ll_back_submit;
    private LinearLayout parent_popdraft;
    /* 顶端栏 */
    private RelativeLayout rl_quicktest_bar;
    private RelativeLayout wg_actionbar;
    private LinearLayout ll_back;
    private LinearLayout before_step;
    private LinearLayout ll_back_draft;
    private LinearLayout dustbin;
    private LinearLayout next_step;
    private LinearLayout ll_draft;
    /* 练习报告 */
    private QuickTestReportListView mLv;
    private DetaiTreeAdapter adapter;
    private LinearLayout ll_report_desc;
    private int flagcount;
    /* 答题界面固定项 */
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter1;
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter2;
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter3;
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter4;
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter5;
    /**
     * Cleared and refilled from the fragments before each card opening, so the cells reflect the
     * latest isRight and isFinished values.
     */
    private List<ItemQuickAnswerCard> mDatas1 = new ArrayList<ItemQuickAnswerCard>();
    private List<ItemQuickAnswerCard> mDatas2 = new ArrayList<ItemQuickAnswerCard>();
    private List<ItemQuickAnswerCard> mDatas3 = new ArrayList<ItemQuickAnswerCard>();
    private List<ItemQuickAnswerCard> mDatas4 = new ArrayList<ItemQuickAnswerCard>();
    private List<ItemQuickAnswerCard> mDatas5 = new ArrayList<ItemQuickAnswerCard>();
    private LinearLayout gv_background;
    private LinearLayout ll_quicktext_bottom;
    private LinearLayout ll_content_submit_before;
    private LinearLayout ll_content_submit;
    /**
     * Scroll container inside the answer-card popup.
     */
    public QuickTestScrollView sv_main;
    private TextView tv_ansser_num;
    private TextView poptvtitle;
    private TextView doquestionPoptvittle;
    private TextView tv_before_question;
    private TextView tv_next_question;
    private TextView tv_allnum;
    // 滑动答案答题区域弹出
    private PopupWindow popupWindow_answard;
    private PopupWindow popupWindow_back;
    private PopupWindow popupWindow_submit;
    private PopupWindow popupWindow_paint;
    private LinearLayout answard;
    private TextView tvTime;
    /**
     * Raised only by onAQuestionSelected with positive counts; isFinishAll compares it with the
     * number of fragments to decide whether submission needs confirmation.
     */
    private int finishNum = 0;// 已完成题目数

    private boolean fishAll;
    // pop
    private View getPopupWindow_card;
    private View getPopupWindow_paint;
    private View submit_pop;
    private TopBar tb;
    private LinearLayout ll_bottom_intelligen_quick;
    private TopBar tb2;
    private LinearLayout ll_point_bottombar;
    private TextView tv_totalnum;
    private TextView tv_num;
    private LinearLayout quick_alystic;
    private Button bn_submit;
    /**
     * Set true when a submit request succeeds; the grid adapters read it in convert to switch from
     * answered/unanswered colours to right/wrong colours.
     */
    private boolean isSubmit ;
    /**
     * Set after a successful submit so that jumping from the card keeps the answering top bar
     * hidden.
     */
    private boolean isGvClickFlag;
    /**
     * Height shared by the card and draft popups, recomputed by getPupHeight just before each
     * popup is built.
     */
    private int pupHeight;
    /**
     * False until the first card build; afterwards initDataOfAnswerCard takes the rebuild branch.
     */
    private boolean initAnsCardFlag;
    /**
     * Static timestamp, refreshed in initData and whenever the pager starts settling on a page.
     */
    public static Date date2;
    private boolean submited;//是否提交

    private MyFragmentPagerAdapter mfpa;
    private static boolean isExit = false;

    /**
     * Recounted from scratch by examSubmit and also incremented by onCountRightQuestion; the
     * submitted card shows it as the number of right answers.
     */
    public int rCountNum = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always counts as a first press.
     */
    private long firstTime = 0;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built in getQuestions from Constant.efd; supplies the title, the examination id sent on
     * submit and the type that chooses the submit endpoint.
     */
    private ExamPaperMessage epm;
    /**
     * Seconds left, set to the exam minutes times 60; the timer thread decrements it and the main
     * thread reads it when formatting the clock.
     */
    private int leftTime = 0;
    /**
     * Created on the main thread, so refreshTrueExamTime runs there even though the countdown
     * itself runs on the Timer's background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_UPDATE:
                    refreshTrueExamTime();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_examfragment);
    }

    /**
     * Calls the base class first, then reports the app start to the push agent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Popup layouts are inflated detached from the activity, so views inside them must be looked
     * up on their own inflated roots; findViewById on the activity only finds views of the main
     * layout.
     */
    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ll_back_draft = (LinearLayout) findViewById(R.id.ll_back_draft);
        dustbin = (LinearLayout) findViewById(R.id.dustbin);
        before_step  = (LinearLayout) findViewById(R.id.before_step) ;
        next_step  = (LinearLayout) findViewById(R.id.next_step);
        wg_actionbar  = (RelativeLayout) findViewById(R.id.wg_actionbar);

        // Answer-card content: five grids, counters, submit and analysis buttons and the report
        // list all come from this view.
        getPopupWindow_card = inflater.inflate(R.layout.widget_toast_exam_pupanswer, null);
        getPopupWindow_paint = inflater.inflate(R.layout.pop_window_draft, null);
        // The drawing surface lives inside the draft popup; undo, redo and clear act on it even
        // while the popup is hidden.
        paintView = (PaintView) getPopupWindow_paint.findViewById(R.id.paint_layout);
        ll_draft = (LinearLayout)findViewById(R.id.ll_draft);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        back_view = inflater.inflate(R.layout.quicktext_back, null);
        ok_back = (TextView)back_view.findViewById(R.id.ok_back_submit);
        cancel_back = (TextView)back_view.findViewById(R.id.cancel_back_submit);
        ll_back_submit = (LinearLayout)back_view.findViewById(R.id.ll_submit);
        answard = (LinearLayout)findViewById(R.id.answard);
        collection =(LinearLayout)findViewById(R.id.ll_collection);
        ll_quicktext_bottom = (LinearLayout)findViewById(R.id.ll_quicktext_bottom);
        tv_before_question = (TextView)findViewById(R.id.tv_before_question);
        tv_next_question = (TextView)findViewById(R.id.tv_next_question);
        gv_background = (LinearLayout) getPopupWindow_card.findViewById(R.id.gv_background);
        tvTime = (TextView) findViewById(R.id.tv_tasktime);// 时间
        answercard1 = (GridView) getPopupWindow_card.findViewById(R.id.answercard1);
        answercard2 = (GridView) getPopupWindow_card.findViewById(R.id.answercard2);
        answercard3 = (GridView) getPopupWindow_card.findViewById(R.id.answercard3);
        answercard4 = (GridView) getPopupWindow_card.findViewById(R.id.answercard4);
        answercard5 = (GridView) getPopupWindow_card.findViewById(R.id.answercard5);
        tv_ansser_num = (TextView)getPopupWindow_card.findViewById(R.id.tv_ansser_num);
        tv_allnum = (TextView)getPopupWindow_card.findViewById(R.id.tv_allnum);
        imcollection = (ImageView) findViewById(R.id.imcollection);
        bn_back = (ImageView) findViewById(R.id.bn_back);
        poptvtitle = (TextView) getPopupWindow_card.findViewById(R.id.tv_title);
        // Same id as poptvtitle, but resolved in the activity hierarchy, so it is a different view
        // showing the same exam name.
        doquestionPoptvittle = (TextView)findViewById(R.id.tv_title);
        bn_submit = (Button)getPopupWindow_card.findViewById(R.id.bn_submit);
        quick_alystic = (LinearLayout)getPopupWindow_card.findViewById(R.id.quick_alystic);
        wrongAllAlystic = (Button)getPopupWindow_card.findViewById(R.id.wrongAllAlystic);
        showAllAlystic  = (Button)getPopupWindow_card.findViewById(R.id.showAllAlystic);

        submit_pop = inflater.inflate(R.layout.quicktext_submit_pup, null);
        ok_submit = (TextView)submit_pop.findViewById(R.id.ok_submit);
        cancel_submit = (TextView)submit_pop.findViewById(R.id.cancel_submit);
        // Scroll view inside the card popup that also holds the report list whose height
        // resetListViewHeight fixes.
        sv_main = (QuickTestScrollView) getPopupWindow_card.findViewById(R.id.sv_main);
        ll_submit = (LinearLayout)submit_pop.findViewById(R.id.ll_submit);

        parent_popdraft =  (LinearLayout)getPopupWindow_paint.findViewById(R.id.parent_popdraft);

        rl_quicktest_bar = (RelativeLayout) findViewById(R.id.rl_quicktest_bar);
        rl_quicktest_bar.setVisibility(View.VISIBLE);
        RelativeLayout rl_intellig_quick = (RelativeLayout) findViewById(R.id.rl_intellig_quick);
        rl_intellig_quick.setVisibility(View.VISIBLE);
        ll_content_submit_before = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit_before);
        ll_content_submit = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit);
        // 练习报告列表
        mLv = (QuickTestReportListView) getPopupWindow_card.findViewById(R.id.lv);
        // 报告
        ll_report_desc = (LinearLayout)getPopupWindow_card.findViewById(R.id.ll_report_desc);
        // 智能快答底部关联
        ll_bottom_intelligen_quick = (LinearLayout)findViewById(R.id.ll_bottom_intelligen_quick);
        ll_point_bottombar = (LinearLayout)findViewById(R.id.ll_point_bottombar);
        tv_totalnum  = (TextView)findViewById(R.id.tv_totalnum);
        tv_num = (TextView)findViewById(R.id.tv_num);

        // title
        tb = (TopBar) findViewById(R.id.tb);
        // tb is the card-mode title bar: back icon on the left, right button hidden, shown only
        // while the card popup is up.
        tb.getiLBtn().setImageResource(R.drawable.back_title_btn);
        tb.getiRBtn().setVisibility(View.GONE);
        LinearLayout ll_title_content = (LinearLayout) findViewById(R.id.ll_title_content);
        ll_title_content.setVisibility(View.VISIBLE);
    }

    /**
     * Nearly every button, including those inside the popups, routes to this activity's onClick;
     * the fields assigned in initView must already be set.
     */
    @Override
    protected void initListener() {

        // tb2 is the report and analysis bar; its title text doubles as the mode that onClick
        // reads, so it starts as the report title.
        tb2 = (TopBar) findViewById(R.id.tb2);
        tb2.getiRBtn().setVisibility(View.GONE);
        tb2.setText("练习报告");
        tb2.getiLBtn().setOnClickListener(this);
        tb2.getiRBtn().setOnClickListener(this);

        ll_back.setOnClickListener(this);
        ll_draft.setOnClickListener(this);
        answard.setOnClickListener(this);
        collection.setOnClickListener(this);
        // All five grids share one listener class that tells them apart by parent id.
        answercard1.setOnItemClickListener(new OnItemClickEvent());
        answercard2.setOnItemClickListener(new OnItemClickEvent());
        answercard3.setOnItemClickListener(new OnItemClickEvent());
        answercard4.setOnItemClickListener(new OnItemClickEvent());
        answercard5.setOnItemClickListener(new OnItemClickEvent());
        bn_submit.setOnClickListener(this);
        wrongAllAlystic.setOnClickListener(this);
        showAllAlystic.setOnClickListener(this);
        ok_submit.setOnClickListener(this);
        cancel_submit.setOnClickListener(this);
        // Makes the draft popup partly see-through so the question stays visible under the
        // drawing.
        parent_popdraft.setAlpha(0.7f);
        tv_before_question.setOnClickListener(this);
        tv_next_question.setOnClickListener(this);
        // 草稿
        ll_back_draft.setOnClickListener(this);
        bn_back.setOnClickListener(this);
        ok_back.setOnClickListener(this);
        cancel_back.setOnClickListener(this);
        dustbin.setOnClickListener(this);
        before_step.setOnClickListener(this);
        next_step.setOnClickListener(this);
        // 结果
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onExpandClick(position);
            }
        });

        tb.setmImageLeftButtonOnClickListener(this);
        // The bottom bars and action bar start hidden; the analysis buttons show them again after
        // submission.
        ll_quicktext_bottom.setVisibility(View.GONE);
        ll_point_bottombar.setVisibility(View.GONE);
        ll_bottom_intelligen_quick.setVisibility(View.GONE);
        wg_actionbar.setVisibility(View.GONE);
    }

    /**
     * Switches to all-questions mode before getQuestions runs, because the pager created there
     * fires page callbacks that read these flags.
     */
    @Override
    protected void initData() {

        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                ExameActivity.this.tb.setText("答题卡");
                wrongFragmentPage = false;
                allFragmentPage = true;

                getQuestions(doWorking);
                date2 = new Date();
            }
        });



    }

    /**
     * One dispatcher for every click, run through DoWorking.singleRunOk with the shared isWorking
     * guard; the top-bar buttons are matched by id and visibility because their ids come from the
     * TopBar at run time and only the bar currently shown should react.
     */
    @Override
    public void onClick(final View view) {

        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {


                // Closing the card returns to the answering screen: quiz bar back, card title bar
                // and popup gone.
                if (view.getId() == tb.getiLBtn().getId() && tb.getVisibility() == View.VISIBLE) {
                    rl_quicktest_bar.setVisibility(View.VISIBLE);
                    wg_actionbar.setVisibility(View.GONE);
                    tb.setVisibility(View.GONE);
                    closPupAnsCard();
                } else if (view.getId() == tb2.getiLBtn().getId() && tb2.getVisibility() == View.VISIBLE) {
                    // The tb2 title text is the state: the report title means leave for
                    // MainActivity, an analysis title means reopen the card and restore the report
                    // title; changing any of these literals breaks the matching.
                    if (tb2.getTv().getText().toString().equals("练习报告")) {
                        if (popupWindow_answard != null && popupWindow_answard.isShowing()) {
                            popupWindow_answard.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.setClass(ExameActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (tb2.getTv().getText().toString().equals("全部解析") || tb2.getTv().getText().toString().equals("错题解析")) {
                        // 弹出答题卡
                        initDataOfAnswerCard();
                        getPopupWindowOfAnswerCard();
                        popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        popupWindow_answard.setOutsideTouchable(true);
                        popupWindow_answard.setFocusable(false);
                        tb.setVisibility(View.VISIBLE);
                        tb2.setVisibility(View.GONE);
                        tb2.getTv().setText("练习报告");
                    }
                } else if (view.getId() == tb2.getiRBtn().getId() && tb2.getVisibility() == View.VISIBLE) {
                    // Collects the question on the current page, taking it from the wrong list or
                    // the full list according to wrongFragmentPage.
                    GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");
                    addCollectionQuestion(doWorking, qID);
                } else {
                    switch (view.getId()) {
                        case R.id.ll_back:// 返回
                            finish();
                            break;
                        case R.id.tv_before_question:// 上一题
                            // ViewPager clamps the index into 0 to count minus 1, so pressing
                            // previous on the first page or next on the last stays put.
                            switchViewPager(viewPager.getCurrentItem() - 1);
                            break;
                        case R.id.tv_next_question:// 下一题
                            switchViewPager(viewPager.getCurrentItem() + 1);
                            break;
                        case R.id.bn_back:
                            showBackPupView();
                            break;
                        case R.id.cancel_back_submit:
                            closPupBack();
                            break;
                        // Confirmed leaving closes the dialog before finishing the activity.
                        case R.id.ok_back_submit:
                            closPupBack();
                            finish();
                            break;
                        case R.id.cancel_submit:
                            closPupSubmit();
                            break;
                        // Confirmed submit from the unfinished-answers dialog; the report area is
                        // made visible before the request so the tree can fill it.
                        case R.id.ok_submit:// 提交答案并显示报告
                            ll_report_desc.setVisibility(View.VISIBLE);
                            examSubmit(doWorking);
                            // Measures the rows mLv has at this moment; when the knowledge map is
                            // cached, examSubmit has already built the tree synchronously.
                            resetListViewHeight(mLv);
                            break;
                        case R.id.bn_submit:// 提交答案并显示报告
                            // 全部做完直接提交，否则先弹出确认框
                            if (isFinishAll()) {
                                ll_report_desc.setVisibility(View.VISIBLE);
                                examSubmit(doWorking);
                                resetListViewHeight(mLv);
                            } else {
                                showSubmitView();
                            }
                            break;

                        // 草稿
                        case R.id.ll_back_draft:
                            // Leaving the draft clears the strokes, hides the draft popup and
                            // restores the answering bar.
                            paintView.removeAllPaint();
                            closPupPaint();
                            rl_quicktest_bar.setVisibility(View.VISIBLE);
                            wg_actionbar.setVisibility(View.GONE);
                            break;
                        case R.id.dustbin:// 删除所有笔 迹
                            paintView.removeAllPaint();
                            break;
                        case R.id.before_step:// 上一步笔迹
                            paintView.undo();
                            break;
                        case R.id.next_step:// 下一步笔迹
                            paintView.redo();
                            break;
                        // Swaps the answering bar for the draft action bar and anchors a fresh
                        // draft popup to the bottom of that bar.
                        case R.id.ll_draft:

                            rl_quicktest_bar.setVisibility(View.GONE);
                            wg_actionbar.setVisibility(View.VISIBLE);


                            getPopupWindowOfPaint();
                            popupWindow_paint.showAtLocation((View) findViewById(R.id.wg_actionbar), Gravity.BOTTOM, 0, 0);
                            break;
                        // Rebuilds the card data first so the grids show the current answer
                        // states, then shows the popup over the bottom of the screen.
                        case R.id.answard:
                            // 答题卡
                            initDataOfAnswerCard();
                            getPopupWindowOfAnswerCard();
                            ExameActivity.this.popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                            ExameActivity.this.popupWindow_answard.setOutsideTouchable(true);
                            ExameActivity.this.popupWindow_answard.setFocusable(false);
                            rl_quicktest_bar.setVisibility(View.GONE);
                            wg_actionbar.setVisibility(View.GONE);
                            tb.setVisibility(View.VISIBLE);

                            break;
                        case R.id.ll_collection:
                            GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");
                            addCollectionQuestion(doWorking, qID);
                            break;
                        case R.id.ll_back_pup:
                            closPupAnsCard();
                            break;
                        // Rebuilds the wrong list, then either reports that nothing is wrong or
                        // switches the pager to wrong-only mode with tb2 titled for wrong
                        // analysis.
                        case R.id.wrongAllAlystic:
                            checkExamWrongAnalysis();
                            if (fragmentWrongList.size() == 0) {
                                ToastUtils.show(ExameActivity.this, "您还没有错题!");
                            } else {
                                rl_quicktest_bar.setVisibility(View.GONE);
                                wg_actionbar.setVisibility(View.GONE);
                                tb.setVisibility(View.GONE);
                                tb2.setVisibility(View.VISIBLE);
                                tb2.getTv().setText("错题解析");
                                tb2.getiRBtn().setVisibility(View.VISIBLE);
                                ll_quicktext_bottom.setVisibility(View.VISIBLE);
                                ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
                                ll_quicktext_bottom.setVisibility(View.VISIBLE);
                                answard.setClickable(true);


                                // The card popup is known to exist here because this button lives
                                // inside it.
                                popupWindow_answard.dismiss();
                                wrongShowViewPager();
                                wrongFragmentPage = true;
                                allFragmentPage = false;

                                // The counter restarts at 1 over the wrong list, e.g. 3 wrong
                                // answers show 1 and /3.
                                tv_num.setText(String.valueOf(1));
                                tv_totalnum.setText("/" + String.valueOf(fragmentWrongList.size()));
                            }
                            break;
                        // Shows every question with analysis on the original adapter mfpa and
                        // resets the counter over the full list.
                        case R.id.showAllAlystic:
                            rl_quicktest_bar.setVisibility(View.GONE);
                            wg_actionbar.setVisibility(View.GONE);
                            tb.setVisibility(View.GONE);
                            tb2.setVisibility(View.VISIBLE);
                            tb2.setText("全部解析");
                            tb2.getiRBtn().setVisibility(View.VISIBLE);
                            ll_quicktext_bottom.setVisibility(View.VISIBLE);
                            ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
                            checkExamAnalysisAll();
                            wrongFragmentPage = false;
                            allFragmentPage = true;

                            tv_totalnum.setText("/" + String.valueOf(fragments.size()));
                            tv_num.setText(String.valueOf(1));
                            break;
                        default:
                            break;
                    }
                }

            }
        });

    }

    /**
     * Safe to call when the dialog was never created or is already hidden, thanks to the null and
     * isShowing checks; the other clos helpers follow the same rule.
     */
    public void closPupBack() {
        if (popupWindow_back != null && popupWindow_back.isShowing()) {
            popupWindow_back.dismiss();
        }
    }

    /**
     * The background alpha 179 of 255 makes the dialog backdrop about 70 percent opaque; a
     * non-null background drawable lets the PopupWindow respond to outside touches and the back
     * key on older platform versions.
     */
    private void showBackPupView() {
        ll_back_submit.setBackgroundColor(Color.parseColor("#666666"));
        ll_back_submit.getBackground().setAlpha(179);
        popupWindow_back = new PopupWindow(back_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow_back.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_back.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);

    }

    /**
     * Does nothing but toast when offline. Otherwise it builds all submit fields from the
     * fragments, builds the report tree (from the cached knowledge map or after fetching it), and
     * posts the answers; the report request and the submit request run independently.
     */
    private void examSubmit(DoWorking doWorking) {
        if (!NetWorkUtils.isNetWorkAvailable(ExameActivity.this)) {
            ToastUtils.show(ExameActivity.this, "网络不可用");
        } else {
            String didRwArray = "";
            // Stays "0" when there is no paper message; the success handler of the multiple-submit
            // branch uses "0" to skip the local database update.
            String examitionId = "0";
            String knowledgeIdAry = "";
            String questionIdAry = "";
            String timeDidAry = "";
            double scoreAll = 0.00;
            // Each right answer is worth an equal share of 100, e.g. 20 questions give 5.0 each,
            // so 3 right answers give scoreAll 15.0.
            double scorePerTopic = 100.00 / fragments.size();
            int timeDidSum = 0;

            if(epm != null){
                examitionId = epm.getExamination_id();
            }


            // Reset so the count below reflects the final isRight values rather than earlier
            // onTest increments.
            rCountNum = 0;
            for (int i = 0; i < fragments.size(); i++) {
            	/* 对错 */
                String strIsRight;
                if (fragments.get(i).getQuestion().isRight()) {
                    strIsRight = "1";
                    rCountNum++;
                } else {
                    strIsRight = "0";
                }
                /* 知识点id */
                String knowledge = fragments.get(i).getQuestion().getKnowledge_id() + "";
                /* 问题id */
                String questionId = fragments.get(i).getQuestion().getQuestionID() + "";
                /* 成绩 */
                double score;
                if (fragments.get(i).getQuestion().isRight()) {
                    score = scorePerTopic;
                } else {
                    score = 0.00;
                }
                /* 每题做题时间 */
                String timeDid = fragments.get(i).getQuestion().getTime_did() + "";

                // The last element is appended without a trailing comma, e.g. right, wrong, right
                // gives didRwArray "1,0,1" and three matching ids and times.
                if (i == fragments.size() - 1) {
                    didRwArray += (strIsRight);
                    knowledgeIdAry += (knowledge );
                    questionIdAry += (questionId );
                    scoreAll += score;
                    // time_did is the number of seconds refreshTrueExamTime credited to the
                    // question; timeDidSum is their total, e.g. 12, 30 and 8 give 50.
                    timeDidSum += Integer.parseInt(timeDid);
                    timeDidAry += (timeDid );
                } else {
                    didRwArray += (strIsRight + ",");
                    knowledgeIdAry += (knowledge+ ",");
                    questionIdAry += (questionId + ",");
                    scoreAll += score;
                    timeDidSum += Integer.parseInt(timeDid);
                    timeDidAry += (timeDid + ",");
                }
            }

            // The cached value is the raw server response stored by the network branch below, so
            // both branches parse it the same way.
            String localknowledge = MySharedPreferencesUtils.getData(ExameActivity.this, "ALLKNOWLEDGE", "allknowledge",
                    String.class);
            if ((localknowledge != null && !localknowledge.equals(""))) {
                BaseResult baseResult = request.formatResult(localknowledge, BaseResult.class);
                PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(), PointKnowledge.class);
                Map<String, FirstLineDesc> fmap = new HashMap<String, FirstLineDesc>();
                Map<String, SecondLineDesc> smap = new HashMap<String, SecondLineDesc>();

                for (int i = 0; i < fragments.size(); i++) {
                    Question question = fragments.get(i).getQuestion();
                    String questionId = question.getKnowledge_id() + "";
                    // getPointReverse maps a question's knowledge id to its first- and
                    // second-level parent ids, which become the keys of the two count maps.
                    String firstId = pointKnowledge.getPointReverse().get(questionId).getFirstId() + "";
                    String secondId = pointKnowledge.getPointReverse().get(questionId).getSecondId() + "";

                    // Per key the maps hold total and right counts, e.g. three questions under one
                    // first-level id with two right end as num 3 and rNum 2.
                    if (!fmap.containsKey(firstId)) {
                        FirstLineDesc fld = new FirstLineDesc();
                        fld.setNum(fld.getNum() + 1);

                        if (question.isRight()) {
                            fld.setrNum(fld.getrNum() + 1);
                        }

                        fmap.put(firstId, fld);
                    } else {
                        fmap.get(firstId).setNum(fmap.get(firstId).getNum() + 1);
                        if (question.isRight()) {
                            fmap.get(firstId).setrNum(fmap.get(firstId).getrNum() + 1);
                        }
                    }

                    if (!smap.containsKey(secondId)) {
                        SecondLineDesc sld = new SecondLineDesc();
                        sld.setNum(sld.getNum() + 1);
                        if (question.isRight()) {
                            sld.setrNum(sld.getrNum() + 1);
                        }
                        smap.put(secondId, sld);
                    } else {
                        smap.get(secondId).setNum(smap.get(secondId).getNum() + 1);
                        if (question.isRight()) {
                            smap.get(secondId).setrNum(smap.get(secondId).getrNum() + 1);
                        }
                    }

                }

                // The adapter wraps dataList, which is filled afterwards; notifyDataSetChanged at
                // the end makes the list show the new rows.
                ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
                adapter = new DetaiTreeAdapter(dataList, ExameActivity.this);
                mLv.setAdapter(adapter);
                for (String k : fmap.keySet()) {
                    String name = pointKnowledge.getSons().get(k).getName();
                    int num = fmap.get(k).getNum();
                    int rnum = fmap.get(k).getrNum();
                    // Integer truncation of the percentage, e.g. 2 right of 3 gives 66.
                    int pn = (int) (((double) rnum / (double) num * 100));

                    String percent = "正确率为" + pn + "%";
                    List<String> fdataDesc = new ArrayList<String>();
                    fdataDesc.add("共" + num + "道题");
                    fdataDesc.add("做对了" + rnum + "道题");
                    fdataDesc.add(percent);
                    ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
                    // Attaches to first-level k only the second-level ids that are children of k
                    // in the knowledge map, each with its own count lines.
                    for(String sk : smap.keySet()){
                        int sflag = 0;

                        for(String tempk : pointKnowledge.getSons().get(k).getSons().keySet()){
                            if(sk.equals(tempk)){
                                int srnum = smap.get(sk).getrNum();
                                int snum = smap.get(sk).getNum();
                                String sname =  pointKnowledge.getSons().get(k).getSons().get(sk).getName();
                                int spn = (int) (((double) srnum / (double) snum * 100));

                                List<String> fsdataDesc = new ArrayList<String>();
                                fsdataDesc.add("共" + snum + "道题");
                                fsdataDesc.add("做对了" + srnum + "道题");
                                fsdataDesc.add("正确率为" + spn + "%");
                                TreeElement element = new TreeElement(1, sname,null, false,
                                        false, sflag, fsdataDesc);
                                seconddataList.add(element);
                                sflag++;
                            }
                        }
                    }

                    // First-level row (level 0, children use 1) carrying its second-level children
                    // and the three summary lines.
                    TreeElement felement = new TreeElement(0, name,seconddataList, false,
                            true, flagcount, fdataDesc);
                    dataList.add(felement);
                    flagcount++;
                }



                adapter.notifyDataSetChanged();
            } else {
                // No cached map: fetches the full point list, stores the raw response for later
                // submits and builds the same tree once it arrives; errors are ignored.
                request.doPost(doWorking, Constant.URL_GET_ALL_POINTLIST, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        BaseResult baseResult = request.formatResult(result, BaseResult.class);
                        if (baseResult.getErrorCode() == 0) {
                            PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(), PointKnowledge.class);

                            // Stored under the same preference file and key the cached branch
                            // reads.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("allknowledge", result);
                            MySharedPreferencesUtils.putData(ExameActivity.this, "ALLKNOWLEDGE", map);

                            Map<String, FirstLineDesc> fmap = new HashMap<String, FirstLineDesc>();
                            Map<String, SecondLineDesc> smap = new HashMap<String, SecondLineDesc>();

                            for (int i = 0; i < fragments.size(); i++) {
                                Question question = fragments.get(i).getQuestion();
                                String questionId = question.getKnowledge_id() + "";
                                String firstId = pointKnowledge.getPointReverse().get(questionId).getFirstId() + "";
                                String secondId = pointKnowledge.getPointReverse().get(questionId).getSecondId() + "";

                                if (!fmap.containsKey(firstId)) {
                                    FirstLineDesc fld = new FirstLineDesc();
                                    fld.setNum(fld.getNum() + 1);

                                    if (question.isRight()) {
                                        fld.setrNum(fld.getrNum() + 1);
                                    }

                                    fmap.put(firstId, fld);
                                } else {
                                    fmap.get(firstId).setNum(fmap.get(firstId).getNum() + 1);
                                    if (question.isRight()) {
                                        fmap.get(firstId).setrNum(fmap.get(firstId).getrNum() + 1);
                                    }
                                }

                                if (!smap.containsKey(secondId)) {
                                    SecondLineDesc sld = new SecondLineDesc();
                                    sld.setNum(sld.getNum() + 1);
                                    if (question.isRight()) {
                                        sld.setrNum(sld.getrNum() + 1);
                                    }
                                    smap.put(secondId, sld);
                                } else {
                                    smap.get(secondId).setNum(smap.get(secondId).getNum() + 1);
                                    if (question.isRight()) {
                                        smap.get(secondId).setrNum(smap.get(secondId).getrNum() + 1);
                                    }
                                }

                            }

                            ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
                            adapter = new DetaiTreeAdapter(dataList, ExameActivity.this);
                            mLv.setAdapter(adapter);
                            for (String k : fmap.keySet()) {
                                String name = pointKnowledge.getSons().get(k).getName();
                                int num = fmap.get(k).getNum();
                                int rnum = fmap.get(k).getrNum();
                                int pn = (int) (((double) rnum / (double) num * 100));
                                String percent = "正确率为" + pn + "%";
                                List<String> fdataDesc = new ArrayList<String>();
                                fdataDesc.add("共" + num + "道题");
                                fdataDesc.add("做对了" + rnum + "道题");
                                fdataDesc.add(percent);
                                ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
                                for(String sk : smap.keySet()){
                                    int sflag = 0;

                                    for(String tempk : pointKnowledge.getSons().get(k).getSons().keySet()){
                                        if(sk.equals(tempk)){
                                            int srnum = smap.get(sk).getrNum();
                                            int snum = smap.get(sk).getNum();
                                            String sname =  pointKnowledge.getSons().get(k).getSons().get(sk).getName();
                                            int spn = (int) (((double) srnum / (double) snum * 100));

                                            List<String> fsdataDesc = new ArrayList<String>();
                                            fsdataDesc.add("共" + snum + "道题");
                                            fsdataDesc.add("做对了" + srnum + "道题");
                                            fsdataDesc.add("正确率为" + spn + "%");
                                            TreeElement element = new TreeElement(1, sname,null, false,
                                                    false, sflag, fsdataDesc);
                                            seconddataList.add(element);
                                            sflag++;
                                        }
                                    }
                                }
                                TreeElement felement = new TreeElement(0, name,seconddataList, false,
                                        true, flagcount, fdataDesc);
                                dataList.add(felement);
                                flagcount++;
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {

                    }
                });
            }

            // Type "2" posts the total time and no knowledge ids to the simulate-examination
            // endpoint; every other type posts knowledge ids and no total.
            if(epm.getExaminationType().equals("2")){
                TenThousandSubmit ms = new TenThousandSubmit(didRwArray,examitionId,
                        questionIdAry, String.valueOf(scoreAll),String.valueOf(timeDidSum),timeDidAry);
                request.doPost(doWorking, Constant.URL_POST_SIMULATE_EXAMINATION, ms, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Marked submitted before the adapters are reattached, so the grids redraw
                        // with right and wrong colours.
                        isSubmit = true;
                        if (popupWindow_submit != null && popupWindow_submit.isShowing()) {
                            popupWindow_submit.dismiss();
                        }

                        answercard1.setAdapter(mAdapter1);
                        answercard2.setAdapter(mAdapter2);
                        answercard3.setAdapter(mAdapter3);
                        answercard4.setAdapter(mAdapter4);

                        answercard5.setAdapter(mAdapter5);
                        ll_content_submit.setVisibility(View.VISIBLE);
                        ll_content_submit_before.setVisibility(View.GONE);
                        quick_alystic.setVisibility(View.VISIBLE);
                        bn_submit.setVisibility(View.GONE);

                        // The card switches to its submitted layout with a white background and
                        // shows right count over total, e.g. 15 and /20题.
                        gv_background.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv_ansser_num.setText(rCountNum + "");
                        tv_allnum.setText("/" + fragments.size() + "题");
                        isGvClickFlag = true;
                        tb.setVisibility(View.GONE);
                        tb2.setVisibility(View.VISIBLE);
                        Toast.makeText(ExameActivity.this,"提交答案成功",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {
                        // On failure the submitted state is not set, so the card keeps its submit
                        // button and the user can try again.
                        Toast.makeText(ExameActivity.this,"网络异常，请重试！",Toast.LENGTH_LONG).show();
                    }
                }

                );
            }else{
                MultipleSubmit ms = new MultipleSubmit(didRwArray,examitionId,
                        knowledgeIdAry,questionIdAry, String.valueOf(scoreAll),timeDidAry);
                request.doPost(doWorking, Constant.URL_GET_SUBMIT_MUTILE, ms, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        isSubmit = true;
                        if (popupWindow_submit != null && popupWindow_submit.isShowing()) {
                            popupWindow_submit.dismiss();
                        }

                        answercard1.setAdapter(mAdapter1);
                        answercard2.setAdapter(mAdapter2);
                        answercard3.setAdapter(mAdapter3);
                        answercard4.setAdapter(mAdapter4);

                        answercard5.setAdapter(mAdapter5);
                        ll_content_submit.setVisibility(View.VISIBLE);
                        ll_content_submit_before.setVisibility(View.GONE);
                        quick_alystic.setVisibility(View.VISIBLE);
                        bn_submit.setVisibility(View.GONE);

                        gv_background.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv_ansser_num.setText(rCountNum + "");
                        tv_allnum.setText("/" + fragments.size() + "题");
                        isGvClickFlag = true;
                        tb.setVisibility(View.GONE);
                        tb2.setVisibility(View.VISIBLE);
                        Toast.makeText(ExameActivity.this,"提交答案成功",Toast.LENGTH_LONG).show();

                        //提交答案成功后，更改数据库数据
                        if(!ms.getExaminationId().equals("0")){
                            // Marks the examination as done in the local paper table, keyed by
                            // examination_id; skipped when no examination id was known.
                            TrueExamPaperDaoServices.updateData("examination_id","did_num","1",ms.getExaminationId());
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {
                        Toast.makeText(ExameActivity.this,"网络异常，请重试！",Toast.LENGTH_LONG).show();
                    }
                    }

                );
            }

        }
    }

    public void closPupSubmit() {
        if (popupWindow_submit != null && popupWindow_submit.isShowing()) {
            popupWindow_submit.dismiss();
        }
    }

    public void closPupAnsCard() {
        if (popupWindow_answard != null && popupWindow_answard.isShowing()) {
            popupWindow_answard.dismiss();
        }
    }

    public void closPupPaint() {
        if (popupWindow_paint != null && popupWindow_paint.isShowing()) {
            popupWindow_paint.dismiss();
        }
    }

    /**
     * 答题卡弹出窗口 *
     */
    protected void initPopupAnsCard() {
        // A new popup is built on each call; it is not focusable, so key events such as back still
        // reach the activity, and the touch listener returns false so touches pass on to the
        // popup's children.
        getPupHeight();
        popupWindow_answard = new PopupWindow(getPopupWindow_card, LayoutParams.MATCH_PARENT, pupHeight, true);
        popupWindow_answard.setOutsideTouchable(true);
        popupWindow_answard.setFocusable(false);
        getPopupWindow_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 草稿纸弹出窗口 *
     */
    protected void initPopupPaint() {
        // Same construction as the card popup, over the draft view and with the same height.
        getPupHeight();
        popupWindow_paint = new PopupWindow(getPopupWindow_paint, LayoutParams.MATCH_PARENT, pupHeight, true);

        popupWindow_paint.setOutsideTouchable(true);
        popupWindow_paint.setFocusable(false);
        getPopupWindow_paint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 弹出窗口高度：屏幕高度减去标题栏和状态栏 *
     */
    private int getPupHeight() {
        // The popup fills the screen below a 44 dp bar and the status bar, e.g. a 1920 px screen
        // at density 3 with a 72 px status bar gives 1920 - 132 - 72 = 1716 px.
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int viewHeight = DensityUtils.dp2px(this, 44) + ScreenUtil.getStatusBarHeight(this);

        pupHeight = screenHeight - viewHeight;
        return pupHeight;
    }

    /**
     * Fills the five grid lists from Constant.arrNum, where group i covers the questions after the
     * sum of the earlier groups, e.g. sizes 10 and 5 make grid 1 numbers 1 to 10 over fragments 0
     * to 9 and grid 2 numbers 11 to 15 over fragments 10 to 14. The sizes must not add up to more
     * than fragments.size(), and groups beyond the fifth get no grid.
     */
    public void initDataOfAnswerCard() {

        if (!initAnsCardFlag) {
            reSetAdapterData();

            int i, j;
            for (i = 0; i < ( Constant.arrNum.size()); i++) {
                for (j = 1; j < ( Constant.arrNum.get(i)+1); j++) {
                    if (i == 0) {
                        mDatas1.add(new ItemQuickAnswerCard("" + ( j), fragments.get((j - 1)).getQuestion().isRight(),
                                false, fragments.get((j - 1)).getQuestion().isFinished()));
                    }
                    if (i == 1) {
                        mDatas2.add(new ItemQuickAnswerCard(""
                                + ( (Constant.arrNum.get(0))  + j), fragments.get(
                                ( (Constant.arrNum.get(0))  + j - 1)).getQuestion().isRight(),
                                false, fragments.get(
                                ( (Constant.arrNum.get(0))  + j - 1)).getQuestion()
                                .isFinished()));
                    }
                    if (i == 2) {
                        mDatas3.add(new ItemQuickAnswerCard(""
                                + ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                                + j), fragments.get(
                                ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                                        + j - 1)).getQuestion().isRight(),
                                false, fragments.get(
                                ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                                        + j - 1)).getQuestion().isFinished()));
                    }
                    if (i == 3) {
                        mDatas4.add(new ItemQuickAnswerCard(""
                                + ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                + (Constant.arrNum.get(2)) + j), fragments.get(
                                ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                        + (Constant.arrNum.get(2)) + j - 1)).getQuestion().isRight(),
                                false, fragments.get(
                                ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                        + (Constant.arrNum.get(2)) + j - 1)).getQuestion().isFinished()));
                    }
                    if (i == 4) {
                        mDatas5.add(new ItemQuickAnswerCard(""
                                + ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                                + j), fragments.get(
                                ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                        + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                                        + j - 1)).getQuestion().isRight(),
                                false, fragments.get(
                                ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                        + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                                        + j - 1)).getQuestion().isFinished()));
                    }

                }
            }

            // The adapters are created over the freshly filled lists and then bound to their grids
            // below.
            mAdapter1 = getGridLabelAdapter(ExameActivity.this, mAdapter1, mDatas1,
                    R.layout.quick_answercard);
            mAdapter2 = getGridLabelAdapter(ExameActivity.this, mAdapter2, mDatas2,
                    R.layout.quick_answercard);
            mAdapter3 = getGridLabelAdapter(ExameActivity.this, mAdapter3, mDatas3,
                    R.layout.quick_answercard);
            mAdapter4 = getGridLabelAdapter(ExameActivity.this, mAdapter4, mDatas4,
                    R.layout.quick_answercard);
            mAdapter5 = getGridLabelAdapter(ExameActivity.this, mAdapter5, mDatas5,
                    R.layout.quick_answercard);

            setViewGridAdapter(answercard1, mAdapter1);
            setViewGridAdapter(answercard2, mAdapter2);
            setViewGridAdapter(answercard3, mAdapter3);
            setViewGridAdapter(answercard4, mAdapter4);
            setViewGridAdapter(answercard5, mAdapter5);

            initAnsCardFlag = true;
        } else {

            // Later openings rebuild the lists through reSetData, which fills them exactly as the
            // first branch does.
            reSetData();

            mAdapter1 = getGridLabelAdapter(ExameActivity.this, mAdapter1, mDatas1,
                    R.layout.quick_answercard);
            mAdapter2 = getGridLabelAdapter(ExameActivity.this, mAdapter2, mDatas2,
                    R.layout.quick_answercard);
            mAdapter3 = getGridLabelAdapter(ExameActivity.this, mAdapter3, mDatas3,
                    R.layout.quick_answercard);
            mAdapter4 = getGridLabelAdapter(ExameActivity.this, mAdapter4, mDatas4,
                    R.layout.quick_answercard);
            mAdapter5 = getGridLabelAdapter(ExameActivity.this, mAdapter5, mDatas5,
                    R.layout.quick_answercard);

            setViewGridAdapter(answercard1, mAdapter1);
            setViewGridAdapter(answercard2, mAdapter2);
            setViewGridAdapter(answercard3, mAdapter3);
            setViewGridAdapter(answercard4, mAdapter4);
            setViewGridAdapter(answercard5, mAdapter5);

        }

    }

    /**
     * Repeats the slicing of initDataOfAnswerCard after clearing, so repeated openings never
     * accumulate duplicate cells.
     */
    private void reSetData() {
        reSetAdapterData();
        int i, j;
        for (i = 0; i < ( Constant.arrNum.size()); i++) {
            for (j = 1; j < ( Constant.arrNum.get(i)+1); j++) {
                if (i == 0) {
                    mDatas1.add(new ItemQuickAnswerCard("" + ( j), fragments.get((j - 1)).getQuestion().isRight(),
                            false, fragments.get((j - 1)).getQuestion().isFinished()));
                }
                if (i == 1) {
                    mDatas2.add(new ItemQuickAnswerCard(""
                            + ( (Constant.arrNum.get(0))  + j), fragments.get(
                            ( (Constant.arrNum.get(0))  + j - 1)).getQuestion().isRight(),
                            false, fragments.get(
                            ( (Constant.arrNum.get(0))  + j - 1)).getQuestion()
                            .isFinished()));
                }
                if (i == 2) {
                    mDatas3.add(new ItemQuickAnswerCard(""
                            + ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                            + j), fragments.get(
                            ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                                    + j - 1)).getQuestion().isRight(),
                            false, fragments.get(
                            ( (Constant.arrNum.get(0))   + (Constant.arrNum.get(1))
                                    + j - 1)).getQuestion().isFinished()));
                }
                if (i == 3) {
                    mDatas4.add(new ItemQuickAnswerCard(""
                            + ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                            + (Constant.arrNum.get(2)) + j), fragments.get(
                            ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                    + (Constant.arrNum.get(2)) + j - 1)).getQuestion().isRight(),
                            false, fragments.get(
                            ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                    + (Constant.arrNum.get(2)) + j - 1)).getQuestion().isFinished()));
                }
                if (i == 4) {
                    mDatas5.add(new ItemQuickAnswerCard(""
                            + ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                            + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                            + j), fragments.get(
                            ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                    + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                                    + j - 1)).getQuestion().isRight(),
                            false, fragments.get(
                            ( (Constant.arrNum.get(0)) + (Constant.arrNum.get(1))
                                    + (Constant.arrNum.get(2)) + (Constant.arrNum.get(3))
                                    + j - 1)).getQuestion().isFinished()));
                }

            }
        }

    }

    /**
     * Drops the old adapters and empties the lists in place; the lists themselves are kept because
     * new adapters are created over them.
     */
    private void reSetAdapterData() {
        mAdapter1 = null;
        mAdapter2 = null;
        mAdapter3 = null;
        mAdapter4 = null;
        mAdapter5 = null;
        mDatas1.clear();
        mDatas2.clear();
        mDatas3.clear();
        mDatas4.clear();
        mDatas5.clear();
    }

    private void setViewGridAdapter(GridView scard, GeneraViewAdapter<ItemQuickAnswerCard> apter) {

        scard.setAdapter(apter);
    }


    /**
     * Builds a grid adapter whose cells show the question number. Before submit a cell has one
     * look for answered and another for unanswered; after submit (isSubmit) answered cells show
     * right or wrong and unanswered cells a third look with blue text.
     */
    private GeneraViewAdapter<ItemQuickAnswerCard> getGridLabelAdapter(ExameActivity qtmActivity,
                                                                       GeneraViewAdapter<ItemQuickAnswerCard> adpter, List<ItemQuickAnswerCard> datas, int adapterlayotu) {
        return new GeneraViewAdapter<ItemQuickAnswerCard>(qtmActivity, datas,
                R.layout.quick_answercard) {
            // 写死了
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder viewHolder, ItemQuickAnswerCard item) {
                if (isSubmit) {
                    viewHolder.setButtonTextString(R.id.answercard, item.getQuestionNumber());
                    viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
                    if (item.isFinish == true) {
                        if (item.isRight == true) {
                            viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_right_answer);
                        } else {
                            viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_test_wrong);
                        }
                    } else {
                        viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#55aee5"));
                        viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_nofinish);
                    }

                } else {
                    viewHolder.setButtonTextString(R.id.answercard, item.getQuestionNumber());
                    if (item.isFinish == true) {
                        viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_before_finish);
                        viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
                    } else {
                        viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.background_quicktext1);
                    }
                }
            }
        };
    }

    private void getPopupWindowOfAnswerCard() {

        initPopupAnsCard();
    }

    private void getPopupWindowOfPaint() {

        initPopupPaint();
    }

    /**
     * Reads the questions stored under "QuestionArray"/"qarray" and the exam settings from
     * Constant.efd; the exam time is minutes, e.g. "90" gives leftTime 5400, and a non-numeric
     * value throws out of the surrounding run.
     */
    private void getQuestions(DoWorking doWorking) throws Exception {
        Question[] questions = MySharedPreferencesUtils.getObject(ExameActivity.this, "QuestionArray",
                "qarray", Question[].class);

        String exametime = Constant.efd.getExametime();
        epm = new ExamPaperMessage(Constant.efd.getExamID(),
                Constant.efd.getExameName(),exametime,Constant.efd.getNum(),Constant.efd.getExamType());

        leftTime = Integer.parseInt(exametime)*60;
        poptvtitle.setText(epm.getName());
        doquestionPoptvittle.setText(epm.getName());
        // Shows /0 when no questions were stored.
        tv_totalnum.setText("/" + (questions == null ? 0 : questions.length));

        if (questions == null) {
            getQuestionIsFinished();
        } else {
            fragments = makeFragmentArray(questions);
            if (fragments == null || fragments.size() == 0) {
                MyLogUtils.d("获取问题frag失败");
                ToastUtils.show(MyApplication.getContextObject(), R.string.Loading_title_failed);
            } else {
            	// 进入做题界面
                if (finishNum == 0) {
                    // 开始做题计时
                    startTimerTask();
                }
            }
        }
    }

    /**
     * 没有可做的题目 *
     */
    private void getQuestionIsFinished() {
        // Shown when the stored question array is missing.
        ToastUtils.show(this, R.string.topic_of_examp_is_null);
    }

    /**
     * 构建用于展示的问题fragment列表 *
     */
    private List<ExamQuestionFragment> makeFragmentArray(final Question[] questions) {
        // Appends to the existing fragments list and returns that same list, so the assignment in
        // getQuestions keeps the instance the pager adapter wraps.
        if (questions == null || questions.length == 0) {
            MyLogUtils.d("makeFragmentArray问题列表为空");
            return null;
        }

        for (int i = 0; i < questions.length; i++) {
            fragments.add(new ExamQuestionFragment(questions[i]));
        }

        initViewPager();

        return fragments;
    }

    /**
     * 初始化fragment *
     */
    private void initViewPager() {
        // Keeps up to 20 pages on each side of the current one alive, so nearby question fragments
        // are not destroyed while paging.
        if (fragments == null || fragments.size() == 0)
            return;

        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        viewPager.setOffscreenPageLimit(20);
        mfpa = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(mfpa);
        viewPager.setCurrentItem(0);

        // The listener updates the counter, the collect icons and the navigation colours on each
        // page change.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Compares the finished count with the number of questions; decides whether bn_submit submits
     * directly.
     */
    public boolean isFinishAll() {
        return finishNum == fragments.size() ? true : false;
    }

    /*
     * fragment的回调函数,增加了已完成题目的个数计数
     */
    @Override
    public void onTest(String action, int value) {
        // "select" carries how many questions just became finished; "doRight" counts a right
        // answer; any other action is ignored.
        if (action.equals("select")) {
            onAQuestionSelected(value);
        } else if (action.equals("doRight")) {
            onCountRightQuestion();
        }
    }

    /*
     * 刷新已完成的题目数量
     */
    private void refreshFinishedNum() {
        if (tv_num != null) {
            if (finishNum > fragments.size()) {// 重做问题
            }
        }
    }

    /*
     * 设置真题计时器
     */
    private void startTimerTask() {
        // Starts the countdown unless submited is set.
        if(!submited){
            setTimerTask();
        }
    }

    /**
     * The task runs on the Timer's own thread, so it only decrements leftTime and sends a message;
     * all view updates happen in the handler. The first tick comes after 1 s and then every 1 s.
     */
    private void setTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                leftTime--;// 剩余秒数-1
                MsgUtils.SendMSG(handler, MSG_TIME_UPDATE);
            }
        };
        timer = new Timer();
        // 1s后延迟，每隔1s定时一次
        timer.schedule(timerTask, 1000, 1000);
    }

    /*
     * 刷新真题计时期时间
     */
    private void refreshTrueExamTime() {
        // Formats leftTime as minutes and zero-padded seconds, e.g. 125 gives 2:05, and credits
        // one second to the question on the current page, which is where the submitted
        // per-question times come from. Nothing updates once leftTime drops below zero.
        if (tvTime != null && leftTime >= 0) {
            int m = leftTime / 60;// 分钟
            int s = leftTime - m * 60;// 秒钟
            int curTime = fragments.get(viewPager.getCurrentItem()).getQuestion().getTime_did();
            fragments.get(viewPager.getCurrentItem()).getQuestion().setTime_did(curTime+1);
            if (s >= 0 && s < 10) {
                tvTime.setText(m + ":0" + s);// 修改时间
            } else {
                tvTime.setText(m + ":" + s);// 修改时间
            }
        }
    }

    /*
     * 答完了一道题之后的处理函数
     */
    private void onAQuestionSelected(int addNum) {
        // Adds the finished count, then moves to the next page, or opens the answer card when the
        // current page is the last one.
        if (viewPager == null || fragments == null) {
            return;
        }

        if (addNum > 0) {
            finishNum += addNum;
            refreshFinishedNum();
        }

        if (finishNum == fragments.size()) {
        }

        if (viewPager.getCurrentItem() == (fragments.size() - 1)) {
            openChooseCardActivity();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /*
     * 做对题目数量记录器
     */
    private void onCountRightQuestion() {
        // Counts a right answer reported by a fragment; examSubmit recounts independently.
        rCountNum++;
    }

    /**
     * Opens the card popup rather than another activity, with the grey background used before
     * submission.
     */
    private void openChooseCardActivity() {

        initDataOfAnswerCard();
        getPopupWindowOfAnswerCard();
        rl_quicktest_bar.setVisibility(View.GONE);
        tb.setVisibility(View.VISIBLE);
        popupWindow_answard.showAtLocation(answard, Gravity.BOTTOM, 0, 0);
        popupWindow_answard.setOutsideTouchable(true);
        popupWindow_answard.setFocusable(false);
        gv_background.setBackgroundColor(Color.parseColor("#efefef"));
    }

    /**
     * Handles the two result codes of the card request through DoWorking.safeRun; other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        DoWorking.safeRun(new DoWorking.safeCallBack() {
            @Override
            public void run() {
                if (requestCode == REQUEST_CHOOSE_CARD) {
                    if (resultCode == RESULT_SWITCH_FRAGMENT) {
                        if (intent != null) {
                            int index = intent.getExtras().getInt("FragIndex");
                            switchViewPager(index);
                        }
                    } else if (resultCode == RESULT_SUBMIT_EXAM) {
                        showSubmitView();
                    }
                }
            }
        });
    }


    /**
     * 切换到指定题目
     * */
    private void switchViewPager(int index) {
        // Sets the colours used for the first page; when the page really changes, onPageSelected
        // recomputes them for the new position.
        tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
        tv_next_question.setTextColor(Color.parseColor("#55aee5"));
        viewPager.setCurrentItem(index);
    }

    /**
     * Same translucent full-screen dialog as showBackPupView, over the submit confirmation view.
     */
    private void showSubmitView() {
        ll_submit.setBackgroundColor(Color.parseColor("#666666"));
        ll_submit.getBackground().setAlpha(179);
        popupWindow_submit = new PopupWindow(submit_pop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow_submit.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_submit.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);

    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
     *
     * @param listView
     */
    private static void resetListViewHeight(QuickTestReportListView listView) {
        // The report list sits inside a scroll view, so its height is set to the sum of its rows:
        // each row is measured with unspecified specs (measure(0, 0)), then 30 px and the dividers
        // are added, e.g. three 100 px rows and a 2 px divider give 300 + 30 + 4 = 334 px.
        if(listView != null){
            // 获取ListView对应的Adapter
            DetaiTreeAdapter adapter = (DetaiTreeAdapter) listView.getAdapter();
            if (adapter != null) {
                int listViewHeight = 0;
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    View listItemView = adapter.getView(i, null, listView);
                    listItemView.measure(0, 0);
                    listViewHeight += listItemView.getMeasuredHeight();
                }
                // The cast requires the list's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();

                // 根据listView.getDividerHeight()获取分隔线高度,再加上额外的30像素高度
                layoutParams.height = listViewHeight + 10*3
                        + (listView.getDividerHeight() * (count - 1));
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving every other flag
     * as it was.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Turns a cell position into a page index by adding the sizes of the earlier groups, e.g.
     * sizes 10 and 5 make position 2 in answercard3 page 17; then closes the card and picks the
     * top bar by submission state.
     */
    class OnItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
                @Override
                public void run(DoWorking doWorking) throws Exception {
                    switch (parent.getId()) {
                        case R.id.answercard1:
                            viewPager.setCurrentItem(position);
                            break;
                        case R.id.answercard2:
                            viewPager.setCurrentItem(( Constant.arrNum.get(0)) + position);
                            break;
                        case R.id.answercard3:
                            viewPager.setCurrentItem(( Constant.arrNum.get(0))
                                    + ( Constant.arrNum.get(1)) + position);
                            break;
                        case R.id.answercard4:
                            viewPager.setCurrentItem(( Constant.arrNum.get(0))
                                    + ( Constant.arrNum.get(1)) + ( Constant.arrNum.get(2)) + position);
                            break;
                        case R.id.answercard5:
                            viewPager.setCurrentItem(( Constant.arrNum.get(0))
                                    + ( Constant.arrNum.get(1)) + ( Constant.arrNum.get(2)) + ( Constant.arrNum.get(3))
                                    + position);
                            break;
                        default:
                            break;
                    }
                    closPupAnsCard();
                    tb.setVisibility(View.GONE);
                    if (isGvClickFlag) {// 已提交时不显示做题顶栏
                        rl_quicktest_bar.setVisibility(View.GONE);
                    } else {
                        rl_quicktest_bar.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

    }

    /**
     * Turns on analysis for every fragment and goes back to the full-list adapter; when the pager
     * still shows the shorter wrong list, those fragments are first removed from the
     * FragmentManager so the full adapter can add them again.
     */
    private void checkExamAnalysisAll() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setShowAnalysis(true);
        }

        tb.setVisibility(View.GONE);
        tb2.setVisibility(View.VISIBLE);
        rl_quicktest_bar.setVisibility(View.GONE);

        answard.setClickable(true);
        // The card popup exists here because the calling button lives inside it.
        popupWindow_answard.dismiss();

        if (viewPager.getAdapter().getCount() != fragments.size()) {
            switchViewPagerAdapter(viewPager, fragmentWrongList);
        }

        viewPager.setAdapter(mfpa);
        mfpa.notifyDataSetChanged();

        viewPager.setCurrentItem(0);
        tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
        tv_next_question.setTextColor(Color.parseColor("#55aee5"));

    }

    /**
     * Removes the given fragments in one transaction so another adapter can add the same
     * instances; commit only schedules the transaction.
     */
    private void switchViewPagerAdapter(ViewPager viewPager, List<ExamQuestionFragment> fragmentList) {
        if (viewPager.getAdapter() != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                ft.remove(fragmentList.get(i));
            }
            ft.commit();
        }

    }

    /**
     * Wraps the given list directly, so getCount follows later changes to it, and getItem returns
     * the stored instances instead of new ones.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        List<ExamQuestionFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<ExamQuestionFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }

    /**
     * A question counts as wrong only when finished and not right, so unanswered questions stay
     * out; analysis is switched on for every fragment as a side effect. If fragments or the pager
     * is null, the list keeps its previous value.
     */
    private void checkExamWrongAnalysis() {
        if (fragments != null && viewPager != null) {
            fragmentWrongList = new ArrayList<ExamQuestionFragment>();
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setShowAnalysis(true);
                if (!fragments.get(i).getQuestion().isRight() && fragments.get(i).getQuestion().isFinished()) {
                    fragmentWrongList.add(fragments.get(i));
                }

            }

        }


    }

    /**
     * Detaches the full-list fragments, installs a new adapter over the wrong list on the same
     * pager, starts at its first page and installs a new page listener.
     */
    private void wrongShowViewPager() {
        MyFragmentPagerAdapter mfpaWrongAns = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentWrongList);

        switchViewPagerAdapter(viewPager, fragments);

        viewPager.setAdapter(mfpaWrongAns);
        mfpaWrongAns.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
    }

    /**
     * Keeps the counter, collect icons and navigation colours in step with the pager in both
     * modes.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {// 页面变化时的监听器
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        /**
         * Stamps date2 when a swipe starts settling on a page.
         */
        @Override
        public void onPageScrollStateChanged(final int status) {
            if (status == ViewPager.SCROLL_STATE_SETTLING) {
                date2 = new Date();
            }
        }

        /**
         * On a page's first visit the collect icon comes from the server's is_collected value (1
         * means collected) and the page is marked initialised; on later visits it comes from the
         * local isCollection flag that the collect requests set.
         */
        @Override
        public void onPageSelected(final int position) {

            DoWorking.singleRunOk(null, new DoWorking.doWorkingCallBack() {
                @Override
                public void run(DoWorking doWorking) throws Exception {
                    tv_num.setText(String.valueOf(viewPager.getCurrentItem() + 1));

                    if (wrongFragmentPage && !allFragmentPage) {
                        if (fragmentWrongList != null && fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager()) {
                            if (fragmentWrongList.get(viewPager.getCurrentItem()).isCollection()) {
                                tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                            } else {
                                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                            }
                        }

                        if (fragmentWrongList != null && !fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager()) {
                            if (fragmentWrongList.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
                                tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                            } else {
                                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                            }
                            fragmentWrongList.get(viewPager.getCurrentItem()).setIsInitPager(true);

                        }

                    }

                    if (!wrongFragmentPage && allFragmentPage) {
                        if (fragments != null && !fragments.get(viewPager.getCurrentItem()).isInitPager()) {
                            if (fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
                                imcollection.setImageResource(R.drawable.collectionquestion);
                                tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                            } else {
                                imcollection.setImageResource(R.drawable.can_collection);
                                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                            }
                            fragments.get(viewPager.getCurrentItem()).setIsInitPager(true);
                        }
                        if (fragments != null && fragments.get(viewPager.getCurrentItem()).isInitPager()) {
                            if (fragments.get(viewPager.getCurrentItem()).isCollection()) {
                                imcollection.setImageResource(R.drawable.collectionquestion);
                            } else {
                                imcollection.setImageResource(R.drawable.can_collection);
                            }

                        }

                    }


                    // The last-page bound is fragmentWrongList.size() whenever the wrong list has
                    // been built, otherwise fragments.size(); position 0 and the last page each
                    // get one colour dimmed, pages in between get both bright.
                    if (fragmentWrongList != null) {
                        if (position == 0) {
                            tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else {
                            if (viewPager.getCurrentItem() > 0
                                    && (viewPager.getCurrentItem() < fragmentWrongList.size() - 1)) {
                                tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                                tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                            } else {
                                tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                                tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
                            }
                        }

                    } else {
                        if (position == 0) {
                            tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else {
                            if (viewPager.getCurrentItem() > 0
                                    && (viewPager.getCurrentItem() < fragments.size() - 1)) {
                                tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                                tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                            } else {
                                tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                                tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
                            }
                        }

                    }


                }
            });


        }
    }

    /**
     * Posts a collect request for the given question when online. Error code 4 hands over to
     * cancelCollection; data "1" means collected, so both icons switch and the page fragment of
     * the active list is flagged. Other answers and errors change nothing.
     */
    public void addCollectionQuestion(final DoWorking doWorking, GetExamQuestion qID) {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else {
            request.doPost(doWorking, Constant.URL_ADD_COLLECTION_QUESTION, qID, new HttpCallBack() {
                @Override
                public void onSuccess(final String result) throws Exception {

                    BaseResult br = request.formatResult(result, BaseResult.class);
                    if (br.getErrorCode() == 4) {

                        cancelCollection(doWorking);
                    } else if (br.getData().equals("1")) {
                        ToastCommomCollection.createToastConfig().ToastShow(ExameActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已成功收藏该题");
                        imcollection.setImageResource(R.drawable.collectionquestion);
                        if (tb2.getVisibility() == View.VISIBLE) {
                            tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                        }

                        if (fragmentWrongList != null && wrongFragmentPage && !allFragmentPage) {
                            fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(true);
                        } else if (fragments != null && !wrongFragmentPage && allFragmentPage) {
                            fragments.get(viewPager.getCurrentItem()).setIsCollection(true);
                        }
                    }

                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                }
            }

            );

        }


    }

    /**
     * Passes the call straight on to cancelCollectionQuestion.
     */
    private void cancelCollection(DoWorking working) {
        cancelCollectionQuestion(working);

    }

    /**
     * Recomputes the question from the active list and current page and posts the cancel request;
     * only error code 0 with data "1" clears the icons and the fragment's collected flag.
     */
    private void cancelCollectionQuestion(DoWorking working) {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else {
            GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");

            request.doPost(working, Constant.URL_GET_MY_COLLECRION_QUESTION, qID, new HttpCallBack() {
                @Override
                public void onSuccess(final String result) throws Exception {

                    BaseResult br = request.formatResult(result, BaseResult.class);
                    if (br.getErrorCode() == 0) {
                        if (br.getData().equals("1")) {
                            ToastCommomCollection.createToastConfig().ToastShow(ExameActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已取消收藏该题");
                            imcollection.setImageResource(R.drawable.can_collection);
                            if (tb2.getVisibility() == View.VISIBLE) {
                                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                            }

                            if (fragmentWrongList != null && wrongFragmentPage && !allFragmentPage) {
                                fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(false);
                            } else if (fragments != null && !wrongFragmentPage && allFragmentPage) {
                                fragments.get(viewPager.getCurrentItem()).setIsCollection(false);
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                }
            }

            );

        }


    }

    /**
     * Forwards the resume and pause events to the analytics agent after the base class call.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stops the countdown so no tick arrives after destruction, and drops messages already queued
     * on the handler.
     */
    @Override
    protected void onDestroy() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The back key is always consumed here; the popups are not focusable, so back reaches this
     * method even while one is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves only on a second press within 2000 ms, e.g. presses at 0 ms and 1500 ms exit while 0
     * ms and 2500 ms just show the toast again; before finishing it stops the timer and drops the
     * fragment lists.
     */
    private void exit() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            firstTime = secondTime;// 更新firstTime
        } else {
            // 两次按键小于2秒时，退出应用
            if (timer != null && timerTask != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }

            if (fragments != null) {
                fragments = null;
            }

            if (fragmentWrongList != null) {
                fragmentWrongList = null;
            }

            finish();
        }

    }

}
