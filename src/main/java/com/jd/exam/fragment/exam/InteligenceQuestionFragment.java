/*
 * Shows one single-choice exam question as a fragment: the stem with an optional image, an
 * optional material block, and up to four lettered options in a list sized to fit every row.
 * Tapping an option records the choice, its correctness, the finished flag and the seconds spent
 * on the Question, then reports "select" and "doRight" events to the host activity through
 * onTestListener. While showAnalysis is true, taps do nothing; when it is set before the view is
 * built, the analysis text and the green or red colouring of the chosen and right options are
 * added instead. The start time comes from static fields of IntelligenceTestActivity or
 * QuickTestActivity, which are cleared once read.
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
import com.jd.exam.activity.exam.IntelligenceTestActivity;
import com.jd.exam.activity.exam.QuickTestActivity;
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
 * Needed because of the constructor taking a Question; when Android recreates a fragment it uses
 * the no-argument constructor, which leaves question null.
 */
@SuppressLint("ValidFragment")
public class InteligenceQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener
{

    /**
     * Option letters by list position; checkResult and getRightSelectionPos compare these with the
     * question's right answer, so positions must stay within 0 to 3.
     */
    private static final String[] selectionStr = { "A", "B", "C", "D" };
    private View                layout;
    private DateFormat          format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Whole seconds between the start date and the tap, set by countTimeSpent and stored on the
     * question with setTime_did.
     */
    private int                 timeSpent;
    /**
     * The host activity, cast in onAttach; every answer event goes through it.
     */
    public onTestListener       mListener;
    /**
     * date1 is the time of the tap; date2 is the start time taken from an activity's static field
     * and kept from the previous call when neither field is set.
     */
    private Date                date1, date2;
    /**
     * When true, option taps are ignored, and initUI adds the analysis views if the flag was set
     * before the view is built.
     */
    private boolean             showAnalysis = false;
    /**
     * Index of the chosen option, or -1 until the first tap; the change from -1 decides whether
     * "select" is reported with 1 or 0.
     */
    private int                 selectedPos  = -1;
    private Question            question;
    /**
     * Ids given to views created in code, passed to FragmentCommonUtil; onClick matches
     * ID_CORRECTION to open the error-correction screen.
     */
    private int                 ID_TV_ANALYSIS_TITLE, ID_TV_ANALYSIS,
                                ID_BN_NEXT, ID_MATERIA, ID_CORRECTION;
    private DisplayImageOptions options;
    private RelativeLayout      relativeLayout;
    private Handler             callerHandler;
    private boolean             isInitPager;
    private boolean             isCollection;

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

    public InteligenceQuestionFragment(Question question)
    {
        this.question = question;
    }

    public InteligenceQuestionFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement onTestListener; any other activity makes attach fail with a
            // ClassCastException.
            mListener = (onTestListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState)
    {
        // setIDS must run before initUI, because initUI may add the analysis views using those
        // ids.
        DoWorking.safeRun(new DoWorking.safeCallBack()
        {
            @Override
            public void run() throws Exception
            {
                layout = inflater.inflate(R.layout.fragment_quicktest_practice_question, container, false);
                setIDS();
                initUI();
                initData();
            }
        });
        return layout;
    }

