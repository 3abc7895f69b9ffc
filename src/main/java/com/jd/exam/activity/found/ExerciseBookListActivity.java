/*
 * Shows the list of exercise books and opens the quiz screen for the book the user taps. initData
 * chooses the data source from the "dataSource" intent extra: it reuses the ExerciseBookList held
 * in FoundFragment.eb, shows an empty-state panel, or requests the list from the server and stores
 * it back in FoundFragment.eb. getExamBookListData then copies each test into the static
 * mExBookDatas, builds the row adapter and fixes the ListView to its full content height so all
 * rows show inside the outer ScrollView. Tapping a book with status "1" opens QuickTestActivity
 * with the test id. Any other book first has its question ids fetched, then its questions, and
 * QuickTestActivity is started with those questions.
 */
package com.jd.exam.activity.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.exam.QuickTestActivity;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.Question;
import com.jd.exam.bean.request.exam.GetExamQuestion;
import com.jd.exam.bean.request.found.GetExerciseBookID;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.found.ExerciseBookList;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.db.bean.ExerciseBookItem;
import com.jd.exam.fragment.main.FoundFragment;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.services.QuestionServices;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.RegularUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业本列表
 */
public class ExerciseBookListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private TopBar tb;
    private ListView mListView;
    private GeneraViewAdapter<ExerciseBookItem> mAdapter;
    /**
     * Static, so it is shared by every instance of this activity and outlives each one; initData
     * clears it before refilling so rows are not added twice when the screen opens again.
     */
    private static List<ExerciseBookItem> mExBookDatas = new ArrayList<>();
    private ScrollView sv;
    private LinearLayout ll_main_noerrortips;


    /**
     * Book last tapped in the list, set in onItemClick. The callback in toGetQuestion reads this
     * field, not a parameter, when the question response arrives.
     */
    public static ExerciseBookItem ebi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reports the app start to the Umeng push agent for this activity.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initContextView()
    {
        // 设置布局文件
        setContentView(R.layout.activity_exercisebook_examlist);

    }

    @Override
    protected void initView()
    {
        tb = (TopBar) this.findViewById(R.id.tb);
        tb.setmImageLeftButtonOnClickListener(this);
        // The right top-bar button is hidden here, although initListener still registers this
        // activity as its click listener; onClick only reacts to the left button.
        tb.getiRBtn().setVisibility(View.GONE);

        sv = (ScrollView) this.findViewById(R.id.sv);
        mListView = (ListView) this.findViewById(
                R.id.lv);
        ll_main_noerrortips= (LinearLayout)this.findViewById(R.id.ll_main_noerrortips);

    }

    @Override
    protected void initListener()
    {
        tb.setmImageRightButtonOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData()
    {
        // Setup runs through DoWorking.singleRunOk with the inherited isWorking flag, the same
        // wrapper used by the click handlers below.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                tb.setText("作业本");

                if(mExBookDatas!=null){
                    mExBookDatas.clear();
                }

                Intent intent = getIntent();
                // Three cases. "fromFoundFragment" builds rows from the list already held in
                // FoundFragment.eb without a request. "fromFoundFragmentnoData" swaps the list for
                // the no-data tips panel. Any other value fetches from the server. getExtras() and
                // the value are used without a null check, so callers must set this extra.
                String dataSource = intent.getExtras().getString("dataSource");
                if(dataSource.equals("fromFoundFragment")){
                    getExamBookListData();
                }else if(dataSource.equals("fromFoundFragmentnoData")){
                    ll_main_noerrortips.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }else{
                    if (FoundFragment.eb != null)
                    {
                        // The old shared list is dropped before the request; getExerciseBook
                        // assigns the new one when the response arrives.
                        FoundFragment.eb = null;
                    }
                    getExerciseBook();
                }
            }
        });
    }

    /**
     * 请求服务端获取作业本
     */
    private void getExerciseBook()
    {
        // The response is parsed twice: first into BaseResult, then its data string into
        // ExerciseBookList. The result is stored in the shared FoundFragment.eb, which
        // getExamBookListData then reads.
        request.doPost(Constant.URL_GET_EXERCISE_BOOK_MESSAGE, new HttpCallBack()
        {
            @Override
            public void onSuccess(String result) throws Exception
            {
                BaseResult br = request.formatResult(result,
                        BaseResult.class);
                FoundFragment.eb = request.formatResult(br.getData(),
                        ExerciseBookList.class);

                // A flag of "2" only shows a toast and builds no rows; any other flag fills the
                // list.
                if(FoundFragment.eb.getFlag().equals("2")) {
                    ToastUtils.show(ExerciseBookListActivity.this,"服务端数据占时有误，请稍后再试！");
                }else{
                    getExamBookListData();

                }

            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception
            {

            }

            @Override
            public void onError(String exception)
            {
                // Request errors only toast and log, so the list stays empty.
                ToastUtils.show(ExerciseBookListActivity.this,"拉取作业本列表错误!" );
                MyLogUtils.e("拉取作业本列表错误!" + exception);
            }
        });
    }


    /**
     * Appends one ExerciseBookItem per entry of FoundFragment.eb.getTest(), in server order, so eb
     * must already be set. The adapter is built before setPullLvHeight, which measures its rows,
     * and the height is fixed before the adapter is attached to the ListView.
     */
    private void getExamBookListData()
    {
        for (int i = 0; i <FoundFragment.eb.getTest().size(); i++) {
            mExBookDatas.add(new ExerciseBookItem(
                    FoundFragment.eb.getTest().get(i).getTest_id(), FoundFragment.eb.getTest().get(i).getStatus(),
                    FoundFragment.eb.getTest().get(i).getTest_name(), FoundFragment.eb.getTest().get(i).getTest_question_num(),
                    FoundFragment.eb.getTest().get(i).getTest_time(), FoundFragment.eb.getTest().get(i).getTest_start_time(),
                    FoundFragment.eb.getTest().get(i).getTest_end_time(),
                    FoundFragment.eb.getTest().get(i).getPublish_time()));
        }
        initExerciseBookAdapter();
        setPullLvHeight(mListView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 调节lv显示的行数
     *
     * @param pull
     */
    private void setPullLvHeight(ListView pull)
    {
        // Measures every row with an unspecified size, sums the heights and adds one divider
        // between each pair of rows, then fixes the ListView to that height. For example, three
        // 120px rows with a 2px divider give 360 + 2 × 2 = 364px. Any exception is only logged.
        View listItem;
        int totalHeight = 0;
        try
        {
            final int len = mAdapter.getCount();
            for (int i = 0; i < len; i++)
            {
                // No recycled view is passed, so each position is measured on its own row view.
                listItem = mAdapter.getView(i, null, pull);
                listItem.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = pull.getLayoutParams();
            params.height = totalHeight
                    + (pull.getDividerHeight() * (len - 1));
            pull.setLayoutParams(params);
        } catch (Exception e)
        {
            MyLogUtils.e(e);
        }
    }

    /**
     * 设置作业本adapter
     */
    private void initExerciseBookAdapter()
    {
        // Binds each ExerciseBookItem to a lv_found_exam_book_list row: title, done state, end
        // time, publish date and question count.
        mAdapter = new GeneraViewAdapter<ExerciseBookItem>(
                this, mExBookDatas,
                R.layout.lv_found_exam_book_list)
        {
            @Override
            @SuppressLint("ResourceAsColor")
            public void convert(ViewHolder viewHolder, ExerciseBookItem item)
            {

                // An exception anywhere in this block is logged, and the row fields after the
                // failing step are left unset for that item.
                try
                {
                    // 作业本标题
                    viewHolder.setTextViewString(
                            R.id.title_content, item.test_name);

                    // Status "2" shows as not done with its icon; every other status, including
                    // "1", shows as done.
                    if (item.status.equals("2")) {
                        viewHolder.setTextViewString(R.id.tv_progress,
                                "未完成");
                        viewHolder.setLinearLayoutResource(
                                R.id.photo_logo,R.drawable.item_exercise_book_list_nodone);

                    } else {
                        viewHolder.setTextViewString(R.id.tv_progress,
                                "完成");
                        viewHolder.setLinearLayoutResource(
                                R.id.photo_logo,R.drawable.item_exercise_book_list_done);


                    }
                    // Both dates are split by RegularUtils.strToBJDate before the end-time checks,
                    // so the end-time split runs even when the value is "null" or "0". Parts 0, 1
                    // and 2 are shown as month, day and hour.
                    String[] s = RegularUtils
                            .strToBJDate(item.getTest_end_time());
                    String[] ss = RegularUtils
                            .strToBJDate(item.getPublish_time());

                    // Both the string "null" and "0" mean no end time and show "未定".
                    if ("null".equals(item.getTest_end_time()))
                    {
                        viewHolder.setTextViewString(
                                R.id.tv_end_time, "未定");
                    }else if("0".equals(item.getTest_end_time())){
                        viewHolder.setTextViewString(
                                R.id.tv_end_time, "未定");
                    } else {
                        String s1;
                        String s2;
                        String s3;
                        // A two-character part with a leading zero loses it: "03", "09", "08"
                        // becomes "3月9日8点". A single "0" or a part of any other length is shown as
                        // it is.
                        if(s[0].length()==2&&s[0].startsWith("0"))
                        {
                            s1 = s[0].substring(1);
                        }else{
                            s1 = s[0];
                        }

                        if(s[1].length()==2&&s[1].startsWith("0"))
                        {
                            s2= s[1].substring(1);
                        }else{
                            s2 = s[1];
                        }
                        if(s[2].length()==2&&s[2].startsWith("0"))
                        {
                            s3 = s[2].substring(1);
                        }else{
                            s3 = s[2];
                        }
                        viewHolder.setTextViewString(
                                R.id.tv_end_time, s1
                                        + "月" + s2
                                        + "日" + s3
                                        + "点");
                    }
                    // The publish date gets the same zero-stripping for month and day only, so
                    // "05" and "12" give "5月12日"; ss[2] is not used.
                    String s4;
                    String s5;
                    if(ss[0].length()==2&&ss[0].startsWith("0"))
                    {
                        s4 = ss[0].substring(1);
                    }else{
                        s4 = ss[0];
                    }
                    if(ss[1].length()==2&&ss[1].startsWith("0"))
                    {
                        s5= ss[1].substring(1);
                    }else{
                        s5 = ss[1];
                    }
                    viewHolder.setTextViewString(
                            R.id.exercise_book_startday,
                            s4 + "月"
                                    + s5 + "日");

                    // The count is prefixed with a slash, as "/共20道题" for 20 questions.
                    viewHolder.setTextViewString(R.id.tv_question_num,
                            "/共" + item.test_question_num + "道题");

                } catch (Exception e)
                {
                    MyLogUtils.e(e);
                }
            }
        };

    }

    @Override
    public void onClick(View v)
    {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                // Only the left top-bar button closes the screen; other views passed here do
                // nothing.
                if (v.getId() == tb.getiLBtn().getId())
                {
                    ExerciseBookListActivity.this.finish();
                }
            }
        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Posted so it runs after pending layout work, returning the outer ScrollView to the top
        // each time the screen resumes.
        sv.post(new Runnable()
        {
            @Override
            public void run()
            {
                sv.scrollTo(0,0);
            }
        });

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, long id)
    {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack()
        {
            @Override
            public void run(DoWorking doWorking) throws Exception
            {
                // Only clicks from the list with id lv are handled.
                switch (parent.getId())
                {
                    case R.id.lv:
                        // 作业本点击事件
                        ebi= (ExerciseBookItem) parent
                                .getItemAtPosition(position);
                        // Status "1" opens QuickTestActivity directly with the test id under
                        // "StaticsExamID". Any other status loads the questions first, and the id
                        // is then passed under "examID" along with them.
                        if (ebi.getStatus().equals("1")) {
                            Intent intent=new Intent(ExerciseBookListActivity.this,QuickTestActivity.class);
                            intent.putExtra("StaticsExamID", ebi.test_id);//考试id
                            intent.putExtra("exameName", ebi.test_name);//考试名称
                            intent.putExtra("num", ebi.test_question_num);
                            startActivity(intent);
                        }else{
                            // 先获取题目id列表，再拉取题目
                            getExerciseBookID(doWorking, ebi);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts the test id. On a zero error code, it joins the question_id of each element of the
     * data array into one comma-separated string, saves it in Constant.EXERCISE_BOOK_ID_LISR and
     * passes it to toGetQuestion. A non-zero code only shows a toast. The ebi parameter here
     * shadows the static field.
     */
    private void getExerciseBookID(DoWorking doWorking, ExerciseBookItem ebi)
    {
        GetExerciseBookID geb = new GetExerciseBookID(ebi.test_id);
        request.doPost(doWorking, Constant.URL_GET_EXERCISE_BOOK_ID, geb,
                new HttpCallBack()
                {
                    @Override
                    public void onSuccess(String result) throws Exception
                    {
                        BaseResult br = request.formatResult(result,
                                BaseResult.class);
                        if (br.getErrorCode() != 0)
                        {
                            ToastUtils.show(ExerciseBookListActivity.this,"从服务器端获取题目有误，请稍后再试！" );

                        } else
                        {
                            StringBuilder sbffer = new StringBuilder();
                            JSONArray jsonArray = JSON.parseArray(br.getData());
                            for (int i = 0; i < jsonArray.size(); i++)
                            {
                                sbffer.append(jsonArray.getJSONObject(i)
                                        .getString("question_id")).append(",");
                            }
                            // Drops the comma after the last id:
                            // [{"question_id":"7"},{"question_id":"12"}] builds "7,12," and
                            // becomes "7,12".
                            sbffer.deleteCharAt(sbffer.length() - 1);
                            Constant.EXERCISE_BOOK_ID_LISR=sbffer.toString();
                            // 进入获取题目列表
                            toGetQuestion(doWorking, sbffer.toString());
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream)
                            throws Exception
                    {
                    }

                    @Override
                    public void onError(String exception)
                    {
                    }
                });
    }

    /**
     * Checks connectivity first and only toasts when offline. Otherwise it posts the id string,
     * decodes the "Data" array of the raw response with QuestionServices.decodeQuestionArray and
     * starts QuickTestActivity with the questions as a Parcelable array under "questionarry". The
     * name, time, count and id come from the static ebi field.
     */
    private void toGetQuestion(DoWorking doWorking, String s)
    {
        if (!NetWorkUtils.isNetWorkAvailable(ExerciseBookListActivity.this))
        {
            ToastUtils.show(ExerciseBookListActivity.this, "网络不可用");
        } else
        {
            GetExamQuestion geq = new GetExamQuestion(s);
            request.doPost(doWorking, Constant.URL_GET_EXERCISE_NEW, geq,
                    new HttpCallBack()
                    {
                        @Override
                        public void onSuccess(String result) throws Exception
                        {

                            // The raw response is parsed directly, not through formatResult and
                            // BaseResult as in the other requests.
                            JSONObject jsonObject = JSON.parseObject(result);
                            JSONArray questionArray = jsonObject
                                    .getJSONArray("Data");
                            Question[] qo = QuestionServices.decodeQuestionArray(questionArray);
                            Intent i = new Intent(ExerciseBookListActivity.this,
                                    QuickTestActivity.class);
                            i.putExtra("exametime",ebi.test_time);
                            i.putExtra("exameName",ebi.test_name);
                            i.putExtra("num",ebi.test_question_num);
                            i.putExtra("examID",ebi.test_id);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArray("questionarry", qo);
                            i.putExtras(bundle);
                            startActivity(i);
                        }

                        @Override
                        public void onSuccess(InputStream inputStream)
                                throws Exception
                        {
                        }

                        @Override
                        public void onError(String exception)
                        {

                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isBack = false;
        // Back finishes the activity and returns false; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            isBack = false;
        } else
        {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
