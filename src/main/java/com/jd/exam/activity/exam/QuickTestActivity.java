/*
 * Runs one question screen in three modes, chosen from the launching Intent: quick practice
 * fetched from the server, an exercise book whose questions arrive as a Parcelable array, and a
 * read-only exercise report rebuilt from stored per-question statistics. Each mode turns its
 * questions into the shared fragments list of InteligenceQuestionFragment pages shown in a
 * ViewPager. The answer-card popup, the submit path and the knowledge-point report tree all read
 * that same list. Answers come back through onTest, which advances pages and counts finished and
 * right questions, and submitting serializes every fragment into comma-joined fields and posts
 * them. Timers tick on background Timer threads and reach the views only through the handler.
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
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.fastjson.JSONArray;
import com.jd.exam.activity.CapabilityReportActivity;
import com.jd.exam.adapter.DetaiTreeAdapter;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.ItemQuickAnswerCard;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.bean.request.MultipleSubmit;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.request.found.ExerciseBookSubmit;
import com.jd.exam.bean.request.found.GetExerciseBookID;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.exam.ExamPaperMessage;
import com.jd.exam.bean.result.exam.ExeriseBookStatics;
import com.jd.exam.bean.result.exam.FirstLineDesc;
import com.jd.exam.bean.result.exam.PointKnowledge;
import com.jd.exam.bean.result.exam.SecondLineDesc;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.exam.InteligenceQuestionFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MsgUtils;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ScreenUtil;
import com.jd.exam.utils.ToastCommomCollection;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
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
 * Activity hosting the question pager and four popups: answer card, draft paint board, submit
 * confirmation and exit confirmation. The init methods override BaseActivity hooks. initListener
 * and initData use views that initView looks up, so initView must run before them.
 */
@SuppressWarnings("deprecation")
public class QuickTestActivity extends BaseActivity implements View.OnClickListener, InteligenceQuestionFragment.onTestListener
{
    private LinearLayout ll_back;//返回题库主界面
    private GridView answercard;// 答题卡
    private LinearLayout ll_draft, answard, ll_timetast, ll_collection;
    private PopupWindow popupWindow_answard, popupWindow_paint;
    private TextView tv_totalnum;//总数
    private TextView tvTime;//时间
    private ImageView imcollection;
    private TextView tvFinishNum;
    private View getPopupWindow_card;//构造的View
    private View getPopupWindow_paint;//构造的View
    private Button bn_submit;
    private LinearLayout quick_alystic;    //查看解析
    private Button showLeftAlystic;    //查看全部解析
    private Button showRightAlystic;    //能力报告
    private View submit_pop;//交卷构造的View
    private PopupWindow popupWindow_submit;//提交popwindow
    private TextView ok_submit, cancel_submit;
    private LoadingDialog dialog;//风火轮
    /**
     * Height given to the answer-card and paint popups; getPupHeight recomputes it each time one
     * of them is built.
     */
    private int pupHeight;// popupwindow的高度
    private RelativeLayout gv_background;// 答题卡背景
    private View back_view;
    private PopupWindow popupWindow_back;//退出popwindow
    private TextView ok_back, cancel_back;
    /**
     * Scroll view inside the answer-card popup that holds the card grid and the report list;
     * OnMyToucher decides whether it may intercept touch moves.
     */
    public QuickTestScrollView sv_main;//记录右滑ViewPager的scrollview
    private LinearLayout ll_back_submit, ll_submit;
    /**
     * Codes checked in onActivityResult. Under REQUEST_CHOOSE_CARD, RESULT_SWITCH_FRAGMENT jumps
     * to the page in the FragIndex extra and RESULT_SUBMIT_EXAM opens the submit confirmation.
     */
    public static final int REQUEST_CHOOSE_CARD = 1;
    public static final int RESULT_SWITCH_FRAGMENT = 1;
    public static final int RESULT_SUBMIT_EXAM = 2;
    /**
     * Message codes for handler. The two TIME_UPDATE codes refresh the clock text and the two
     * NEXT_FRAGMENT codes start the matching timer; handler reads the quick-practice elapsed
     * seconds from arg1.
     */
    private static final int MSG_TIME_UPDATE_QUICK = 1001;// handler定时
    private static final int MSG_TIME_UPDATE_EXERCISE_BOOK = 10011;
    public static final int MSG_NEXT_FRAGMENT_QUICK = 1004;
    public static final int MSG_NEXT_FRAGMENT_EXERCISE_BOOK = 10010;

    /**
     * Grid adapter for the answer card. initDataOfAnswerCard creates it once and then reuses it,
     * and its convert picks cell styles according to isSubmit.
     */
    private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter;//展示答题卡的适配器
    /**
     * One answer-card cell per fragment, in the same order. It is filled on the first
     * initDataOfAnswerCard call and only updated in place afterwards, so its size stays at the
     * fragment count of that moment.
     */
    private List<ItemQuickAnswerCard> mDatas = new ArrayList<ItemQuickAnswerCard>();
    /**
     * Count of answered questions, raised only by positive values in onAQuestionSelected.
     * isFinishAll compares it with fragments.size() to choose between a direct submit and the
     * confirmation popup.
     */
    private int finishNum = 0;
    /**
     * Every question page in display order. makeFragmentArray appends to this list and returns it,
     * and most methods index it with viewPager.getCurrentItem(), so the pager adapter must always
     * be built on this same list.
     */
    private List<InteligenceQuestionFragment> fragments = new ArrayList<InteligenceQuestionFragment>();// 问题的fragment，用来做答题卡
    private MyFragmentPagerAdapter mfpa;
    private ViewPager viewPager;
    private TextView tv_title_scoredone;//练习卷的表头
    private TextView tv_ansser_num;//练习卷的回答正确的数目
    private TopBar tb1;//标题
    private TopBar tb2;//标题
    private PaintView paintView;
    RelativeLayout rl_intellig_quick;
    private boolean repeatflag;
    private RelativeLayout rl_quicktest_draftpaint_bar;
    private TextView tv_before_question;
    private TextView tv_next_question;
    /**
     * When non-null, collection state and arrow colors come from this list instead of fragments;
     * it is indexed with the same pager position.
     */
    private List<InteligenceQuestionFragment> fragmentWrongList;
    private LinearLayout ll_back_draft;
    private LinearLayout dustbin, before_step, next_step;
    private LinearLayout parent_popdraft;
    private QuickTestReportListView mLv;
    private DetaiTreeAdapter adapter;
    private LinearLayout ll_content_submit_before, ll_content_submit;
    private LinearLayout ll_report_desc;
    private View rl_quicktest_bar;//快速练习界面顶部
    private LinearLayout ll_bottom_intelligen_quick;// 快速练习查看解析
    private ExamPaperMessage epm;
    /**
     * Questions passed by the launching Intent. Non-null selects exercise-book mode in initData
     * and the ExerciseBookSubmit path in examSubmit.
     */
    Parcelable[] questionParr;
    /**
     * Seconds elapsed in quick practice; it is incremented on the Timer thread and shown as mm:ss.
     */
    private int consumeTime = 0;
    private String exerseBookNameDone;

    private TextView tv_title;

    /**
     * Timestamp reset when loading starts and whenever a page swipe settles. Because it is static,
     * all instances share one value.
     */
    public static Date date2;

    /**
     * Shown when a load path ends without any question pages.
     */
    public void loadTitleFailed()
    {
        ToastUtils.show(MyApplication.getContextObject(), R.string.Loading_title_failed);
    }