    /**
     * Builds the display options for option images; it runs after initUI, so rows measured during
     * initUI see only the options built in setMaterialView, if any.
     */
    private void initData()
    {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void setIDS()
    {
        this.setID_BN_NEXT(200003);
        this.setID_TV_ANALYSIS(200002);
        this.setID_TV_ANALYSIS_TITLE(200001);
        this.setID_MATERIA(200002);
        this.setID_CORRECTION(2000011);
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initUI() throws Exception
    {
        // With no question, as after the no-argument constructor, nothing is filled in and the
        // inflated layout stays empty.
        if ((null != layout) && (null != question))
        {
            relativeLayout = (RelativeLayout) this.layout.findViewById(R.id.rl_main);
            // Paragraph tags are removed before parsing; strippedDetail is also shown as the stem
            // when the parsed detail is the text "null".
            String withoutOpenTags = question.getDetail().replaceAll("<p>", "");
            String strippedDetail = withoutOpenTags.replaceAll("</p>", "");
            String questionDetail = QuestionServices.getFinalQuestionDetail(strippedDetail);
            // "imageUrl,detail" pair, split at the first comma so commas in the detail stay in it
            String[]parts=questionDetail.split(",", 2);
            String url=null;
            String detail=null;
            if(parts.length==1){
                url=parts[0];
            }else if(parts.length==2){
                url=parts[0];
                detail=parts[1];
            }
            TextView tvquestion = (TextView) layout.findViewById(R.id.tv_question);
            if(null==detail){
                tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>"));
            } else{
                if(detail.equals("null")){
                    tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>" + strippedDetail));
                }else{
                    tvquestion.setText(Html.fromHtml("<font color=\"#55aee5\">  (单选题) </font>" + detail));
                }
            }
            // The material block, the stem image and the option list are filled in that order; the
            // list height is fixed only after its adapter has items.
            setMaterialScience();
            setMaterialView(url);
            ListView selectionListView = (ListView) layout.findViewById(R.id.lv_answer);
            this.setListViewAdapter(selectionListView);
            resetListViewHeight(selectionListView);
            if (showAnalysis)
            {
                addAnalysisViews();
            }
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setMaterialView(String url) {
        // The text "null" stands for no image here, as it does for the detail in initUI.
        if(url!=null&&!url.equals("null")){
            ImageView imageview=(ImageView)layout.findViewById(R.id.wv_material);
            imageview.setVisibility(View.VISIBLE);
            // Rebuilt here because initData has not run yet when initUI calls this method.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .showStubImage(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(url, imageview, options);
        }
    }


    @SuppressWarnings({"ConstantConditions"})
    private void setListViewAdapter(ListView listView)
    {
        // At most four options are added, one per letter, so any further entries in the selection
        // array are dropped and tap positions stay inside selectionStr.
        SampleAdapter selectionAdapter = new SampleAdapter(getActivity());
        String[] selectionArray = question.getSelectionArray();
        String[] resArray = { "A", "B", "C", "D" };
        int n = Math.min(selectionArray.length, resArray.length);
        for (int i = 0; i < n; i++)
        {
            selectionAdapter.add(new SampleItem(selectionArray[i], resArray[i]));
        }
        listView.setAdapter(selectionAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Fixes the list's height to the sum of its measured rows, so it shows every option at once;
     * the layout params must be RelativeLayout params or the cast fails.
     */
    private static void resetListViewHeight(ListView lv)
    {
        if (lv == null)
        {
            return;
        }
        SampleAdapter listAdapter = (SampleAdapter) lv.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // The same row view is reused for each measurement, because only its height is read.
            listItem = listAdapter.getView(i, listItem, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv.getLayoutParams();
        // Adds 30 px and one divider between each pair of rows; for example four rows of 100 px
        // with 2 px dividers give 400 + 30 + 6 = 436 px.
        params.height = totalHeight + 30 + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id)
    {

        DoWorking.safeRun(new DoWorking.safeCallBack()
        {
            @Override
            public void run() throws Exception
            {
                // Taken before countTimeSpent, which measures up to this moment.
                date1 = new Date();
                if (!showAnalysis)
                {
                    // countTimeSpent must follow the date1 assignment above and precede
                    // setTime_did below.
                    InteligenceQuestionFragment.this.countTimeSpent();
                    // Rightness is stored for every tap, so a changed answer replaces the earlier
                    // result.
                    question.setRight(checkResult(pos));
                    if (selectedPos == -1)
                    {
                        // First answer: the question is marked finished and the host gets "select"
                        // with 1; later changes report "select" with 0.
                        question.setFinished(true);
                        selectedPos = pos;
                        refreshSelectionView(selectedPos);
                        mListener.onTest("select", 1);
                    }
                    else
                    {
                        selectedPos = pos;
                        mListener.onTest("select", 0);
                        refreshSelectionView(selectedPos);
                    }
                    question.setTime_did(timeSpent);
                    // "doRight" is reported on each right tap, including repeated taps on the same
                    // right option.
                    if (checkResult(selectedPos))
                    {
                        mListener.onTest("doRight", 0);
                    }
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Long clicks are not handled; returning false lets the list treat them as normal.
        if (parent.isLongClickable())
        {

        }
        return false;
    }

    private class SampleItem
    {

        /**
         * tag is the option's text or HTML; iconRes holds its letter.
         */
        public String tag, iconRes;

        public SampleItem(String tag, String iconRes)
        {
            this.tag = tag;
            this.iconRes = iconRes;
        }
    }

    public class SampleAdapter extends ArrayAdapter<SampleItem>
    {

        private LayoutInflater layoutInflater = null;

        public SampleAdapter(Context context)
        {
            super(context, 0);
            layoutInflater = LayoutInflater.from(context);
        }

        @SuppressWarnings("ConstantConditions")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.row_answer_quicktest, null);
            }
            TextView bnIcon = (TextView) convertView.findViewById(R.id.bn_icon);
            // The adapter holds at most four items, so the letter from selectionStr below always
            // replaces iconRes.
            bnIcon.setText(getItem(position).iconRes);
            if (position < selectionStr.length)
            {
                bnIcon.setText(InteligenceQuestionFragment.selectionStr[position]);
            }
            // A picture only with an http address ending in jpg, jpeg or png, the addresses cut out
            // below; any other option is shown as text.
            if (getItem(position).tag.contains("image") && getItem(position).tag.matches("(?s).*http.*(jpg|jpeg|png).*"))
            {

                String answerStr = getItem(position).tag.replace("<p>", "").replace("</p>", "")
                        .replace("<br />", "").replace("<br>", "");
                int answerPhotoStartIndex = answerStr.indexOf("http");
                String url;
                if (answerStr.contains("jpg"))
                {
                    int answerPhotoEndIndex = answerStr.indexOf("jpg");
                    url = answerStr.substring(answerPhotoStartIndex, answerPhotoEndIndex + 3);
                } else if (answerStr.contains("jpeg"))
                {
                    int answerPhotoEndIndex = answerStr.indexOf("jpeg");
                    url = answerStr.substring(answerPhotoStartIndex, answerPhotoEndIndex + 4);
                } else
                {
                    int answerPhotoEndIndex = answerStr.indexOf("png");
                    url = answerStr.substring(answerPhotoStartIndex, answerPhotoEndIndex + 3);
                }

                ImageView ivContent = (ImageView) convertView.findViewById(R.id.wv_content);
                ivContent.setVisibility(View.VISIBLE);
                try
                {
                    // When isOptionExist reports false, the remote URL is shown and handed to
                    // downOption; otherwise the URL from getLocalOptionURL is shown.
                    if (!FragmentCommonUtil.isOptionExist(url))
                    {
                        ImageLoader.getInstance().displayImage(url, ivContent, options);
                        FragmentCommonUtil.downOption(url);
                    } else
                    {
                        url = FragmentCommonUtil.getLocalOptionURL(url);
                        ImageLoader.getInstance().displayImage(url, ivContent, options);
                    }
                } catch (Exception e)
                {
                    // A failure here is only printed, leaving the image view visible without a
                    // picture.
                    e.printStackTrace();
                }
            } else
            {
                TextView tvContent = (TextView) convertView.findViewById(R.id.tvcontent);

                String temp = getItem(position).tag;
                // The length is taken from the plain text, while the HTML form of the same text is
                // what gets displayed.
                temp = HtmlUtils.Html2Text(temp);
                // Height grows by 12 dp for each further 23 characters: under 24 gives 30 dp,
                // 24–46 gives 42 dp, and so on: 93–115 at 78 dp, 116–138 at 90 dp.
                if (temp.length() < 24)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30));
                if (temp.length() > 23 && temp.length() < 47)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 42));
                if (temp.length() > 46 && temp.length() < 70)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 54));
                if (temp.length() > 69 && temp.length() < 93)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 66));
                if (temp.length() > 92 && temp.length() < 116)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 78));
                if (temp.length() > 115)
                    tvContent.setHeight(DensityUtils.dp2px(getActivity(), 30 + 12 * ((temp.length() - 1) / 23)));
                tvContent.setText(Html.fromHtml(temp));
                tvContent.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private void countTimeSpent() throws ParseException
    {
        // IntelligenceTestActivity is checked before QuickTestActivity; the field read is set to
        // null so the same start time is not used twice.
        if(IntelligenceTestActivity.date2!=null){
            date2 = IntelligenceTestActivity.date2;
            IntelligenceTestActivity.date2=null;
        }else if(QuickTestActivity.date2!=null){
            date2 = QuickTestActivity.date2;
            QuickTestActivity.date2=null;
        }


        // Seconds spent on the question, truncated to whole seconds
        String dataStr1 = format.format(date1);
        String dataStr2 = format.format(date2);
        Date d1 = format.parse(dataStr1);
        Date d2 = format.parse(dataStr2);
        // Both times are cut to int before subtracting, and the difference is divided by 1000 to
        // give seconds.
        int datetime1 = (int) d1.getTime();
        int datetime2 = (int) d2.getTime();
        timeSpent = (datetime1 - datetime2) / 1000;
    }

    private boolean checkResult(int pos)
    {
        // pos must be 0 to 3; it is compared with the right answer letter, for example pos 2 is
        // right when the answer is "C".
        return selectionStr[pos].equals(question.getRightAns());
    }

    /**
     * Marks the chosen row in blue with white text and resets all others to grey; it reads rows by
     * child index, so it depends on every row being laid out as a child, which the fixed height
     * from resetListViewHeight provides.
     */
    private void refreshSelectionView(int selectedPos1)
    {
        ListView listView = (ListView) layout.findViewById(R.id.lv_answer);
        if (listView != null)
        {
            for (int i = 0; i < listView.getAdapter().getCount(); i++)
            {
                View view = listView.getChildAt(i);
                TextView tv = (TextView) view.findViewById(R.id.tvcontent);
                if (i == selectedPos1)
                {
                    view.setBackgroundColor(Color.parseColor("#55aee5"));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                } else
                {
                    view.setBackgroundColor(Color.parseColor("#efefef"));
                    tv.setTextColor(Color.parseColor("#666666"));
                }
            }
        }
    }

    public int getSelectedPos()
    {
        return selectedPos;
    }

    public Question getQuestion()
    {
        return question;
    }

    /**
     * Implemented by the host activity; keys sent are "select" (1 on first answer, 0 on a change)
     * and "doRight" (0).
     */
    public interface onTestListener
    {

        void onTest(String key, int value);
    }

    /**
     * Returns the index of the right answer letter, or -1 when it is not one of A to D, in which
     * case no row is coloured as right.
     */
    private int getRightSelectionPos()
    {
        for (int i = 0; i < selectionStr.length; ++i)
        {
            if (question.getRightAns().equals(selectionStr[i]))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v)
    {
        // This fragment is passed as the click listener in addTextAnalysis; only the correction
        // view's id is acted on.
        if (v.getId() == ID_CORRECTION)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ErrorCorrectionActivity.class);
            // The id is sent as a string, built by appending it to an empty string.
            intent.putExtra("question_id", question.getQuestionID() + "");
            startActivity(intent);
        }
    }

