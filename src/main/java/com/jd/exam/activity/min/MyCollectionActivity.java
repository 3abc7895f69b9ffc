/*
 * Lists the user's collected knowledge points and opens a practice page for the questions
 * collected under a tapped point. initData checks the network, then getCollectionData picks a
 * preferences file name and either shows up to five items cached under keys "10" to "50" before
 * refreshing them from the server, or loads them from the server directly. A row tap or a tap on a
 * row's retest image posts the point id, joins the returned question ids into one comma-separated
 * string, saves it and starts PointPractice with it. The loading dialog shown at creation is
 * dismissed once the list or an error is shown, and filename, gsd and the item list are shared
 * across these callbacks.
 */
package com.jd.exam.activity.min;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.common.CollectionListItem;
import com.jd.exam.bean.request.exam.GetWrongID;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏页面
 *
 */
public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private TopBar tb;
	private ListView lvCollection;	//收藏列表
	private LinearLayout llNoErrorTips;
	private GeneraViewAdapter<CollectionListItem> mAdapter;
	/**
	 * Created here and never reassigned, so the null checks before clear() always pass; the
	 * adapter is built over this list and both loaders refill it.
	 */
	private ArrayList<CollectionListItem> mCollectionQuestionDatas = new ArrayList<CollectionListItem>();	//收藏的数据
	/**
	 * Shown as soon as the layout is set in initContextView; the load, error and item-tap paths
	 * dismiss it.
	 */
	private LoadingDialog dialog;
	public TextView showwrongcollectionnull;

	/**
	 * Rebuilt from the tapped point's id before each question-id request.
	 */
	private GetWrongID gsd=null;	//请求key值对象
	private String label;
	/**
	 * Preferences file name for the cached items: Constant.appid when the stored appid in
	 * "ATTRIBUTEFIELD" is non-empty, otherwise the stored user name from "APDEFAULT". It also
	 * prefixes the key in the "ColStr" file, and it is recomputed before each cache write.
	 */
	private String filename;

	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_main_myerrortestexamination);

		dialog = new LoadingDialog(this);
		// Touching outside cannot close the dialog, so it stays up until a load path dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void initView() {
		lvCollection = (ListView) findViewById(R.id.lv_main_myerrortestexam);
		llNoErrorTips = (LinearLayout) findViewById(R.id.ll_main_noerrortips);
		showwrongcollectionnull = (TextView) findViewById(R.id.showwrongcollectionnull);
		tb = (TopBar) findViewById(R.id.tb);
		//初始化顶部栏
		tb.getiLBtn().setImageResource(R.drawable.title_big_back_first);
		// The right button is hidden, though a click listener is still set on it and onClick
		// ignores it.
		tb.getiRBtn().setVisibility(View.GONE);
		showwrongcollectionnull.setText("您还没有收藏题目哦!");
	}

	@Override
	protected void initListener() {
		lvCollection.setOnItemClickListener(this);
		tb.setmImageLeftButtonOnClickListener(this);
		tb.setmImageRightButtonOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void initData() {
		// The body runs inside DoWorking.singleRunOk with the shared isWorking flag, as do the
		// click handlers below.
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// Offline, only the toast and dismissal happen: the title is not set and the list
				// stays empty.
				if(!NetWorkUtils.isNetWorkAvailable(MyCollectionActivity.this))
				{
					ToastUtils.show(MyCollectionActivity.this, "网络不可用");
					dialog.dismiss();
				}
				else{
					tb.setText("我的收藏");
					getCollectionData();
				}
			}
		});
	}

	private void getCollectionData() throws Exception{
		//appid不为空时用appid作为文件名,否则用用户名
		if(!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals(""))
	        filename=Constant.appid;
        else
        	filename=MySharedPreferencesUtils.getData(MyCollectionActivity.this, "APDEFAULT", "UserName",String.class);

		// Key "10" holds the first cached item, so its presence decides between showing the cache
		// first and a plain server load.
		Object objCol=MySharedPreferencesUtils.getObject(MyCollectionActivity.this, filename, "10", CollectionListItem.class);

		if(objCol!=null)
		{
			//判断mCollectionQuestionDatas是否已经有了数据
			if (mCollectionQuestionDatas!=null) {
				mCollectionQuestionDatas.clear();
			}

			// Item n, counting from 1, is read from key n*10, so the loop reads "10" through "50";
			// for example i = 2 gives key "30". A missing slot is skipped.
			for (int i = 0; i < 5; i++) {
				CollectionListItem cli=MySharedPreferencesUtils.getObject(MyCollectionActivity.this, filename, ""+(i+1)*10, CollectionListItem.class);
				// 缓存的收藏可能少于5条
				if (cli != null) {
					mCollectionQuestionDatas.add(cli);
				}
			}

			// The adapter must exist at this point, because reGetCollectionList later calls
			// notifyDataSetChanged on it.
			initCollectionListAdapter();		//初始化适配器,并把mCollectionQuestionDatas放进去
			lvCollection.setAdapter(mAdapter);
			dialog.dismiss();
			//请求网络服务器并更新数据
			reGetCollectionList();
		}else{
			//请求网络服务器,获取收藏数据
			getCollectionList();
		}
	}

	/**
	 * Refreshes the list already on screen from the server and rewrites the cache to match.
	 */
	private void reGetCollectionList()
	{
		//请求网络服务器
		request.doPost(Constant.URL_GET_MY_COLLECTION_POINT, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult baseResult = request.formatResult(result, BaseResult.class);

				JSONObject jsobj = JSON.parseObject(baseResult.getData());
	            // A collect_exist of "1" means the server has collected points; any other value is
	            // treated as none.
	            if(jsobj.getString("collect_exist").equals("1")){
			        if(!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals(""))
				        filename=Constant.appid;
		            else
		            	filename=MySharedPreferencesUtils.getData(MyCollectionActivity.this, "APDEFAULT", "UserName",String.class);

					//判断mCollectionQuestionDatas是否已经有了数据
					if (mCollectionQuestionDatas!=null) {
						mCollectionQuestionDatas.clear();
					}

					//存放所有收藏数据到数组和sp
					JSONArray jsonArray =jsobj.getJSONArray("collect_point");
					 for (int i = 0; i < jsonArray.size(); i++) {
						CollectionListItem cli = new CollectionListItem(
								jsonArray.getJSONObject(i).getString("point_id"),
								jsonArray.getJSONObject(i).getString("point_level"),
								jsonArray.getJSONObject(i).getString("point_master_degree"),
								jsonArray.getJSONObject(i).getString("point_name"),
								jsonArray.getJSONObject(i).getString("point_total_score"),
								jsonArray.getJSONObject(i).getString("point_predict_score"),
								jsonArray.getJSONObject(i).getString("point_collect_num"));
						mCollectionQuestionDatas.add(cli);
						// Item i is stored under key (i+1)*10, matching the keys getCollectionData
						// reads.
						MySharedPreferencesUtils.putObject(MyCollectionActivity.this, filename, ""+(i+1)*10, cli);
					 }
					 // Clears cache slots left over from a longer earlier list; with 2 items the
					 // keys "30", "40" and "50" are removed.
					 for (int i = jsonArray.size(); i < 5; i++) {
						MySharedPreferencesUtils.removeParameters(MyCollectionActivity.this, filename, ""+(i+1)*10);
					 }
					 // Redraws through the adapter that getCollectionData built before starting
					 // this request.
					 mAdapter.notifyDataSetChanged();
	            }else{
					// 已没有收藏记录：显示提示并清除缓存
					lvCollection.setVisibility(View.GONE);
					llNoErrorTips.setVisibility(View.VISIBLE);
					// Removing all five slots makes the next opening skip the cache and go
					// straight to a server load.
					for (int i = 0; i < 5; i++) {
						MySharedPreferencesUtils.removeParameters(MyCollectionActivity.this, filename, ""+(i+1)*10);
					}
	            }
			}

			@Override
			public void onSuccess(InputStream inputStream) throws Exception {
			}

			@Override
			public void onError(String exception) {
				// Hides the list and shows the tips view even though cached items were already
				// displayed.
				dialog.dismiss();
				lvCollection.setVisibility(View.GONE);
				llNoErrorTips.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * First load when nothing is cached; the adapter is built only after the response arrives.
	 */
	private void getCollectionList(){
		//请求网络服务器
		request.doPost(Constant.URL_GET_MY_COLLECTION_POINT, new HttpCallBack() {
			@Override
			public void onSuccess(String result) throws Exception {
				BaseResult baseResult = request.formatResult(result, BaseResult.class);

				JSONObject jsobj = JSON.parseObject(baseResult.getData());

				// When the server reports no collections, the tips view is shown, but the parsing
				// below still runs.
				if(!jsobj.getString("collect_exist").equals("1"))
				{
					// 如果没有收藏记录，进行响应提示
					lvCollection.setVisibility(View.GONE);
					llNoErrorTips.setVisibility(View.VISIBLE);
				}
				
				//存放数据到数组
				//如果登陆了更新到登陆的用户名,没有就更新到默认的用户名

				if(!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).equals(""))
			        filename=Constant.appid;
	            else
	            	filename=MySharedPreferencesUtils.getData(MyCollectionActivity.this, "APDEFAULT", "UserName",String.class);
				JSONArray jsonArray =jsobj.getJSONArray("collect_point");
				 for (int i = 0; i < jsonArray.size(); i++) {
					CollectionListItem cli = new CollectionListItem(
							jsonArray.getJSONObject(i).getString("point_id"),
							jsonArray.getJSONObject(i).getString("point_level"),
							jsonArray.getJSONObject(i).getString("point_master_degree"),
							jsonArray.getJSONObject(i).getString("point_name"),
							jsonArray.getJSONObject(i).getString("point_total_score"),
							jsonArray.getJSONObject(i).getString("point_predict_score"),
							jsonArray.getJSONObject(i).getString("point_collect_num"));
					//添加收藏列表对象到mCollectionQuestionDatas
					mCollectionQuestionDatas.add(cli);
					// Writes the cache that later openings read back under keys "10" to "50".
					MySharedPreferencesUtils.putObject(MyCollectionActivity.this, filename, ""+(i+1)*10, cli);

				 }
				 //初始化适配器,并把mCollectionQuestionDatas放进去
				 initCollectionListAdapter();
				 lvCollection.setAdapter(mAdapter);
				 // The dialog is dismissed only after the adapter is attached.
				 dialog.dismiss();
			}

			@Override
			public void onSuccess(InputStream inputStream) throws Exception {
			}

			@Override
			public void onError(String exception) {
				dialog.dismiss();
				lvCollection.setVisibility(View.GONE);
				llNoErrorTips.setVisibility(View.VISIBLE);
			}
		});
	}


	//初始化收藏列表适配器
	private void initCollectionListAdapter() {
		// Each row reuses the wrong-question item layout: two of its views are hidden and its
		// count is relabelled as a collection total.
		mAdapter = new GeneraViewAdapter<CollectionListItem>(this, mCollectionQuestionDatas,
				R.layout.item_main_myerrorexam) {
			
			@SuppressWarnings("deprecation")
			@SuppressLint("ResourceAsColor")
			@Override
			public void convert(ViewHolder viewHolder, CollectionListItem item) {
				//去除错误点的一些控件，并改变部分控件的用途和值,
				viewHolder.setTextViewString(R.id.titie_content_item, "收藏总数"); 
				viewHolder.setTextVisiablity(R.id.tv_divider1); 		//隐藏————收藏点虚线 
				viewHolder.setTextVisiablity(R.id.tv_main_myerrorexam_pointdidnum); //隐藏————收藏点答对题目数量控件
				viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointname, item.point_name); 
				viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointwrongnum, item.point_collect_num); 
				// The predicted score is parsed as a double and cast to int, which truncates
				// toward zero: "87.6" shows as 87 and "-0.5" as 0.
				int score=(int)Double.parseDouble(item.point_predict_score);
				viewHolder.setTextViewString(R.id.tv_main_myerrorexam_pointpredictscore, ""+score);	
				// The point id is kept in the retest image's content description, so
				// ClickOfListItem can read it back without knowing the row position.
				viewHolder.getView(R.id.iv_main_myerrorexam_retest).setContentDescription(item.point_id);
				viewHolder.getView(R.id.iv_main_myerrorexam_retest).setOnClickListener(new ClickOfListItem());
			}
		};
	}

	/**
	 * ListView的点击事件
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				switch (parent.getId()) {
					case R.id.lv_main_myerrortestexam:
						CollectionListItem it = (CollectionListItem) parent.getItemAtPosition(position);
						// A zero collection count stops here with a toast and sends no request.
						if (it.point_collect_num.equals("0")) {
							ToastUtils.show(MyCollectionActivity.this, "您暂时还没有收藏该题！");
						}else{
							dialog.show();
							gsd = new GetWrongID(it.point_id);
							label=it.point_name;

							//请求网络服务器并携带sumiantion_id参数获取指定收藏下的题目的ID号
							togetSuminationID(gsd, Constant.URL_GET_MY_COLLECTIONID);
						}
						break;
				}
			}
		});
	}

	/**
	 * 各控件的点击事件
	 */
	@Override
	public void onClick(final View v) {
		DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
			@Override
			public void run(DoWorking doWorking) throws Exception {
				// The left top-bar button closes the page; any other view falls into the empty
				// switch and does nothing.
				if(v.getId()==tb.getiLBtn().getId()){
					finish();				//左按钮点击关闭页面
				}else
				switch (v.getId()) {
						default:
						break;
				}
			}
		});
	}
	
	/**
	 * 提交服务器合拼ID字符串
	 * @param url
	 */
	private void togetSuminationID(GetWrongID gsd, String url) {
		if(!NetWorkUtils.isNetWorkAvailable(this))
		{
			ToastUtils.show(this, "网络不可用");
			dialog.dismiss();
		}else{
			request.doPost(url, gsd, new HttpCallBack() {

				@TargetApi(Build.VERSION_CODES.KITKAT)
				@Override
				public void onSuccess(String result) {
					BaseResult baseResult = request.formatResult(result, BaseResult.class);
					StringBuilder sbffer=new StringBuilder();
					String objStrData=baseResult.getData();
					JSONArray questinarry=JSON.parseArray(objStrData);
					// 该知识点下的收藏已全部取消
					if (questinarry.isEmpty()) {
						dialog.dismiss();
						ToastUtils.show(MyCollectionActivity.this, "您暂时还没有收藏该题！");
						return;
					}
					for (int i = 0; i < questinarry.size(); i++) {
						String questionIDStr=questinarry.getJSONObject(i).getString("question_id");
						sbffer.append(questionIDStr).append(",");
					}
					// Drops the trailing comma, so ids 12 and 34 give "12,34," and then "12,34".
					// The empty-array return above keeps this from running on an empty builder,
					// where length()-1 would be -1.
					sbffer.deleteCharAt(sbffer.length()-1);
					String questionArryCollection=sbffer.toString();
					Intent intent = new Intent(MyCollectionActivity.this, PointPractice.class);
					intent.putExtra("questionarrycollection", questionArryCollection);
					// The extra "label" is the fixed page title, not the tapped point's name.
					intent.putExtra("label", "我的收藏");
					//把收藏字符串存到SP
					Map<String, Object> map=new HashMap<>();
					// The key carries the app id or user name, so each account keeps its own id
					// string in the "ColStr" file.
					map.put(filename+"ColStr", questionArryCollection);
					MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "ColStr", map);
					// The joined string is saved before the practice page starts.
					startActivity(intent);
				}

				@Override
				public void onSuccess(InputStream inputStream) throws Exception {
				}

				@Override
				public void onError(String exception) {
					dialog.dismiss();
					ToastUtils.show(MyCollectionActivity.this, exception);
				}
			});
		}
	}
	/**提交服务器合拼ID字符串不跳转
	 * 
	 * @param url
	 */
	private void togetSuminationIDStr(GetWrongID gsd, String url) {
		// Sends the same request as togetSuminationID but only stores the joined ids, without
		// opening a page; offline it does nothing, and errors are only logged.
		if(NetWorkUtils.isNetWorkAvailable(this))
		{
			request.doPost(url, gsd, new HttpCallBack() {

				@TargetApi(Build.VERSION_CODES.KITKAT)
				@Override
				public void onSuccess(String result) {
					if(result.equals(""))
						togetSuminationID(gsd, url);
					BaseResult baseResult = request.formatResult(result, BaseResult.class);
					StringBuilder sbffer=new StringBuilder();
					String objStrData=baseResult.getData();
					// A null data field leaves the stored string unchanged.
					if(objStrData!=null)
					{
						JSONArray questinarry = JSON.parseArray(objStrData);
						for (int i = 0; i < questinarry.size(); i++) {
							String questionIDStr = questinarry.getJSONObject(i).getString("question_id");
							sbffer.append(questionIDStr).append(",");
						}
						// An empty array skips the trim, so an empty string is stored.
						if (sbffer.length() > 0) {
							sbffer.deleteCharAt(sbffer.length() - 1);
						}
						String questionarryerror = sbffer.toString();
						//把收藏字符串存到SP
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(filename + "ColStr", questionarryerror);
						MySharedPreferencesUtils.putData(MyApplication.getContextObject(), "ColStr", map);
					}
				}

				@Override
				public void onSuccess(InputStream inputStream) throws Exception {
				}

				@Override
				public void onError(String exception) {
					MyLogUtils.d("拼接ID错误!"+exception);
				}
			});
		}
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the page and returns false; other keys go to the default handling.
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles taps on a row's retest image, separately from taps on the whole row.
	 */
	class ClickOfListItem implements View.OnClickListener
	{
		 @Override
		 public void onClick(final View v) {
		 	DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
		 		@Override
		 		public void run(DoWorking doWorking) throws Exception {
		 			switch (v.getId()) {
						case R.id.iv_main_myerrorexam_retest:
							// The ids of the tapped point are fetched first and the page opens only when
							// they arrive.
							String  pointId=(String) v.getContentDescription();
							// pointId comes from the content description set in convert; the
							// String cast holds because it was set from point_id.
							gsd = new GetWrongID(pointId);
							// Unlike a row tap, this skips the zero-count check and shows no
							// loading dialog; an empty id list is handled by the empty-array
							// branch of togetSuminationID.
							togetSuminationID(gsd, Constant.URL_GET_MY_COLLECTIONID);
							break;
						default:
							break;
		 			}
		 		}
		 	});
		   }
	}
}
