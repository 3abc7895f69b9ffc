/*
 * Runs a question-practice screen that pages through question fragments in one of three modes,
 * picked from intent extras. In knowledge-point practice, a list is fetched from a passed URL and
 * point id, and fetched again when the user pulls past the last page. In wrong-question or
 * collection practice, a comma-separated id list is cut into batches of four, and each batch is
 * fetched as the user pulls past the end of the previous one. Each reply is decoded into Question
 * objects and wrapped in PointQuestionFragment pages appended to the shared fragments list;
 * initViewPager then builds a new adapter over that list, attaches MyOnPageChangeListener and
 * calls its onPageSelected for page 0. On each selected page the listener refreshes the counter,
 * the collection star, the origin, the user count and the pass rate. pageChangeListener is built
 * in initListener and must exist before the first reply arrives, since initViewPager attaches it.
 */
package com.jd.exam.activity.exam.pointexame;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.request.user.SpecialKnowledgePoint;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.fragment.exam.PointQuestionFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastCommomCollection;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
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
import com.jd.exam.common.Constant;

/**
 * @Title: PointPractice
 * @Package com.jd.exam.activity.exam.pointexame
 * @Description: 刷刷考点的类
 */
public class PointPractice extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Star icon that mirrors the top bar's right button; the collection callbacks and
     * onPageSelected set both images together.
     */
    private ImageView bn_answercard;
    private LinearLayout ll_back, parent;
    private TextView tv_before_question_point, tv_next_question_point, tv_num_questiondone, tv_num_question,
            exame_origin, num_percent, tv_people_num;
    private LinearLayout rl_quicktest_bar;

    /**
     * Knowledge-point id from the intent, kept with url and label so the end-of-list reload can
     * send the same request again.
     */
    private String firstPointID;
    /**
     * Raw comma-separated id list in wrong or collection mode; null in point mode, and the page
     * listener uses that null to tell the modes apart.
     */
    private String errorStringID;
    /**
     * Batch index as a decimal string ("0", "1", ...) mapped to up to four comma-joined question
     * ids, filled by makeIDBatches.
     */
    private Map<String, String> keyWrongID;
    private String[] errorIDArry;
    private LoadingDialog dialog;
    private TopBar tb;
    private String url;//考点的来源地址也就是接口
    private String label;//顶部显示的考点名称
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    private List<PointQuestionFragment> fragments = new ArrayList<>();
    /**
     * Position last reported by onPageScrolled; onPageScrollStateChanged compares it with the
     * first and last page to detect a pull against an edge.
     */
    private int curPage;
    /**
     * Scroll state from the previous onPageScrollStateChanged call, needed to see a DRAGGING to
     * IDLE transition.
     */
    private int preState;
    private int finishNum = 0;
    /**
     * Remaining-question count parsed from the "leftNum" extra; it stays 0 outside point mode.
     * Below 15 it sets the total label and blocks the reload while the pager is on item leftNum -
     * 1.
     */
    private int leftNum;
    private LinearLayout wrong_back, wrongdraft, wrogncollection, wrongnum;
    private TextView wrongnumtext;
    private boolean wrongPracticeFlag, collectionPracticeFlag;
    /**
     * errorFlagNum is the next key makeIDBatches writes; errorPageFlagNum is the next key to fetch.
     */
    private int errorFlagNum, errorPageFlagNum;
    private int pointQuestionNum;
    /**
     * Running sum of the sizes of the batches cleared before each reload.
     */
    private int num_question = 0;
    int i = 0;
    private boolean pointPracticeFlag;
    /**
     * Set to true by the request overload of getQuestions after the first batch fills the header
     * from its first question, so later batches skip that step.
     */
    private boolean pointQuestionEnter;
    /**
     * Same role as pointQuestionEnter for the overload that reads questions from a Parcelable
     * array extra.
     */
    private boolean collectionQuestionEnter;
    public QuickTestScrollView sv_main;

    /**
     * Shows the collection success toast in the toast_layout_root container; addCollectionQuestion
     * shows the same text inline.
     */
    private void addCollectionSuccess() {
        ToastCommomCollection.createToastConfig().ToastShow(PointPractice.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已成功收藏该题");
    }

    /**
     * Shows a loading dialog that a touch outside cannot dismiss; it is closed by initViewPager
     * once a batch is on screen, or by the offline and failure paths of the requests.
     */
    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_point_knowledge);
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void initView() {
        LayoutInflater.from(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_quicktest_bar = (LinearLayout) findViewById(R.id.rl_quicktest_bar);
        tv_before_question_point = (TextView) findViewById(R.id.tv_before_question_point);
        tv_num_questiondone = (TextView) findViewById(R.id.tv_num_questiondone);
        tv_num_question = (TextView) findViewById(R.id.tv_num_question);
        tv_next_question_point = (TextView) findViewById(R.id.tv_next_question_point);
        exame_origin = (TextView) findViewById(R.id.exame_origin);
        tv_people_num = (TextView) findViewById(R.id.tv_people_num);
        num_percent = (TextView) findViewById(R.id.num_percent);
        // The bottom bar with the previous and next labels is shown in every mode.
        LinearLayout ll_bottombar = (LinearLayout) findViewById(R.id.ll_point_bottombar);
        ll_bottombar.setVisibility(View.VISIBLE);
        bn_answercard = (ImageView) findViewById(R.id.bn_answercard);
        wrong_back = (LinearLayout) findViewById(R.id.wrong_back);
        wrongdraft = (LinearLayout) findViewById(R.id.wrongdraft);
        wrogncollection = (LinearLayout) findViewById(R.id.wrogncollection);
        wrongnum = (LinearLayout) findViewById(R.id.wrongnum);
        wrongnumtext = (TextView) findViewById(R.id.wrongnumtext);
        tb = (TopBar) findViewById(R.id.tb);
        parent = (LinearLayout) findViewById(R.id.parent);
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        tv_next_question_point.setOnClickListener(this);
        tv_before_question_point.setOnClickListener(this);
        pageChangeListener = new MyOnPageChangeListener();
        tb.setmImageLeftButtonOnClickListener(this);
        // The right top bar button is the collection toggle; onClick tells it apart by comparing
        // ids at run time.
        tb.getiRBtn().setVisibility(View.VISIBLE);
        tb.setmImageRightButtonOnClickListener(this);
        wrong_back.setOnClickListener(this);
        wrongdraft.setOnClickListener(this);
        wrogncollection.setOnClickListener(this);
        wrongnum.setOnClickListener(this);
        // Touches on the root layout go through onTouch, which hands them back to the layout's own
        // handler.
        parent.setOnTouchListener(this);


    }

    @Override
    protected void initData() {
        // Runs the setup through DoWorking with the shared isWorking flag; the DoWorking instance
        // is passed on to getQuestions for its request.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                date2 = new Date();
                Intent intent = getIntent();
                //将传过来的包中的考点的id 和url 取出来
                if (intent.getExtras().getString("first_point_id") != null) {
                    firstPointID = intent.getStringExtra("first_point_id");
                    url = intent.getStringExtra("firsturl");
                    label = intent.getStringExtra("label");//需要把考点的标题传过来

                    // Example: leftNum "8" sets the total label to "/8"; a value of 15 or more
                    // leaves the label as it was.
                    if (intent.getStringExtra("leftNum") != null) {
                        leftNum = Integer.parseInt(intent.getStringExtra("leftNum"));
                        if (leftNum < 15) {
                            tv_num_question.setText("/" + leftNum);
                        }
                    }
                    // The request is asynchronous, so the title, counter and flags below are set
                    // before the reply arrives.
                    getQuestions(doWorking, firstPointID, url);
                    tb.setText(label);
                    pointQuestionNum = 1;
                    tv_num_questiondone.setText("" + pointQuestionNum);
                    // pointPracticeFlag enables the end-of-list reload in the page listener;
                    // wrongPracticeFlag enables the wrong-count label.
                    pointPracticeFlag = true;
                    wrongPracticeFlag = false;
                } else if (intent.getExtras().getString("questionarryerror") != null) {
                    errorStringID = intent.getExtras().getString("questionarryerror");
                    // Example: "11,12,13,14,15" gives five ids, stored as key "0" for
                    // "11,12,13,14" and key "1" for "15"; the total label shows "/5", and batch
                    // "0" is fetched first, leaving errorPageFlagNum at 1.
                    errorIDArry = errorStringID.split(",");
                    makeIDBatches(errorIDArry);
                    tv_num_question.setText("/" + errorIDArry.length);
                    getWrongQuestion(keyWrongID.get(String.valueOf(errorPageFlagNum++)));
                    // Wrong mode hides the top bar and its collection button and uses the
                    // rl_quicktest_bar controls instead.
                    tb.setVisibility(View.GONE);
                    rl_quicktest_bar.setVisibility(View.VISIBLE);
                    pointPracticeFlag = false;
                    wrongPracticeFlag = true;
                } else if (intent.getExtras().getString("questionarrycollection") != null) {
                    // This local label shadows the field, so the field stays null in collection
                    // mode.
                    String label = intent.getExtras().getString("label");
                    tb.setVisibility(View.VISIBLE);
                    rl_quicktest_bar.setVisibility(View.GONE);
                    tb.setText(label);
                    pointPracticeFlag = false;
                    wrongPracticeFlag = false;
                    collectionPracticeFlag = true;
                    // Same batching as wrong mode, with the top bar and its collection button kept
                    // visible.
                    errorStringID = intent.getExtras().getString("questionarrycollection");
                    errorIDArry = errorStringID.split(",");
                    makeIDBatches(errorIDArry);
                    tv_num_question.setText("/" + errorIDArry.length);
                    getWrongQuestion(keyWrongID.get(String.valueOf(errorPageFlagNum++)));
                }

            }
        });
    }


    /**
     * 功能描述：按题目ID获取题目（错题、收藏练习）
     *
     * @param questionIDArry 逗号分隔的题目ID
     */

    private void getWrongQuestion(String questionIDArry) {
        // Offline: a toast, the dialog closed and no retry; the caller has already advanced
        // errorPageFlagNum.
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
            dialog.dismiss();
        } else {
            GetExamQuestion geq = new GetExamQuestion(questionIDArry);
            // Posts the batch of ids to URL_GET_EXERCISE; the reply's "Data" array is decoded into
            // Question objects.
            request.doPost(Constant.URL_GET_EXERCISE, geq, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray jsonArr = jsonObject.getJSONArray("Data");
                    Question[] questions = QuestionServices.decodeQuestionArray(jsonArr);
                    // On an empty reply nothing is added to fragments; the toast and the closed
                    // dialog are the only effect.
                    if (questions.length == 0) {
                        ToastUtils.show(PointPractice.this, R.string.Loading_title_failed);
                        dialog.dismiss();
                        return;
                    }
                    // Appends the batch and rebuilds the pager, which also closes the dialog.
                    fragments = makeFragmentArray(questions);
                    pagerAdapter.notifyDataSetChanged();
                    PointQuestionFragment fragment = fragments.get(0);//总是取第一道题的信息
                    String orgin = fragment.getQuestion().getOrigin();//得到题的来源
                    String passnum = fragment.getQuestion().getQuestion_pass_num();
                    String reviewnum = fragment.getQuestion().getQuestion_use_num();
                    double finalpnum = Double.parseDouble("" + passnum);
                    double finalrnum = Double.parseDouble("" + reviewnum);
                    exame_origin.setText(orgin);
                    tv_people_num.setText("" + reviewnum);
                    // Pass rate is pass count over use count, truncated by the int cast: 2 of 3
                    // gives 66.66 and shows "66%". A use count of 0 shows "0%" instead of dividing
                    // by zero.
                    if (finalrnum == 0) {
                        num_percent.setText("0%");
                    } else {
                        num_percent.setText((int) (finalpnum / finalrnum * 100) + "%");
                    }
                }

                @Override
                public void onSuccess(InputStream is) throws Exception {

                }

                @Override
                public void onError(String err) {
                    dialog.dismiss();
                }
            });
        }
    }

    //将错题的ID号码转换成每四个加一个key的集合对象
    private void makeIDBatches(String[] errorIDArry2) {
        // Fills keyWrongID with batches of four ids, keyed from errorFlagNum (0 on the first
        // call), which advances after each full batch. Example: eight ids make keys "0" and "1";
        // five ids make "0" with four ids and "1" with the fifth; three ids make only "0".
        keyWrongID = new HashMap<>();
        StringBuilder sbffer = new StringBuilder();
        for (int i = 0; i < errorIDArry2.length; i++) {
            // Fewer than four ids: each id is added with a trailing comma; at the last one that
            // comma is dropped and the whole list is stored under errorFlagNum without advancing
            // it.
            if (errorIDArry2.length < 4) {
                sbffer.append(errorIDArry2[i]).append(",");
                if (i == errorIDArry2.length - 1) {
                    keyWrongID.put(String.valueOf(errorFlagNum), sbffer.deleteCharAt(sbffer.length() - 1).toString());
                    sbffer.setLength(0);
                }
            }
            else if (i % 4 == 0) {
                // i + 4 < length + 1 means at least four ids remain from i; with length 8 and i 4,
                // 8 < 9, so ids 4 to 7 form a full batch.
                if (i + 4 < errorIDArry2.length + 1) {
                    sbffer.append(errorIDArry2[i]).append(",").append(errorIDArry2[i + 1]).append(",").append(errorIDArry2[i + 2]).append(",").append(errorIDArry2[i + 3]);
                    keyWrongID.put(String.valueOf(errorFlagNum), sbffer.toString());
                    sbffer.setLength(0);
                    errorFlagNum++;
                } else {
                    // Fewer than four remain: they are joined, the trailing comma is removed and
                    // the result is stored under the current key. With length 5 and i 4, this
                    // stores the fifth id alone under "1".
                    for (int j = i; j < errorIDArry2.length; j++) {
                        sbffer.append(errorIDArry2[j]).append(",");
                        if (j == errorIDArry2.length - 1) {
                            keyWrongID.put(String.valueOf(errorFlagNum), sbffer.deleteCharAt(sbffer.length() - 1).toString());
                            continue;
                        }
                    }

                }

            }
        }
    }

    /**
     * Called by addCollectionQuestion when the server replies that the question is already
     * collected, so a second tap on the star removes it.
     */
    private void cancelCollection() {
        cancelCollectionQuestion();

    }

    /**
     * 功能描述：取消收藏题目
     */

    private void cancelCollectionQuestion() {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else {
            // Sends the id of the question on the current page; the callback reads the current
            // page again when the reply arrives.
            GetExamQuestion qID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
            request.doPost(Constant.URL_GET_MY_COLLECRION_QUESTION, qID, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    final BaseResult br = request.formatResult(result, BaseResult.class);
                    // Only error code 0 with data "1" counts as removed; any other reply, and
                    // onError, change nothing.
                    if (br.getErrorCode() == 0) {
                        if (br.getData().equals("1")) {
                            ToastCommomCollection.createToastConfig().ToastShow(PointPractice.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已取消收藏该题");
                            fragments.get(viewPager.getCurrentItem()).setIsCollection(false);
                            // Each icon is changed only when it is on screen and enabled, which
                            // skips the top bar button in wrong mode, where the bar is hidden.
                            if (tb.getiRBtn().isShown() && tb.getiRBtn().isEnabled()) {
                                tb.getiRBtn().setVisibility(View.VISIBLE);
                                tb.getiRBtn().setImageResource(R.drawable.can_collection);
                            }
                            if (bn_answercard.isShown() && bn_answercard.isEnabled()) {
                                bn_answercard.setImageResource(R.drawable.can_collection);
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(InputStream is) throws Exception {

                }

                @Override
                public void onError(String err) {
                }
            });
        }
    }


    @Override
    public void onClick(final View view) {
        // Runs the click through DoWorking with the shared isWorking flag. The top bar buttons are
        // matched first by comparing ids at run time; the rest go through the switch on layout
        // ids.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking doWorking) throws Exception {
                if (view.getId() == tb.getiLBtn().getId()) {
                    finish();
                } else if (view.getId() == tb.getiRBtn().getId()) {
                    GetExamQuestion qID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
                    addCollectionQuestion(doWorking, qID);
                } else {
                    switch (view.getId()) {
                        case R.id.tv_before_question_point:
                            // ViewPager clamps the index, so previous on the first page and next
                            // on the last page stay where they are.
                            switchViewPager(viewPager.getCurrentItem() - 1);
                            break;
                        case R.id.tv_next_question_point:
                            switchViewPager(viewPager.getCurrentItem() + 1);
                            break;
                        case R.id.wrong_back:
                            finish();
                            break;
                        // Sends a delete for the current question; the page itself stays in the
                        // pager.
                        case R.id.wrongdraft:
                            GetExamQuestion deleteID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
                            deleteWrongQuestion(deleteID);
                            break;
                        case R.id.wrogncollection:
                            GetExamQuestion qID = new GetExamQuestion("" + fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestionID());
                            addCollectionQuestion(doWorking, qID);
                            break;
                        case R.id.wrongnum:
                            // Wrong count is uses minus passes, e.g. use 5 and pass 2 give "3";
                            // both fields must parse as ints.
                            int useDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_use_num());
                            int passDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_pass_num());
                            String wrongDone = String.valueOf(useDone - passDone);
                            ToastCommomCollection.createToastConfig().ToastShow(PointPractice.this, (ViewGroup) findViewById(R.id.toast_layout_root), "该道题您总共做错" + wrongDone+"次");
                            break;
                    }
                }
            }
        });
    }


    /**
     * 功能描述：获取考点下的题目列表
     */
    private void getQuestions(final DoWorking doWorking, String pointID, String url) {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
            dialog.dismiss();
        } else {
            SpecialKnowledgePoint skp = new SpecialKnowledgePoint(pointID);
            request.doPost(doWorking, url, skp, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray jsonArr = jsonObject.getJSONArray("Data");
                    /**
                     * 如果传进来的数据不为空，先将显示的题目清空，再重新添加
                     */
                    Question[] questions = QuestionServices.decodeQuestionArray(jsonArr);
                    if (questions.length == 0) {
                        ToastUtils.show(PointPractice.this, R.string.Loading_title_failed);
                        dialog.dismiss();
                        return;
                    }
                    if (questions != null) {
                        // Clears the shared list and tells the old adapter before rebuilding,
                        // because makeFragmentArray appends rather than replaces.
                        if (fragments != null) {
                            fragments.clear();
                            if (pagerAdapter != null)
                                pagerAdapter.notifyDataSetChanged();
                        }

                        // The returned list is the same object; initViewPager has already set a
                        // new adapter over it and called onPageSelected(0).
                        fragments = makeFragmentArray(questions);
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        //刚进来的时候把第一道题的来源场地信息显示出来
                        if (!pointQuestionEnter) {
                            if (fragments.get(0) != null) {
                                PointQuestionFragment fragment = fragments.get(0);//总是取第一道题的信息
                                String orgin = fragment.getQuestion().getOrigin();//得到题的来源
                                String passnum = fragment.getQuestion().getQuestion_pass_num();
                                String reviewnum = fragment.getQuestion().getQuestion_use_num();
                                double finalpnum = Double.parseDouble("" + passnum);
                                double finalrnum = Double.parseDouble("" + reviewnum);
                                exame_origin.setText(orgin);
                                tv_people_num.setText("" + reviewnum);
                                if (finalrnum == 0) {
                                    num_percent.setText("0%");
                                } else {
                                    num_percent.setText((int) (finalpnum / finalrnum * 100) + "%");
                                }
                            }
                            pointQuestionEnter = !pointQuestionEnter;
                        }
                        // When the right button is visible, its star follows question one's
                        // is_collected flag, where 1 means collected.
                        if (tb.getiRBtn().getVisibility() == View.VISIBLE) {
                            if (fragments.get(0).getQuestion().getIs_collected() == 1) {
                                tb.getiRBtn().setImageResource(R.drawable.collectionquestion);
                            } else {
                                tb.getiRBtn().setImageResource(R.drawable.can_collection);
                            }
                        }
                        // Both navigation labels are set blue after the pager is built, overriding
                        // the grey that onPageSelected(0) gave the previous label.
                        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
                        tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
                        if (fragments == null || fragments.size() == 0) {
                            ToastUtils.show(PointPractice.this, R.string.Loading_title_failed);
                        } else {
                            if (finishNum == 0) {

                            }
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream is) throws Exception {

                }

                @Override
                public void onError(String err) {
                    // Logs the error and closes the dialog; nothing else changes in this callback.
                    MyLogUtils.e(err);
                    MyLogUtils.i("获取考点列表失败");
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds pages from the Parcelable array extra named by arrayextra instead of a request; each
     * element is cast, so each must be a Question. Returns early when no adapter exists after the
     * build.
     */
    private void getQuestions(String arrayextra) {
        Parcelable[] qs = getIntent().getParcelableArrayExtra(arrayextra);
        // qs must not be null; an empty array gives no pages, because makeFragmentArray returns
        // null for it.
        Question[] questions = new Question[qs.length];
        for (int i = 0; i < qs.length; i++) {
            questions[i] = (Question) qs[i];
        }
        // The total label is the number of questions in the extra.
        tv_num_question.setText("/" + questions.length);
        fragments = makeFragmentArray(questions);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            return;
        }
        //刚进来的时候把第一道题的来源场地信息显示出来
        if (!collectionQuestionEnter) {
            PointQuestionFragment fragment = fragments.get(0);//总是取第一道题的信息
            String orgin = fragment.getQuestion().getOrigin();//得到题的来源
            String passnum = fragment.getQuestion().getQuestion_pass_num();
            String reviewnum = fragment.getQuestion().getQuestion_use_num();
            double finalpnum = Double.parseDouble("" + passnum);
            double finalrnum = Double.parseDouble("" + reviewnum);
            exame_origin.setText(orgin);
            tv_people_num.setText("" + reviewnum);
            if (finalrnum == 0) {
                num_percent.setText("0%");
            } else {
                num_percent.setText((int) (finalpnum / finalrnum * 100) + "%");
            }
            if (fragments.get(0).getQuestion().getIs_collected() == 1 && tb.getiRBtn().getVisibility() == View.VISIBLE) {
                tb.getiRBtn().setImageResource(R.drawable.can_collection);
            }
            collectionQuestionEnter = !collectionQuestionEnter;
        }
        if (fragments == null || fragments.size() == 0) {
            ToastUtils.show(PointPractice.this, R.string.Loading_title_failed);
        } else {
            if (finishNum == 0) {

            }
        }
        // The dialog is closed here too, after initViewPager may already have closed it.
        dialog.dismiss();
    }

    /**
     * 功能描述：将question转换为fragment
     *
     * @param questions
     * @return List<PointQuestionFragment>
     */
    private List<PointQuestionFragment> makeFragmentArray(Question[] questions) {
        // Appends to the existing fragments list and returns that same list, not a new one, so
        // callers must clear it first to replace a batch. Returns null for a null or empty array;
        // the request callbacks show the failure toast for an empty reply before calling it.
        if (questions == null || questions.length == 0) {
            return null;
        }
        for (int i = 0; i < questions.length; i++) {
            fragments.add(new PointQuestionFragment(questions[i]));
        }
        // Each batch rebuilds the pager from scratch through initViewPager.
        initViewPager();
        return fragments;
    }


    /**
     * 功能描述：初始化ViewPager
     */

    private void initViewPager() {
        // With no pages it only notifies the existing adapter, which must already exist from an
        // earlier batch.
        if (fragments == null || fragments.size() == 0) {
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        // Each call looks up the pager again and gives it a new adapter over the same fragments
        // list.
        viewPager = null;
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        // Keeps up to 20 pages on each side of the current one alive, which covers a whole batch
        // of four in the id modes.
        viewPager.setOffscreenPageLimit(20);
        pagerAdapter = null;
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.finishUpdate(viewPager);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), and a new set on the same pager stays
        // on page 0, so onPageSelected is called here for page 0: its counter, star and labels,
        // and page 0 is marked visited.
        viewPager.setOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
        // Fills the wrong-count label for page 0 in wrong mode.
        initFirstMessage();
        // Closes the loading dialog after every build, including reloads that showed it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //初始化错题做错次数
    private void initFirstMessage() {
        // Example: a question used 7 times and passed 4 times shows "3". Does nothing outside
        // wrong mode.
        if (wrongPracticeFlag) {
            int useDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_use_num());
            int passDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_pass_num());
            String wrongDone = String.valueOf(useDone - passDone);
            wrongnumtext.setText(wrongDone);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Hands the event to the root layout's own handler and returns true, so the touch is
        // reported as consumed.
        parent.onTouchEvent(ev);
        return true;
    }

    /**
     * Adapter over the list it is given. It stores the reference, so it shares the fragments list
     * and sees every clear and append at once; that is why each change is followed by
     * notifyDataSetChanged.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        List<PointQuestionFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<PointQuestionFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Count is the live list size, so a cleared list reports 0 pages.
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored fragment instance for the position rather than creating a new
            // one.
            return list.get(position);
        }
    }

    /**
     * 功能描述：设置底部按钮
     */

    private void setBottomStyle() {
        // Sets both labels blue, then greys the previous label on the last page. onPageSelected
        // calls this in point mode and afterwards sets both colors again from the position.
        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
        tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
        if (viewPager.getCurrentItem() == fragments.size() - 1) {
            tv_before_question_point.setTextColor(Color.parseColor("#bbbbbb"));
        }
    }

    /**
     * 功能描述：获取错题做错次数
     */
    private void getQuestionDoneErrorCount() {
        // Used by onPageSelected in wrong mode; applies the same use-minus-pass count as
        // initFirstMessage to the current page.
        int useDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_use_num());
        int passDone = Integer.parseInt(fragments.get(viewPager.getCurrentItem()).getQuestion().getQuestion_pass_num());
        String wrongDone = String.valueOf(useDone - passDone);
        wrongnumtext.setText(wrongDone);
    }

    /**
     * 功能描述：控制ViewPager滑动切换到指定的位置
     *
     * @param index
     */

    private void switchViewPager(int index) {
        // A change of page runs onPageSelected through the attached listener.
        viewPager.setCurrentItem(index);
    }


    /**
     * Created in initListener and attached to each new pager in initViewPager.
     */
    MyOnPageChangeListener pageChangeListener;

    /**
     * Public and static, so every instance shares it and other classes can read it; initData sets
     * it when loading starts.
     */
    public static Date date2;

    /**
     * Listener that drives the counters, the edge-pull reloads and the per-page header.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Records the leftmost visible position for the edge check in
            // onPageScrollStateChanged.
            curPage = position;
            // In the id modes the counter is the overall index: (errorPageFlagNum - 1) * 4 + 1 +
            // current item. With the second batch loaded, errorPageFlagNum is 2, so item 1 shows 4
            // + 1 + 1 = 6.
            if (errorStringID != null && tv_num_questiondone != null) {
                tv_num_questiondone.setText("" + ((errorPageFlagNum - 1) * 4 + 1 + viewPager.getCurrentItem()));
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Going from DRAGGING straight to IDLE without SETTLING means the drag did not change
            // page, so the user pulled against an edge. On the first page nothing happens; on the
            // last page of a wrong or collection list the next batch, if there is one, is fetched.
            if (preState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && curPage == 0) {

            } else if (preState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && curPage == viewPager.getAdapter().getCount() - 1) {
                // 滑到最后一页时加载下一组题目
                if (errorStringID != null && keyWrongID.containsKey(String.valueOf(errorPageFlagNum))) {
                    // Posted with a 5 ms delay on a Handler made on this thread, so the clear and
                    // the fetch run after this scroll callback returns.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            num_question = num_question + fragments.size();
                            // Clear and notify before the fetch, because getWrongQuestion appends
                            // the next batch to this same list.
                            fragments.clear();
                            pagerAdapter.notifyDataSetChanged();
                            getWrongQuestion(keyWrongID.get(String.valueOf(errorPageFlagNum++)));
                        }

                    }, 5);
                }
            }
            // pulled must be computed before preState is overwritten on the next line.
            final boolean pulled = preState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE;
            preState = state;
            // The static date2 records when the latest page turn began.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                date2 = new Date();

            }
            // leftNum stays 0 outside point mode, so this test always passes there. In point mode
            // with leftNum below 15, e.g. 8, no reload is tried while the pager is on item 7, the
            // last of the eight.
            if (leftNum >= 15 || viewPager.getCurrentItem() != leftNum - 1) {
                // Only SETTLING sets this. The reload below runs only when the user pulled against
                // the last page (DRAGGING then IDLE), not when a page turn settles onto it.
                boolean isScrolled = false;
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
                // Copied into a final local for the inner class.
                final boolean finalIsScrolled = isScrolled;
                // The point-mode reload runs through DoWorking with isWorking, and that DoWorking
                // is passed to getQuestions.
                DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
                    @Override
                    public void run(final DoWorking doWorking) throws Exception {
                        // All four must hold: on the last page, not settling, a pull just ended,
                        // and point mode.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter()
                                .getCount() - 1 && !finalIsScrolled && pulled && pointPracticeFlag) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Adds the dropped batch to num_question, clears the shared
                                    // list so the reply replaces it, shows the dialog and sends
                                    // the same point request again with the title reset.
                                    num_question = num_question + fragments.size();
                                    fragments.clear();
                                    pagerAdapter.notifyDataSetChanged();
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                    getQuestions(doWorking, firstPointID, url);
                                    tb.setText(label);

                                }

                            }, 5);
                        }
                    }
                });

            }


        }

        @Override
        public void onPageSelected(int position) {
            // Wrong mode updates the wrong-count label; point mode shows position + 1 within the
            // current batch, so the counter restarts at 1 after each reload. Collection mode
            // changes neither here.
            if (wrongPracticeFlag) {
                getQuestionDoneErrorCount();
            } else if (pointPracticeFlag) {
                tv_num_questiondone.setText(String.valueOf(viewPager.getCurrentItem() + 1));
                setBottomStyle();
            }
            // Pages already visited take the star from the fragment's isCollection, which the
            // collection requests keep in step.
            if (fragments != null && fragments.get(viewPager.getCurrentItem()).isInitPager()) {
                if (fragments.get(viewPager.getCurrentItem()).isCollection()) {
                    tb.getiRBtn().setImageResource(R.drawable.collectionquestion);
                    bn_answercard.setImageResource(R.drawable.collectionquestion);
                } else {
                    tb.getiRBtn().setImageResource(R.drawable.can_collection);
                    bn_answercard.setImageResource(R.drawable.can_collection);
                }
            }
            // On the first visit the icon and isCollection come from the loaded is_collected flag
            // (1 means collected). The page is then marked visited, so the branch above handles
            // later visits.
            if (fragments != null && !fragments.get(viewPager.getCurrentItem()).isInitPager()) {
                fragments.get(viewPager.getCurrentItem()).setIsCollection(fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1);
                if (fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
                    tb.getiRBtn().setImageResource(R.drawable.collectionquestion);
                    bn_answercard.setImageResource(R.drawable.collectionquestion);
                } else {
                    tb.getiRBtn().setImageResource(R.drawable.can_collection);
                    bn_answercard.setImageResource(R.drawable.can_collection);
                }
                fragments.get(viewPager.getCurrentItem()).setIsInitPager(true);
            }


            // The header follows the selected question, with the same pass-rate rule as elsewhere:
            // 3 passes of 4 uses shows "75%".
            int currentItem = viewPager.getCurrentItem();
            PointQuestionFragment fragment = fragments.get(currentItem);
            String orgin = fragment.getQuestion().getOrigin();
            String passnum = fragment.getQuestion().getQuestion_pass_num();
            String reviewnum = fragment.getQuestion().getQuestion_use_num();
            double finalpnum = Double.parseDouble("" + passnum);
            double finalrnum = Double.parseDouble("" + reviewnum);
            exame_origin.setText(orgin);
            tv_people_num.setText("" + reviewnum);
            if (finalrnum == 0) {
                num_percent.setText("0%");
            } else {
                num_percent.setText((int) (finalpnum / finalrnum * 100) + "%");
            }

            if (fragments != null) {
                // Colors by position, with grey (#bbbbbb) on the label at an end. With four pages,
                // 0 greys previous, 1 and 2 leave both blue, and 3 greys next. A single page
                // counts as position 0.
                if (position == 0) {
                    tv_before_question_point.setTextColor(Color.parseColor("#bbbbbb"));
                    tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
                } else {
                    if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < fragments.size() - 1) {
                        //只有选中第一项和最后一项时  "上一题"和"下一题"变灰色
                        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
                        tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
                    } else {
                        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
                        tv_next_question_point.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                }
            } else {
                if (position == 0) {
                    tv_before_question_point.setTextColor(Color.parseColor("#bbbbbb"));
                    tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
                } else {
                    if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < fragments.size() - 1) {
                        //只有选中第一项和最后一项时  "上一题"和"下一题"变灰色
                        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
                        tv_next_question_point.setTextColor(Color.parseColor("#55aee5"));
                    } else {
                        tv_before_question_point.setTextColor(Color.parseColor("#55aee5"));
                        tv_next_question_point.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                }
            }
        }
    }

    /**
     * 功能描述：收藏考点下的题目的时候，收藏请求
     */

    public void addCollectionQuestion(final DoWorking doWorking, GetExamQuestion qID) {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else {

            request.doPost(doWorking, Constant.URL_ADD_COLLECTION_QUESTION, qID, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    final BaseResult br = request.formatResult(result, BaseResult.class);
                    // Any other error code falls through to the data check, and only data "1" is
                    // treated as added.
                    if (br.getErrorCode() == 4) {
                        // 已收藏过，则取消收藏
                        cancelCollection();
                    } else if (br.getData().equals("1")) {
                        ToastCommomCollection.createToastConfig().ToastShow(PointPractice.this, (ViewGroup) findViewById(R.id.toast_layout_root), "已成功收藏该题");
                        // The flag stays on the fragment, so revisiting this page in
                        // onPageSelected shows the filled star.
                        fragments.get(viewPager.getCurrentItem()).setIsCollection(true);
                        if (tb.getiRBtn().isShown() && tb.getiRBtn().isEnabled()) {
                            tb.getiRBtn().setImageResource(R.drawable.collectionquestion);
                        }
                        if (bn_answercard.isShown() && bn_answercard.isEnabled()) {
                            bn_answercard.setImageResource(R.drawable.collectionquestion);
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream is) throws Exception {

                }

                @Override
                public void onError(String err) {

                }
            });
        }
    }


    /**
     * 功能描述：删除错题
     */

    public void deleteWrongQuestion(GetExamQuestion qID) {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else {
            request.doPost(Constant.URL_GET_WRONG_QUESTION, qID, new HttpCallBack() {
                @Override
                public void onSuccess(String result) throws Exception {
                    final BaseResult br = request.formatResult(result, BaseResult.class);
                    // Success needs error code 0 and data "1"; onError and other replies do
                    // nothing.
                    if (br.getErrorCode() == 0) {
                        if (br.getData().equals("1")) {
                            ToastUtils.show(PointPractice.this, "删除该错题成功!");
                        }
                    }
                }

                @Override
                public void onSuccess(InputStream is) throws Exception {

                }

                @Override
                public void onError(String err) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //以下是友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //以下是友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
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

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (ToastCommomCollection.createToastConfig() != null) {
            ToastCommomCollection.cancelToastMemory();
        }
        super.onDestroy();
    }
}