    /**
     * Shows the loading dialog before any views are wired. Outside touches cannot cancel it;
     * getQuestions, getExerciseBookQuestion and toGetExerciseDoneQ dismiss it once their loading
     * ends.
     */
    @Override
    protected void initContextView()
    {
        setContentView(R.layout.activity_quicktestfragment);
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reports app start to the Umeng push agent after the base creation steps.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initView()
    {
        // Popup content views are inflated once here, and every PopupWindow built later reuses
        // them. Their children are therefore looked up through these roots and not through the
        // activity layout.
        LayoutInflater inflater = LayoutInflater.from(this);
        getPopupWindow_card = inflater.inflate(R.layout.widget_toast_quicktest_pupanswer, null);
        getPopupWindow_paint = inflater.inflate(R.layout.pop_window_draft, null);
        paintView = (PaintView) getPopupWindow_paint.findViewById(R.id.paint_layout);

        tv_totalnum = (TextView) findViewById(R.id.tv_totalnum);
        ll_draft = (LinearLayout) findViewById(R.id.ll_draft);//草稿
        answard = (LinearLayout) findViewById(R.id.answard);
        ll_timetast = (LinearLayout) findViewById(R.id.ll_timetast);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_bottom_intelligen_quick = (LinearLayout) findViewById(R.id.ll_bottom_intelligen_quick);

        LinearLayout ll_point_bottombar = (LinearLayout) findViewById(R.id.ll_point_bottombar);

        tv_before_question = (TextView) findViewById(R.id.tv_before_question);
        tv_next_question = (TextView) findViewById(R.id.tv_next_question);

        gv_background = (RelativeLayout) getPopupWindow_card.findViewById(R.id.gv_background);

        tvFinishNum = (TextView) findViewById(R.id.tv_num);
        imcollection = (ImageView) findViewById(R.id.imcollection);
        tvTime = (TextView) findViewById(R.id.tv_tasktime);
        answercard = (GridView) getPopupWindow_card.findViewById(R.id.answercard);
        bn_submit = (Button) getPopupWindow_card.findViewById(R.id.bn_submit);
        quick_alystic = (LinearLayout) getPopupWindow_card.findViewById(R.id.quick_alystic);
        showLeftAlystic = (Button) getPopupWindow_card.findViewById(R.id.showLeftAlystic);
        showRightAlystic = (Button) getPopupWindow_card.findViewById(R.id.showRightAlystic);

        submit_pop = inflater.inflate(R.layout.quicktext_submit_pup, null);
        ok_submit = (TextView) submit_pop.findViewById(R.id.ok_submit);
        cancel_submit = (TextView) submit_pop.findViewById(R.id.cancel_submit);

        back_view = inflater.inflate(R.layout.quicktext_back, null);
        ok_back = (TextView) back_view.findViewById(R.id.ok_back_submit);
        cancel_back = (TextView) back_view.findViewById(R.id.cancel_back_submit);
        sv_main = (QuickTestScrollView) getPopupWindow_card.findViewById(R.id.sv_main);

        tv_ansser_num = (TextView) getPopupWindow_card.findViewById(R.id.tv_ansser_num);
        tv_title_scoredone = (TextView) getPopupWindow_card.findViewById(R.id.tv_title_scoredone);

        ll_submit = (LinearLayout) submit_pop.findViewById(R.id.ll_submit);
        ll_back_submit = (LinearLayout) back_view.findViewById(R.id.ll_submit);

        ll_back_draft = (LinearLayout) findViewById(R.id.ll_back_draft);
        dustbin = (LinearLayout) findViewById(R.id.dustbin);
        before_step = (LinearLayout) findViewById(R.id.before_step);
        next_step = (LinearLayout) findViewById(R.id.next_step);
        parent_popdraft = (LinearLayout) getPopupWindow_paint.findViewById(R.id.parent_popdraft);

        // The question-type bar is hidden in all three modes.
        RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);//题型
        rl_type.setVisibility(View.GONE);

        //草稿paint Bar
        rl_quicktest_draftpaint_bar = (RelativeLayout) findViewById(R.id.rl_quicktest_draftpaint_bar);

        //两个背景的Linearlayout用以背景色的改变
        ll_content_submit_before = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit_before);
        ll_content_submit = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit);

        mLv = (QuickTestReportListView) getPopupWindow_card.findViewById(R.id.lv);
        ll_report_desc = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_report_desc);

        rl_intellig_quick = (RelativeLayout) findViewById(R.id.rl_intellig_quick);
        rl_intellig_quick.setVisibility(View.VISIBLE);

        ll_point_bottombar.setVisibility(View.GONE);

        tb1 = (TopBar) findViewById(R.id.tb1);
        tb1.getiLBtn().setImageResource(R.drawable.back_title_btn);
        tb1.getiRBtn().setVisibility(View.GONE);
        tb1.setText("答题卡");

        tb2 = (TopBar) findViewById(R.id.tb2);
        tb2.getiLBtn().setImageResource(R.drawable.title_big_back_first);
        tb2.getiRBtn().setVisibility(View.GONE);
        tb2.setText("练习报告");

        // The page counter starts at 1, matching the page 0 that initViewPager selects.
        tvFinishNum.setText(String.valueOf(1));

        tv_title = (TextView) findViewById(R.id.tv_title);

        //快速练习界面顶部标题栏
        rl_quicktest_bar = inflater.inflate(R.layout.widget_actionbar_examtitle, null);
    }

    @Override
    protected void initListener()
    {
        ll_back.setOnClickListener(this);//返回主界面
        ll_draft.setOnClickListener(this);//草稿
        answard.setOnClickListener(this);//答题卡 画笔的交替
        ll_timetast.setOnClickListener(this);//时间
        ll_collection.setOnClickListener(this);//收藏
        answercard.setOnItemClickListener(new OnItemClickEvent());//答题卡选中
        tb1.getiLBtn().setOnClickListener(this);
        bn_submit.setOnClickListener(this);
        showLeftAlystic.setOnClickListener(this);
        showRightAlystic.setOnClickListener(this);
        ok_submit.setOnClickListener(this);
        cancel_submit.setOnClickListener(this);
        ok_back.setOnClickListener(this);
        cancel_back.setOnClickListener(this);
        ll_back_draft.setOnClickListener(this);
        dustbin.setOnClickListener(this);
        before_step.setOnClickListener(this);
        next_step.setOnClickListener(this);
        parent_popdraft.setAlpha(0.7f);
        tb2.getiLBtn().setOnClickListener(this);
        tv_before_question.setOnClickListener(this);
        tv_next_question.setOnClickListener(this);
        // Taps on report rows toggle expansion through the tree adapter that showTreeView
        // installs; the list has no rows until that adapter is set.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                adapter.onExpandClick(position);
            }
        });

        //让"智能出题的底部bottom消失"
        ll_bottom_intelligen_quick.setVisibility(View.GONE);
    }

    @Override
    protected void initData()
    {
        // Mode selection. A Parcelable question array means exercise book. Other extras without
        // that array mean the read-only report keyed by StaticsExamID. No extras means quick
        // practice.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                date2 = new Date();

                //练习册和练习报告
                questionParr = getIntent().getParcelableArrayExtra("questionarry");
                if (questionParr != null)
                {
                    getExerciseBookQuestion(questionParr);
                } else if (getIntent().getExtras() != null)
                {
                    // Report mode hides both submit areas, the practice toolbar and tb1, and shows
                    // tb2 in their place. It also sets isExerciseBook so that answer-card taps
                    // open analysis.
                    ll_content_submit_before.setVisibility(View.GONE);
                    ll_content_submit.setVisibility(View.GONE);
                    rl_intellig_quick.setVisibility(View.GONE);
                    tb1.setVisibility(View.GONE);
                    tb2.setVisibility(View.VISIBLE);
                    tb2.getiRBtn().setVisibility(View.GONE);
                    isExerciseBook = true;
                    getExerBookStatics(doWorking, getIntent().getExtras().getString("StaticsExamID"));
                } else
                {
                    getQuestions(doWorking);
                    // Quick practice always shows a total of 20, whatever count the server
                    // returns.
                    tv_totalnum.setText("/20");
                }
                showRightAlystic.setText("能力报告");
                showLeftAlystic.setText("全部解析");
                // Bolds the current page number by changing its paint directly.
                TextPaint tp = tvFinishNum.getPaint();
                tp.setFakeBoldText(true);
            }
        });

    }

    /**
     * Loads per-question statistics for a finished exercise, joins their question IDs and passes
     * both to toGetExerciseDoneQ. Only a zero error code continues; any other code just shows a
     * toast, and the network error callback only logs.
     */
    private void getExerBookStatics(DoWorking doWorking, String StaticsExamID)
    {
        GetExerciseBookID geb = new GetExerciseBookID(StaticsExamID);

        request.doPost(doWorking, Constant.URL_GET_EXERCISE_QUESTION_STATICS, geb, new HttpCallBack()
        {
            @Override
            public void onSuccess(String result) throws Exception
            {
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                if (baseResult.getErrorCode() != 0)
                {
                    ToastUtils.show(MyApplication.getContextObject(), "数据有误，稍后再试！");
                }
                else
                {
                    List<ExeriseBookStatics> ebs = JSON.parseArray(baseResult.getData(), ExeriseBookStatics.class);
                    // Builds a comma-separated ID list: IDs 11, 12 and 13 give "11,12,13" once the
                    // trailing comma is removed, and an empty statistics list gives an empty
                    // string.
                    StringBuilder sbd = new StringBuilder();
                    for (ExeriseBookStatics ebtmp : ebs)
                    {
                        sbd.append(ebtmp.getQuestion_id()).append(",");
                    }
                    if (sbd.length() > 0)
                    {
                        sbd.deleteCharAt(sbd.length() - 1);
                    }
                    toGetExerciseDoneQ(doWorking, sbd.toString(), ebs);
                    MyLogUtils.i("===============");
                }
            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception
            {
                MyLogUtils.i("===============");
            }

            @Override
            public void onError(String exception)
            {
                MyLogUtils.i("===============");
            }
        });
    }

    /**
     * True once grading is known, either after a successful submit or when the report loads;
     * convert then styles cells as right, wrong or unfinished.
     */
    private boolean isSubmit;

    /**
     * Fetches the questions named in questionIds, replays their recorded outcomes and opens the
     * answer card directly in its graded state. Statistics are paired with the returned questions
     * by index, so the reply must come in the same order and there must be at least as many
     * statistics as questions.
     */
    private void toGetExerciseDoneQ(DoWorking doWorking, String questionIds, final List<ExeriseBookStatics> ebs)
    {
        if (!NetWorkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this, "网络不可用");
        } else
        {
            GetExamQuestion geq = new GetExamQuestion(questionIds);
            request.doPost(doWorking, Constant.URL_GET_EXERCISE, geq, new HttpCallBack()
            {

                @Override
                public void onSuccess(String result) throws Exception
                {
                    // Set before the card is built so that its cells render in the graded style
                    // from the first draw.
                    isSubmit = true;
                    JSONArray questionArray = JSON.parseObject(result).getJSONArray("Data");
                    Question[] questions = QuestionServices.decodeQuestionArray(questionArray);

                    Question[] finalQ = new Question[questions.length];
                    int countRNum = 0;
                    // Choice code "4" marks a question unfinished. Any other code marks it
                    // finished, and only "0" also marks it right. For codes "0", "2" and "4" the
                    // results are right, wrong and unfinished, and countRNum ends at 1.
                    for (int i = 0; i < questions.length; i++)
                    {
                        if (ebs.get(i).getChoose().equals("4"))
                        {
                            questions[i].setFinished(false);
                        } else
                        {
                            questions[i].setFinished(true);
                            if (ebs.get(i).getChoose().equals("0"))
                            {
                                questions[i].setRight(true);
                                countRNum++;
                            } else
                            {
                                questions[i].setRight(false);
                            }
                        }
                        finalQ[i] = questions[i];
                    }

                    // makeFragmentArray has already installed a pager adapter. The pager is set up
                    // again below with a larger offscreen limit and kept hidden until an
                    // answer-card cell or analysis mode opens it.
                    fragments = makeFragmentArray(finalQ);

                    //设置已完成题数和共有的题数
                    if (fragments == null || fragments.size() == 0)
                    {
                        loadTitleFailed();
                        dialog.dismiss();
                        return;
                    }
                    viewPager = (ViewPager) findViewById(R.id.vp_fragment);
                    viewPager.setVisibility(View.GONE);//首次加载并不显示
                    // Keeps up to 200 pages alive on each side of the current page, so browsing
                    // the report does not recreate fragments.
                    viewPager.setOffscreenPageLimit(200);
                    mfpa = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(mfpa);
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

                    if (fragments == null || fragments.size() == 0)
                    {
                        MyLogUtils.d("获取问题frag失败");
                        loadTitleFailed();
                    } else
                    {
                        // Each showTreeView call rebuilds the whole tree from all fragments, so
                        // the last call decides what the report shows.
                        for (int i = 0; i < fragments.size(); i++)
                        {
                            showTreeView(doWorking);
                        }
                        // Sizes the report list for its rows inside the scroll view, after the
                        // tree has been built.
                        resetListViewHeight(mLv);
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        // Fills the card cells, builds a fresh popup and shows it at the bottom,
                        // anchored to tb2.
                        initDataOfAnswerCard();
                        getPopupWindowOfAnswerCard();
                        popupWindow_answard.showAtLocation(tb2, Gravity.BOTTOM, 0, 0);
                        popupWindow_answard.setOutsideTouchable(true);// 设置点击back键即关闭
                        popupWindow_answard.setFocusable(false);//点击屏幕其他地方不消失
                        gv_background.setBackgroundColor(Color.parseColor("#efefef"));

                        // Report layout: the description section and the analysis buttons appear
                        // and submit is hidden. The right-answer count is shown over the total,
                        // for example "1" with "/3道".
                        ll_report_desc.setVisibility(View.VISIBLE);
                        answercard.setAdapter(mAdapter);
                        tv_ansser_num.setText(countRNum + "");
                        tv_title_scoredone.setText("/" + questions.length + "道");
                        quick_alystic.setVisibility(View.VISIBLE);
                        bn_submit.setVisibility(View.GONE);
                        gv_background.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception
                {

                }

                @Override
                public void onError(String exception)
                {

                }
            });
        }
    }

    /**
     * 对练习册的加载进行处理
     */
    private void getExerciseBookQuestion(Parcelable[] questionParr)
    {
        // 每次加载前传递过来的问题
        Question[] questions = new Question[questionParr.length];
        // 练习册的时间
        String exametime = getIntent().getStringExtra("exametime");
        // 练习册的的考试，名称，考试id，本次数量
        epm = new ExamPaperMessage(getIntent().getStringExtra("examID"), getIntent().getStringExtra("exameName"), exametime, getIntent().getStringExtra("num"));
        // Exam time arrives as minutes in a string; "30" gives 1800 seconds for the countdown. A
        // non-numeric value makes parseInt throw NumberFormatException.
        leftTime = Integer.parseInt(exametime) * 60;

        // Each Parcelable is cast to Question, so the array must hold only Question objects.
        for (int i = 0; i < questionParr.length; i++)
        {
            questions[i] = (Question) questionParr[i];
        }
        fragments = makeFragmentArray(questions);

        //设置已完成题数和共有的题数
        if (fragments == null || fragments.size() == 0)
        {
            MyLogUtils.d("获取问题frag失败");
            loadTitleFailed();
        } else
        {
            // finishNum is still zero at load, so the countdown is started here directly and not
            // through the handler.
            if (finishNum == 0)
            {
                startTimerTaskExerciseBook();
            }
        }
        tv_totalnum.setText("/" + questions.length);
        //练习册的名称显示
        tv_title.setText(epm.getName());
        dialog.dismiss();
    }

    /**
     * Central click dispatcher. The two TopBar back buttons are checked first, and each reacts
     * only while its bar is visible. Every other view is routed by its ID.
     */
    @Override
    public void onClick(final View view)
    {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                if (view.getId() == tb1.getiLBtn().getId() && tb1.isShown())
                {
                    tb1.setVisibility(View.GONE);
                    closPupAnsCard();
                } else if (view.getId() == tb2.getiLBtn().getId() && tb2.isShown())
                {
                    // In report or analysis mode, the tb2 back button first brings the answer card
                    // back and resets its title. Only a press while the card is already showing
                    // closes the activity.
                    if (!popupWindow_answard.isShowing())
                    {
                        initDataOfAnswerCard();
                        getPopupWindowOfAnswerCard();
                        popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        popupWindow_answard.setOutsideTouchable(true);// 设置点击back键既关闭
                        popupWindow_answard.setFocusable(false);//点击屏幕其他地方不消失
                        tb2.setText("练习报告");
                        tb2.getiRBtn().setVisibility(View.GONE);
                    } else
                    {
                        finish();
                    }
                } else
                {
                    switch (view.getId())
                    {
                        case R.id.ll_back:
                            showBackPupView();
                            break;
                        case R.id.tv_before_question:
                            // Previous and next pass the neighbouring index, and ViewPager keeps
                            // the result inside its page range at either end.
                            switchViewPager(viewPager.getCurrentItem() - 1);
                            break;
                        case R.id.tv_next_question:
                            switchViewPager(viewPager.getCurrentItem() + 1);
                            break;
                        case R.id.cancel_back_submit:
                            closPupBack();
                            break;
                        case R.id.ok_back_submit:
                            closPupBack();
                            finish();
                            break;
                        case R.id.cancel_submit:
                            closPupSubmit();
                            break;
                        // Confirmed submit: switches the bars to the report state, then submits
                        // and resizes the report list.
                        case R.id.ok_submit:
                            tb1.setVisibility(View.GONE);
                            ll_report_desc.setVisibility(View.VISIBLE);
                            tb2.setVisibility(View.VISIBLE);
                            examSubmit(doWorking);
                            resetListViewHeight(mLv);
                            break;
                        // If every question is answered, submit goes straight through; otherwise
                        // the user must confirm in the submit popup.
                        case R.id.bn_submit:
                            // 查看是否完成所有题目
                            if (isFinishAll())
                            {
                                //显示报告
                                ll_report_desc.setVisibility(View.VISIBLE);
                                examSubmit(doWorking);
                                resetListViewHeight(mLv);
                            } else
                            {
                                showSubmitView();
                            }
                            break;
                        case R.id.ll_back_draft:
                            //如何防止在切换至默认草稿板时又重新出现原来的草稿
                            paintView.removeAllPaint();
                            closPupPaint();
                            rl_quicktest_draftpaint_bar.setVisibility(View.GONE);
                            break;
                        case R.id.dustbin:
                            paintView.removeAllPaint();
                            break;
                        case R.id.before_step:
                            paintView.undo();
                            break;
                        case R.id.next_step:
                            paintView.redo();
                            break;
                        case R.id.ll_draft:
                            // A tap while the board is already open does nothing; otherwise a new
                            // paint popup is built and shown under the action bar.
                            if (popupWindow_paint != null && popupWindow_paint.isShowing())
                            {

                            } else
                            {
                                //草稿显示了
                                rl_quicktest_draftpaint_bar.setVisibility(View.VISIBLE);
                                getPopupWindowOfPaint();
                                popupWindow_paint.showAtLocation((View) findViewById(R.id.wg_actionbar), Gravity.BOTTOM, 0, 0);
                            }
                            break;
                        case R.id.answard:
                            if (popupWindow_answard != null && popupWindow_answard.isShowing())
                            {

                            } else
                            {
                                initDataOfAnswerCard();
                                getPopupWindowOfAnswerCard();
                                tb1.setVisibility(View.VISIBLE);
                                popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                popupWindow_answard.setOutsideTouchable(true);// 设置点击back键既关闭
                                popupWindow_answard.setFocusable(false);//点击屏幕其他地方不消失
                            }
                            break;
                        case R.id.ll_collection:
                            // Collects the question on the current page. The server reply decides
                            // whether it becomes collected or, with error code 4, whether the
                            // collection is cancelled instead.
                            GetExamQuestion qID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
                            addCollectionQuestion(doWorking, qID);
                            break;
                        case R.id.showLeftAlystic:
                            tb1.setVisibility(View.GONE);
                            // Constant.ITEM asks checkExamAnalysisAll to start at the first
                            // question.
                            checkExamAnalysisAll(Constant.ITEM);
                            break;
                        case R.id.showRightAlystic:
                            tb1.setVisibility(View.GONE);
                            ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
                            //跳转至能力报告;
                            gotoActivity(CapabilityReportActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * Serializes every fragment into parallel comma-joined strings and posts them. For three
     * questions answered right, wrong, right with times 5, 8 and 3, the right flags become
     * "1,0,1", scoreAll is 2 and timeTogether is 16. Quick practice sends MultipleSubmit with exam
     * ID "0". The exercise book sends ExerciseBookSubmit with the chosen options, the paper ID and
     * the totals.
     */
    public void examSubmit(DoWorking doWorking)
    {
        if (!NetWorkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this, "网络不可用");
        } else
        {
            String strIsRight;// 对错
            String knowledge;// 考点id
            String questionId;// 问题id
            String score;// 结果分数
            String timeDid;// 做的时间
            String didRwArray = "";// 对错数组
            String examitionId = "0";// 快速练习为0
            String knowledgeIdAry = "";// 考点数组
            String questionIdAry = "";// 问题id数组
            String scoreAry = "";// 结果分数数组
            String timeDidAry = "";// 做的时间数组
            String questionIDtemp;
            String choose_str = "";
            String choose_strtemp;
            int timeTogether = 0;
            int scoreAll = 0;  //总的正确的分数
            MultipleSubmit ms = null;//快速练习
            ExerciseBookSubmit ebs = null;//练习册
            String questionIDSubmit = "";// 问题id数组

            for (int i = 0; i < fragments.size(); i++)
            {
                // 问题是否正确1 or 0
                if (fragments.get(i).getQuestion().isRight())
                {
                    strIsRight = "1";
                } else
                {
                    strIsRight = "0";
                }

                knowledge = "" + fragments.get(i).getQuestion().getKnowledge_id();
                questionId = "" + fragments.get(i).getQuestion().getQuestionID();

                // 判断是否回答正确
                if (fragments.get(i).getQuestion().isRight())
                {
                    score = "1";
                } else
                {
                    score = "0";
                }
                // 问题做的时间
                timeDid = "" + fragments.get(i).getQuestion().getTime_did();
                questionIDtemp = "" + fragments.get(i).getQuestion().getQuestionID();
                // getTime_did is turned into text and parsed back, so it must hold an integer
                // value for parseInt.
                timeTogether += Integer.parseInt(timeDid);
                scoreAll += Integer.parseInt(score);

                Question question = fragments.get(i).getQuestion();
                int selectedPos = fragments.get(i).getSelectedPos();
                // A position outside 0..3 means nothing was selected and is sent as "4". Otherwise
                // the displayed position is mapped back through getSelectionOrder: order {2,0,3,1}
                // with position 1 sends "0".
                if (selectedPos < 0 || selectedPos > 3)
                {
                    choose_strtemp = "4";
                } else
                {
                    choose_strtemp = String.valueOf(question.getSelectionOrder()[selectedPos]);
                }

                // The last item gets no trailing comma, so n questions give n values separated by
                // n-1 commas.
                if (i == fragments.size() - 1)
                {
                    didRwArray += strIsRight;
                    knowledgeIdAry += knowledge;
                    questionIdAry += questionId;
                    scoreAry += score;
                    timeDidAry += timeDid;
                    questionIDSubmit += questionIDtemp;
                    choose_str += choose_strtemp;
                } else
                {
                    didRwArray += strIsRight + ",";
                    knowledgeIdAry += knowledge + ",";
                    questionIdAry += questionId + ",";
                    scoreAry += score + ",";
                    timeDidAry += timeDid + ",";
                    questionIDSubmit += questionIDtemp + ",";
                    choose_str += choose_strtemp + ",";
                }
                // Each pass rebuilds the report tree from all fragments, so only the result of the
                // final pass remains.
                showTreeView(doWorking);
            }

            // Replaces the running count from onCountRightQuestion with the recount made here,
            // which toSubmit later displays.
            rCountNum = scoreAll;
            if (questionParr == null)
            {
                //快速练习
                ms = new MultipleSubmit(didRwArray, examitionId, knowledgeIdAry, questionIdAry, scoreAry, timeDidAry);
            } else
            {
                //练习册
                ebs = new ExerciseBookSubmit(choose_str, epm.getExamination_id() + "", knowledgeIdAry, questionIDSubmit, scoreAll + "",
                        timeTogether + "", timeDidAry, "3");
            }

            // Exactly one of ms and ebs is non-null, and that one decides the endpoint.
            String url;

            //确定练习册或者快速练习
            if (ms != null)
            {
                url = Constant.URL_GET_SUBMIT_MUTILE;
                // 提交回答结果
                toSubmit(doWorking, url, ms);
            } else
            {
                url = Constant.URL_GET_SUBMIT_NEWMUTILE;
                // 提交回答结果
                toSubmit(doWorking, url, ebs);
            }

        }
    }

    // 提交试卷给服务器
    private void toSubmit(DoWorking doWorking, String url, HttpParams hp)
    {
        // Posts one of the submit bodies. On success it switches the answer card to its graded
        // state: isSubmit changes how convert styles the cells, setting the adapter again forces a
        // redraw, and isQuickIntellSubmitFlag makes later card taps open analysis. An error only
        // shows a toast and leaves the card unsubmitted.
        request.doPost(doWorking, url, hp, new HttpCallBack()
        {
            @Override
            public void onSuccess(String result) throws Exception
            {
                isSubmit = true;
                if (popupWindow_submit != null && popupWindow_submit.isShowing())
                {
                    popupWindow_submit.dismiss();
                }
                answercard.setAdapter(mAdapter);
                tb2.setVisibility(View.VISIBLE);
                tb1.setVisibility(View.GONE);
                ll_content_submit_before.setVisibility(View.GONE);
                tv_ansser_num.setText(rCountNum + "");
                // The total comes from the card data size, which equals the fragment count from
                // when the card was first built.
                tv_title_scoredone.setText("/" + mDatas.size() + "道");
                quick_alystic.setVisibility(View.VISIBLE);
                bn_submit.setVisibility(View.GONE);
                gv_background.setBackgroundColor(Color.parseColor("#ffffff"));

                Toast.makeText(QuickTestActivity.this, "提交答案成功", Toast.LENGTH_LONG).show();
                isQuickIntellSubmitFlag = true;
            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception
            {

            }

            @Override
            public void onError(String exception)
            {
                Toast.makeText(QuickTestActivity.this, "网络异常，请重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Set after a successful submit, so that tapping an answer-card cell opens analysis mode at
     * that question.
     */
    private boolean isQuickIntellSubmitFlag;

    /**
     * Builds the knowledge-point report. Each question's knowledge ID is mapped to a first-level
     * and a second-level node, and total and right counts are tallied per node. The tree adapter
     * gets one element per first-level node, holding its matching second-level children. The point
     * tree comes from shared preferences when cached and from the server otherwise.
     */
    private void showTreeView(DoWorking doWorking)
    {
        String localknowledge = MySharedPreferencesUtils.getData(this, "ALLKNOWLEDGE", "allknowledge", String.class);
        if (localknowledge != null && !localknowledge.equals(""))
        {
            BaseResult baseResult = request.formatResult(localknowledge, BaseResult.class);
            PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(), PointKnowledge.class);
            Map<String, FirstLineDesc> fmap = new HashMap<String, FirstLineDesc>();
            Map<String, SecondLineDesc> smap = new HashMap<String, SecondLineDesc>();

            for (int i = 0; i < fragments.size(); i++)
            {
                Question question = fragments.get(i).getQuestion();
                String questionId = "" + question.getKnowledge_id();
                // pointReverse must contain every question's knowledge ID, because a missing entry
                // makes get return null and the chained call fail.
                String firstId = "" + pointKnowledge.getPointReverse().get(questionId).getFirstId();
                String secondId = "" + pointKnowledge.getPointReverse().get(questionId).getSecondId();

                //设置一级锚点的属性
                if (!fmap.containsKey(firstId))
                {
                    // The first sighting of a node creates a new entry and adds one to its counts;
                    // later sightings add to the stored entry. With counts starting at zero, two
                    // questions under one node with one of them right give num 2 and rNum 1.
                    FirstLineDesc fld = new FirstLineDesc();
                    fld.setNum(fld.getNum() + 1);
                    if (question.isRight())
                    {
                        fld.setrNum(fld.getrNum() + 1);
                    }
                    fmap.put(firstId, fld);
                } else
                {
                    fmap.get(firstId).setNum(fmap.get(firstId).getNum() + 1);
                    if (question.isRight())
                    {
                        fmap.get(firstId).setrNum(fmap.get(firstId).getrNum() + 1);
                    }
                }

                //设置二级锚点的属性
                if (!smap.containsKey(secondId))
                {
                    SecondLineDesc sld = new SecondLineDesc();
                    sld.setNum(sld.getNum() + 1);
                    if (question.isRight())
                    {
                        sld.setrNum(sld.getrNum() + 1);
                    }
                    smap.put(secondId, sld);
                } else
                {
                    smap.get(secondId).setNum(smap.get(secondId).getNum() + 1);
                    if (question.isRight())
                    {
                        smap.get(secondId).setrNum(smap.get(secondId).getrNum() + 1);
                    }
                }
            }
            //设置返回来的数据，针对添加了N个二级属性的元素
            ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
            // The adapter is attached before its list is filled; notifyDataSetChanged at the end
            // makes it show the rows.
            adapter = new DetaiTreeAdapter(dataList, this);
            mLv.setAdapter(adapter);
            // HashMap key order decides row order, so first-level rows do not follow question
            // order.
            for (String k : fmap.keySet())
            {
                String name = pointKnowledge.getSons().get(k).getName();//一级锚点标题名称
                int num = fmap.get(k).getNum();//题目的总数
                int rnum = fmap.get(k).getrNum();//正确的题数
                // The ratio is truncated, not rounded: 2 right out of 3 gives 66.67, shown as 66%.
                // num is at least 1 because every stored node was counted at least once.
                int pn = (int) ((rnum / (double) num) * 100);
                String percent = "正确率为" + pn + "%";
                List<String> fdataDesc = new ArrayList<String>();
                fdataDesc.add("共" + num + "道题");
                fdataDesc.add("做对了" + rnum + "道题");
                fdataDesc.add(percent);
                ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
                // Only second-level nodes listed as children of k in the point tree become its
                // rows. sflag restarts at zero for each second-level key, and a key matches at
                // most once, so every child row gets flag 0.
                for (String sk : smap.keySet())
                {
                    int sflag = 0;
                    for (String tempk : pointKnowledge.getSons().get(k).getSons().keySet())
                    {
                        if (sk.equals(tempk))
                        {
                            int srnum = smap.get(sk).getrNum();
                            int snum = smap.get(sk).getNum();//该节点共有多少道题
                            String sname = pointKnowledge.getSons().get(k).getSons().get(sk).getName();
                            int spn = (int) ((srnum / (double) snum) * 100);
                            List<String> fsdataDesc = new ArrayList<String>();
                            fsdataDesc.add("共" + snum + "道题");
                            fsdataDesc.add("做对了" + srnum + "道题");
                            fsdataDesc.add("正确率为" + spn + "%");
                            TreeElement element = new TreeElement(1, sname, null, false, false, sflag, fsdataDesc);
                            seconddataList.add(element);
                            sflag++;
                        }
                    }
                }
                // flagcount is a field that is not reset between calls, so first-level flags keep
                // rising across rebuilds.
                TreeElement felement = new TreeElement(0, name, seconddataList, false, true, flagcount, fdataDesc);
                dataList.add(felement);
                flagcount++;

            }
            adapter.notifyDataSetChanged();
        } else
        {
            //设置返回来的数据
            request.doPost(doWorking, Constant.URL_GET_ALL_POINTLIST, new HttpCallBack()
            {
                @Override
                public void onSuccess(String result) throws Exception
                {
                    // The network branch stores the raw reply under ALLKNOWLEDGE/allknowledge, so
                    // later calls take the cached branch, and then runs the same tally. A non-zero
                    // error code only dismisses the loading dialog.
                    BaseResult baseResult = request.formatResult(result, BaseResult.class);
                    if (baseResult.getErrorCode() != 0)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    } else
                    {
                        PointKnowledge pointKnowledge = JSON.parseObject(baseResult.getData(), PointKnowledge.class);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("allknowledge", result);
                        MySharedPreferencesUtils.putData(QuickTestActivity.this, "ALLKNOWLEDGE", map);
                        //设置一下一级锚点或者二级锚点的属性
                        Map<String, FirstLineDesc> fmap = new HashMap<String, FirstLineDesc>();
                        Map<String, SecondLineDesc> smap = new HashMap<String, SecondLineDesc>();
                        for (int i = 0; i < fragments.size(); i++)
                        {
                            Question question = fragments.get(i).getQuestion();
                            String questionId = "" + question.getKnowledge_id();
                            String firstId = "" + pointKnowledge.getPointReverse().get(questionId).getFirstId();
                            String secondId = "" + pointKnowledge.getPointReverse().get(questionId).getSecondId();

                            //设置一级锚点的属性
                            if (!fmap.containsKey(firstId))
                            {
                                FirstLineDesc fld = new FirstLineDesc();
                                fld.setNum(fld.getNum() + 1);
                                if (question.isRight())
                                {
                                    fld.setrNum(fld.getrNum() + 1);
                                }
                                fmap.put(firstId, fld);
                            } else
                            {
                                fmap.get(firstId).setNum(fmap.get(firstId).getNum() + 1);
                                if (question.isRight())
                                {
                                    fmap.get(firstId).setrNum(fmap.get(firstId).getrNum() + 1);
                                }
                            }

                            //设置二级锚点的属性
                            if (!smap.containsKey(secondId))
                            {
                                SecondLineDesc sld = new SecondLineDesc();
                                sld.setNum(sld.getNum() + 1);
                                if (question.isRight())
                                {
                                    sld.setrNum(sld.getrNum() + 1);
                                }
                                smap.put(secondId, sld);
                            } else
                            {
                                smap.get(secondId).setNum(smap.get(secondId).getNum() + 1);
                                if (question.isRight())
                                {
                                    smap.get(secondId).setrNum(smap.get(secondId).getrNum() + 1);
                                }
                            }
                        }
                        //设置返回来的数据，针对添加了N个二级属性的元素
                        ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
                        adapter = new DetaiTreeAdapter(dataList, QuickTestActivity.this);
                        mLv.setAdapter(adapter);
                        for (String k : fmap.keySet())
                        {
                            String name = pointKnowledge.getSons().get(k).getName();//一级锚点标题名称
                            int num = fmap.get(k).getNum();//题目的总数
                            int rnum = fmap.get(k).getrNum();//正确的题数
                            int pn = (int) ((rnum / (double) num) * 100);
                            String percent = "正确率为" + pn + "%";
                            List<String> fdataDesc = new ArrayList<String>();
                            fdataDesc.add("共" + num + "道题");
                            fdataDesc.add("做对了" + rnum + "道题");
                            fdataDesc.add(percent);
                            ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
                            for (String sk : smap.keySet())
                            {
                                int sflag = 0;
                                for (String tempk : pointKnowledge.getSons().get(k).getSons().keySet())
                                {
                                    if (sk.equals(tempk))
                                    {
                                        int srnum = smap.get(sk).getrNum();
                                        int snum = smap.get(sk).getNum();//该节点共有多少道题
                                        String sname = pointKnowledge.getSons().get(k).getSons().get(sk).getName();
                                        int spn = (int) ((srnum / (double) snum) * 100);
                                        List<String> fsdataDesc = new ArrayList<String>();
                                        fsdataDesc.add("共" + snum + "道题");
                                        fsdataDesc.add("做对了" + srnum + "道题");
                                        fsdataDesc.add("正确率为" + spn + "%");
                                        TreeElement element = new TreeElement(1, sname, null, false, false, sflag, fsdataDesc);
                                        seconddataList.add(element);
                                        sflag++;
                                    }
                                }
                            }
                            TreeElement felement = new TreeElement(0, name, seconddataList, false, true, flagcount, fdataDesc);
                            dataList.add(felement);
                            flagcount++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception
                {
                    MyLogUtils.i("==");
                }

                @Override
                public void onError(String exception)
                {
                    MyLogUtils.e(exception);
                }
            });
        }
    }

    /**
     * The four close helpers accept popups that were never built or are already hidden.
     */
    public void closPupSubmit()
    {
        if (popupWindow_submit != null && popupWindow_submit.isShowing())
        {
            popupWindow_submit.dismiss();
        }
    }

    public void closPupBack()
    {
        if (popupWindow_back != null && popupWindow_back.isShowing())
        {
            popupWindow_back.dismiss();
        }
    }

    public void closPupAnsCard()
    {
        if (popupWindow_answard != null && popupWindow_answard.isShowing())
        {
            popupWindow_answard.dismiss();
        }
    }

    public void closPupPaint()
    {
        if (popupWindow_paint != null && popupWindow_paint.isShowing())
        {
            popupWindow_paint.dismiss();
        }
    }

    /**
     * Each call wraps the reused card view in a new PopupWindow. The window is created focusable
     * and then made non-focusable, so key events such as back keep going to the activity. The
     * touch listener returns false and consumes nothing.
     */
    protected void initPopupAnsCard()
    {
        getPupHeight();
        popupWindow_answard = new PopupWindow(getPopupWindow_card, ViewGroup.LayoutParams.MATCH_PARENT, pupHeight, true);
        popupWindow_answard.setOutsideTouchable(true);// 设置点击back键既关闭
        popupWindow_answard.setFocusable(false);//点击屏幕其他地方不消失
        getPopupWindow_card.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
    }

    protected void initPopupPaint()
    {
        getPupHeight();
        popupWindow_paint = new PopupWindow(getPopupWindow_paint, ViewGroup.LayoutParams.MATCH_PARENT, pupHeight, true);
        popupWindow_paint.setOutsideTouchable(true);// 设置点击back键既关闭
        popupWindow_paint.setFocusable(false);//点击屏幕其他地方不消失
        getPopupWindow_paint.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
    }

    /**
     * Popup height is the screen height minus a 44 dp bar and the status bar. For example, a 1920
     * px screen, 132 px for 44 dp and a 72 px status bar give 1716 px.
     */
    private int getPupHeight()
    {
        int screenHeight = ScreenUtil.getScreenHeight(this);// 屏幕长(单位px)
        int viewHeight = DensityUtils.dp2px(this, 44);
        pupHeight = screenHeight - viewHeight - ScreenUtil.getStatusBarHeight(this);
        return pupHeight;
    }

    /**
     * 初始化答题卡上的内容
     */
    public void initDataOfAnswerCard()
    {
        // The first call creates the adapter and one cell per fragment, numbered from 1; cell i
        // reads fragment i-1. Later calls only copy the finished and right flags from the
        // fragments into the existing cells, so the fragments must still line up with the cells.
        if (!initAnsCardFlag)
        {
            for (int i = 1; i < fragments.size() + 1; i++)
            {
                mDatas.add(new ItemQuickAnswerCard("" + i, fragments.get(i - 1).getQuestion().isRight(), false, fragments.get(i - 1).getQuestion().isFinished()));
            }

            mAdapter = new GeneraViewAdapter<ItemQuickAnswerCard>(this, mDatas, R.layout.quick_answercard)
            {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder viewHolder, ItemQuickAnswerCard item)
                {
                    // After grading, cells show finished-right, finished-wrong, or unfinished with
                    // its own text color. Before grading they only tell answered from unanswered.
                    if (isSubmit)
                    {
                        viewHolder.setButtonTextString(R.id.answercard, item.getQuestionNumber());
                        viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
                        if (item.isFinish)
                        {
                            if (item.isRight)
                            {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_right_answer);
                            } else
                            {
                                viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_test_wrong);
                            }
                        } else
                        {
                            viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#55aee5"));
                            viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_nofinish);
                        }
                    } else
                    {
                        viewHolder.setButtonTextString(R.id.answercard, item.getQuestionNumber());

                        if (item.isFinish)
                        {
                            // 变色
                            viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_before_finish);
                            viewHolder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
                        } else
                        {
                            viewHolder.setButtonBackgroundResource(R.id.answercard, R.drawable.background_quicktext1);
                        }
                    }

                }

            };
            answercard.setAdapter(mAdapter);
            initAnsCardFlag = true;
        } else
        {
            for (int i = 0; i < mDatas.size(); i++)
            {
                mDatas.get(i).setIsFinish(fragments.get(i).getQuestion().isFinished());
                mDatas.get(i).setIsRight(fragments.get(i).getQuestion().isRight());
                // The refresh path also clears each cell's own submit flag, but convert reads the
                // activity-wide isSubmit instead.
                mDatas.get(i).setIsSubmit(false);
                mDatas.get(i).setQuestionNumber("" + (i + 1));
            }
            answercard.setAdapter(mAdapter);
        }
    }

    /**
     * Makes initDataOfAnswerCard build the cells and adapter only once and refresh them on later
     * calls.
     */
    private boolean initAnsCardFlag;

    private void getPopupWindowOfAnswerCard()
    {
        initPopupAnsCard();
    }

    private void getPopupWindowOfPaint()
    {
        initPopupPaint();
    }

    // 从服务器获取快速练习的题目
    private void getQuestions(DoWorking doWorking)
    {
        // Fetches the quick-practice questions. Without a network it only shows a toast and drops
        // the dialog.
        if (!NetWorkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this, "网络不可用");
            dialog.dismiss();
        } else
        {

            request.doPost(doWorking, Constant.URL_GET_QUICK_EXERCISE, new HttpCallBack()
            {
                @Override
                public void onSuccess(String result) throws Exception
                {
                    JSONArray questionArray = JSON.parseObject(result).getJSONArray("Data");
                    Question[] questions = QuestionServices.decodeQuestionArray(questionArray);
                    // A null decode is treated as having no questions left and only shows a toast.
                    if (questions == null)
                    {
                        getQuestionIsFinished();
                        dialog.dismiss();
                    } else
                    {
                        fragments = makeFragmentArray(questions);
                        repeatflag = true;
                        // 设置已完成题数和共有的题数
                        if (fragments == null || fragments.size() == 0)
                        {
                            loadTitleFailed();
                        } else
                        {
                            if (finishNum == 0)
                            {
                                // The elapsed-time timer is started by posting
                                // MSG_NEXT_FRAGMENT_QUICK, so it is scheduled from the handler's
                                // thread.
                                MsgUtils.SendMSG(handler, MSG_NEXT_FRAGMENT_QUICK);
                            }
                        }
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(String exception)
                {
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception
                {

                }
            });
        }
    }

    // 题目已做完
    private void getQuestionIsFinished()
    {
        ToastUtils.show(this, R.string.topic_of_examp_is_null);

    }

    // 创建问题的fragments
    // 问题的一些属性在创建前是分好的
    private List<InteligenceQuestionFragment> makeFragmentArray(
            Question[] questions)
    {
        // Null or empty input returns null, and callers assign that to fragments, so their later
        // null checks cover this case. Otherwise the new pages are appended to the existing list,
        // not put in its place, and the pager is set up for them.
        if (questions == null || questions.length == 0)
        {
            MyLogUtils.d("makeFragmentArray问题列表为空");
            return null;
        }

        for (int i = 0; i < questions.length; i++)
        {
            fragments.add(new InteligenceQuestionFragment(questions[i]));
        }

        initViewPager();
        return fragments;
    }

    /**
     * Wires the pager to the fragment list with 20 offscreen pages, selects page 0 and sets the
     * collection icon for it. setFirstShareState indexes fragments, so the empty-list guard has to
     * come first.
     */
    private void initViewPager()
    {
        if (fragments == null || fragments.size() == 0)
        {
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        // 加载显示的问题卡的个数
        viewPager.setOffscreenPageLimit(20);

        mfpa = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mfpa);

        // 设置第一个加载的问题卡
        viewPager.setCurrentItem(0);

        // 监听页面切换
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        setFirstShareState();
    }

    /**
     * Tracks page changes. A settling swipe resets date2, and a new selection refreshes the
     * counter, the collection icon and the previous/next colors.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        /**
         * SETTLING is reached when the finger lifts and the pager animates to a page, so date2
         * marks the start of viewing the new page.
         */
        @Override
        public void onPageScrollStateChanged(int status)
        {
            // 1表示正在滑动，2表示滑动完毕了，0表示什么都没做（静止状态）
            if (status == ViewPager.SCROLL_STATE_SETTLING)
            {
                date2 = new Date();
            }
        }

        @Override
        public void onPageSelected(final int position)
        {
            DoWorking.singleRunOk(null, new DoWorking.doWorkingCallBack()
            {
                @Override
                public void run(DoWorking doWorking) throws Exception
                {
                    tvFinishNum.setText("" + (viewPager.getCurrentItem() + 1));
                    // setShareState uses the local collection state for pages seen before. On a
                    // page's first visit the server's is_collected flag is used and the page is
                    // marked initialized, so later toggles are not overwritten by the server
                    // value.
                    setShareState();

                    if (fragments != null && !fragments.get(viewPager.getCurrentItem()).isInitPager())
                    {
                        //判断是否是试题的收藏
                        if (fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1)
                        {
                            imcollection.setImageResource(R.drawable.collectionquestion);
                        } else
                        {
                            imcollection.setImageResource(R.drawable.can_collection);
                        }
                        fragments.get(viewPager.getCurrentItem()).setIsInitPager(true);
                    }
                    if (fragmentWrongList != null && !fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager())
                    {
                        //判断是否是试题的收藏
                        if (fragmentWrongList.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1)
                        {
                            tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                        } else
                        {
                            tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                        }
                        fragmentWrongList.get(viewPager.getCurrentItem()).setIsInitPager(true);
                    }
                    // Arrow colors: on page 0, previous gets #bbbbbb and next gets #55aee5; in the
                    // middle both get #55aee5; on the last page the two swap. With 20 pages, index
                    // 19 is the last.
                    if (fragmentWrongList != null)
                    {
                        if (position == 0)
                        {
                            tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < fragmentWrongList.size() - 1)
                        {
                            tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else
                        {
                            tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                            tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
                        }
                    } else
                    {
                        if (position == 0)
                        {
                            tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < fragments.size() - 1)
                        {
                            tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                            tv_next_question.setTextColor(Color.parseColor("#55aee5"));
                        } else
                        {
                            tv_before_question.setTextColor(Color.parseColor("#55aee5"));
                            tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
                        }
                    }
                }
            });

        }
    }

    /**
     * FragmentStatePagerAdapter over existing fragment instances. getItem returns list entries
     * instead of creating new fragments, so the same instance comes back whenever its page is
     * rebuilt.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter
    {
        List<InteligenceQuestionFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<InteligenceQuestionFragment> list)
        {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position)
        {
            MyLogUtils.d("" + position);
            return list.get(position);
        }

        @Override
        public int getCount()
        {
            MyLogUtils.d("" + list.size());
            return list.size();
        }

    }

    /**
     * 两个回调处理
     */
    @Override
    public void onTest(String action, int value)
    {
        // Callback from the question fragments. "select" passes a count that is added to finishNum
        // when positive and then advances the page, and "doRight" counts one right answer; other
        // actions are ignored.
        if (action.equals("select"))
            onAQuestionSelected(value);
        else if (action.equals("doRight"))
            onCountRightQuestion();
    }

    private void refreshFinishedNum()
    {
    }

    private List<String> dataDesc;

    /**
     * Ticks once per second after a one-second delay on the Timer thread. The count is raised
     * there and handed to handler, which passes it to refreshTimeQuick on the UI thread.
     */
    private void startTimerTaskQuick()
    {
        timerQuickTask = new TimerTask()
        {
            @Override
            public void run()
            {
                consumeTime++;
                MsgUtils.SendMSG(handler, MSG_TIME_UPDATE_QUICK, consumeTime);
            }
        };
        timerQ = new Timer();
        timerQ.schedule(timerQuickTask, 1000, 1000);

    }

    /**
     * Seconds remaining in the exercise book. It is set from exametime and decremented on the
     * Timer thread.
     */
    private int leftTime = 0;

    private void startTimerTaskExerciseBook()
    {
        // submited is a local that is always false, so every call schedules the countdown on a new
        // Timer.
        boolean submited = false;
        if (!submited)
        {
            timerExerciseBookTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    leftTime--;
                    MsgUtils.SendMSG(handler, MSG_TIME_UPDATE_EXERCISE_BOOK);
                }
            };
            timerEB = new Timer();
            timerEB.schedule(timerExerciseBookTask, 1000, 1000);
        }
    }

    /**
     * Formats elapsed seconds as zero-padded mm:ss: 75 gives "01:15" and 605 gives "10:05".
     * Minutes are not capped, so 6000 gives "100:00".
     */
    private void refreshTimeQuick(int time)
    {
        if (tvTime != null)
        {
            int m = time / 60;
            int s = time - (m * 60);
            String ss;
            if (s < 10)
            {
                ss = "0" + String.valueOf(s);
            } else
            {
                ss = "" + s;
            }

            String mm;
            if (m < 10)
            {
                mm = "0" + String.valueOf(m);
            } else
            {
                mm = "" + m;
            }
            tvTime.setText(mm + ":" + ss);
        }

    }

    /**
     * Formats the remaining time as m:ss with unpadded minutes: 125 gives "2:05". Once leftTime
     * drops below zero the text stops changing and stays at "0:00", while the timer keeps
     * decrementing.
     */
    private void refreshTimeExerciseBook()
    {
        if (tvTime != null)
        {
            if (leftTime >= 0)
            {
                if (leftTime == 0)
                {}
                int m = leftTime / 60;
                int s = leftTime - (m * 60);
                if (s >= 0 && s < 10)
                {
                    tvTime.setText(m + ":0" + s);
                } else
                {
                    tvTime.setText(m + ":" + s);
                }

            }
        }
    }

    /**
     * Adds a positive addNum to finishNum. It opens the answer card when all questions are
     * answered or the current page is the last, and otherwise moves one page on. With 20 pages,
     * answering index 4 moves to index 5, and answering index 19 opens the card.
     */
    private void onAQuestionSelected(int addNum)
    {
        if (viewPager == null) return;
        if (fragments == null) return;
        if (addNum > 0) finishNum += addNum;
        if (finishNum == fragments.size())
        {
            openChooseCardActivity();
        } else
        {
            if (viewPager.getCurrentItem() + 1 == fragments.size())
            {
                openChooseCardActivity();
            }
            else
            {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }


    /**
     * Refreshes the card cells, builds a new card popup anchored to the answard button and shows
     * tb1 as its title bar.
     */
    private void openChooseCardActivity()
    {
        initDataOfAnswerCard();
        getPopupWindowOfAnswerCard();
        tb1.setVisibility(View.VISIBLE);
        popupWindow_answard.showAtLocation(answard, Gravity.BOTTOM, 0, 0);
        popupWindow_answard.setOutsideTouchable(true);// 设置点击back键既关闭
        popupWindow_answard.setFocusable(false);//点击屏幕其他地方不消失
        gv_background.setBackgroundColor(Color.parseColor("#efefef"));
    }

    /**
     * Handles results for REQUEST_CHOOSE_CARD only. A switch result with an Intent jumps to
     * FragIndex, and a submit result opens the confirmation popup.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                if (requestCode == REQUEST_CHOOSE_CARD)
                {
                    if (resultCode == RESULT_SWITCH_FRAGMENT)
                    {
                        if (intent != null)
                        {
                            int index = intent.getExtras().getInt("FragIndex");
                            // 自行控制切换开始时机
                            switchViewPager(index);
                        }
                    } else if (resultCode == RESULT_SUBMIT_EXAM)
                    {
                        showSubmitView();
                    }
                }
            }
        });
    }

    //切换ViewPager页面
    private void switchViewPager(int index)
    {
        // Colors are preset to the first-page state; onPageSelected overwrites them once the page
        // actually changes.
        tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
        tv_next_question.setTextColor(Color.parseColor("#55aee5"));
        viewPager.setCurrentItem(index);
    }

    /**
     * Created on the main thread during construction, so messages posted from the Timer threads
     * are handled there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_TIME_UPDATE_QUICK:
                    refreshTimeQuick(msg.arg1);
                    break;
                case MSG_TIME_UPDATE_EXERCISE_BOOK:
                    refreshTimeExerciseBook();
                    break;
                case MSG_NEXT_FRAGMENT_EXERCISE_BOOK:
                    startTimerTaskExerciseBook();
                    break;
                case MSG_NEXT_FRAGMENT_QUICK:
                    startTimerTaskQuick();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds a new full-screen confirmation popup over the parent view on each call. Background
     * alpha 179 out of 255 lets the page show through, and the empty BitmapDrawable background
     * lets the popup react to outside touches and the back key on older platform versions.
     */
    private void showSubmitView()
    {
        ll_submit.setBackgroundColor(Color.parseColor("#666666"));
        ll_submit.getBackground().setAlpha(179);
        popupWindow_submit = new PopupWindow(submit_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow_submit.setBackgroundDrawable(new BitmapDrawable());

        popupWindow_submit.showAtLocation((View) findViewById(R.id.parent),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Same construction as showSubmitView, using the exit confirmation view.
     */
    private void showBackPupView()
    {
        ll_back_submit.setBackgroundColor(Color.parseColor("#666666"));
        ll_back_submit.getBackground().setAlpha(179);
        popupWindow_back = new PopupWindow(back_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow_back.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_back.showAtLocation((View) findViewById(R.id.parent),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 重新设置ListView的高度
     */
    private static void resetListViewHeight(QuickTestReportListView listView)
    {
        // Sizes the list to its full content so that it can sit inside the scroll view. Each row
        // is measured unconstrained and the heights are summed, then 30 px and the dividers are
        // added: three 100 px rows with 2 px dividers give 300 + 30 + 4 = 334. The parent must be
        // a LinearLayout for the cast below.
        if (listView == null)
        {
            return;
        }

        DetaiTreeAdapter adapter = (DetaiTreeAdapter) listView.getAdapter();
        if (adapter == null)
        {
            return;
        }

        int listViewHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // getView with a null convertView builds a new row each time, and measure(0,0) passes
            // UNSPECIFIED for both dimensions.
            View listItemView = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItemView.measure(0, 0);
            // 获取子项View的高度
            listViewHeight += listItemView.getMeasuredHeight();
        }

        // 获得ListView的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView
                .getLayoutParams();

        // 设置ListView的高度 += 整体布局参数的高度
        layoutParams.height = listViewHeight + 30 + (listView.getDividerHeight() * (adapter.getCount() - 1));

        // 设置给ListView的布局Params
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window and keeps its other flags unchanged.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        } else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private boolean isEventFlag = false;

    //全部解析
    private void checkExamAnalysisAll(int itemIndex)
    {
        // Switches to analysis mode. Every fragment shows its analysis, and the answer-card and
        // back buttons stop responding. The old fragments are removed from the FragmentManager
        // before the adapter is set again, so the pages are rebuilt with analysis visible.
        // Constant.ITEM starts at the first question and any other value at that index.
        // popupWindow_answard must already exist, since it is dismissed without a check.
        for (int i = 0; i < fragments.size(); i++)
        {
            fragments.get(i).setShowAnalysis(true);
        }
        tb2.setVisibility(View.VISIBLE);
        tb2.setText("全部解析");
        tb2.getiRBtn().setVisibility(View.VISIBLE);
        ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
        answard.setClickable(false);
        ll_back.setClickable(false);
        popupWindow_answard.dismiss();
        switchViewPagerAdapter(viewPager, fragments);
        viewPager.setAdapter(mfpa);
        viewPager.setVisibility(View.VISIBLE);
        mfpa.notifyDataSetChanged();
        //itemIndex为Constant.ITEM时显示第一道问题
        if (itemIndex == Constant.ITEM)
        {
            viewPager.setCurrentItem(0);
        } else
        {
            viewPager.setCurrentItem(itemIndex);
        }
        tvFinishNum.setText(String.valueOf(viewPager.getCurrentItem() + 1));
        //设置下一题或者上一题的颜色
        tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
        tv_next_question.setTextColor(Color.parseColor("#55aee5"));
    }

    /**
     * When the pager already has an adapter, removes all listed fragments in one transaction.
     * commit is asynchronous, so the removal is applied after this method returns.
     */
    private void switchViewPagerAdapter(ViewPager viewPager, List<InteligenceQuestionFragment> fragmentList)
    {
        if (viewPager.getAdapter() != null)
        {
            // 下面不能用一般的使用adapter.notifyDataSetChanged()，
            // 因为viewpager中fragment的销毁问题，必须先把之前的fragment清除再设置adapter。
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++)
            {
                ft.remove(fragmentList.get(i));
            }
            ft.commit();
        }
    }

    /**
     * Restores the collection icon from local state, but only for pages that onPageSelected has
     * already marked initialized.
     */
    private void setShareState()
    {
        if (fragments != null && fragments.get(viewPager.getCurrentItem()).isInitPager())
        {
            if (fragments.get(viewPager.getCurrentItem()).isCollection())
            {
                imcollection.setImageResource(R.drawable.collectionquestion);
            } else
            {
                imcollection.setImageResource(R.drawable.can_collection);
            }
        }
        if (fragmentWrongList != null && fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager())
        {
            if (fragmentWrongList.get(viewPager.getCurrentItem()).isCollection())
            {
                tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
            } else
            {
                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
            }
        }
    }

    /**
     * Sets the icon for the first page right after the adapter is set, reading the local
     * isCollection rather than the server flag.
     */
    private void setFirstShareState()
    {
        if (fragments != null)
        {
            if (fragments.get(viewPager.getCurrentItem()).isCollection())
            {
                imcollection.setImageResource(R.drawable.collectionquestion);
            } else
            {
                imcollection.setImageResource(R.drawable.can_collection);
            }
        }
        if (fragmentWrongList != null)
        {
            if (fragmentWrongList.get(viewPager.getCurrentItem()).isCollection())
            {
                tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
            } else
            {
                tb2.getiRBtn().setImageResource(R.drawable.can_collection);
            }
        }
    }


    /**
     * Error code 4 from the add request triggers the cancel request instead, so the same button
     * toggles. Data "1" means the question is now collected, and both icons and the local flag of
     * the current fragment are updated. Other replies and errors change nothing.
     */
    public void addCollectionQuestion(DoWorking doWorking, final GetExamQuestion qID)
    {
        if (!NetWorkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this, "网络不可用");
        } else
        {
            request.doPost(doWorking, Constant.URL_ADD_COLLECTION_QUESTION, qID, new HttpCallBack()
            {
                @Override
                public void onSuccess(String result) throws Exception
                {
                    BaseResult br = request.formatResult(result, BaseResult.class);
                    if (br.getErrorCode() == 4)
                    {
                        cancelCollection(doWorking);
                    } else if (br.getData().equals("1"))
                    {
                        ToastCommomCollection.createToastConfig().ToastShow(QuickTestActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已成功收藏该题");
                        imcollection.setImageResource(R.drawable.collectionquestion);
                        QuickTestActivity.this.tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
                        if (fragmentWrongList != null)
                        {
                            fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(true);
                        } else if (fragments != null)
                        {
                            fragments.get(viewPager.getCurrentItem()).setIsCollection(true);
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception
                {

                }

                @Override
                public void onError(String exception)
                {

                }
            });
        }
    }

    private void cancelCollection(DoWorking doWorking)
    {
        cancelCollectionQuestion(doWorking);
    }

    /**
     * Cancels collection for the current page's question ID, taken from fragments. Only error code
     * 0 together with data "1" updates the icons and the local state.
     */
    private void cancelCollectionQuestion(DoWorking doWorking)
    {
        if (!NetWorkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this, "网络不可用");
        } else
        {
            GetExamQuestion qID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
            request.doPost(doWorking, Constant.URL_GET_MY_COLLECRION_QUESTION, qID, new HttpCallBack()
            {
                @Override
                public void onSuccess(String result) throws Exception
                {
                    BaseResult br = request.formatResult(result, BaseResult.class);
                    if (br.getErrorCode() == 0)
                    {
                        if (br.getData().equals("1"))
                        {
                            ToastCommomCollection.createToastConfig().ToastShow(QuickTestActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已取消收藏该题");
                            imcollection.setImageResource(R.drawable.can_collection);
                            QuickTestActivity.this.tb2.getiRBtn().setImageResource(R.drawable.can_collection);
                            if (fragmentWrongList != null)
                            {
                                fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(false);
                            } else if (fragments != null)
                            {
                                fragments.get(viewPager.getCurrentItem()).setIsCollection(false);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception
                {

                }

                @Override
                public void onError(String exception)
                {
                }
            });
        }
    }

    /**
     * True once the answered count reaches the number of pages; fragments must be non-null when
     * this is called.
     */
    public boolean isFinishAll()
    {
        return finishNum == fragments.size();
    }

    /**
     * Right answers counted through onTest, replaced by the recount in examSubmit and shown by
     * toSubmit.
     */
    public int rCountNum = 0;

    private void onCountRightQuestion()
    {
        rCountNum++;
    }

    //友盟统计
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds.
     */
    private long firstTime = 0;

    /**
     * The back key always goes to exit and is never handed to the superclass, so a single press
     * does not close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Two presses within 2000 ms close the activity. The first press shows a toast and stores its
     * time; a second press 1500 ms later stops the timers and finishes. firstTime starts at 0, so
     * the first press always shows the toast.
     */
    private void exit()
    {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000)
        {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else
        {
            destroyTimer();
            finish();
        }
    }

    private static boolean isExit = false;

    /**
     * A timer is cancelled only when its task is also set. Both references are then cleared, so a
     * repeat call does nothing.
     */
    private void destroyTimer()
    {
        if (timerEB != null && timerExerciseBookTask != null)
        {
            timerEB.cancel();
            timerEB = null;
            timerExerciseBookTask = null;
        }
        if (timerQ != null && timerQuickTask != null)
        {
            timerQ.cancel();
            timerQ = null;
            timerQuickTask = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses the dialog while the window still exists and stops both timers, so no further
        // ticks are scheduled after destruction.
        if (dialog != null)
        {
            dialog.dismiss();
        }
        destroyTimer();
        super.onDestroy();
    }

    /**
     * Each timer is paired with its task, and destroyTimer cancels a timer only when both are set.
     */
    TimerTask timerExerciseBookTask;
    TimerTask timerQuickTask;
    private Timer timerQ;
    private Timer timerEB;
    /**
     * Running flag for first-level report rows; showTreeView raises it for each row and never
     * resets it.
     */
    private int flagcount;

    /**
     * Coordinates drags with sv_main. DOWN lets it see the event, MOVE forbids it from
     * intercepting so the touched view keeps the drag, and a second pointer lifts that ban. The
     * event then goes to the activity's onTouchEvent and is always reported as consumed; ANDing
     * getAction with getActionMasked gives the masked action.
     */
    class OnMyToucher implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction() & event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    sv_main.onInterceptTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    sv_main.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    sv_main.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            onTouchEvent(event);
            return true;
        }

    }

    /**
     * Handles taps on answer-card cells, inside DoWorking.singleRunOk like the other click paths.
     */
    class OnItemClickEvent implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id)
        {
            DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
            {
                @Override
                public void run(DoWorking doWorking) throws Exception
                {
                    switch (parent.getId())
                    {
                        // Jumps to the tapped question, making the pager visible first because
                        // report mode loads it hidden. After a submit, or in report mode, the same
                        // tap opens analysis mode at that position.
                        case R.id.answercard:
                            closPupAnsCard();
                            //如果是intell或者quick提交了都能有查看全部解析的功能
                            if (viewPager.getVisibility() == View.GONE)
                            {
                                viewPager.setVisibility(View.VISIBLE);
                            }
                            viewPager.setCurrentItem(position);
                            if (isQuickIntellSubmitFlag)
                            {
                                checkExamAnalysisAll(position);
                            }
                            if (isExerciseBook)
                            {
                                checkExamAnalysisAll(position);
                            }
                            tb1.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
    }

    private MyFragmentPagerAdapter mfpaWrongAns;
    /**
     * True only in report mode, set by initData; answer-card taps then open analysis.
     */
    private boolean isExerciseBook;//练习报告与练习册处理
}
