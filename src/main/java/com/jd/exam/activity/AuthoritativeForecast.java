/*
 * Builds a forecast screen for one first-level knowledge point. It reads a title, progress and two
 * scores from the launching Intent and shows them in the top bar, the wave progress view and two
 * text views. It then posts the point ID to the server and fills two ListViews from the reply's
 * two arrays: per-point question counts with a value scaled to the largest count, and question
 * types. Each list is set to the full height of its rows so both lists scroll inside one
 * ScrollView. A loading dialog opened with the layout is closed on every outcome of the request.
 */
package com.jd.exam.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ListViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.adapter.kaodiantixing.KaodiantixingAdapter;
import com.jd.exam.bean.request.SecondKonwledgeList;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.kaodiantixing.Kaodiantixing;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.CircleLineView;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.TopBar;
import com.jd.exam.view.common.waveprogress.WaterWaveProgress;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.jd.exam.common.Constant;

public class AuthoritativeForecast extends BaseActivity implements OnClickListener {
	private LoadingDialog dialog;
	private TextView fq_up;
	private TopBar tb;
	private ScrollView sv;
	private TextView fq_ib_up;

	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_authoritativeforecast);
		// The dialog opens with the layout. It is closed in onSuccess and onError (or at once with
		// no network), and touching outside it does not cancel it.
		dialog  = new LoadingDialog(AuthoritativeForecast.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports the app start to the Umeng push agent each time this screen is created.
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void initListener() {
		// The left top-bar button is routed to onClick, which closes the screen, and the right
		// button is hidden because this screen has no action for it.
		tb.setmImageLeftButtonOnClickListener(this);
		tb.getiRBtn().setVisibility(View.GONE);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void initData() {
		// Setup goes through DoWorking with the shared isWorking flag, the same wrapper onClick
		// uses, and relies on the views already found in initView.
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				listView = (ListView) findViewById(R.id.lv_kaodiantixing);
				Intent intent = getIntent();
				String firstPointID = intent.getStringExtra("first_point_id");
				String titlelabel = intent.getStringExtra("titlelabel");
				String progress = intent.getStringExtra("progress");
				String fscore = intent.getStringExtra("fscore");
				String totalscore = intent.getStringExtra("totalscore");
				// Drops the first two characters of the label, so "ab数学" is shown as "数学"; a null
				// label or one shorter than two characters throws here.
				tb.setText(titlelabel.substring(2));
				// The progress extra must be a plain integer string: "75" gives 75, while "75.5"
				// or null throws NumberFormatException.
				wwp.setProgress(Integer.parseInt(progress));
				fq_ib_up.setText(fscore);
				fq_up.setText(totalscore);
				// The request is made last, after the header views are filled from the Intent.
				getAuthoritativeMSG(firstPointID);
			}
		});
	}

	/**
	 * 获取权威预测数据
	 * 
	 * @param firstPointID
	 *            一级知识点ID
	 */
	private void getAuthoritativeMSG(String firstPointID) {
		// With no network the dialog is dismissed right away so it does not block the screen, and
		// no request is sent.
		if (!NetWorkUtils.isNetWorkAvailable(AuthoritativeForecast.this)) {
			ToastUtils.show(AuthoritativeForecast.this, "网络不可用");
			dialog.dismiss();
			return;
		} else {
			SecondKonwledgeList lhp = new SecondKonwledgeList(firstPointID);
			request.doPost(
					Constant.URL_GET_AUTHORITY_FOREAST,
					lhp, true, new HttpCallBack() {

						@Override
						@SuppressWarnings("static-access")
						public void onSuccess(String result) throws Exception {
							BaseResult br = request.formatResult(result,
									BaseResult.class);
							// A non-zero error code only closes the dialog; both lists stay empty
							// and no message is shown.
							if (br.getErrorCode() != 0) {
								dialog.dismiss();
							} else {
								// The data string must be a JSON object holding the arrays
								// exam_point_trend and exam_point_type; the type array is also
								// kept in the tpw field.
								JSONObject jodata = JSON.parseObject(br.getData());
								JSONArray tp = jodata.getJSONArray("exam_point_trend");
								tpw = jodata.getJSONArray("exam_point_type");
								viewExamTrend(tp);
								List<Kaodiantixing> kaodian = JSON.parseArray(tpw.toJSONString(), Kaodiantixing.class);
								KaodiantixingAdapter kaodiantixingAdapter = new KaodiantixingAdapter(AuthoritativeForecast.this, kaodian);
								listView.setAdapter(kaodiantixingAdapter);
								// The height is set after setAdapter because it is measured from
								// the adapter's rows.
								setListViewHeight(listView, kaodiantixingAdapter);
								dialog.dismiss();
								}
							}
						@Override
						public void onSuccess(InputStream inputStream) throws Exception {
							
						}	

						@Override
						public void onError(String exception) {
							dialog.dismiss();
						}
					});
		}
	}
	/**
	 * Measures each row with measure(0, 0), which leaves both dimensions unbounded, and adds the
	 * dividers between rows; for example, three rows of 60px with a 2px divider give 180 + 2 × 2 =
	 * 184px.
	 */
	private void setListViewHeight(ListView listView,
			KaodiantixingAdapter kaodiantixingAdapter) {
		int totalHeight = 0;
		for (int i = 0, len = kaodiantixingAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = kaodiantixingAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listView.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	List<Item> mDatas = new ArrayList<Item>();
	private ListView mListView;
	@SuppressWarnings("unchecked")
	private void viewExamTrend(JSONArray tp) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < tp.size(); i++) {
			tp.getJSONObject(i).getString("point_name");
			tp.getJSONObject(i).getString("point_question_num");
			numDatas.add(new NumItem(tp.getJSONObject(i).getString("point_name"), tp.getJSONObject(i).getString("point_question_num")));
			list.add((int)Double.parseDouble(tp.getJSONObject(i).getString("point_question_num")));
			
        }
        // maxnum must be set before the rows are measured in setLvHeight, because binding a row
        // reads it.
        maxnum = ArrayListMax(list);
        initAdapter();
		lv_question_num.setAdapter(numAdapter);
		
		setLvHeight(lv_question_num);
		// Posting the scroll runs it after the layout changes above, so the screen starts at the
		// top once the lists have grown.
		sv.post(new Runnable() {
			
			@Override
			public void run() {
				sv.scrollTo(0, 0);
			}
		});
	}
	private ListView listView;
	@Override
	protected void initView() {
		tb = (TopBar) findViewById(R.id.tb);
		wwp = (WaterWaveProgress) findViewById(R.id.waterWaveProgress1);
		fq_ib_up = (TextView) findViewById(R.id.fq_ib_up);
		fq_up = (TextView) findViewById(R.id.fq_up);
		// Translucent status and navigation bars need API 19 (KITKAT) or higher, so older devices
		// keep the default bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		lv_question_num = (ListView) findViewById(R.id.lv_question_num);
		sv = (ScrollView) findViewById(R.id.sv);
	}
	ListView lv_question_num;
	private int thisData1[] = {40, 45, 30, 15,60};
	List<NumItem> numDatas = new ArrayList<NumItem>();
	private GeneraViewAdapter<NumItem> numAdapter;
	/**
	 * Largest question count from the last trend array, used as the scale for each row's value.
	 */
	private double maxnum;
	
	private void initAdapter() {
		numAdapter = new GeneraViewAdapter<NumItem>(AuthoritativeForecast.this, numDatas, R.layout.lv_item_authority_num) {

			@Override
			public void convert(ViewHolder viewHolder, NumItem item) {
				viewHolder.setTextViewString(R.id.pointname, item.point_name + ":");
				// (n + 2) / 5 * 5 rounds a count to the nearest multiple of five in integer math:
				// 12 gives 10, 13 gives 15, 18 gives 20 and 2 gives 0.
				viewHolder.setTextViewSize(R.id.point_num_value, ((int)Double.parseDouble(item.point_question_num) + 2)/5*5 , (int)maxnum);
				viewHolder.setTextViewString(R.id.point_num_question, ((int)Double.parseDouble(item.point_question_num) + 2)/5*5 +  "题");
				
			}
		};
	}
	/**
	 * Counts are stored as strings and parsed again each time a row is bound.
	 */
	class NumItem {
		public String point_name;
		public String point_question_num;
		public NumItem(String point_name, String point_question_num) {
			this.point_name = point_name;
			this.point_question_num = point_question_num;
		}
	}
	@SuppressWarnings("static-access")
	@Override
	public void onClick(final View view) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// Only the top bar's left button closes the screen; any other view id does
				// nothing.
				if (view.getId() == tb.getiLBtn().getId()) {
					finish();
				} else {
					view.getId();
				}
			}
		});
	}
	/**
	 * Row heights come from numAdapter while the divider count comes from pull, so pull must be
	 * the list bound to numAdapter.
	 */
	private void setLvHeight(ListView pull) {
		int totalHeight = 0;
		for (int i = 0, len = numAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = numAdapter.getView(i, null, pull);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			listItem.getHeight();
		}
		ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight+ (pull.getDividerHeight() * (pull.getCount() - 1)) ;
		pull.setLayoutParams(params);
	}
	public ListViewAdapter<Item> setListAdapter(List<Item> listAdapter) {
		ListViewAdapter<Item> typeAdapter = new ListViewAdapter<Item>(AuthoritativeForecast.this, listAdapter, R.layout.lv_item_authority_type) {

			@Override
			@SuppressLint("ResourceAsColor")
			public void convert(ViewHolder viewHolder, Item item) {
				// Rows whose second text is "考点个数" also show view1 and set the iv1 image.
				if (item.tv2.equals("考点个数")) {
					viewHolder.setImageViewVisiable(R.id.view1);
					viewHolder.setImageViewSRC(R.id.iv1);
				}
				viewHolder.setTextViewString(R.id.tv1, item.tv1);
				viewHolder.setTextViewString(R.id.tv2, item.tv2);
				viewHolder.setTextViewString(R.id.tv3, item.tv3);
				// The counter falls by one on every bind, not per position, so with three items
				// and a start of 0 the third bind brings it to -3 and shows view2.
				pointTypeNum--;
				// 最后一项显示底部分隔
				if (pointTypeNum == -mDatas.size()) {
					viewHolder.setImageViewVisiable(R.id.view2);
				}
			}
		};
		return typeAdapter;
	}
	private class Item {
		public String tv1;
		public String tv2;
		public String tv3;
		public Item(String tv1, String tv2, String tv3) {
			this.tv1 = tv1;
			this.tv2 = tv2;
			this.tv3 = tv3;
		}
	}
	private TextView tvh3_10;
	private TextView tvh3_1;
	private TextView tvh2_10;
	private TextView tvh2_2;
	private TextView tv2;
	private TextView tvh2_3;
	private TextView tvh3_2;
	private TextView tvh3_3;
	private TextView tv3;
	private TextView tvh2_4;
	private TextView tvh3_4;
	private TextView tvh3_5;
	private TextView tvh2_5;
	private TextView tv5;
	private TextView tvh2_6;
	private TextView tvh3_6;
	private TextView tvh3_7;
	private TextView tvh2_7;
	private WaterWaveProgress wwp;
	private TextView tvh3_8;
	private TextView tvh2_8;
	private TextView tv8;
	private TextView tvh2_9;
	private TextView tvh3_9;
	private TextView tv9;
	private TextView tvh2_1;
	private TextView tv4;
	private CircleLineView clv;
	private TextView tv_year;
	private TextView tv1;
	private TextView tv6;
	private TextView tv7;
	private TextView tv10;
	/**
	 * Parses each element's toString() as a double and keeps the largest; [12, 30, 7] gives 30,
	 * and an empty list gives 0.
	 */
	public double ArrayListMax(ArrayList sampleList)  
    {  
        double maxDevation = 0;  
        int totalCount = sampleList.size();  
        if (totalCount < 1)  
            return maxDevation;  
        double max = Double.parseDouble(sampleList.get(0).toString());  
        double temp;  
        for (int i = 0; i < totalCount; i++)  
        {  
            temp = Double.parseDouble(sampleList.get(i).toString());  
            if (temp > max)  
                max = temp;  
        }  
        maxDevation = max;  
        return maxDevation;  
    }  
	private void onBnBackClicked() {
		this.finish();
	}
	/**
	 * The back key closes the screen and returns false, so the event is not marked as handled;
	 * every other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBnBackClicked();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Starts at 0 and only decreases as rows of the type adapter are bound.
	 */
	private int pointTypeNum;
	/**
	 * Holds the exam_point_type array from the latest successful reply.
	 */
	private JSONArray tpw;
	private int typeListID = 2000;
}