    public void setID_TV_ANALYSIS_TITLE(int iD_TV_ANALYSIS_TITLE)
    {
        ID_TV_ANALYSIS_TITLE = iD_TV_ANALYSIS_TITLE;
    }

    public void setID_TV_ANALYSIS(int iD_TV_ANALYSIS)
    {
        ID_TV_ANALYSIS = iD_TV_ANALYSIS;
    }

    public void setID_BN_NEXT(int iD_BN_NEXT)
    {
        ID_BN_NEXT = iD_BN_NEXT;
    }

    public int getID_CORRECTION()
    {
        return ID_CORRECTION;
    }

    public void setID_CORRECTION(int iD_CORRECTION)
    {
        ID_CORRECTION = iD_CORRECTION;
    }

    public void setID_MATERIA(int iD_MATERIA)
    {
        ID_MATERIA = iD_MATERIA;
    }

    public int getID_TV_ANALYSIS_TITLE()
    {
        return ID_TV_ANALYSIS_TITLE;
    }

    public int getID_TV_ANALYSIS()
    {

        return ID_TV_ANALYSIS;
    }

    public int getID_BN_NEXT()
    {
        return ID_BN_NEXT;
    }

    public void setShowAnalysis(boolean showAnalysis)
    {


        this.showAnalysis = showAnalysis;
    }

