/*
 * Shows one single-choice question: the stem, an optional image, optional material and up to four
 * options A–D in a list sized to its content. The host activity must implement onTestListener,
 * because picks are reported through it. onCreateView runs setIDS, initUI and initData in that
 * order. initUI splits the question detail, fills the views and, when setShowAnalysis(true) was
 * called before the view was built, adds the analysis views. In analysis mode taps are ignored and
 * rows are coloured to show the right answer and the one picked. onResume shows a thank-you toast
 * when postErrCorrection holds an entry for this question's id.
 */
package com.jd.exam.fragment.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.exam.activity.ErrorCorrectionActivity;
import com.jd.exam.activity.exam.ExameActivity;
import com.jd.exam.bean.common.Question;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.HtmlUtils;
import com.jd.exam.utils.ToastCommomCollection;
import com.jd.jdexam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * this file show the common question table content
 * Useage:ExamQuestionFragment qf=new ExamQuestionFragment(question);
 * then you can get this fragment..
 */
@SuppressLint("ValidFragment")
public class ExamQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Set only by the one-argument constructor; while it is null, initUI returns early and the
	 * inflated layout stays empty.
	 */
	private Question question;

	/**
	 * A row's position is its letter, so position 0 is "A"; checkResult and getRightSelectionPos
	 * compare these letters with question.getRightAns().
	 */
	private final static String[] selectionStr = { "A", "B", "C", "D" };

	/**
	 * The host activity, cast in onAttach; it receives ("select", 1 or 0) and ("doRight", 0).
	 */
	private onTestListener mListener;

	private View layout;
	/**
	 * Built only in setMaterialView when the question has an image; option images in the adapter
	 * use the same field, so it is null for them when the stem has no image.
	 */
	private DisplayImageOptions options;
	/**
	 * Start time, taken when initUI runs; countTimeSpent measures from it.
	 */
	private Date date1 = null;
	/**
	 * Used to turn both dates into strings and back, which drops milliseconds before subtracting.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private RelativeLayout relativeLayout;
	/**
	 * Seconds spent on this question, filled in by countTimeSpent.
	 */
	private int timeSpent; // 计算时间差

	/**
	 * When true, onItemClick ignores taps and initUI adds the analysis views.
	 */
	private boolean showAnalysis;
	/**
	 * -1 means no option picked yet; it decides whether onItemClick reports a first answer.
	 */
	private int selectedPos;

	/**
	 * View ids handed to FragmentCommonUtil for the views it creates; setIDS fills them before
	 * initUI needs them.
	 */
	private int ID_CORRECTION;

	private int ID_TV_ANALYSIS_TITLE;

	private int ID_TV_ANALYSIS;

	private int ID_BN_NEXT;

	private int ID_MATERIA;

	private boolean isInitPager;

	private boolean isCollection;

	@SuppressWarnings("unused")
	private android.os.Handler callerHandler;

	/**
	 * Leaves question null, so initUI draws nothing.
	 */
	@SuppressLint("ValidFragment")
	public ExamQuestionFragment() {
		showAnalysis = false;
		selectedPos = -1;
	}

	@SuppressLint("ValidFragment")
	public ExamQuestionFragment(final Question question) {
		super();
		this.question = question;
		showAnalysis = false;
		selectedPos = -1;
	}

	/**
	 * Fails fast with a ClassCastException if the host activity does not implement onTestListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (onTestListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
		}
	}

	/**
	 * setIDS must come before initUI, because setMaterialScience and addAnalysisViews pass those
	 * ids on.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				layout = inflater.inflate(R.layout.fragment_quicktest_practice_question, container, false);
				setIDS();
				initUI();
				initData();
			}
		});

		return layout;
	}

	private void initData() {
	}

	private void setIDS() {
		setID_BN_NEXT(200003);
		setID_TV_ANALYSIS(200002);
		setID_TV_ANALYSIS_TITLE(200001);
		setID_MATERIA(200002);
		setID_CORRECTION(2000011);
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initUI() throws Exception {
		if (layout == null || question == null) {
			return;
		}
		// 开始显示时刷新小题开始做时间
		date1 = new Date();
		// 得到布局
		relativeLayout = (RelativeLayout) layout.findViewById(R.id.rl_main);

		// 处理question的标题和类型
		String detail = question.getDetail().replaceAll("<p>", "").replaceAll("</p>", "");
		// Splits at the first comma only: the part before is the image address and the rest is the
		// text. For "img.png,a,b" that gives photoTitle "img.png" and finalDetail "a,b".
		String[] tempStrArr = QuestionServices.getFinalQuestionDetail(detail).split(",", 2);
		String photoTitle = null;
		String finalDetail = null;

		if (tempStrArr.length == 1) {
			photoTitle = tempStrArr[0];
		} else if (tempStrArr.length == 2) {
			photoTitle = tempStrArr[0];
			finalDetail = tempStrArr[1];
		}

		// 设置文本信息
		TextView tvquestion = (TextView) layout.findViewById(R.id.tv_question);
		// No comma shows only the label; text that is the literal "null" falls back to the whole
		// stripped detail; anything else shows the text after the comma.
		if(finalDetail== null){
			tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>"));
		}else if (finalDetail.equals("null")) {
			tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>" + detail));
		} else {
			tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>" + finalDetail));
		}
		// 材料题
		setMaterialScience();
		// Called with photoTitle even when it is null; setMaterialView makes that check itself.
		setMaterialView(photoTitle);

		// ListView
		ListView selectionListView = (ListView) layout.findViewById(R.id.lv_answer);

		// listView自适应高度
		setListViewAdapter(selectionListView);
		// Runs after the adapter is set, because it measures the adapter's rows.
		resetListViewHeight(selectionListView);

		if (showAnalysis) {
			addAnalysisViews();
		}
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void setMaterialView(String photoTitle) {
		// Shows the image only when photoTitle is neither null nor the string "null"; otherwise
		// the image view keeps its layout visibility.
		if (photoTitle != null && !photoTitle.equals("null")) {
			ImageView imageview = (ImageView) layout.findViewById(R.id.wv_material);
			imageview.setVisibility(View.VISIBLE);

			options = new DisplayImageOptions.Builder()
					.cacheInMemory()
					.cacheOnDisc()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(photoTitle, imageview, options);
		}
	}

	/**
	 * Adds at most four rows: with five selections the fifth is dropped, and with two only A and B
	 * appear.
	 */
	private void setListViewAdapter(ListView listView) {
		SampleAdapter selectionAdapter = new SampleAdapter(getActivity());
		String[] selectionArray = question.getSelectionArray();
		String[] resArray = { "A", "B", "C", "D" };
		for (int i = 0; i < Math.min(selectionArray.length, resArray.length); i++) {
			selectionAdapter.add(new SampleItem(selectionArray[i], resArray[i]));
		}
		listView.setAdapter(selectionAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Computes a fixed height so the list shows every row without scrolling. It measures each row
	 * with one reused view, then adds 30 px and the dividers. Four 100 px rows with a 2 px divider
	 * give 400 + 30 + 6 = 436. The list's layout params must be RelativeLayout.LayoutParams.
	 */
	private static void resetListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		if (listView == null) {
			return;
		}

		SampleAdapter adapter = (SampleAdapter) listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int listViewHeight = 0;
		View listItemView = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			listItemView = adapter.getView(i, listItemView, listView);
			listItemView.measure(0, 0);
			listViewHeight += listItemView.getMeasuredHeight();
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		layoutParams.height = listViewHeight + 30 + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}

	/**
	 * Inside safeRun, each tap while not in analysis mode records the time spent, stores right or
	 * wrong on the question and highlights the tapped row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				if (!showAnalysis) {
					countTimeSpent();// 答题完毕后 或者点击答案有效
					question.setRight(checkResult(pos));

					// The first pick marks the question finished and reports ("select", 1). Later
					// changes report ("select", 0), so the caller counts a question as answered
					// only once.
					if (selectedPos == -1) {
						question.setFinished(true);
						mListener.onTest("select", 1);
						refreshSelectionView(pos);
						selectedPos = pos;
					} else {
						selectedPos = pos;
						mListener.onTest("select", 0);
						refreshSelectionView(pos);
					}

					// "doRight" is reported on every correct tap, including repeat taps after a
					// change of mind.
					if (checkResult(pos)) {
						mListener.onTest("doRight", 0);
					}
				}
			}
		});

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (parent.isLongClickable()) {
		}

		return false;

	}

	@SuppressLint("SimpleDateFormat")
	private void countTimeSpent() throws ParseException {
		Date date2 = ExameActivity.date2;
		String timeStr1 = format.format(date1);
		String timeStr2 = format.format(date2);

		// java.util 包中的 DateFormat 是一个抽象类，继承自它的 SimpleDateFormat 是格式化与分析日期的具体类
		int datetime1 = (int) format.parse(timeStr1).getTime();
		int datetime2 = (int) format.parse(timeStr2).getTime();

		timeSpent = (datetime2 - datetime1) / 1000;

	}

	/**
	 * pos must be 0–3; a larger position would go past selectionStr.
	 */
	private boolean checkResult(int pos) {
		return selectionStr[pos].equals(question.getRightAns());
	}

	/**
	 * Implemented by the host activity and called only from onItemClick.
	 */
	public interface onTestListener {
		void onTest(String action, int value);
	}

	/**
	 * tag holds the option's HTML text and iconRes its letter.
	 */
	private class SampleItem {
		public String tag;
		public String iconRes;

		public SampleItem(String tag, String iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

	/**
	 * Rows show a letter plus either an image or text, chosen from the option's HTML.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		private LayoutInflater layoutInflater = null;

		@SuppressWarnings("unused")
		public SampleAdapter(Context context) {
			super(context, 0);
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.row_answer_quicktest, null);
			}

			TextView bnIcon = (TextView) convertView.findViewById(R.id.bn_icon);
			bnIcon.setText(getItem(position).iconRes);

			// Replaces the letter with the one for this position, which the adapter already added
			// at the same index.
			if (position < selectionStr.length) {
				bnIcon.setText(selectionStr[position]);
			}

			// tvcontent: a picture only with an http address ending in jpg, jpeg or png, the addresses
			// cut out below; any other option is shown as text.
			if (getItem(position).tag.contains("image") && getItem(position).tag.matches("(?s).*http.*(jpg|jpeg|png).*")) {
				// 如果选项中有图片的 就 取出tag中的URL的地址
				String str = getItem(position).tag.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
				int answerPhotoStartIndex = str.indexOf("http");

				if (str.contains("jpg")) {
					int answerPhotoEndIndex = str.indexOf("jpg");
					str = str.substring(answerPhotoStartIndex, answerPhotoEndIndex + 3);
				} else if (str.contains("jpeg")) {
					int answerPhotoEndIndex = str.indexOf("jpeg");
					str = str.substring(answerPhotoStartIndex, answerPhotoEndIndex + 4);
				} else {
					int answerPhotoEndIndex = str.indexOf("png");
					str = str.substring(answerPhotoStartIndex, answerPhotoEndIndex + 3);
				}

				ImageView ivContent = (ImageView) convertView.findViewById(R.id.wv_content);
				ivContent.setVisibility(View.VISIBLE);

				try {
					// Uses a downloaded local copy when one exists; otherwise it loads the remote
					// address and starts a download for next time.
					if (!FragmentCommonUtil.isOptionExist(str)) {
						// 如果本地没有下载的图片
						ImageLoader.getInstance().displayImage(str, ivContent, options);
						FragmentCommonUtil.downOption(str);
					} else {
						String localStr = FragmentCommonUtil.getLocalOptionURL(str);
						ImageLoader.getInstance().displayImage(localStr, ivContent, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				TextView tvContent = (TextView) convertView.findViewById(R.id.tvcontent);

				String titleStr = HtmlUtils.Html2Text(getItem(position).tag);

				// Each further 23 characters adds 12 dp of height: under 24 gives 30 dp, 24-46
				// gives 42 dp, and so on: 93-115 gives 78 dp, 116-138 gives 90 dp.
				if (titleStr.length() < 24) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30));
				}
				if (titleStr.length() > 23 && titleStr.length() < 47) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 42));
				}
				if (titleStr.length() > 46 && titleStr.length() < 70) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 54));
				}
				if (titleStr.length() > 69 && titleStr.length() < 93) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 66));
				}
				if (titleStr.length() > 92 && titleStr.length() < 116) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 78));
				}
				if (titleStr.length() > 115) {
					// Same step rule beyond 115 characters: a length of 150 gives 30 + 12 × (149 /
					// 23) = 30 + 12 × 6 = 102 dp.
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30 + 12 * ((titleStr.length() - 1) / 23)));
				}

				tvContent.setText(Html.fromHtml(titleStr));
				tvContent.setVisibility(View.VISIBLE);

			}

			return convertView;
		}

	}

	public boolean isInitPager() {
		return isInitPager;
	}

	public void setIsInitPager(boolean isInitPager) {
		this.isInitPager = isInitPager;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	/**
	 * Colours rows by child index, which matches the adapter position only while the first row is
	 * on screen; the picked row turns blue with white text and the others white with grey text.
	 */
	private void refreshSelectionView(int selectedPos) {
		ListView listView = (ListView) layout.findViewById(R.id.lv_answer);
		if (listView != null) {
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				View itemView = listView.getChildAt(i);
				TextView tv=((TextView)itemView.findViewById(R.id.tvcontent));
				if (i == selectedPos) {
					itemView.setBackgroundColor(Color.parseColor("#55aee5"));
					tv.setTextColor(Color.parseColor("#ffffff"));
				} else {
					tv.setTextColor(Color.parseColor("#666666"));
					itemView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		}

	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public Question getQuestion() {
		return question;
	}

	/**
	 * Returns -1 when the right answer is not one of A–D, so no row is marked as right.
	 */
	private int getRightSelectionPos() {
		for (int i = 0; i < selectionStr.length; i++) {
			if (question.getRightAns().equals(selectionStr[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View view) {
		// Only the correction view created by addTextAnalysis with ID_CORRECTION opens
		// ErrorCorrectionActivity; the question id is passed as a string extra.
		if (view.getId() == ID_CORRECTION) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ErrorCorrectionActivity.class);
			intent.putExtra("question_id", "" + question.getQuestionID());
			startActivity(intent);
		}
	}

	public void setID_TV_ANALYSIS_TITLE(int ID_TV_ANALYSIS_TITLE) {
		this.ID_TV_ANALYSIS_TITLE = ID_TV_ANALYSIS_TITLE;
	}

	public void setID_MATERIA(int ID_MATERIA) {
		this.ID_MATERIA = ID_MATERIA;
	}

	public void setID_TV_ANALYSIS(int ID_TV_ANALYSIS) {
		this.ID_TV_ANALYSIS = ID_TV_ANALYSIS;
	}

	public void setID_BN_NEXT(int ID_BN_NEXT) {
		this.ID_BN_NEXT = ID_BN_NEXT;
	}

	public int getID_TV_ANALYSIS_TITLE() {
		return ID_TV_ANALYSIS_TITLE;
	}

	public int getID_TV_ANALYSIS() {
		return ID_TV_ANALYSIS;
	}

	public int getID_BN_NEXT() {
		return ID_BN_NEXT;
	}

	public int getID_CORRECTION() {
		return ID_CORRECTION;
	}

	public void setID_CORRECTION(int ID_CORRECTION) {
		this.ID_CORRECTION = ID_CORRECTION;
	}

	public void setShowAnalysis(boolean showAnalysis) {
		this.showAnalysis = showAnalysis;
	}

	/**
	 * Adds the analysis text first. Row colouring is posted 100 ms later because the list rows may
	 * not exist yet when this runs from initUI.
	 */
	public void addAnalysisViews() throws Exception {

		addTextAnalysis();
		// post这个Runable 是为了防止下面不能马上获取到控件
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshListViewWithAnalysis();
			}
		}, 100);
	}

	/**
	 * A picked right row turns blue and a picked wrong row red; the right row turns blue even when
	 * nothing was picked. Other rows keep their colours, and rows not yet created are skipped.
	 */
	private void refreshListViewWithAnalysis() {
		ListView listView = (ListView) layout.findViewById(R.id.lv_answer);
		if (listView != null) {
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				View itemView = listView.getChildAt(i);
				if (itemView != null) {
					if (i == selectedPos) {
						if (i == getRightSelectionPos()) {
							itemView.setBackgroundColor(Color.parseColor("#55aee5"));
						} else {
							itemView.setBackgroundColor(Color.parseColor("#f38181"));
						}
					} else if (i == getRightSelectionPos()) {
						if (selectedPos == -1) {
							itemView.setBackgroundColor(Color.parseColor("#55aee5"));
						} else {
							itemView.setBackgroundColor(Color.parseColor("#55aee5"));
						}
					}
				}
			}
		}

	}


	/**
	 * Places the analysis views under the answer list through FragmentCommonUtil, with this
	 * fragment as the click listener for the correction view.
	 */
	private void addTextAnalysis() throws Exception {
		FragmentCommonUtil.setAnswerWebViewStyle(relativeLayout, getActivity(), ID_TV_ANALYSIS_TITLE, ID_TV_ANALYSIS,
				getResources().getColor(R.color.White), question.getAnalysis(), R.id.lv_answer, ID_CORRECTION, this);
	}

	/**
	 * Material is added only when the question has it.
	 */
	private void setMaterialScience() throws Exception {
		if (question != null && question.getMaterial() != null) {
			LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_material);
			new FragmentCommonUtil().setWebViewStyle(linearLayout, ID_MATERIA, question.getMaterial(), getActivity());
		}

	}

	/**
	 * Starts page tracking. It shows the thank-you toast when the map has an entry for this
	 * question's id, then removes an entry by the value found.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		String key = question == null ? null : postErrCorrection.get("" + question.getQuestionID());
		if (key != null) {
			ToastCommomCollection.createToastConfig().ErrCurrectionShow(
					MyApplication.getContextObject(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root),
					"非常感谢您的提议，", "我们将认真修改");
			postErrCorrection.remove(key);
		}
	}

	/**
	 * Ends the page tracking started in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
