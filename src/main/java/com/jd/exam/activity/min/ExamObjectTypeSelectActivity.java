/*
 * Lets the user choose an exam object, an exam type and a province and city, then posts that
 * choice to the server and stores it locally. On start, initData shows the saved location and,
 * when the network is up, getObjType loads the object and type lists into three grids while
 * getProvinceCityLocation builds a two-level picker from the local province and city tables. Grid
 * taps and picker choices only record names; switchExam later maps those names back to ids through
 * dataJsonArray and pcList. The global objects Constant.otl and Constant.baseuserinfo are read for
 * the user's current choice and overwritten after a successful switch, together with the "USER"
 * shared preferences.
 */
package com.jd.exam.activity.min;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.cachebean.LocationCity;
import com.jd.exam.bean.cachebean.LocationProvince;
import com.jd.exam.bean.request.mine.SwitchExamObjType;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.City;
import com.jd.exam.bean.result.ExamObject;
import com.jd.exam.bean.result.ExameType;
import com.jd.exam.bean.result.Province;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.exam.db.dbservices.LocationCityDAOServices;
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
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 用户选择切换用户选择地区和考试类型
 */
public class ExamObjectTypeSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * exam_type_grid1 shows the types of the 公务员 object, exam_type_grid2 the types of every other
     * object, and exam_object_grid the objects themselves; onItemClick tells them apart by view
     * id.
     */
    private GridView exam_type_grid1, exam_type_grid2,exam_object_grid;
    private ImageView bn_back;
    private LinearLayout ll_text;
    private Button startour;
    private TextView submit;
    private TextView select_type_exam;
    /**
     * Province list that getProCityID searches to turn the chosen province and city names into
     * ids; rebuilt in getProvinceCityLocation only when both local tables have rows.
     */
    private List<Province> pcList = new ArrayList<Province>();
    private TopBar tb;

    /**
     * Names picked in the location picker; switchExam refreshes them from Constant.otl just before
     * posting, and the success handler saves them.
     */
    private String cityName;
    private String provinceName;
    /**
     * Names of the chosen exam object and type, set by grid taps and converted to ids in
     * switchExam by matching against dataJsonArray.
     */
    private String submitExamObj;
    private String submitExamtype;
    /**
     * Ids sent in the switch request; examination_object and examination_type are reset to null
     * only after a successful switch.
     */
    private String city ,province, examination_object ,examination_type ;
    /**
     * Raw object array from the last successful getObjType response, kept so switchExam can look
     * up object_id and type ids by name; it stays empty until that request succeeds.
     */
    private JSONArray dataJsonArray = new JSONArray();
    private String objName;
    private LoadingDialog dialog;

    /**
     * mObjectDatas is appended to in getObjType; the two type lists are created anew on each
     * successful response.
     */
    List<ObjectDataItem> mObjectDatas = new ArrayList<ObjectDataItem>();
    List<TypeDataItem> mTypeDatasAfficials, mTypeDatasCivil;
    GeneraViewAdapter<TypeDataItem> mTypeAdapterAfficials, mTypeAdapterCivil;
    GeneraViewAdapter<ObjectDataItem> mObjectAdapter;
    OptionsPopupWindow pwOptions;
    /**
     * Picker data sources: optionsCityItems.get(i) holds the city names of the province at
     * optionsProvinceItems.get(i), so both lists must stay index-aligned for the picker listener
     * to work.
     */
    ArrayList<String> optionsProvinceItems = new ArrayList<String>();
    ArrayList<ArrayList<String>> optionsCityItems = new ArrayList<ArrayList<String>>();

    @Override
    protected void initContextView() {
        setContentView(R.layout.perferminformationmsg);
    }

    @Override
    protected void initView() {
        startour = (Button) findViewById(R.id.startour);
        // The picker is created here because initListener registers its listener and
        // getProvinceCityLocation fills it, so this method has to run before both.
        pwOptions = new OptionsPopupWindow(this);
        exam_type_grid1 = (GridView) findViewById(R.id.exam_type_grid1);
        exam_type_grid2 = (GridView) findViewById(R.id.exam_type_grid2);
        exam_object_grid = (GridView) findViewById(R.id.exam_object_grid);
        select_type_exam = (TextView) findViewById(R.id.select_type_exam);
        bn_back = (ImageView) findViewById(R.id.bn_back);
        tb = (TopBar) findViewById(R.id.tb);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        submit = (TextView) findViewById(R.id.submit);

        tb.setText("考试类型及地区");
    }

    @Override
    protected void initListener() {
        startour.setOnClickListener(this);
        exam_type_grid1.setOnItemClickListener(this);
        exam_type_grid2.setOnItemClickListener(this);
        exam_object_grid.setOnItemClickListener(this);
        select_type_exam.setOnClickListener(this);
        submit.setOnClickListener(this);
        // options1 indexes the province list and option2 the city list of that province; for
        // example options1 = 1, option2 = 0 picks the second province's first city, whose names go
        // into Constant.otl for switchExam to read.
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2) {
                // The label text joins province and city with no separator, unlike initData, which
                // puts a space between them.
                String tx = optionsProvinceItems.get(options1)
                        + optionsCityItems.get(options1).get(option2);
                select_type_exam.setText(tx);
                provinceName = optionsProvinceItems.get(options1);
                cityName = optionsCityItems.get(options1).get(option2);
                Constant.otl.setCityName(cityName);
                Constant.otl.setProvinceName(provinceName);
            }
        });
        // The top bar's own buttons, the text row and the start button are hidden, and bn_back is
        // the only way back on this screen.
        tb.getiLBtn().setVisibility(View.GONE);
        tb.getiRBtn().setVisibility(View.GONE);
        ll_text.setVisibility(View.GONE);
        startour.setVisibility(View.GONE);
        bn_back.setOnClickListener(this);
        bn_back.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动统计
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initData() {
        // The loading work runs through DoWorking.singleRunOk with the shared isWorking flag, the
        // same way as the click handlers below.
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking d) throws Exception {
                // These locals shadow the provinceName and cityName fields, so reading the saved
                // location here leaves the fields untouched.
                String provinceName = MySharedPreferencesUtils.getData(ExamObjectTypeSelectActivity.this, "USER",
                        "provinceName", String.class);
                String cityName = MySharedPreferencesUtils.getData(ExamObjectTypeSelectActivity.this, "USER",
                        "cityName", String.class);
                // The saved pair is shown only when both names are non-empty; otherwise the label
                // falls back to Constant.otl, showing the province alone when no city name is set
                // there.
                if (provinceName != null && !provinceName.equals("") && cityName != null && !cityName.equals("")) {
                    select_type_exam.setText(provinceName + " " + cityName);
                } else {
                    if (Constant.otl.getCityName() == null) {
                        select_type_exam.setText(Constant.otl.getProvinceName());
                    } else {
                        select_type_exam.setText(Constant.otl.getProvinceName()
                                + Constant.otl.getCityName());
                    }
                }

                // Without a network neither the grids nor the location picker are filled, so
                // switchExam cannot resolve any ids on this visit.
                if (!NetWorkUtils.isNetWorkAvailable(ExamObjectTypeSelectActivity.this)) {
                    ToastUtils.show(ExamObjectTypeSelectActivity.this, "网络不可用");
                } else {
                    //获取考试对象和考试类型的版本层级接口：
                    getObjType();
                    getProvinceCityLocation();
                }
            }
        });
    }

    /**
     * 考试对象和考试类型的版本层级接口：post
     */
    private void getObjType() {
        // Only the String overload of onSuccess does any work; the stream overload and onError are
        // empty, so a failed request leaves all three grids without adapters.
        request.doPost(Constant.URL_GET_EXAM_OBJ_TYPT, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws Exception {
                // 保存该请求的结果
                Map<String, Object> map = new HashMap<>();
                map.put("testobjtype", result);
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                // An error code of 0 marks success; only then is the raw response cached under
                // "testobjtype" in the "JDExam" preferences.
                if (baseResult.getErrorCode() == 0)
                    MySharedPreferencesUtils.putData(ExamObjectTypeSelectActivity.this, "JDExam", map);

                // 获取考试对象和考试类型json
                if (baseResult.getErrorCode() == 0) {// 健壮性判断
                    String objStr = baseResult.getData();
                    // Each element is expected to carry object_name, object_id and a type list
                    // that ExamObject maps; the array is kept in dataJsonArray for later
                    // name-to-id lookups.
                    dataJsonArray = JSON.parseArray(objStr);
                    mTypeDatasCivil = new ArrayList<TypeDataItem>();
                    mTypeDatasAfficials = new ArrayList<TypeDataItem>();
                    for (int i = 0; i < dataJsonArray.size(); i++) {
                        JSONObject objS = dataJsonArray.getJSONObject(i);
                        objName = objS.getString("object_name");
                        // When this object's id equals the user's stored object id, its name
                        // becomes the preselected object in Constant.otl.
                        if (objS.getString("object_id").equals(
                                Constant.baseuserinfo.getUser_examination_object())) {
                            // 初始化考试对象
                            Constant.otl.setSubmitExamObj(objName);
                        }
                        // 存入数据集合
                        mObjectDatas.add(new ObjectDataItem(objName));
                        ExamObject eObj = request.formatResult(
                                objS.toJSONString(), ExamObject.class);
                        List<ExameType> lExamType = eObj.getExameTypes();
                        for (ExameType etype : lExamType) {
                            // Types are split only by the object name 公务员: its types fill the
                            // grid1 list, and types of all other objects are merged into one grid2
                            // list.
                            if (objName.equals("公务员")) {
                                mTypeDatasAfficials.add(new TypeDataItem(etype
                                        .getTypeName()));
                            } else {
                                mTypeDatasCivil.add(new TypeDataItem(etype
                                        .getTypeName()));
                            }
                            // The user's stored type id is matched across every object's types, so
                            // the name set in Constant.otl comes from whichever object lists that
                            // id.
                            if (etype.getTypeId().equals(
                                    Constant.baseuserinfo.getUser_examination_type())) {
                                // 初始化考试类型
                                Constant.otl.setSubmitExamtype(etype.getTypeName());
                            }

                        }
                    }
                    // Adapters are built only after both type lists are filled, because each
                    // adapter is handed its list when constructed.
                    initObjAdapter();
                    exam_object_grid.setAdapter(mObjectAdapter);
                    initCivilAdapter();
                    initAfficialsAdapter();
                    exam_type_grid1.setAdapter(mTypeAdapterAfficials);
                    exam_type_grid2.setAdapter(mTypeAdapterCivil);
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


    /**
     * 用于加载 选择考试对象 公务员 招教 事业单位
     */
    private void initObjAdapter() {
        // Each grid cell shows only the object name; onItemClick later reads it back through
        // getItem(position).
        mObjectAdapter = new GeneraViewAdapter<ObjectDataItem>(this, mObjectDatas,
                R.layout.lv_item_select_examtype) {
            @Override
            public void convert(ViewHolder viewHolder, ObjectDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mObject);
            }
        };
    }

    /**
     * 用于加载 公务员的考试类型选择 国考，省考
     */
    private void initAfficialsAdapter() {
        // Bound to mTypeDatasAfficials, which getObjType must have created first, otherwise the
        // adapter gets a null list.
        mTypeAdapterAfficials = new GeneraViewAdapter<TypeDataItem>
                (this, mTypeDatasAfficials, R.layout.lv_item_select_examtype_objtypeselect) {
            @Override
            public void convert(ViewHolder viewHolder, TypeDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mtype);
            }
        };

    }


    /**
     * 用于加载 公务员以外考试对象的考试类型选择
     */
    private void initCivilAdapter() {
        // Bound to mTypeDatasCivil, the merged type list of every object except 公务员.
        mTypeAdapterCivil = new GeneraViewAdapter<TypeDataItem>
                (this, mTypeDatasCivil, R.layout.lv_item_select_examtype_objtypeselect) {
            @Override
            public void convert(ViewHolder viewHolder, TypeDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mtype);
            }
        };
    }

    /**
     * 得到省市名称和ID，并初始化省市选择框
     */
    private void getProvinceCityLocation() throws NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // The lists come from local database tables, yet nothing is loaded while the network is
        // unavailable.
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(ExamObjectTypeSelectActivity.this, "网络不可用");
        } else {
            List<LocationProvince> pList = LocalProvinceDaoService.findLProvinceAll();
            List<LocationCity> cList = LocationCityDAOServices.findLCityAll();
            // If either table is empty, the picker is never given data and the label keeps
            // whatever initData set.
            if (pList.size() != 0 && cList.size() != 0) {
                pcList = new ArrayList<Province>();
                for (int i = 0; i < pList.size(); i++) {
                    // When this province's id equals the user's stored province id, its name goes
                    // into Constant.otl and into the "USER" preferences under provinceName.
                    if (pList.get(i).getProvince_id().equals(Constant.baseuserinfo.getUser_province())) {
                        //初始化省份，城市
                        Constant.otl.setProvinceName(pList.get(i).getProvince_name());
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("provinceName", pList.get(i).getProvince_name());
                        MySharedPreferencesUtils.putData(ExamObjectTypeSelectActivity.this, "USER", map);
                    }
                    String province_name = pList.get(i).getProvince_name();
                    String province_id = pList.get(i).getProvince_id();
                    //数据源：
                    optionsProvinceItems.add(province_name);
                    ArrayList<String> optionsCItem = new ArrayList<String>();
                    List<City> ccList = new ArrayList<City>();
                    for (int j = 0; j < cList.size(); j++) {
                        String cProvinceID = cList.get(j).getProvince_id();
                        String cityId = cList.get(j).getCity_id();
                        String city_name = cList.get(j).getCity_name();
                        // A city is listed under a province only when its province_id equals that
                        // province's id, which builds the second level of the picker.
                        if (province_id.equals(cProvinceID)) {
                            optionsCItem.add(city_name);
                            // The user's stored city id sets the city name in Constant.otl only;
                            // unlike the province, it is not written to preferences here.
                            if (cityId.equals(Constant.baseuserinfo.getUser_city())) {
                                Constant.otl.setCityName(city_name);
                            }
                        }
                        ccList.add(new City(cityId, city_name));
                        pcList.add(new Province(province_id, province_name, ccList));
                    }
                    // Added once per province, even when empty, which keeps optionsCityItems
                    // aligned with optionsProvinceItems.
                    optionsCityItems.add(optionsCItem);
                }
                // 省市二级联动效果
                pwOptions.setPicker(optionsProvinceItems, optionsCityItems, true);
                pwOptions.setSelectOptions(0, 0);
            }
        }

    }


    /**
     * 点击事件响应
     */
    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking d) throws Exception {
                // bn_back closes the screen, submit runs the whole switch flow, and tapping the
                // location label opens the picker; other ids are ignored.
                switch (v.getId()) {
                    // 返回按钮
                    case R.id.bn_back:
                        finish();
                        break;
                    // 切换地区
                    case R.id.submit:
                        switchExam();
                        break;
                    // 地区列表
                    case R.id.select_type_exam:
                        openPickLocation();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 用户选择自己的考试类型
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
            @Override
            public void run(DoWorking d) throws Exception {
                // Type taps record the name from the adapter item; refreshSelectionView also
                // stores the text of the highlighted cell, and the adapter value assigned right
                // after is the one that remains.
                switch (parent.getId()) {
                    case R.id.exam_type_grid1:
                        refreshSelectionView(position, exam_type_grid1, "type");
                        MyLogUtils.e(mTypeAdapterAfficials.getItem(position).mtype);
                        submitExamtype = mTypeAdapterAfficials.getItem(position).mtype;

                        break;
                    case R.id.exam_type_grid2:
                        refreshSelectionView(position, exam_type_grid2, "type");
                        MyLogUtils.e(mTypeAdapterCivil.getItem(position).mtype);
                        submitExamtype = mTypeAdapterCivil.getItem(position).mtype;

                        break;
                    case R.id.exam_object_grid:
                        refreshSelectionView(position, exam_object_grid, "obj");
                        // Position 0 counts as the 公务员 object, so grid1 (its types) is shown. Any
                        // other position shows grid2, which holds the types of every other object,
                        // and records the tapped object.
                        if (position == 0) {
                            submitExamObj = mObjectAdapter.getItem(0).mObject;
                            exam_type_grid2.setVisibility(View.GONE);
                            exam_type_grid1.setVisibility(View.VISIBLE);
                            MyLogUtils.e(mObjectAdapter.getItem(position).mObject);
                        } else {
                            submitExamObj = mObjectAdapter.getItem(position).mObject;
                            exam_type_grid1.setVisibility(View.GONE);
                            exam_type_grid2.setVisibility(View.VISIBLE);
                            MyLogUtils.e(mObjectAdapter.getItem(position).mObject);
                        }
                        break;
                }
            }
        });
    }


    /**
     * 刷新用户选择的考试对象或考试类型
     *
     * @param position 选中的位置
     * @param gv       所在的GridView
     * @param gvName   "type" 时同时记录选中的考试类型
     */
    private void refreshSelectionView(int position, GridView gv, String gvName) {
        // A null grid does nothing, and a position outside the visible range leaves every cell
        // reset with none highlighted.
        if (gv != null) {
            // Every item on screen is reset to the unselected style, then only the item at position
            // gets the highlighted style. getChildAt returns only views that currently exist in the
            // grid, so child i shows the item at getFirstVisiblePosition() + i.
            for (int i = 0; i < gv.getChildCount(); i++) {
                // Each grid cell is cast to a LinearLayout whose first child is the TextView, the
                // structure the cell layouts are expected to have.
                LinearLayout itemView = (LinearLayout) gv.getChildAt(i);
                itemView.setBackgroundResource(R.drawable.btn_select_area_examtype_performation);
                TextView tv = (TextView) itemView.getChildAt(0);
                tv.setBackgroundResource(R.drawable.btn_select_area_examtype_performation);
                tv.setTextColor(Color.parseColor("#999999"));
                // For example, with first visible position 3 and a tap on position 5, child 2 gets
                // the highlighted style and white text.
                if (gv.getFirstVisiblePosition() + i == position) {
                    itemView.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow_performation);
                    tv.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow_performation);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    if (gvName.equals("type")) {
                        submitExamtype = tv.getText().toString();
                    }
                }
            }
        }
    }


    /**
     * 同步省市ID信息
     *
     * @param provinceName
     * @param cityName
     */
    private void getProCityID(String provinceName, String cityName) {
        // Every province is scanned and nothing stops early, so the last province whose name
        // matches sets province, and the last city with a matching name in any province's list
        // sets city.
        for (int i = 0; i < pcList.size(); i++) {
            Province p = pcList.get(i);
            String pName = p.getProvinceName();
            if (pName.equals(provinceName)) {
                // If no name matches, province and city keep their earlier values, which are null
                // until a match has occurred.
                province = p.getProvinceId();
            }
            //同步城市
            List<City> cityList = p.getCitylist();
            for (City c : cityList) {
                if (c.getCityName().equals(cityName)) {
                    city = c.getCityID();
                }
            }
        }
    }


    /**
     * 弹出省市选择框
     */
    protected void openPickLocation() {
        // The picker opens at the bottom of the view with id parent; its rows are empty if
        // getProvinceCityLocation did not fill them.
        pwOptions.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows a non-cancelable loading dialog first, and every exit path (no network, missing
     * choice, success, server error code, request error) dismisses it. Names chosen on screen are
     * turned into ids by scanning dataJsonArray, then the ids are posted and, on success, copied
     * into the global user objects and preferences.
     */
    private void switchExam() {
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
            dialog.dismiss();
        } else {
            // 将提交的考试对象名称和考试类型名称转化为id
            for (int i = 0; i < dataJsonArray.size(); i++) {
                JSONObject objS = dataJsonArray.getJSONObject(i);
                String objName = objS.getString("object_name");
                // An object id is set only when the chosen object name matches exactly; without a
                // successful getObjType the array is empty and nothing is set.
                if (objName.equals(submitExamObj)) {
                    examination_object = objS.getString("object_id");
                }
                ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
                List<ExameType> lExamType = eObj.getExameTypes();
                // Type names are matched across the types of all objects, not only the chosen one,
                // so a name shared by two objects resolves to the id from the later object.
                for (ExameType etype : lExamType) {
                    if (etype.getTypeName().equals(submitExamtype)) {
                        examination_type = etype.getTypeId();
                    }
                }
            }
            // Both ids are required; because they are cleared only after a successful switch, ids
            // resolved in an earlier attempt still count here.
            if (examination_object!=null&& examination_type!=null) {
                // The location names are copied into fields before the post so the success handler
                // saves the same names that were sent.
                provinceName = Constant.otl.getProvinceName();
                cityName = Constant.otl.getCityName();
                // 同步省市ID信息
                getProCityID(Constant.otl.getProvinceName(), Constant.otl.getCityName());
                // The request carries ids only, in the constructor order city, object, type,
                // province.
                final SwitchExamObjType seot = new SwitchExamObjType(city, examination_object, examination_type, province);
                request.doPost(Constant.URL_SWITCH_EXAMOBJEXAM, seot, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        BaseResult br = request.formatResult(result, BaseResult.class);
                        // Only error code 0 commits the change; the global objects and the "USER"
                        // preferences are then updated with the same names and ids that were
                        // posted.
                        if (br.getErrorCode() == 0) {
                            ToastUtils.show(ExamObjectTypeSelectActivity.this, "切换省市成功!");
                            dialog.dismiss();
                            Constant.baseuserinfo.setUser_province(seot.getProvince());
                            //将选择的考试的类型本地化保存
                            Map<String, Object> map = new HashMap<>();
                            map.put("provinceName", provinceName);
                            map.put("cityName", cityName);
                            map.put("submitExamObj", submitExamObj);
                            map.put("submitExamtype", submitExamtype);
                            Constant.otl.setCityName(cityName);
                            Constant.otl.setProvinceName(provinceName);
                            Constant.otl.setSubmitExamObj(submitExamObj);
                            Constant.otl.setSubmitExamtype(submitExamtype);
                            Constant.baseuserinfo.setUser_city(city);
                            Constant.baseuserinfo.setUser_province(province);
                            Constant.baseuserinfo.setUser_examination_object(examination_object);
                            Constant.baseuserinfo.setUser_examination_type(examination_type);
                            MySharedPreferencesUtils.putData(ExamObjectTypeSelectActivity.this, "USER", map);
                            // Clearing the ids makes a later submit resolve the object and type
                            // names again.
                            examination_object = null;
                            examination_type = null;
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            // A non-zero error code is reported by throwing from onSuccess after
                            // the dialog has been dismissed.
                            throw new Exception("切换省市失败");
                        }
                    }

                    @Override
                    public void onSuccess(InputStream inputStream) throws Exception {

                    }

                    @Override
                    public void onError(String exception) {
                        // On a request error only the dialog is closed; the resolved ids stay set
                        // and nothing is saved.
                        dialog.dismiss();
                    }
                });
            } else {
                ToastUtils.show(this, "请选择考试对象和考试类型一起提交!");
                dialog.dismiss();
            }
        }
    }


    /**
     * 考试对象数据项
     */
    class ObjectDataItem {

        /**
         * Object name shown in the object grid and compared with object_name in switchExam.
         */
        public String mObject;

        public ObjectDataItem(String mObject) {
            this.mObject = mObject;
        }
    }

    /**
     * 考试类型数据项
     */
    class TypeDataItem {

        /**
         * Type name shown in a type grid and compared with each type name in switchExam.
         */
        public String mtype;

        public TypeDataItem(String mtype) {
            this.mtype = mtype;
        }
    }

}