    /**
     * The Handler is bound to the calling thread's looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public void addAnalysisViews() throws Exception {
        this.addTextAnalysis();
        // The colouring runs 100 ms later, after the current layout pass; rows that are still not
        // children then are skipped by the null check.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                InteligenceQuestionFragment.this.refreshListViewWithAnalysis();
            }
        }, 100);
    }

    @SuppressWarnings("ConstantConditions")
    private void refreshListViewWithAnalysis()
    {
        ListView listView = (ListView) layout.findViewById(R.id.lv_answer);
        if (listView != null)
        {
            for (int i = 0; i < listView.getAdapter().getCount(); i++)
            {
                View view = listView.getChildAt(i);
                if (view != null)
                {
                    TextView tv = (TextView) view.findViewById(R.id.tvcontent);
                    // Chosen row: green background when it is the right answer, red when not, with
                    // white text either way.
                    if (i == selectedPos)
                    {
                        if (i == getRightSelectionPos())
                        {
                            view.setBackgroundColor(Color.parseColor("#3DD099"));
                            tv.setTextColor(Color.parseColor("#ffffff"));
                        } else
                        {
                            view.setBackgroundColor(Color.parseColor("#f38181"));
                            tv.setTextColor(Color.parseColor("#ffffff"));
                        }
                    } else
                    {
                        // Unchosen right row: green background only, text colour unchanged,
                        // whether or not anything was chosen.
                        if (i == getRightSelectionPos())
                        {
                            if (selectedPos == -1)
                            {
                                view.setBackgroundColor(Color.parseColor("#3DD099"));
                            } else
                            {
                                view.setBackgroundColor(Color.parseColor("#3DD099"));
                            }
                        }
                    }
                }
            }
        }
    }

    private void addTextAnalysis() throws Exception
    {
        // Adds the analysis title, analysis text and correction view under the option list, using
        // the ids from setIDS and this fragment as the correction view's click listener.
        FragmentCommonUtil.setAnswerWebViewStyle(relativeLayout, getActivity(), ID_TV_ANALYSIS_TITLE, ID_TV_ANALYSIS, getResources().getColor(R.color.White), question.getAnalysis(), R.id.lv_answer, ID_CORRECTION, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause for page tracking.
        MobclickAgent.onPageStart("MainScreen");
        // postErrCorrection is looked up by question id; a non-null value means a correction was
        // sent for this question, so the thank-you toast is shown and the entry keyed by that
        // value is removed.
        String q_id = question == null ? null : postErrCorrection.get(question.getQuestionID()+"");
        if (q_id!=null)
        {
            ToastCommomCollection.createToastConfig().ErrCurrectionShow(MyApplication.getContextObject(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), "非常感谢您的提议，", "我们将认真修改");
            postErrCorrection.remove(q_id);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setMaterialScience() throws Exception
    {
        // The material block is added only when the question has material; otherwise ll_material
        // is left as inflated.
        if(question!=null){
            if(question.getMaterial()!=null){
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_material);
                new FragmentCommonUtil().setWebViewStyle(linearLayout, ID_MATERIA, question.getMaterial(), getActivity());
            }
        }
    }
}
