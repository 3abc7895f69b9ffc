/*
 * Shows one single-choice question and grades the first answer tapped. initUI builds the question
 * text, an optional picture and material block, and a list of up to four options labelled A to D.
 * That list is stretched to show every row. The first option tap sets the question right or wrong
 * and adds the analysis views. It also colours the rows and stores the seconds elapsed since
 * PointPractice.date2, then posts the result to the server. onResume and onPause report the page
 * to Umeng, and onResume shows a thank-you toast when postErrCorrection holds an entry for this
 * question.
 */
package com.jd.exam.fragment.exam;

import android.annotation.SuppressLint;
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
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.request.SignSubmit;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.MyApplication;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.HtmlUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastCommomCollection;
import com.jd.exam.utils.ToastUtils;
import com.jd.jdexam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.jd.exam.common.Constant;

/**
 * 单选题模样
 */
@SuppressLint("ValidFragment")
public class PointQuestionFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Whole seconds between PointPractice.date2 and the option tap, filled by countTimeSpent and
	 * stored on the question as time_did.
	 */
	private int timeSpent;
	/**
	 * Second-precision pattern; countTimeSpent uses it to drop milliseconds from both instants.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private Date date1, date2;
	private boolean showAnalysis = false;
	private int ID_TV_ANALYSIS_TITLE;
	private int ID_TV_ANALYSIS;
	private int ID_CORRECTION;
	private int ID_MATERIA;
	/**
	 * Row index of the tapped option; stays -1 until a row is clicked.
	 */
	private int selectedPos = -1;
	private String detail;
	private View layout;
	private Handler callerHandler;
	private static final String[] selectionStr = { "A", "B", "C", "D" };
	private Question question;
	final HttpRequest request = MyApplication.getHttpRequestInstance();

	private RelativeLayout relativeLayout;

	private boolean isCollection;

	private DisplayImageOptions options;

	public PointQuestionFragment() {
	}

	/**
	 * The no-argument constructor leaves question null, and initUI then returns without building
	 * anything.
	 */
	public PointQuestionFragment(Question question) {
		this.question = question;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
		// Order inside the callback: inflate the layout, assign the view ids, build the views,
		// then create the image display options.
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				layout = inflater.inflate(
						R.layout.fragment_quicktest_practice_question,
						container, false);
				setIDS();
				initUI();
				initData();
			}
		});
		return layout;
	}

	/**
	 * 初始化图片
	 */
	private void initData() {
		// Caches images in memory and on disk and shows stub, empty or error drawables while
		// loading, for a blank address, or on failure. RGB_565 uses two bytes per pixel, half of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Fixed ids handed to FragmentCommonUtil with the material and analysis views; onClick
	 * compares a clicked view's id with ID_CORRECTION.
	 */
	private void setIDS() {
		setID_TV_ANALYSIS(200002);
		setID_TV_ANALYSIS_TITLE(200001);
		setID_CORRECTION(2000011);
		setID_MATERIA(200002);
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initUI() throws Exception {
		if (layout == null || question == null)
			return;
		if (showAnalysis)
			addAnalysisViews();
		relativeLayout = (RelativeLayout) layout.findViewById(R.id.rl_main);
		/* 解析题目标题文字 */
		detail = question.getDetail().replaceAll("<p>", "")
				.replaceAll("</p>", "");

		String finalDetail = "";
		String[] tempStrArr = QuestionServices.getFinalQuestionDetail(detail)
				.split(",", 2);
		// The text from getFinalQuestionDetail is split at its first comma, so commas in the question
		// text stay in it. One part is passed to the image loader only; two parts are image then
		// question text.
		if (tempStrArr.length == 1) {
			finalDetail = null;
			photoTitle = tempStrArr[0];
		} else if (tempStrArr.length == 2) {
			finalDetail = tempStrArr[1];
			photoTitle = tempStrArr[0];
		} else {
			finalDetail = null;
			photoTitle = null;
		}
		TextView tvquestion = (TextView) layout.findViewById(R.id.tv_question);
		// Three cases. With no text part, only the blue label is shown. With the literal text
		// "null", the label is followed by the detail with its paragraph tags removed. Otherwise
		// the label is followed by the text after the first comma.
		if (finalDetail == null) {
			tvquestion.setText(Html
					.fromHtml("<font color=\"#55aee5\">  (单选题) </font>"));
		} else if (finalDetail.equals("null")) {
			tvquestion.setText(Html
					.fromHtml("<font color=\"#55aee5\">  (单选题) </font>" + detail));
		} else {
			tvquestion.setText(Html
					.fromHtml("<font color=\"#55aee5\">  (单选题) </font>"
							+ finalDetail));
		}

		setMaterialScience();
		setMaterialView(photoTitle);

		ListView selectionListView = (ListView) layout
				.findViewById(R.id.lv_answer);
		setListViewAdapter(selectionListView);
		resetListViewHeight(selectionListView);

	}

	/**
	 * 设置图片
	 * 
	 * @param photoTitle
	 */
	private void setMaterialView(String photoTitle) {
		// The literal string "null" is treated like a missing address, so the image view stays in
		// its layout default.
		if (photoTitle == null || photoTitle.equals("null"))
			return;
		ImageView imageview = (ImageView) layout.findViewById(R.id.wv_material);
		imageview.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(photoTitle, imageview, options);
	}

	private void setMaterialScience() throws Exception {
		if (question == null || question.getMaterial() == null)
			return;
		LinearLayout linearLayout = (LinearLayout) layout
				.findViewById(R.id.ll_material);
		new FragmentCommonUtil().setWebViewStyle(linearLayout, ID_MATERIA,
				question.getMaterial(), getActivity());
	}

	/**
	 * 这个方法是对简洁版的答案进行配置显示
	 * 
	 * @param listView
	 */
	private void setListViewAdapter(ListView listView) {
		SampleAdapter selectionAdapter = new SampleAdapter(getActivity());
		String[] selectionArray = question.getSelectionArray();
		final String[] resArray = { "A", "B", "C", "D" };
		// Extra selections beyond four are dropped; each item keeps the raw option HTML as tag and
		// its letter as iconRes.
		for (int i = 0; i < Math.min(selectionArray.length, resArray.length); i++)
			selectionAdapter.add(new SampleItem(selectionArray[i], resArray[i]));
		listView.setAdapter(selectionAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * 设置listview的高度
	 * 
	 * @param listView
	 */
	private static void resetListViewHeight(ListView listView) {
		if (listView == null)
			return;
		// 获取ListView对应的Adapter
		SampleAdapter adapter = (SampleAdapter) listView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		View listItem = null;
		for (int i = 0; i < adapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			listItem = adapter.getView(i, listItem, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// The cast requires the list to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		// Rows are measured with unspecified specs and summed, then 30 px and the dividers are
		// added. Example: 4 rows of 100 px with 2 px dividers give 400 + 30 + 3 × 2 = 436 px.
		params.height = totalHeight + 30
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
																			// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onItemClick(final AdapterView<?> group, View view, final int pos,
			long id) {
		DoWorking.safeRun(new DoWorking.safeCallBack() {
			@Override
			public void run() throws Exception {
				int booleanflag = 0;
				date1 = new Date();
				countTimeSpent();
				// The timer and selectedPos update before the clickable check; grading, the
				// clickable lock and submission below run only while the list still accepts
				// clicks.
				selectedPos = pos;
				if (!group.isClickable())
					return;
				refreshSelectionView(pos);
				// Disabling the list after the first grade keeps a second tap from re-grading or
				// re-submitting the answer.
				group.setClickable(false);
				question.setRight(checkResult(pos));

				addAnalysisViews();
				question.setTime_did(timeSpent);
				if (question.isRight())
					booleanflag = 1;
				else
					booleanflag = 0;
				// Sends 1 for a right answer and 0 for a wrong one, with the question's
				// wrong-question flag, knowledge id, question id and seconds spent.
				SignSubmit ssubmit = new SignSubmit(booleanflag,
						question.getIs_wrong_question(),
						question.getKnowledge_id(), question.getQuestionID(),
						question.getTime_did());
				updateSelectionToServer(ssubmit);
			}
		});
	}

	/**
	 * 将答案实时提交至服务器(非常重要)
	 */
	private void updateSelectionToServer(SignSubmit ssubmit) {
		// When offline the answer is not queued; the toast is the only result.
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络不可用");
			return;
		}
		request.doPost(
				Constant.URL_GET_SUBMIT_SINGLE,
				ssubmit, new HttpCallBack() {
					@Override
					public void onSuccess(String result) throws Exception {
						// A zero error code is the only case acted on; failures and the stream
						// callback do nothing.
						BaseResult br = request.formatResult(result,
								BaseResult.class);
						if (br.getErrorCode() == 0) {
							br.getData();
						}
					}

					@Override
					public void onSuccess(InputStream inputStream)
							throws Exception {

					}

					@Override
					public void onError(String exception) {

					}
				});
	}

	/**
	 * 获取用时 计算机制
	 * 
	 * @throws ParseException
	 */
	private void countTimeSpent() throws ParseException {
		// Both instants are formatted and parsed back so milliseconds are cut off. Example: a
		// start of 10:00:00.900 and a tap at 10:00:05.100 give 10:00:05 minus 10:00:00, so 5
		// seconds.
		date2 = PointPractice.date2;
		String timeStr1 = format.format(date1);
		String timeStr2 = format.format(date2);
		int datetime1 = (int) format.parse(timeStr1).getTime();
		int datetime2 = (int) format.parse(timeStr2).getTime();
		timeSpent = (datetime1 - datetime2) / 1000;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (parent.isLongClickable()) {

		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private boolean checkResult(int pos) {
		// The row index maps straight to a letter, so position 2 is right only when getRightAns
		// returns "C".
		return selectionStr[pos].equals(question.getRightAns());
	}

	private void refreshSelectionView(int selectedPos) {
		ListView listView = (ListView) layout.findViewById(R.id.lv_answer);

		if (listView == null)
			return;
		// getChildAt counts rows currently laid out; a missing row or text view is skipped.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View itemView = listView.getChildAt(i);
			if (itemView == null)
				continue;
			TextView tv = (TextView) itemView.findViewById(R.id.tvcontent);
			if (tv == null)
				continue;
			tv.setTextColor(Color.parseColor("#666666"));
			if (i == selectedPos) {
				itemView.setBackgroundColor(Color.parseColor("#55aee5"));
				tv.setTextColor(Color.parseColor("#ffffff"));
			} else
				itemView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	public Question getQuestion() {
		return question;
	}

	/*
	 * 返回正确答案序号
	 */
	private int getRightSelectionPos() {
		// Example: a right answer of "B" gives 1; a value outside A to D gives -1.
		for (int i = 0; i < selectionStr.length; i++) {
			if (question.getRightAns().equals(selectionStr[i]))
				return i;
		}
		return -1;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ID_CORRECTION) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ErrorCorrectionActivity.class);
			// The id is sent as a string extra for ErrorCorrectionActivity.
			intent.putExtra("question_id", "" + question.getQuestionID());
			startActivity(intent);
		}
	}

	public void setID_TV_ANALYSIS_TITLE(int iD_TV_ANALYSIS_TITLE) {
		ID_TV_ANALYSIS_TITLE = iD_TV_ANALYSIS_TITLE;
	}

	public void setID_CORRECTION(int iD_CORRECTION) {
		ID_CORRECTION = iD_CORRECTION;
	}

	public void setID_MATERIA(int iD_MATERIA) {
		ID_MATERIA = iD_MATERIA;
	}

	public int getID_CORRECTION() {
		return ID_CORRECTION;
	}

	public void setID_TV_ANALYSIS(int iD_TV_ANALYSIS) {
		ID_TV_ANALYSIS = iD_TV_ANALYSIS;
	}

	/**
	 * One option row: tag holds the option HTML, iconRes the letter.
	 */
	private class SampleItem {
		public String iconRes;
		public String tag;

		public SampleItem(String tag, String iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		private LayoutInflater layoutInflater = null;

		public SampleAdapter(Context context) {
			super(context, 0);
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = layoutInflater.inflate(
						R.layout.row_answer_quicktest, null);

			TextView bnIcon = (TextView) convertView.findViewById(R.id.bn_icon);
			bnIcon.setText(getItem(position).iconRes);
			// For the first four rows the letter from selectionStr replaces the iconRes text.
			if (position < selectionStr.length)
				bnIcon.setText(selectionStr[position]);
			// Shown as a picture only with an http address ending in jpg, jpeg or png, the addresses
			// cut out below; any other option is shown as text.
			if (getItem(position).tag.contains("image")
					&& getItem(position).tag.matches("(?s).*http.*(jpg|jpeg|png).*")) {
				String str = getItem(position).tag.replace(
						"<p>", "").replace("</p>", "").replace("<br />", "")
						.replace("<br>", "");
				String locate;
				int start, end;
				start = str.indexOf("http");
				if (str.contains("jpg")) {
					end = str.indexOf("jpg");
					locate = str.substring(start, end + 3);
				} else {
					if (str.contains("jpeg")) {
						end = str.indexOf("jpeg");
						locate = str.substring(start, end + 4);
					} else {
						end = str.indexOf("png");
						locate = str.substring(start, end + 3);
					}
				}

				ImageView ivContent = (ImageView) convertView
						.findViewById(R.id.wv_content);
				ivContent.setVisibility(View.VISIBLE);
				try {
					// An option image not yet stored locally loads from the web and is handed to
					// downOption; a stored one loads from the address getLocalOptionURL returns.
					if (!FragmentCommonUtil.isOptionExist(locate)) {
						ImageLoader.getInstance().displayImage(locate,
								ivContent, options);
						FragmentCommonUtil.downOption(locate);
					} else {
						String localStr = FragmentCommonUtil
								.getLocalOptionURL(locate);
						ImageLoader.getInstance().displayImage(localStr,
								ivContent, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				TextView tvContent = (TextView) convertView
						.findViewById(R.id.tvcontent);
				String titleStr = HtmlUtils
						.Html2Text(getItem(position).tag);
				// Row height steps 12dp for about every 23 characters of plain text: under 24
				// gives 30dp, 24–46 gives 42dp, up to 93–115 giving 78dp, and on in the same steps.
				if (titleStr.length() < 24)
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30));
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
				// Example: 120 characters gives (120 − 1) / 23 = 5, so 30 + 12 × 5 = 90dp.
				if (titleStr.length() > 115) {
					tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30 + 12 * ((titleStr.length() - 1) / 23)));
				}
				tvContent.setText(Html.fromHtml(titleStr));
				tvContent.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	/**
	 * Flag kept for callers through the getter and setter; nothing in this class reads it.
	 */
	private boolean isInitPager;

	public boolean isInitPager() {
		return isInitPager;
	}

	public void setIsInitPager(boolean isInitPager) {
		this.isInitPager = isInitPager;
	}

	/**
	 * 添加解析
	 * 
	 * @throws Exception
	 */
	public void addAnalysisViews() throws Exception {
		// The analysis views are added first; the row colouring runs 100 ms later on the looper of
		// the thread that called this method.
		addTextAnalysis();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshListViewWithAnalysis();
			}
		}, 100);
	}

	/**
	 * 选完答案后重新赋背景
	 */
	private void refreshListViewWithAnalysis() {
		ListView listView = (ListView) layout.findViewById(R.id.lv_answer);
		if (listView == null)
			return;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View itemView = listView.getChildAt(i);
			if (itemView == null)
				continue;
			// A right pick turns green and a wrong pick red. The right answer's row turns green
			// when not picked; other rows keep their colour.
			if (i == selectedPos) {
				if (i == getRightSelectionPos()) {
					itemView.setBackgroundColor(Color.parseColor("#3DD099"));
				} else {
					itemView.setBackgroundColor(Color.parseColor("#f38181"));
				}
			} else {
				if (i == getRightSelectionPos()) {
					if (selectedPos == -1)
						itemView.setBackgroundColor(Color.parseColor("#3DD099"));
					else
						itemView.setBackgroundColor(Color.parseColor("#3DD099"));
				}
			}
		}
	}

	/**
	 * 添加文字解析内容
	 * 
	 * @throws Exception
	 */
	private void addTextAnalysis() throws Exception {
		// The fragment itself is passed as the listener, so onClick receives the clicks that reach
		// it.
		FragmentCommonUtil.setAnswerWebViewStyle(relativeLayout,
				getActivity(), ID_TV_ANALYSIS_TITLE, ID_TV_ANALYSIS,
				getResources().getColor(R.color.White),
				question.getAnalysis(), R.id.lv_answer, ID_CORRECTION, this);
	}

	public int getID_TV_ANALYSIS_TITLE() {
		return ID_TV_ANALYSIS_TITLE;

	}

	public int getID_TV_ANALYSIS() {
		return ID_TV_ANALYSIS;
	}

	public void onResume() {
		super.onResume();
		/**
		 * 此处为友盟数据统计处理
		 */
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		// If the map yields a value for this question's id, a toast thanks the user and that value
		// is passed to remove.
		String key = question == null ? null : postErrCorrection.get(question.getQuestionID() + "");
		if (key != null) {
			ToastCommomCollection
					.createToastConfig()
					.ErrCurrectionShow(
							MyApplication.getContextObject(),
							(ViewGroup) getActivity().findViewById(
									R.id.toast_layout_root), "非常感谢您的提议，",
							"我们将认真修改");
			postErrCorrection.remove(key);
		}
	}

	/**
	 * Ends the Umeng page started in onResume under the same name.
	 */
	public void onPause() {
		super.onPause();
		/**
		 * 此处为友盟数据统计处理
		 */
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * First part of the split question detail, used as the picture address by setMaterialView.
	 */
	public String photoTitle;
	private boolean postErrorCorrection;

}
