/*
 * Runs a timed practice quiz. It fetches questions from the server, wraps each one in a fragment
 * shown in a ViewPager, and counts answers reported back through onTest. When all are done or the
 * last page is reached, it opens an answer-card popup, then submits results and builds a two-level
 * accuracy report per knowledge point. After submitting, the pager adapter is swapped between the
 * full list (fragments) and the wrong-answer list (fragmentWrongList). The wrongFragmentPage and
 * allFragmentPage flags record which list viewPager.getCurrentItem() indexes, and collection,
 * page-change and title-bar code all read them. A Timer ticks every second and posts to handler,
 * which redraws the elapsed time on the UI thread.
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
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.adapter.DetaiTreeAdapter;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.ItemQuickAnswerCard;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.bean.request.MultipleSubmit;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.result.BaseResult;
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
 * 智能测试-->Test
 */
public class IntelligenceTestActivity extends BaseActivity implements View.OnClickListener, InteligenceQuestionFragment.onTestListener {

	private LinearLayout answard, ll_draft, ll_timetast, ll_collection, ll_back, ll_quicktext_bottom, ll_report_desc,ll_point_bottombar;
	/**
	 * Handler code for a timer tick; handleMessage reads the elapsed seconds from msg.arg1 and
	 * passes them to refreshTime.
	 */
	private static final int MSG_TIME_UPDATE = 1001;
	private LinearLayout before_step, next_step, dustbin;
	private TextView tvFinishNum, tvTime, tv_ansser_num, tv_title_scoredone, tv_totalnum, tv_title,tv_before_question, tv_next_question;
	private GridView answercard;
	private Button showWrongAlystic, showAllAlystic;
	/**
	 * Becomes true only when the submit request succeeds. The answer-card adapter's convert reads
	 * it to switch from "done / not done" colouring to "right / wrong / not done" colouring.
	 */
	private boolean isSubmit;
	public QuickTestScrollView sv_main;
	private LoadingDialog dialog;
	private View getPopupWindow_card, getPopupWindow_paint, submit_pop, back_view;
	private LinearLayout quick_alystic, ll_submit;
	/**
	 * The answer-card and draft popups are built anew each time they are opened, through
	 * getPopupWindowOfAnswerCard and getPopupWindowOfPaint. The submit and back popups are built
	 * anew in showSubmitView and showBackPupView.
	 */
	private PopupWindow popupWindow_answard, popupWindow_paint, popupWindow_submit, popupWindow_back;
	private LinearLayout parent_popdraft, ll_back_submit;
	private PaintView paintView;
	private TextView ok_submit, cancel_submit, ok_back, cancel_back;
	private Button bn_submit;
	private RelativeLayout rl_quicktest_draftpaint_bar, gv_background;
	private LinearLayout ll_back_draft, ll_content_submit_before, ll_content_submit;
	/**
	 * Sent once after the first question load, and only while finishNum is 0; the handler reacts
	 * by starting the one-second timer.
	 */
	public static final int MSG_NEXT_FRAGMENT = 1004;
	/**
	 * Set after a successful submit; from then on a tap on an answer-card cell also switches the
	 * pager into full-analysis mode at that cell.
	 */
	private boolean isQuickIntellSubmitFlag;
	/**
	 * Running index handed to each first-level report node; it is never reset, so a second report
	 * continues numbering where the first stopped.
	 */
	private int flagcount;
	private QuickTestReportListView mLv;
	private DetaiTreeAdapter adapter;
	private ArrayList<TreeElement> dataList,seconddataList;
	private List<String> dataDesc;
	private TopBar tb1,tb2;
	private ImageView imcollection;
	/**
	 * Card adapter and its items: one item per fragment, labelled 1..n, created on the first
	 * initDataOfAnswerCard call and refreshed in place afterwards.
	 */
	private GeneraViewAdapter<ItemQuickAnswerCard> mAdapter;
	private List<ItemQuickAnswerCard> mDatas = new ArrayList<ItemQuickAnswerCard>();
	/**
	 * IDs of every question received, including ones skipped as repeats; getQuestions checks it
	 * only once repeatflag is set.
	 */
	private List listQuestionID = new ArrayList();
	/**
	 * finishNum is the sum of positive values from "select" events and is compared with
	 * fragments.size() to decide when all questions are answered; pupHeight is set by
	 * getPupHeight.
	 */
	private int pupHeight, finishNum = 0;

	/**
	 * Full question list; makeFragmentArray appends to this same list, and an empty load replaces
	 * it with null.
	 */
	private List<InteligenceQuestionFragment> fragments = new ArrayList<InteligenceQuestionFragment>();
	/**
	 * Wrong-answer subset built by checkExamWrongAnalysis; it stays null until the wrong-analysis
	 * button is used, and several branches test it against null to tell whether that mode was ever
	 * entered.
	 */
	private List<InteligenceQuestionFragment> fragmentWrongList;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter mfpa;

	// 记录花费的时间/秒
	private int consumeTime = 0;
	private boolean isEventFlag = false;
	// 作对的数目
	public int rCountNum = 0;
	/**
	 * Request and result codes for onActivityResult; REQUEST_CHOOSE_CARD and
	 * RESULT_SWITCH_FRAGMENT share the value 1 but are compared against different parameters.
	 */
	public static final int REQUEST_CHOOSE_CARD = 1, RESULT_SWITCH_FRAGMENT = 1, RESULT_SUBMIT_EXAM = 2;
	TimerTask timerTask;

	private LinearLayout ll_bottom_intelligen_quick;
	private Timer timer;
	/**
	 * Static time stamp, shared by every instance; it is reset when questions start loading and
	 * each time a pager swipe settles.
	 */
	public static Date date2;
	private boolean allFragmentPage;
	private boolean wrongFragmentPage;
	/**
	 * False for the first load; set after a load succeeds, so later loads drop any question ID
	 * already in listQuestionID.
	 */
	private boolean repeatflag;
	/**
	 * Decides whether initDataOfAnswerCard builds mDatas and mAdapter or only refreshes them.
	 */
	private boolean initAnsCardFlag;

	private static boolean isExit = false;

	/**
	 * Sets the layout and shows a loading dialog that cannot be closed by touching outside;
	 * getQuestions dismisses it on the no-network, error, empty and success paths.
	 */
	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_quicktestfragment);
		dialog = new LoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void loadTitleFailed() {
		ToastUtils.show(MyApplication.getContextObject(), R.string.Loading_title_failed);
	}

	/**
	 * Besides the base setup, tells the Umeng push agent that the app started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Most card controls (grid, scores, submit and analysis buttons, report list) live in the
	 * inflated getPopupWindow_card view, not in the activity layout, so they must be looked up on
	 * that view. Only one of tb1 / tb2 is meant to be visible at a time: tb1 titles the card while
	 * answering, tb2 titles the report and analysis modes.
	 */
	@Override
	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		getPopupWindow_card = inflater.inflate(R.layout.widget_toast_quicktest_pupanswer, null);
		getPopupWindow_paint = inflater.inflate(R.layout.pop_window_draft, null);
		paintView = (PaintView) getPopupWindow_paint.findViewById(R.id.paint_layout);

		ll_draft = (LinearLayout) findViewById(R.id.ll_draft);
		answard = (LinearLayout) findViewById(R.id.answard);
		ll_timetast = (LinearLayout) findViewById(R.id.ll_timetast);
		ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_quicktext_bottom = (LinearLayout) findViewById(R.id.ll_quicktext_bottom);
		tv_before_question = (TextView) findViewById(R.id.tv_before_question);
		tv_next_question = (TextView) findViewById(R.id.tv_next_question);
		gv_background = (RelativeLayout) getPopupWindow_card.findViewById(R.id.gv_background);
		tvFinishNum = (TextView) findViewById(R.id.tv_num);
		tvTime = (TextView) findViewById(R.id.tv_tasktime);
		answercard = (GridView) getPopupWindow_card.findViewById(R.id.answercard);
		tv_ansser_num = (TextView) getPopupWindow_card.findViewById(R.id.tv_ansser_num);
		tv_title_scoredone = (TextView) getPopupWindow_card.findViewById(R.id.tv_title_scoredone);
		bn_submit = (Button) getPopupWindow_card.findViewById(R.id.bn_submit);
		quick_alystic = (LinearLayout) getPopupWindow_card.findViewById(R.id.quick_alystic);
		showWrongAlystic = (Button) getPopupWindow_card.findViewById(R.id.showLeftAlystic);
		showAllAlystic = (Button) getPopupWindow_card.findViewById(R.id.showRightAlystic);

		submit_pop = inflater.inflate(R.layout.quicktext_submit_pup, null);
		ok_submit = (TextView) submit_pop.findViewById(R.id.ok_submit);
		cancel_submit = (TextView) submit_pop.findViewById(R.id.cancel_submit);

		back_view = inflater.inflate(R.layout.quicktext_back, null);
		ok_back = (TextView) back_view.findViewById(R.id.ok_back_submit);
		cancel_back = (TextView) back_view.findViewById(R.id.cancel_back_submit);
		ll_back_submit = (LinearLayout) back_view.findViewById(R.id.ll_submit);

		sv_main = (QuickTestScrollView) getPopupWindow_card.findViewById(R.id.sv_main);
		ll_submit = (LinearLayout) submit_pop.findViewById(R.id.ll_submit);
		ll_back_draft = (LinearLayout) findViewById(R.id.ll_back_draft);
		dustbin = (LinearLayout) findViewById(R.id.dustbin);
		before_step = (LinearLayout) findViewById(R.id.before_step);
		next_step = (LinearLayout) findViewById(R.id.next_step);
		parent_popdraft = (LinearLayout) getPopupWindow_paint.findViewById(R.id.parent_popdraft);
		imcollection = (ImageView) findViewById(R.id.imcollection);

		rl_quicktest_draftpaint_bar = (RelativeLayout) findViewById(R.id.rl_quicktest_draftpaint_bar);
		tv_totalnum = (TextView) findViewById(R.id.tv_totalnum);

		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_type.setVisibility(View.GONE);
		
		RelativeLayout rl_intellig_quick = (RelativeLayout) findViewById(R.id.rl_intellig_quick);
		rl_intellig_quick.setVisibility(View.VISIBLE);

		ll_content_submit_before = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit_before);
		ll_content_submit = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_content_submit);
		mLv = (QuickTestReportListView) getPopupWindow_card.findViewById(R.id.lv);
		ll_report_desc = (LinearLayout) getPopupWindow_card.findViewById(R.id.ll_report_desc);
		ll_bottom_intelligen_quick = (LinearLayout) findViewById(R.id.ll_bottom_intelligen_quick);
		ll_point_bottombar = (LinearLayout) findViewById(R.id.ll_point_bottombar);
		tb1 = (TopBar) findViewById(R.id.tb1);
		tb1.getiLBtn().setImageResource(R.drawable.back_title_btn);
		tb1.getiRBtn().setVisibility(View.GONE);
		tb1.setText("答题卡");
		
		tb2 = (TopBar) findViewById(R.id.tb2);
		tb2.getiLBtn().setImageResource(R.drawable.title_big_back_first);
		tb2.getiRBtn().setVisibility(View.GONE);
		tb2.setText("练习报告");
		
		mLv.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The counter is 1-based: page 0 shows "1", and onPageSelected keeps it at current item +
		// 1.
		tvFinishNum.setText(String.valueOf(1));

	}

	/**
	 * Uses the fields found in initView, so initView must have run first; the draft, answer-card,
	 * collection and both title bars all route to the shared onClick.
	 */
	@Override
	protected void initListener() {

		ll_back.setOnClickListener(this);
		ll_draft.setOnClickListener(this);
		answard.setOnClickListener(this);
		ll_timetast.setOnClickListener(this);
		answercard.setOnItemClickListener(new OnItemClickEvent());

		ll_collection.setOnClickListener(this);
		bn_submit.setOnClickListener(this);
		showWrongAlystic.setOnClickListener(this);
		showAllAlystic.setOnClickListener(this);
		ok_submit.setOnClickListener(this);
		cancel_submit.setOnClickListener(this);
		ll_back_draft.setOnClickListener(this);
		dustbin.setOnClickListener(this);
		before_step.setOnClickListener(this);
		next_step.setOnClickListener(this);

		// The draft popup is drawn at 70% opacity so the question stays readable beneath the
		// sketch.
		parent_popdraft.setAlpha(0.7f);

		tv_before_question.setOnClickListener(this);
		tv_next_question.setOnClickListener(this);
		
		// Each report row tap expands or collapses that tree node through the adapter, which only
		// exists after examSubmit creates it.
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.onExpandClick(position);
			}
		});
		// The bottom navigation bars stay hidden while answering and are shown again when an
		// analysis mode is entered.
		ll_quicktext_bottom.setVisibility(View.GONE);
		
		ll_point_bottombar.setVisibility(View.GONE);
		ll_bottom_intelligen_quick.setVisibility(View.GONE);
		
		tb1.getiLBtn().setOnClickListener(this);
		tb2.getiLBtn().setOnClickListener(this);
		tb2.getiRBtn().setOnClickListener(this);
		ok_back.setOnClickListener(this);
		cancel_back.setOnClickListener(this);

	}

	/**
	 * Marks the start time, begins the question request and puts the screen in full-list mode, so
	 * the page-change and collection code index fragments rather than fragmentWrongList.
	 */
	@Override
	protected void initData() {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			public void run(DoWorking doWorking) throws Exception {
				date2 = new Date();
				getQuestions();
				showAllAlystic.setText("全部解析");
				showWrongAlystic.setText("错题解析");
				tv_title.setText("智能练习测试");
				wrongFragmentPage = false;
				allFragmentPage = true;
				
			}
		});
	}

	/**
	 * The title-bar buttons are matched first by comparing view IDs, because they belong to TopBar
	 * instances; every other view is then dispatched by resource ID in the switch. All work runs
	 * inside DoWorking.singleRunOk, and the same doWorking is passed to the request helpers.
	 */
	@Override
	public void onClick(final View view) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			public void run(DoWorking doWorking) throws Exception {
				// tb1 left button toggles the card: it opens the card if closed, otherwise hides
				// tb1 and closes it.
				if (view.getId() == tb1.getiLBtn().getId() && tb1.isShown() && tb1.getVisibility() == View.VISIBLE) {
					if (!popupWindow_answard.isShowing()) {
						initDataOfAnswerCard();
						getPopupWindowOfAnswerCard();
						popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
						popupWindow_answard.setOutsideTouchable(true);
						popupWindow_answard.setFocusable(false);
						tb2.setText("练习报告");
						tb2.getiRBtn().setVisibility(View.GONE);
					} else {
						tb1.setVisibility(View.GONE);
						closPupAnsCard();
					}
				} else if(view.getId() == tb2.getiLBtn().getId() && tb2.isShown()){
					if (!popupWindow_answard.isShowing()) {
						initDataOfAnswerCard();
						getPopupWindowOfAnswerCard();
						popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
						popupWindow_answard.setOutsideTouchable(true);
						popupWindow_answard.setFocusable(false);
						tb2.setText("练习报告");
						tb2.getiRBtn().setVisibility(View.GONE);
					}else{
						// 跳回主页面
						Intent intent = new Intent();
						intent.setClass(IntelligenceTestActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
				else if (view.getId() == tb2.getiRBtn().getId() && tb2.getVisibility() == View.VISIBLE) {
					
					// The pager's current index points into whichever list its adapter holds, so
					// the list is picked by wrongFragmentPage before reading the question ID.
					GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");
					addCollectionQuestion(doWorking, qID);
				} else {
					switch (view.getId()) {
					case R.id.ll_back:
						showBackPupView();
						break;
					case R.id.tv_before_question:
						if (viewPager != null) {
							// ViewPager clamps out-of-range indexes, so "previous" on the first
							// page stays on page 0 and "next" on the last page stays on the last.
							switchViewPager(viewPager.getCurrentItem() - 1);
						}
						break;
					case R.id.tv_next_question:
						if (viewPager != null) {
							switchViewPager(viewPager.getCurrentItem() + 1);
						}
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
					// Confirmation from the "not everything answered" prompt: it submits anyway
					// and switches the title bars into report mode.
					case R.id.ok_submit:// 确定提交
						tb1.setVisibility(View.GONE);
						ll_report_desc.setVisibility(View.VISIBLE);
						tb2.setVisibility(View.VISIBLE);
						examSubmit(doWorking);
						// Sizes the report list to its rows right after the submit work starts, so
						// it can sit expanded inside the card's scroll view.
						resetListViewHeight(mLv);
						break;
					case R.id.bn_submit:// 提交
						// When every question is answered the submit goes straight through;
						// otherwise showSubmitView asks for confirmation, which leads to ok_submit
						// above.
						if (isFinishAll()) {
							ll_report_desc.setVisibility(View.VISIBLE);
							examSubmit(doWorking);
							resetListViewHeight(mLv);
						} else {
							showSubmitView();
						}
						break;
					// Leaving draft mode wipes the sketch before closing, so a reopened draft
					// starts blank.
					case R.id.ll_back_draft:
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
					// Only opens when no draft popup exists or it is hidden, so repeated taps
					// don't stack windows; the popup is anchored to the bottom of the action bar
					// view.
					case R.id.ll_draft:
						if (popupWindow_paint == null || !popupWindow_paint.isShowing()) {
							rl_quicktest_draftpaint_bar.setVisibility(View.VISIBLE);
							getPopupWindowOfPaint();
							popupWindow_paint.showAtLocation((View) findViewById(R.id.wg_actionbar), Gravity.BOTTOM, 0, 0);

						}
						break;
					// Opens the card while answering; tb1 is shown as its title bar and the cell
					// data is refreshed first.
					case R.id.answard:
						if (popupWindow_answard == null || !popupWindow_answard.isShowing()) {
							initDataOfAnswerCard();
							getPopupWindowOfAnswerCard();
							tb1.setVisibility(View.VISIBLE);
							popupWindow_answard.showAtLocation(view, Gravity.BOTTOM, 0, 0);
							popupWindow_answard.setOutsideTouchable(true);
							popupWindow_answard.setFocusable(false);
						}
						break;
					case R.id.ll_collection:
						GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");
						addCollectionQuestion(doWorking, qID);
						break;
					case R.id.ll_back_pup:
						closPupAnsCard();
						break;
					// Builds the wrong list first only to test whether it is empty. A wrong
					// question is one that is finished but not right, so unanswered questions
					// never appear. On success the screen enters wrong-only mode with tb2 carrying
					// the collection button.
					case R.id.showLeftAlystic:
						checkExamWrongAnalysis();	
						if(fragmentWrongList.size()==0){
							ToastUtils.show(MyApplication.getContextObject(), "您还没有错题!");
						}else{
							ll_quicktext_bottom.setVisibility(View.VISIBLE);
							answard.setClickable(false);
							tb2.setVisibility(View.VISIBLE);
							tb2.setText("错题解析");
							tb2.getiRBtn().setVisibility(View.VISIBLE);
							popupWindow_answard.dismiss();
							ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
							checkExamWrongAnalysis();
							wrongShowViewPager();
							tv_totalnum.setText("/" + String.valueOf(fragmentWrongList.size()));
							wrongFragmentPage = true;
							allFragmentPage = false;
						}							
						break;
					// Full analysis starts at question 1 because Constant.ITEM tells
					// checkExamAnalysisAll to go to page 0; the total counter then shows the full
					// count.
					case R.id.showRightAlystic:
						tb1.setVisibility(View.GONE);
						tb2.setVisibility(View.GONE);
						ll_quicktext_bottom.setVisibility(View.VISIBLE);
						ll_bottom_intelligen_quick.setVisibility(View.VISIBLE);
						checkExamAnalysisAll(Constant.ITEM);
						wrongFragmentPage = false;
						allFragmentPage = true;
						tv_totalnum.setText("/" + String.valueOf(fragments.size()));
						break;
					default:
						break;

					}
				}

			}
		});
	};

	/**
	 * Full-screen confirmation for leaving. The backdrop is grey at alpha 179 of 255, about 70%
	 * opaque.
	 */
	private void showBackPupView() {
		ll_back_submit.setBackgroundColor(Color.parseColor("#666666"));
		ll_back_submit.getBackground().setAlpha(179);
		// The popup fills the parent. It is focusable, so it takes touches and keys until
		// dismissed.
		popupWindow_back = new PopupWindow(back_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is given so the focusable popup can be dismissed by outside
		// touches and the back key on older platform versions.
		popupWindow_back.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_back.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);	
	}

	/**
	 * Does three things. It serialises every answer into parallel comma-separated strings, one
	 * entry per fragment in pager order. It builds the report tree from the knowledge-point map,
	 * taken from the local cache or fetched from the server. It posts the submission; this post is
	 * sent whichever way the report is built, so two requests may be in flight at once.
	 */
	private void examSubmit(final DoWorking doWorking) {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(MyApplication.getContextObject(), "网络不可用");
		} else {
			String didRwArray = "";
			String examitionId ="0";
			String knowledgeIdAry ="";
			String questionIdAry = "";
			String scoreAry ="";
			String timeDidAry ="";
			// rCountNum is recounted here from each question's isRight, so any increments from
			// "doRight" events are replaced by this count.
			rCountNum = 0;
			for (int i = 0; i < fragments.size(); i++) {
				String strIsRight;
				if (fragments.get(i).getQuestion().isRight()){
					strIsRight="1";
					rCountNum++;
				}else{
					strIsRight="0";
				}
				String knowledge = fragments.get(i).getQuestion().getKnowledge_id()+"";
				String questionId = fragments.get(i).getQuestion().getQuestionID()+"";
				String score;
				if (fragments.get(i).getQuestion().isRight()) {
					score = "1";
				}else{
					score = "0";
				}
				String timeDid = fragments.get(i).getQuestion().getTime_did()+"";
				// The last entry gets no trailing comma. Example with three questions answered
				// right, wrong, right: didRwArray and scoreAry both become "1,0,1", and rCountNum
				// becomes 2.
				if (i == fragments.size() - 1) {
					didRwArray += strIsRight;
					knowledgeIdAry += knowledge;
					questionIdAry += questionId;
					scoreAry += score;
					timeDidAry +=timeDid;
				} else {
					didRwArray += strIsRight+",";
					knowledgeIdAry += knowledge+",";
					questionIdAry += questionId+",";
					scoreAry += score+",";
					timeDidAry +=timeDid+",";
				}
			}
			// 优先使用本地缓存的知识点，为空去访问接口获取
			String localknowledge = MySharedPreferencesUtils.getData(this, "ALLKNOWLEDGE", "allknowledge", String.class);
			if(localknowledge != null && !localknowledge.equals("")){
				BaseResult baseResult =request.formatResult(localknowledge, BaseResult.class);
				String data = baseResult.getData();
				PointKnowledge pointKnowledge = JSON.parseObject(data,PointKnowledge.class);				
				Map<String, FirstLineDesc> fmap= new HashMap<String, FirstLineDesc>();
				Map<String, SecondLineDesc> smap= new HashMap<String, SecondLineDesc>();		
				for(int i = 0; i < fragments.size(); i++){
					Question question =fragments.get(i).getQuestion();					
					String questionId=question.getKnowledge_id()+"";					
					// getPointReverse maps a question's knowledge ID to its first-level and
					// second-level parent IDs, and the questions are then tallied under both.
					String firstId = pointKnowledge.getPointReverse().get(questionId).getFirstId()+"";					
					String secondId = pointKnowledge.getPointReverse().get(questionId).getSecondId()+"";								
					// fmap and smap count questions and right answers per parent ID, starting from
					// a new object's own counts. Example: two questions under first-level F, one
					// right in second-level S1 and one wrong in S2, give F 2/1, S1 1/1 and S2 1/0.
					if(!fmap.containsKey(firstId)){
						FirstLineDesc fld = new FirstLineDesc();
						fld.setNum(fld.getNum()+1);
						if(question.isRight()){
							fld.setrNum(fld.getrNum()+1);
						}
						fmap.put(firstId, fld);
					}else{
						fmap.get(firstId).setNum(fmap.get(firstId).getNum()+1);
						if(question.isRight()){
							fmap.get(firstId).setrNum(fmap.get(firstId).getrNum()+1);
						}
					}
					if(!smap.containsKey(secondId)){
						SecondLineDesc sld = new SecondLineDesc();
						sld.setNum(sld.getNum()+1);
						if(question.isRight()){
							sld.setrNum(sld.getrNum()+1);
						}
						smap.put(secondId, sld);
					}else{
						smap.get(secondId).setNum(smap.get(secondId).getNum()+1);
						if(question.isRight()){
							smap.get(secondId).setrNum(smap.get(secondId).getrNum()+1);
						}
					}
				}
				
				// This local list hides the dataList field; the adapter is built on this list, so
				// the nodes added below appear once notifyDataSetChanged runs.
				ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
				adapter = new DetaiTreeAdapter(dataList, this);
				mLv.setAdapter(adapter);

				for(String k:fmap.keySet()){				
					String name= pointKnowledge.getSons().get(k).getName();
					int num=fmap.get(k).getNum();
					int rnum=fmap.get(k).getrNum();
					// The percentage is truncated, not rounded: 2 right of 3 gives 66.67, shown as
					// 66%. num is at least 1, because an entry is only created when a question is
					// counted.
					int pn= (int) (((double)rnum/num)*100);
					String percent="正确率为"+pn+"%";
					List<String> fdataDesc = new ArrayList<String>();
					fdataDesc.add("共" + num + "道题");
					fdataDesc.add("做对了" + rnum + "道题");
					fdataDesc.add(percent);
					
					ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
					// For each counted second-level ID, the first-level node's children are
					// scanned, and only IDs that belong to this first-level node become child
					// elements, each with its own total, right count and percentage.
					for(String sk:smap.keySet()){
						int sflag=0;
						for(String tempk:pointKnowledge.getSons().get(k).getSons().keySet()){							
								if(sk.equals(tempk)){
								int srnum = smap.get(sk).getrNum();
								int snum=smap.get(sk).getNum();
								String sname = pointKnowledge.getSons().get(k).getSons().get(sk).getName();
								int spn= (int) (((double)srnum/snum)*100);
								List<String> fsdataDesc = new ArrayList<String>();
								fsdataDesc.add("共" + snum + "道题");
								fsdataDesc.add("做对了" + srnum + "道题");
								fsdataDesc.add("正确率为" + spn + "%");
								TreeElement element = new TreeElement(1, sname, null, false, false,sflag, fsdataDesc);
								seconddataList.add(element);
								sflag++;
							}
						}
					}
					// Each first-level node carries its children list and the next flagcount
					// value.
					TreeElement felement = new TreeElement(0, name, seconddataList, false, true, flagcount, fdataDesc);
					dataList.add(felement);
					flagcount++;
				}				
				adapter.notifyDataSetChanged();				
			}else{
				//为空去访问接口获取
				request.doPost(doWorking, Constant.URL_GET_ALL_POINTLIST, new HttpCallBack(){
					@Override
					public void onSuccess(String result) throws Exception {
						BaseResult baseResult =request.formatResult(result, BaseResult.class);
						String data = baseResult.getData();
						PointKnowledge pointKnowledge = JSON.parseObject(data,PointKnowledge.class);
						Map<String, Object> map = new HashMap<String, Object>(); 
						map.put("allknowledge", result); 
						if (baseResult.getErrorCode() == 0)
							MySharedPreferencesUtils.putData(IntelligenceTestActivity.this, "ALLKNOWLEDGE", map); 
						Map<String, FirstLineDesc> fmap= new HashMap<String, FirstLineDesc>();
						Map<String, SecondLineDesc> smap= new HashMap<String, SecondLineDesc>();
						for(int i = 0; i < fragments.size(); i++){
							Question question =fragments.get(i).getQuestion();						
							String questionId=question.getKnowledge_id()+"";
							
							String firstId = pointKnowledge.getPointReverse().get(questionId).getFirstId()+"";
						
							String secondId = pointKnowledge.getPointReverse().get(questionId).getSecondId()+"";
									
							if(!fmap.containsKey(firstId)){
								FirstLineDesc fld = new FirstLineDesc();
								fld.setNum(fld.getNum()+1);
								if(question.isRight()){
									fld.setrNum(fld.getrNum()+1);
								}
								fmap.put(firstId, fld);
							}else{
								fmap.get(firstId).setNum(fmap.get(firstId).getNum()+1);
								if(question.isRight()){
									fmap.get(firstId).setrNum(fmap.get(firstId).getrNum()+1);
								}
							}
							if(!smap.containsKey(secondId)){
								SecondLineDesc sld = new SecondLineDesc();
								sld.setNum(sld.getNum()+1);
								if(question.isRight()){
									sld.setrNum(sld.getrNum()+1);
								}
								smap.put(secondId, sld);
							}else{
								smap.get(secondId).setNum(smap.get(secondId).getNum()+1);
								if(question.isRight()){
									smap.get(secondId).setrNum(smap.get(secondId).getrNum()+1);
								}
							}
						}
						ArrayList<TreeElement> dataList = new ArrayList<TreeElement>();
						adapter = new DetaiTreeAdapter(dataList, IntelligenceTestActivity.this);
						mLv.setAdapter(adapter);
		
						for(String k:fmap.keySet()){
							
							String name= pointKnowledge.getSons().get(k).getName();
							int num=fmap.get(k).getNum();
							int rnum=fmap.get(k).getrNum();
							int pn= (int) (((double)rnum/num)*100);
							String percent="正确率为"+pn+"%";
							List<String> fdataDesc = new ArrayList<String>();
							fdataDesc.add("共" + num + "道题");
							fdataDesc.add("做对了" + rnum + "道题");
							fdataDesc.add(percent);
							
							ArrayList<TreeElement> seconddataList = new ArrayList<TreeElement>();
							for(String sk:smap.keySet()){
								int sflag=0;
								for(String tempk:pointKnowledge.getSons().get(k).getSons().keySet()){
									
										if(sk.equals(tempk)){
										int srnum = smap.get(sk).getrNum();
										int snum=smap.get(sk).getNum();
										String sname = pointKnowledge.getSons().get(k).getSons().get(sk).getName();
										int spn= (int) (((double)srnum/snum)*100);
										List<String> fsdataDesc = new ArrayList<String>();
										fsdataDesc.add("共" + snum + "道题");
										fsdataDesc.add("做对了" + srnum + "道题");
										fsdataDesc.add("正确率为" + spn + "%");
										TreeElement element = new TreeElement(1, sname, null, false, false,sflag, fsdataDesc);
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
					
					@Override
					public void onSuccess(InputStream inputStream) throws Exception {
					}
					@Override
					public void onError(String exception) {
					}
				});
						
			}
			MultipleSubmit ms=new MultipleSubmit(didRwArray, examitionId, knowledgeIdAry, questionIdAry, scoreAry, timeDidAry);
			// Response to the answer upload: on success the card flips into result mode, with the
			// score shown, the submit button hidden, the analysis buttons shown and a white
			// background.
			request.doPost(doWorking, Constant.URL_GET_SUBMIT_MUTILE, ms,new HttpCallBack() {
					@Override
					public void onSuccess(String result) throws Exception {
						MyLogUtils.d("result:" + result);
						isSubmit = true;
						if (popupWindow_submit != null && popupWindow_submit.isShowing()) {
							popupWindow_submit.dismiss();
						}

						// Re-setting the grid adapter makes every cell bind again, now that
						// isSubmit is true, in right/wrong colours.
						answercard.setAdapter(mAdapter);
						tb2.setVisibility(View.VISIBLE);
						tb1.setVisibility(View.GONE);
						
						ll_content_submit.setVisibility(View.VISIBLE);
						ll_content_submit_before.setVisibility(View.GONE);
						quick_alystic.setVisibility(View.VISIBLE);
						// rCountNum is the number of questions whose final answer is right,
						// counted in examSubmit.
						tv_ansser_num.setText(rCountNum + "");
						// mDatas holds one item per question once the card has been opened, so
						// this shows the question count as the denominator.
						tv_title_scoredone.setText("/" + mDatas.size() + "道");
						bn_submit.setVisibility(View.GONE);
						gv_background.setBackgroundColor(Color.parseColor("#ffffff"));
						Toast.makeText(MyApplication.getContextObject(), "提交答案成功", Toast.LENGTH_LONG).show();
						isQuickIntellSubmitFlag = true;
					}
					@Override
					public void onSuccess(InputStream inputStream) throws Exception {
					}
					@Override
					public void onError(String exception) {
						Toast.makeText(MyApplication.getContextObject(), "网络异常，请重试！", Toast.LENGTH_LONG).show();
					}
				});
					
					
		}
	}

	/**
	 * Each close helper checks for null and for a visible window, so calling one for a popup that
	 * was never opened does nothing.
	 */
	public void closPupSubmit() {
		if (popupWindow_submit != null && popupWindow_submit.isShowing()) {
			popupWindow_submit.dismiss();
		}
	}

	public void closPupAnsCard() {
		/* 关闭答题卡的pup */
		if (popupWindow_answard != null && popupWindow_answard.isShowing()) {
			popupWindow_answard.dismiss();
		}
	}

	public void closPupPaint() {
		/* 关闭草稿纸的pup */
		if (popupWindow_paint != null && popupWindow_paint.isShowing()) {
			popupWindow_paint.dismiss();
		}
	}
	
	public void closPupBack() {
		/* 关闭返回确认的pup */
		if (popupWindow_back != null && popupWindow_back.isShowing()) {
			popupWindow_back.dismiss();
		}
	}

	/**
	 * The constructor makes the popup focusable, but it is then set non-focusable so the activity
	 * keeps key events such as Back, and the always-false touch listener lets touches reach the
	 * card's own views. Its height leaves the title bar area uncovered.
	 */
	protected void initPopupAnsCard() {
		getPupHeight();
		popupWindow_answard = new PopupWindow(getPopupWindow_card, ViewGroup.LayoutParams.MATCH_PARENT, pupHeight, true);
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
	 * Same setup as the answer card, for the draft sheet.
	 */
	protected void initPopupPaint() {
		getPupHeight();
		popupWindow_paint = new PopupWindow(getPopupWindow_paint, ViewGroup.LayoutParams.MATCH_PARENT, pupHeight, true);
		popupWindow_paint.setOutsideTouchable(true);
		popupWindow_paint.setFocusable(false);
		getPopupWindow_paint.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	/* 设置答题卡pup的高度 */
	private int getPupHeight() {
		// The height is the screen height minus the 44 dp bar value and the status bar; e.g. a
		// 1920-pixel screen with a 132-pixel bar value and a 72-pixel status bar gives 1716.
		int h = ScreenUtil.getScreenHeight(this);
		int topbar = DensityUtils.dp2px(this, 44) + ScreenUtil.getStatusBarHeight(this);
		pupHeight = h - topbar;
		return pupHeight;
	}

	/**
	 * The first call creates one card item per fragment, labelled 1..n, and the grid adapter.
	 * Later calls copy the current finished and right flags from fragments into the same items by
	 * index and re-attach the adapter so the grid redraws. That refresh relies on mDatas and
	 * fragments having the same length.
	 */
	public void initDataOfAnswerCard() {
		if(!initAnsCardFlag){

			for (int i = 1; i < fragments.size() + 1; i++) {
				mDatas.add(new ItemQuickAnswerCard(i + "", fragments.get(i - 1).getQuestion().isRight(), false, fragments.get(i - 1).getQuestion().isFinished()));
			}
	
			mAdapter = new GeneraViewAdapter<ItemQuickAnswerCard>(this, mDatas, R.layout.quick_answercard) {		
				@SuppressLint("ResourceAsColor")
				@Override
				public void convert(ViewHolder holder, ItemQuickAnswerCard item) {	
					// After submit: finished and right gives the right-answer drawable, finished
					// and wrong gives the wrong drawable, unfinished gives blue text on the
					// not-finished drawable. Before submit, only finished and not-finished are
					// told apart.
					if (isSubmit) {
						holder.setButtonTextString(R.id.answercard, item.getQuestionNumber());
						holder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
						if (item.isFinish) {
							if (item.isRight) {
								holder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_right_answer);
							} else {
								holder.setButtonBackgroundResource(R.id.answercard, R.drawable.quick_test_wrong);
	
							}
						} else {
							holder.setButtonTextColor(R.id.answercard, Color.parseColor("#55aee5"));
							holder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_nofinish);
							
						}
					} else {
						holder.setButtonTextString(R.id.answercard, item.getQuestionNumber());
						// 做完修改背景
						if (item.isFinish) {
							holder.setButtonBackgroundResource(R.id.answercard, R.drawable.sb_before_finish);
							holder.setButtonTextColor(R.id.answercard, Color.parseColor("#ffffff"));
						} else {
							holder.setButtonBackgroundResource(R.id.answercard, R.drawable.background_quicktext1);
						}
					}
				}
			};
			answercard.setAdapter(mAdapter);	
			initAnsCardFlag=true;
		}else{
			for(int i = 0; i < mDatas.size(); i++){
				mDatas.get(i).setIsFinish(fragments.get(i).getQuestion().isFinished());
				mDatas.get(i).setIsRight(fragments.get(i).getQuestion().isRight());
				mDatas.get(i).setIsSubmit(false);
				mDatas.get(i).setQuestionNumber((i+1)+"");			
			}
			answercard.setAdapter(mAdapter);
			
		}		
	}

	/**
	 * A card tap closes the card and jumps to that question; after submit it also enters
	 * full-analysis mode at the tapped index, which re-sets the adapter and moves to the same
	 * index again.
	 */
	class OnItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
			DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
				public void run(DoWorking doWorking) throws Exception {
					switch (parent.getId()) {
					case R.id.answercard:
						// 点击答题卡后跳到相应的题目
						closPupAnsCard();
						viewPager.setCurrentItem(position);
						if (isQuickIntellSubmitFlag) {
							checkExamAnalysisAll(position);
						}
						tb1.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	private void getPopupWindowOfAnswerCard() {
		initPopupAnsCard();
	}

	private void getPopupWindowOfPaint() {
		initPopupPaint();
	}

	/**
	 * Posts for a question set and decodes the "Data" array. A null decode shows the "no
	 * questions" message. Otherwise, once repeatflag is set, IDs already seen are dropped; e.g.
	 * IDs 5 and 7 where 5 was seen before keep only 7. All received IDs are then recorded,
	 * including dropped ones.
	 */
	private void getQuestions() {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(MyApplication.getContextObject(), "网络不可用");
			dialog.dismiss();
		} else {
			request.doPost(Constant.URL_GET_INTELLIGENT, new HttpCallBack() {
				@Override
				public void onSuccess(String result) throws Exception {
					// 获取试卷对象
					JSONObject jsonObject = JSON.parseObject(result);
					JSONArray questionArray = jsonObject.getJSONArray("Data");
					Question[] questions = QuestionServices.decodeQuestionArray(questionArray);
					List questionsList = new ArrayList<Question>();
					if (questions == null) {
						getQuestionIsFinished();
						dialog.dismiss();
						return;
					} else {
						for (int i = 0; i < questions.length; i++) {
							if (repeatflag && listQuestionID.contains(questions[i].getQuestionID())) {
								continue;
							} else {
								questionsList.add(questions[i]);
							}
						}
						// Copies the kept questions into an array, because makeFragmentArray takes
						// an array.
						Question[] finalQuestion = new Question[questionsList.size()];
						for (int i = 0; i < finalQuestion.length; i++) {
							finalQuestion[i] = (Question) questionsList.get(i);
						}
						for (int i = 0; i < questions.length; i++) {
							listQuestionID.add(questions[i].getQuestionID());
						}

						// 创建Fragment列表并初始化ViewPager
						fragments = makeFragmentArray(finalQuestion);
						repeatflag = true;
						tv_totalnum.setText("/" + String.valueOf(fragments == null ? 0 : fragments.size()));
						if (fragments == null || fragments.size() == 0) {
							MyLogUtils.d("获取问题frag失败");
							loadTitleFailed();

						} else {
							// 开始计时
							if (finishNum == 0) {
								MsgUtils.SendMSG(handler, MSG_NEXT_FRAGMENT);
							}
						}
						dialog.dismiss();
					}
				}

				@Override
				public void onSuccess(InputStream inputStream) throws Exception {
				}

				@Override
				public void onError(String exception) {
					Toast.makeText(MyApplication.getContextObject(), "网络异常，请重试！", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			});
		}
	}

	private void getQuestionIsFinished() {
		ToastUtils.show(MyApplication.getContextObject(), R.string.topic_of_examp_is_null);
	}

	/**
	 * Appends one fragment per question to the existing fragments list rather than a new list,
	 * builds the pager, and returns that same list; it returns null for a null or empty array.
	 */
	private List<InteligenceQuestionFragment> makeFragmentArray(Question[] questions) {
		if (questions == null || questions.length == 0) {
			MyLogUtils.d("makeFragmentArray问题列表为空");
			return null;
		}
		for (int i = 0; i < questions.length; i++) {
			fragments.add(new InteligenceQuestionFragment(questions[i]));
		}
		initViewPager();
		return fragments;
	}

	/**
	 * Keeps up to 20 pages on each side of the current one alive, fixes the adapter to the full
	 * list and starts at page 0; setFirstState then sets the first page's collection icon.
	 */
	private void initViewPager() {
		if (fragments == null || fragments.size() == 0) {
			return;
		}
		viewPager = (ViewPager) findViewById(R.id.vp_fragment);
		viewPager.setOffscreenPageLimit(20);
		// 初始化viewPager
		mfpa = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mfpa);
		viewPager.setCurrentItem(0);
		// 设置页面切换监听器
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		setFirstState();
	}

	/**
	 * Pages over the given list by reference, so items added to or removed from that list show up
	 * after notifyDataSetChanged.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		List<InteligenceQuestionFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<InteligenceQuestionFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			MyLogUtils.d("" + list.size());
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			MyLogUtils.d("" + position);
			return list.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Resets the shared time stamp whenever a swipe settles onto a page.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				date2 = new Date();
			}
		}

		/**
		 * Updates the position label, the collection icon and the prev/next colours. On the first
		 * visit to a page the icon comes from the server's is_collected value and the page is
		 * marked initialised; on later visits it comes from the fragment's in-memory flag, which
		 * the collection calls update.
		 */
		@Override
		public void onPageSelected(final int position) {
			DoWorking.singleRunOk(null, new DoWorking.doWorkingCallBack() {
						public void run(DoWorking doWorking) throws Exception {
							tvFinishNum.setText("" + (viewPager.getCurrentItem() + 1));
							if (wrongFragmentPage && !allFragmentPage) {
										if (fragmentWrongList != null) {
											if (fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager()) {
												if (fragmentWrongList.get(viewPager.getCurrentItem()).isCollection()) {
													tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
												} else {
													tb2.getiRBtn().setImageResource(R.drawable.can_collection);
												}
											}
										}
										if (fragmentWrongList != null) {
											if (fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager() == false) {
												if (fragmentWrongList.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
													tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
												} else {
													tb2.getiRBtn().setImageResource(R.drawable.can_collection);
												}
												fragmentWrongList.get(viewPager.getCurrentItem()).setIsInitPager(true);
											}
										}
							}
							if (!wrongFragmentPage && allFragmentPage) {
										if (fragments != null) {
											if (fragments.get(viewPager.getCurrentItem()).isInitPager()) {
												if (fragments.get(viewPager.getCurrentItem()).isCollection()) {
													imcollection.setImageResource(R.drawable.collectionquestion);
													tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
												} else {
													imcollection.setImageResource(R.drawable.can_collection);
													tb2.getiRBtn().setImageResource(R.drawable.can_collection);
												}
											}
										}
										if (fragments != null) {
											if (fragments.get(viewPager.getCurrentItem()).isInitPager() == false) {
												if (fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
													imcollection.setImageResource(R.drawable.collectionquestion);
												} else {
													imcollection.setImageResource(R.drawable.can_collection);
												}
												fragments.get(viewPager.getCurrentItem()).setIsInitPager(true);
											}
										}
									}
									// Bounds use fragmentWrongList's size whenever that list has
									// been built, otherwise fragments' size. With 5 pages: page 0
									// greys "previous", pages 1–3 show both in blue, page 4 greys
									// "next".
									if (fragmentWrongList != null) {
										if (position == 0) {
											tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
											tv_next_question.setTextColor(Color.parseColor("#55aee5"));
										} else if (viewPager.getCurrentItem() > 0
												&& viewPager.getCurrentItem() < fragmentWrongList.size() - 1) {
											tv_before_question.setTextColor(Color.parseColor("#55aee5"));
											tv_next_question.setTextColor(Color.parseColor("#55aee5"));
										} else {
											tv_before_question.setTextColor(Color.parseColor("#55aee5"));
											tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
										}

									} else {
										if (position == 0) {
											tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
											tv_next_question.setTextColor(Color.parseColor("#55aee5"));
										} else if (viewPager.getCurrentItem() > 0
												&& viewPager.getCurrentItem() < fragments.size() - 1) {
											tv_before_question.setTextColor(Color.parseColor("#55aee5"));
											tv_next_question.setTextColor(Color.parseColor("#55aee5"));
										} else {
											tv_before_question.setTextColor(Color.parseColor("#55aee5"));
											tv_next_question.setTextColor(Color.parseColor("#bbbbbb"));
										}
									}

								}
							});
		}
	}

	/**
	 * Runs the same first-visit icon setup as onPageSelected for the current page of each list
	 * that exists, because setting the adapter does not send a selection event for page 0.
	 */
	private void setFirstState() {
		if (fragments != null) {
			if (fragments.get(viewPager.getCurrentItem()).isInitPager() == false) {
				if (fragments.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
					imcollection.setImageResource(R.drawable.collectionquestion);
				} else {
					imcollection.setImageResource(R.drawable.can_collection);
				}
				fragments.get(viewPager.getCurrentItem()).setIsInitPager(true);
			}
		}
		if (fragmentWrongList != null) {
			if (fragmentWrongList.get(viewPager.getCurrentItem()).isInitPager() == false) {
				if (fragmentWrongList.get(viewPager.getCurrentItem()).getQuestion().getIs_collected() == 1) {
					tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);
				} else {
					tb2.getiRBtn().setImageResource(R.drawable.can_collection);
				}
				fragmentWrongList.get(viewPager.getCurrentItem()).setIsInitPager(true);
			}
		}

	}

	/**
	 * Callback from the question fragments: "select" adds value to finishNum and advances;
	 * "doRight" increments rCountNum, which examSubmit later recounts.
	 */
	@Override
	public void onTest(String action, int value) {
		if (action.equals("select")) {
			// 单选选中一个题
			onAQuestionSelected(value);
		} else if (action.equals("doRight")) {
			// 做对了一道题
			onCountRightQuestion();
		}
	}

	/**
	 * Starts after one second and repeats every second. consumeTime is incremented on the Timer
	 * thread and the value is posted to handler, so the TextView is only touched on the thread
	 * that owns handler.
	 */
	private void startTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				consumeTime++;
				MsgUtils.SendMSG(handler, MSG_TIME_UPDATE, consumeTime);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * The handler is created with the activity, so its messages run on the UI thread, where views
	 * may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_UPDATE:
				refreshTime(msg.arg1);
				break;
			case MSG_NEXT_FRAGMENT:
				startTimerTask();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Formats seconds as zero-padded mm:ss; e.g. 125 gives "02:05". Minutes are not capped, so
	 * 6000 seconds gives "100:00".
	 */
	private void refreshTime(int sumSec) {
		if (tvTime != null) {
			int mm = sumSec / 60;
			int ss = sumSec - mm * 60;
			String sec = ss < 10 ? "0" + String.valueOf(ss) : ss + "";
			String min = mm < 10 ? "0" + String.valueOf(mm) : mm + "";
			tvTime.setText(min + ":" + sec);
		}
	}

	// 一个题做完了
	private void onAQuestionSelected(int addNum) {
		if (viewPager != null && fragments != null) {
			if (addNum > 0)
				finishNum += addNum;
			if (finishNum == fragments.size()) {
				// 全部题目都做完了，结束本次答题
				openChooseCardActivity();
			} else {
				if (viewPager.getCurrentItem() + 1 == fragments.size()) {
					openChooseCardActivity();
				} else {
					// 没做完，自动跳转到下一题
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		}
	}

	// 全部完成了，或者到了最后一题，弹出答题卡
	private void openChooseCardActivity() {
		// Opens the answer-card popup, not an activity; the grey background marks answering mode,
		// and the submit callback later turns it white.
		initDataOfAnswerCard();
		getPopupWindowOfAnswerCard();
		tb1.setVisibility(View.VISIBLE);
		popupWindow_answard.showAtLocation(answard, Gravity.BOTTOM, 0, 0);
		popupWindow_answard.setOutsideTouchable(true);
		popupWindow_answard.setFocusable(false);
		gv_background.setBackgroundColor(Color.parseColor("#efefef"));
	}

	/**
	 * Handles a result for REQUEST_CHOOSE_CARD: RESULT_SWITCH_FRAGMENT jumps to the "FragIndex"
	 * extra, and RESULT_SUBMIT_EXAM shows the submit confirmation.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			public void run() {
				if (requestCode == REQUEST_CHOOSE_CARD) {
					if (resultCode == RESULT_SWITCH_FRAGMENT) {
						if (intent != null) {
							int index = intent.getExtras().getInt("FragIndex");
							switchViewPager(index);
						}
					} else if (resultCode == RESULT_SUBMIT_EXAM) {
						// 显示提交的pup
						showSubmitView();
					}
				}
			}
		});
	}

	private void switchViewPager(int index) {
		// Sets first-page colours up front; onPageSelected recomputes them once the page actually
		// changes.
		tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
		tv_next_question.setTextColor(Color.parseColor("#55aee5"));
		viewPager.setCurrentItem(index);
	}

	// 展示提交页面
	private void showSubmitView() {
		ll_submit.setBackgroundColor(Color.parseColor("#666666"));
		ll_submit.getBackground().setAlpha(179);
		popupWindow_submit = new PopupWindow(submit_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow_submit.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_submit.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);		
	}

	/**
	 * Measures each row unconstrained, adds 30 px and the dividers, and writes that height into
	 * the list's LinearLayout params, which the cast requires. Example: 3 rows of 100 px with 2-px
	 * dividers give 300 + 30 + 4 = 334.
	 */
	private static void resetListViewHeight(QuickTestReportListView lv) {
		if (lv == null) {
			return;
		}
		DetaiTreeAdapter adapter = (DetaiTreeAdapter) lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, lv);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv.getLayoutParams();
		totalHeight += 30;
		params.height = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
		lv.setLayoutParams(params);
	}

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
	 * 显示全部解析
	 * 
	 * @param index
	 */
	private void checkExamAnalysisAll(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).setShowAnalysis(true);
		}
		answard.setClickable(false);
		popupWindow_answard.dismiss();
		wrongFragmentPage = false; allFragmentPage = true; // the pager shows fragments again, also when the card opens it
		tb2.setVisibility(View.VISIBLE);
		tb2.setText("全部解析");
		tb2.getiRBtn().setVisibility(View.VISIBLE);
		switchViewPagerAdapter(viewPager, fragments);
		viewPager.setAdapter(mfpa);
		mfpa.notifyDataSetChanged();
		if (index == Constant.ITEM) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(index);
		}
		tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
		tv_next_question.setTextColor(Color.parseColor("#55aee5"));
		tvFinishNum.setText(String.valueOf(viewPager.getCurrentItem() + 1));

	}

	/**
	 * 清理FragmentManager中留存的Fragment
	 */
	private void switchViewPagerAdapter(ViewPager viewPager, List<InteligenceQuestionFragment> fragmentList) {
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
	 * Rebuilds the wrong list from scratch on each call, in pager order, and switches analysis on
	 * for every fragment, not only the wrong ones.
	 */
	private void checkExamWrongAnalysis() {
		if (fragments != null && viewPager != null) {
			fragmentWrongList = new ArrayList<InteligenceQuestionFragment>();
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).setShowAnalysis(true);
				if (fragments.get(i).getQuestion().isRight() == false && fragments.get(i).getQuestion().isFinished() == true) {
					fragmentWrongList.add(fragments.get(i));
				}
			}

		}

	}

	/**
	 * Removes the full list's fragments, which include every wrong one, then shows only the wrong
	 * list from page 0. mfpa is left untouched, so full analysis can switch back to it later.
	 */
	private void wrongShowViewPager() {
		MyFragmentPagerAdapter mfpaWrongAns = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentWrongList);

		switchViewPagerAdapter(viewPager, fragments);
		viewPager.setAdapter(mfpaWrongAns);
		mfpaWrongAns.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		tvFinishNum.setText(String.valueOf(viewPager.getCurrentItem() + 1));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		tv_before_question.setTextColor(Color.parseColor("#bbbbbb"));
	}


	/**
	 * 添加一道题收藏，已收藏时改为取消收藏
	 */
	public void addCollectionQuestion(final DoWorking doWorking, GetExamQuestion qID) {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(MyApplication.getContextObject(), "网络不可用");
		} else {
			request.doPost(doWorking, Constant.URL_ADD_COLLECTION_QUESTION, qID, new HttpCallBack() {
				@Override
				public void onSuccess(String result) throws Exception {
					BaseResult br = request.formatResult(result, BaseResult.class);
					if (br.getErrorCode() == 4) {
						cancelCollection(doWorking);
					} else if (br.getData().equals("1")) {
						ToastCommomCollection.createToastConfig().ToastShow(MyApplication.getContextObject(), (ViewGroup) findViewById(R.id.toast_layout_root), "已成功收藏该题");
						imcollection.setImageResource(R.drawable.collectionquestion);
						if (fragmentWrongList != null && wrongFragmentPage && !allFragmentPage) {
							tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);					
							fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(true);
						} else if (fragments != null && !wrongFragmentPage && allFragmentPage) {
							fragments.get(viewPager.getCurrentItem()).setIsCollection(true);
							tb2.getiRBtn().setImageResource(R.drawable.collectionquestion);	
						}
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
	}

	/**
	 * 弹出提示
	 * 
	 * @param msg
	 *            java.lang.String
	 */
	private void showMsg(String msg) {
		ToastUtils.show(MyApplication.getContextObject(), msg);
	}


	private void cancelCollection(final DoWorking doWorking) {
		// Only forwards to cancelCollectionQuestion with the same doWorking.
		cancelCollectionQuestion(doWorking);
	}

	/**
	 * 取消当前题的收藏
	 */
	private void cancelCollectionQuestion(final DoWorking doWorking) {
		if (!NetWorkUtils.isNetWorkAvailable(this)) {
			ToastUtils.show(MyApplication.getContextObject(), "网络不可用");
		} else {
			GetExamQuestion qID = new GetExamQuestion((wrongFragmentPage ? fragmentWrongList : fragments).get(viewPager.getCurrentItem()).getQuestion().getQuestionID() + "");
			request.doPost(doWorking, Constant.URL_GET_MY_COLLECRION_QUESTION, qID, new HttpCallBack() {
				@Override
				public void onSuccess(String result) throws Exception {
					
					BaseResult br = request.formatResult(result, BaseResult.class);
					if (br.getErrorCode() == 0 && br.getData().equals("1")) {
						ToastCommomCollection.createToastConfig().ToastShow(MyApplication.getContextObject(), (ViewGroup) findViewById(R.id.toast_layout_root), "已取消收藏该题");
						imcollection.setImageResource(R.drawable.can_collection);
						if(tb2.getVisibility() == View.VISIBLE){
							tb2.getiRBtn().setImageResource(R.drawable.can_collection);
						}
						if (fragmentWrongList != null && wrongFragmentPage && !allFragmentPage) {
							fragmentWrongList.get(viewPager.getCurrentItem()).setIsCollection(false);
						} else if (fragments != null && !wrongFragmentPage && allFragmentPage) {
							fragments.get(viewPager.getCurrentItem()).setIsCollection(false);
						}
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
	}

	/**
	 * 所有能做的题都做完了，true为都做完了，否则false
	 * 
	 * @return boolean
	 */
	public boolean isFinishAll() {
		// True only on exact equality, so with 10 questions finishNum 10 gives true, and both 9
		// and 11 give false.
		if (finishNum == fragments.size()) {
			return true;
		}
		return false;
	}

	// 做对了一道题
	private void onCountRightQuestion() {
		rCountNum++;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is always consumed here, so the default handling that would finish the activity
	        // never runs; leaving needs the double press in exit.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            exit();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	 
	 /**
	  * Starts at 0, so the first Back press is always more than two seconds after it and only
	  * shows the hint.
	  */
	 private long firstTime = 0;
	    /**
	     * Example: presses at t and t + 1500 ms finish the screen; a second press at t + 2500 ms
	     * shows the hint again and becomes the new reference time.
	     */
	    private void exit() {
	        long secondTime = System.currentTimeMillis();
	        if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
	            Toast.makeText(MyApplication.getContextObject(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	            firstTime = secondTime;// 更新firstTime
	        
	        } else {// 两次按键小于2秒时，退出
	        	destroyMemory();
	        	finish();
	        }
	 
	    }
	    
		/**
		 * Stops the timer and drops the question and card lists. It runs from both exit and
		 * onDestroy, and the null checks make the second run do nothing.
		 */
		private void destroyMemory() {
			if(timer != null && timerTask != null){
				timer.cancel();
				timer = null;
				timerTask = null;
			}
			if(fragments != null){
				fragments = null;
			}
			if(fragmentWrongList != null){
				fragmentWrongList = null;
			}
			if(mDatas != null){
				mDatas = null;
			}
			
		}
		
		@Override
		protected void onDestroy() {
			// The loading dialog is dismissed so it is not left attached to the window of the
			// destroyed activity.
			if(dialog != null){
				dialog.dismiss();
			}
			destroyMemory();
			super.onDestroy();
		}
}
