/*
 * Collects the exam object, exam type and exam region a new user picks, turns those names into
 * numeric IDs, and registers the user either with the phone, password and captcha or with the
 * openid and thirdType passed in the launching Intent. initData fills the screen: getObjType loads
 * objects and their types into three grids, and getProvinceCityLocation builds the two-level
 * province and city picker from the local tables or from the server. The grid and picker listeners
 * record the chosen names in fields and in the shared Constant.otl. doRegist later maps those
 * names to IDs through dataJsonArray, the PROVINCESTR preference and pcList. A successful
 * registration is followed by getUserBaseInfo, which opens MainActivity.
 */
package com.jd.exam.activity.lginrgister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.jd.exam.activity.MainActivity;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.OtypeLocation;
import com.jd.exam.bean.cachebean.LocationCity;
import com.jd.exam.bean.cachebean.LocationProvince;
import com.jd.exam.bean.request.registlogin.ThirdLoginAuthority;
import com.jd.exam.bean.request.user.LoginHttpParams;
import com.jd.exam.bean.request.user.Register;
import com.jd.exam.bean.request.user.RegisterByThird;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.City;
import com.jd.exam.bean.result.ExamObject;
import com.jd.exam.bean.result.ExameType;
import com.jd.exam.bean.result.Province;
import com.jd.exam.bean.result.user.UserBaseInfo;
import com.jd.exam.common.BaseActivity;
import com.jd.exam.common.Constant;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.exam.db.dbservices.LocationCityDAOServices;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.TopBar;
import com.jd.jdexam.R;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PervormInformationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Clicking this button runs doRegist through onClick.
     */
    private Button startour;
    /**
     * exam_type_grid1 lists the types of the object named 公务员 and exam_type_grid2 those of every
     * other object; onItemClick shows one of the two and hides the other, depending on the object
     * picked in exam_object_grid.
     */
    private GridView exam_type_grid1, exam_type_grid2, exam_object_grid;
    /**
     * Shows the chosen region and opens the picker when clicked; the grid item layouts reuse the
     * same view ID for their text.
     */
    private TextView select_type_exam;
    private EditText et_location;
    private TopBar tb;
    /**
     * Object names in the order the server returns them, appended by getObjType; onItemClick reads
     * only items 0 and 1.
     */
    List<ObjectDataItem> mObjectDatas = new ArrayList<ObjectDataItem>();
    /**
     * Type names of every object other than 公务员, pooled into one list for exam_type_grid2; stays
     * null until getObjType gets errorCode 0.
     */
    List<TypeDataItem> mTypeDatasCivil;
    /**
     * Type names of the object named 公务员, shown in exam_type_grid1.
     */
    List<TypeDataItem> mTypeDatasAfficials;
    GeneraViewAdapter<ObjectDataItem> mObjectAdapter;
    GeneraViewAdapter<TypeDataItem> mTypeAdapterCivil;
    GeneraViewAdapter<TypeDataItem> mTypeAdapterAfficials;
    /**
     * Phone registration inputs read from the Intent in initData; the phone branch of doRegist
     * needs password and captcha to be non-null and parses phone with Long.valueOf.
     */
    private String phone;
    private String password;
    private String captcha;
    /**
     * Third-party registration inputs; doRegist takes the RegisterByThird path only when both of
     * them are non-null.
     */
    private String openid;
    private String thirdType;
    /**
     * Holds the name of the object being parsed in getObjType; doRegist uses its own local
     * variable of the same name.
     */
    private String objName;
    /**
     * Parsed exam object array from the last successful getObjType response; doRegist treats null
     * as nothing loaded yet and otherwise walks it to turn names into IDs.
     */
    private JSONArray dataJsonArray;
    /**
     * Object and type IDs as strings, found by name in doRegist and passed through
     * Integer.parseInt; they are not reset between attempts, so an earlier match stays if a later
     * scan finds none.
     */
    private String examination_object;
    private String examination_type;
    /**
     * Province and city IDs as strings, set by the name scans in doRegist and getProCityID and
     * parsed with Integer.parseInt for the request.
     */
    private String province;
    private String city;
    /**
     * Names picked in the grids: submitExamtype is set by onItemClick and refreshSelectionView,
     * submitExamObj only by onItemClick; doRegist compares them with object_name and the type
     * names.
     */
    private String submitExamtype;
    private String submitExamObj;
    /**
     * Two-level picker whose first column indexes optionsProvinceItems and whose second column
     * indexes the matching list in optionsCityItems.
     */
    OptionsPopupWindow pwOptions;

    /**
     * Set by the picker listener; doRegist first matches them against the saved province JSON,
     * then replaces them with the names held in Constant.otl.
     */
    private String provinceName;
    private String cityName;

    // 所有省
    private List<Province> pcList;

    /**
     * getProvinceCityLocation only ever appends to these lists; index i of optionsCityItems holds
     * the city names of optionsProvinceItems[i], which is what lets the picker's two indexes
     * select one city.
     */
    ArrayList<String> optionsProvinceItems = new ArrayList<String>();// 存放所有的省名称
                                                                     // ，省与游标一一对应
    ArrayList<ArrayList<String>> optionsCityItems = new ArrayList<ArrayList<String>>(); // 存放所有城市名，省与游标一一对应

    /**
     * Creates Constant.otl if it is absent, because the picker listener, the province loader and
     * the grid handlers all write into it.
     */
    @Override
    protected void initContextView() {
        setContentView(R.layout.perferminformationmsg);
        if (Constant.otl == null) {
            Constant.otl = new OtypeLocation();
        }
    }

    @Override
    protected void initView() {
        et_location = (EditText) this.findViewById(R.id.et_location);
        startour = (Button) this.findViewById(R.id.startour);
        // The picker is created empty here and only gets options once getProvinceCityLocation
        // calls setPicker.
        pwOptions = new OptionsPopupWindow(this);
        exam_type_grid1 = (GridView) findViewById(R.id.exam_type_grid1);
        exam_type_grid2 = (GridView) findViewById(R.id.exam_type_grid2);
        exam_object_grid = (GridView) findViewById(R.id.exam_object_grid);
        select_type_exam = (TextView) this.findViewById(R.id.select_type_exam);
        tb = (TopBar) findViewById(R.id.tb);
        // The view with ID submit is hidden on this screen.
        TextView tv=(TextView) findViewById(R.id.submit);
        tv.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        startour.setOnClickListener(this);
        exam_type_grid1.setOnItemClickListener(this);
        exam_type_grid2.setOnItemClickListener(this);
        exam_object_grid.setOnItemClickListener(this);
        // 地区点击事件
        select_type_exam.setOnClickListener(this);
        // 地区弹框
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            // options1 is the province index and option2 the city index inside that province, so
            // both lists must be built in parallel; for example, options1 = 1 and option2 = 2 show
            // optionsProvinceItems[1] followed directly by the third city of optionsCityItems[1],
            // with no space between them.
            @Override
            public void onOptionsSelect(int options1, int option2) {

                String tx = optionsProvinceItems.get(options1) + optionsCityItems.get(options1).get(option2);
                select_type_exam.setText(tx);

                provinceName = optionsProvinceItems.get(options1);// 省
                cityName = optionsCityItems.get(options1).get(option2);// 市

                // Constant.otl receives both names so that doRegist and a later initData can read
                // the choice back.
                Constant.otl.setCityName(cityName);
                Constant.otl.setProvinceName(provinceName);

                // This listener writes only provinceName into the USER preferences.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("provinceName", provinceName);
                MySharedPreferencesUtils.putData(PervormInformationActivity.this, "USER", map);
            }
        });
        tb.getiLBtn().setVisibility(View.GONE);
        tb.getiRBtn().setVisibility(View.GONE);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       PushAgent.getInstance(this).onAppStart(); 
    }

    @Override
    protected void initData() {
        // Both shared objects are created if they are missing, because the code below and both
        // loaders call getters on them, for example getUser_province on baseuserinfo.
        if (Constant.otl == null) {
            Constant.otl = new OtypeLocation();
        }
        if (Constant.baseuserinfo == null) {
            Constant.baseuserinfo = new UserBaseInfo();
        }
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

            @Override
            public void run(DoWorking dw) throws Exception {

                tb.setText("完善信息");
                // The phone path supplies phone, password and captcha, and the third-party path
                // supplies openid and thirdType; absent extras stay null, and that is how doRegist
                // picks its branch.
                Intent i = getIntent();
                phone = i.getStringExtra("phone");
                password = i.getStringExtra("password");
                captcha = i.getStringExtra("captcha");
                i = getIntent();
                openid = i.getStringExtra("openid");
                thirdType = i.getStringExtra("thirdType");

                // Without a network only a toast is shown, so neither the grids nor the picker get
                // data, and doRegist later stops at its own checks.
                if (!NetWorkUtils.isNetWorkAvailable(PervormInformationActivity.this)) {
                    ToastUtils.show(PervormInformationActivity.this, "网络不可用");
                } else {

                    // sp获取用户选择的省市区
                    String p = MySharedPreferencesUtils.getData(PervormInformationActivity.this,
                            "USER", "provinceName", String.class);
                    String c = MySharedPreferencesUtils
                            .getData(PervormInformationActivity.this, "USER", "cityName", String.class);
                    // A saved pair of non-empty names wins and is shown as province, a space, then
                    // city; otherwise the names already in Constant.otl are joined without a
                    // space, and a null city name shows the prompt to choose a region.
                    if (p != null && !p.equals("") && c != null && !c.equals("")) {
                        select_type_exam.setText(p + " " + c);
                    } else {
                        // 显示是原来获取的选择
                        if (Constant.otl.getCityName() == null) {
                            select_type_exam.setText("请选择考试地区");
                        } else {
                            select_type_exam.setText(Constant.otl.getProvinceName()
                                    + Constant.otl.getCityName());
                        }
                    }

                    // getObjType fills the grids and getProvinceCityLocation fills the picker and
                    // pcList; neither reads the other's data.
                    if (!NetWorkUtils.isNetWorkAvailable(PervormInformationActivity.this)) {
                        ToastUtils.show(PervormInformationActivity.this, "网络不可用");
                    } else {
                        // 获取考试对象
                        getObjType();
                        // 获取地区
                        getProvinceCityLocation();
                    }

                }
            }

        });
    }

    // 获取省市组合
    private void getProvinceCityLocation() throws NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
       
        // Builds the picker from the local province and city tables when both have rows. Otherwise
        // it downloads the full list, stores the raw text under PROVINCESTR, builds the picker and
        // writes the rows into the tables. Both branches set pcList and copy the user's current
        // province and city names into Constant.otl.
        if (!NetWorkUtils.isNetWorkAvailable(PervormInformationActivity.this)) {
            ToastUtils.show(PervormInformationActivity.this, "网络不可用");
        } else {
             List<LocationProvince> pList;
                List<LocationCity> cList;
                // 从数据库中取取地区的所有数据
                List<LocationProvince> pListtemp = LocalProvinceDaoService.findLProvinceAll();
                List<LocationCity> cListtemp = LocationCityDAOServices.findLCityAll();

                // One empty table is enough to go to the server, so a partly stored list is
                // rebuilt from a fresh download.
                if (pListtemp.size() == 0 || cListtemp.size() == 0) {
                    request.doPost(Constant.URL_GET_ALL_PROVINCE_CITY, new HttpCallBack() {

                        @Override
                        public void onSuccess(String result) throws Exception {
                            BaseResult baseResult = request.formatResult(result, BaseResult.class);
                            // Only errorCode 0 is handled; any other code, like onError, leaves
                            // the picker empty.
                            if (baseResult.getErrorCode() == 0) {

                                List<LocationProvince> pList = new ArrayList<LocationProvince>();
                                List<LocationCity> cList = new ArrayList<LocationCity>();

                                // The raw data string is kept under PROVINCESTR/provinceStr
                                // because doRegist parses it again to find the province and city
                                // IDs.
                                String objStr = baseResult.getData();
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("provinceStr", objStr);
                                MySharedPreferencesUtils.putData(
                                        PervormInformationActivity.this, "PROVINCESTR", map);

                                // Expected shape: an object whose province array holds items with
                                // province_id, province_name and a city array of items that each
                                // have city_id and city_name.
                                JSONObject jsobj = JSON.parseObject(objStr);
                                JSONArray jsprovince = jsobj.getJSONArray("province");
                                Constant.pcArray = JSON.parseObject(baseResult.getData())
                                        .getJSONArray("province");

                                for (int i = 0; i < jsprovince.size(); i++) {
                                    // 第一级
                                    jsprovince.getString(i);
                                    JSONObject obj = jsprovince.getJSONObject(i);
                                    String province_name = obj.getString("province_name");
                                    String province_id = obj.getString("province_id");
                                    pList.add(new LocationProvince(province_id, province_name));
                                    // 第二级

                                    JSONArray jsarr = obj.getJSONArray("city");
                                    // 获取初始化省
                                    if (province_id.equals(Constant.baseuserinfo.getUser_province())) {
                                        Constant.otl.setProvinceName(province_name);

                                        Map<String, Object> map2 = new HashMap<String, Object>();
                                        map2.put("provinceName", province_name);
                                        MySharedPreferencesUtils.putData(
                                                PervormInformationActivity.this, "USER", map2);
                                    }

                                    ArrayList<String> optionsCItem = new ArrayList<String>();

                                    for (int m = 0; m < jsarr.size(); m++) {
                                        String cityId = jsarr.getJSONObject(m).getString("city_id");
                                        String city_name = jsarr.getJSONObject(m).getString(
                                                "city_name");
                                        optionsCItem.add(city_name);
                                        if (cityId.equals(Constant.baseuserinfo.getUser_city())) {

                                            Constant.otl.setCityName(city_name);
                                        }
                                        // Cities are collected into one flat list, each tagged
                                        // with its province ID, and are regrouped after this loop.
                                        cList.add(new LocationCity(province_id, cityId, city_name));
                                    }
                                }

                                // Regroups the flat city list under each province by matching
                                // province IDs and keeps the city order of cList. For example,
                                // pList [P1, P2] with cList [(P1, a), (P2, b), (P1, c)] gives
                                // optionsProvinceItems [P1, P2] and optionsCityItems [[a, c],
                                // [b]]. The inner loop walks every city for every province.
                                pcList = new ArrayList<Province>();
                                for (int j = 0; j < pList.size(); j++) {
                                    if (pList.get(j).getProvince_id()
                                            .equals(Constant.baseuserinfo.getUser_province())) {
                                        // 获取初始化省
                                        Constant.otl.setProvinceName(pList.get(j).getProvince_name());
                                        Map<String, Object> map2 = new HashMap<String, Object>();
                                        map2.put("provinceName", pList.get(j).getProvince_name());
                                        MySharedPreferencesUtils.putData(
                                                PervormInformationActivity.this, "USER", map2);
                                    }
                                    String proname = pList.get(j).getProvince_name();
                                    String proID = pList.get(j).getProvince_id();
                                    optionsProvinceItems.add(proname);
                                    ArrayList<String> optionsCItem = new ArrayList<String>();
                                    List<City> ccList = new ArrayList<City>();
                                    for (int k = 0; k < cList.size(); k++) {
                                        String pID = cList.get(k).getProvince_id();
                                        String cityId = cList.get(k).getCity_id();
                                        String cityName = cList.get(k).getCity_name();
                                        if (proID.equals(pID)) {
                                            optionsCItem.add(cityName);
                                            // 获取初始化市
                                            if (cityId.equals(Constant.baseuserinfo.getUser_city())) {
                                                Constant.otl.setCityName(cityName);
                                            }
                                        }
                                        ccList.add(new City(cityId, cityName));
                                        pcList.add(new Province(proID, proname, ccList));

                                    }
                                    optionsCityItems.add(optionsCItem);
                                }
                                // setPicker receives both lists with true as its third argument,
                                // and the picker then starts on the first province and its first
                                // city.
                                pwOptions.setPicker(optionsProvinceItems, optionsCityItems, true);

                                pwOptions.setSelectOptions(0, 0);
                                // Saving both lists makes the next run take the local branch.
                                LocalProvinceDaoService.addLocalProvince(pList);
                                LocationCityDAOServices.addLocalCity(cList);
                            }

                        }

                        @Override
                        public void onSuccess(InputStream inputStream) throws Exception {

                        }

                        @Override
                        public void onError(String exception) {

                        }
                    });

                } else {
                    // This local branch repeats the regrouping above from the stored rows but
                    // neither writes PROVINCESTR nor sets Constant.pcArray, so doRegist depends on
                    // a download having saved PROVINCESTR in an earlier run.
                    pList = pListtemp;
                    cList = cListtemp;
                    pcList = new ArrayList<Province>();
                    for (int j = 0; j < pList.size(); j++) {
                        if (pList.get(j).getProvince_id()
                                .equals(Constant.baseuserinfo.getUser_province())) {
                            // 获取初始化省
                            Constant.otl.setProvinceName(pList.get(j).getProvince_name());
                            Map<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("provinceName", pList.get(j).getProvince_name());
                            MySharedPreferencesUtils.putData(PervormInformationActivity.this, "USER",
                                    map2);
                        }
                        String proname = pList.get(j).getProvince_name();
                        String proID = pList.get(j).getProvince_id();
                        optionsProvinceItems.add(proname);
                        ArrayList<String> optionsCItem = new ArrayList<String>();
                        List<City> ccList = new ArrayList<City>();
                        for (int k = 0; k < cList.size(); k++) {
                            String pID = cList.get(k).getProvince_id();
                            String cityId = cList.get(k).getCity_id();
                            String cityName = cList.get(k).getCity_name();
                            if (proID.equals(pID)) {
                                optionsCItem.add(cityName);
                                // 获取初始化市
                                if (cityId.equals(Constant.baseuserinfo.getUser_city())) {
                                    Constant.otl.setCityName(cityName);
                                }
                            }
                            ccList.add(new City(cityId, cityName));
                            pcList.add(new Province(proID, proname, ccList));

                        }
                        optionsCityItems.add(optionsCItem);
                    }
                    pwOptions.setPicker(optionsProvinceItems, optionsCityItems, true);

                    pwOptions.setSelectOptions(0, 0);
                }
            }
      
    }

    /**
     * Loads the exam objects with their types, fills both type grids and the object grid, and
     * caches a successful raw response under JDExam/testobjtype.
     */
    private void getObjType() {
        request.doPost(Constant.URL_GET_EXAM_OBJ_TYPT, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("testobjtype", result);

                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                if (baseResult.getErrorCode() == 0)
                    MySharedPreferencesUtils.putData(PervormInformationActivity.this, "JDExam", map);
                // Nothing is filled unless errorCode is 0. Otherwise dataJsonArray stays null,
                // and doRegist asks for an exam object and type.
                if (baseResult.getErrorCode() == 0) {
                    String objStr = baseResult.getData();

                    // The data field is parsed as a JSON array of exam objects; each item needs
                    // object_name and is also mapped to ExamObject so its types can be read.
                    dataJsonArray = JSON.parseArray(objStr);

                    mTypeDatasCivil = new ArrayList<TypeDataItem>();
                    mTypeDatasAfficials = new ArrayList<TypeDataItem>();

                    for (int i = 0; i < dataJsonArray.size(); i++) {
                        JSONObject objS = dataJsonArray.getJSONObject(i);
                        objName = objS.getString("object_name");
                        // mObjectDatas gets one entry per array item, in array order.
                        mObjectDatas.add(new ObjectDataItem(objName));

                        ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
                        List<ExameType> lExamType = eObj.getExameTypes();

                        for (ExameType et : lExamType) {

                            // Types are split by object name. For example, objects [公务员 with A, B;
                            // X with C; Y with D] give mTypeDatasAfficials [A, B] and
                            // mTypeDatasCivil [C, D].
                            if (objName.equals("公务员")) {
                                mTypeDatasAfficials.add(new TypeDataItem(et.getTypeName()));
                            } else {
                                mTypeDatasCivil.add(new TypeDataItem(et.getTypeName()));
                            }

                        }
                    }

                    // 适配考试对象
                    initObjAdapter();
                    // The init methods read the list fields at the moment they are called, so they
                    // must run after the lists are created above; called earlier, they would
                    // receive null type lists.
                    exam_object_grid.setAdapter(mObjectAdapter);

                    // 适配考试类型
                    initCivilAdapter();
                    initAfficialsAdapter();

                    // grid1 gets the 公务员 types and grid2 the rest, matching the position split in
                    // onItemClick.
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
     * Binds each type name into the select_type_exam view of
     * lv_item_select_examtype_objtypeselect, using mTypeDatasCivil as it is when this method is
     * called.
     */
    private void initCivilAdapter() {
        mTypeAdapterCivil = new GeneraViewAdapter<TypeDataItem>(this, mTypeDatasCivil,
        R.layout.lv_item_select_examtype_objtypeselect) {

            @Override
            public void convert(ViewHolder holder, TypeDataItem t) {
                holder.setTextViewString(R.id.select_type_exam, t.mtype);
            }

        };
    }

    /**
     * The object grid adapter runs over mObjectDatas and uses a different item layout from the two
     * type grids.
     */
    private void initObjAdapter() {
        mObjectAdapter = new GeneraViewAdapter<ObjectDataItem>(this, mObjectDatas,
        R.layout.lv_item_select_examtype) {

            @Override
            public void convert(ViewHolder holder, ObjectDataItem t) {
                holder.setTextViewString(R.id.select_type_exam, t.mObject);
            }

        };
    }
    /**
     * Same binding as initCivilAdapter, but over the 公务员 type list.
     */
    private void initAfficialsAdapter() {
        mTypeAdapterAfficials = new GeneraViewAdapter<TypeDataItem>(this, mTypeDatasAfficials,
        R.layout.lv_item_select_examtype_objtypeselect) {

            @Override
            public void convert(ViewHolder holder, TypeDataItem t) {
                holder.setTextViewString(R.id.select_type_exam, t.mtype);
            }
        };
    }

    @Override
    public void onClick(final View v) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

            @Override
            public void run(DoWorking dw) throws Exception {

                // Dispatches by view ID: startour registers, ll_back closes the screen and
                // select_type_exam opens the region picker; any other ID does nothing.
                switch (v.getId()) {
                    case R.id.startour:
                        doRegist();
                        break;
                    case R.id.ll_back:
                        onBnBackClicked();
                        break;

                    case R.id.select_type_exam:
                        openPickLocation();
                        break;

                }
            }

        });

    }

    /**
     * Registers the user in steps. It resolves the object and type IDs from dataJsonArray by name,
     * then the province and city IDs from the saved PROVINCESTR JSON and again from pcList. It
     * then posts either RegisterByThird or Register and loads the profile when the data is "1".
     * Each failed check stops with a toast.
     */
    private void doRegist() {
        if (!NetWorkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, "网络不可用");
        } else if (dataJsonArray == null) {
            ToastUtils.show(this, "请选择考试对象和考试类型!");
        } else {

            // Every object is scanned with no early exit, so a later match overwrites an earlier
            // one; a type name shared by two objects resolves to the ID from the later object,
            // whichever object was picked.
            for (int i = 0; i < dataJsonArray.size(); i++) {
                JSONObject objS = dataJsonArray.getJSONObject(i);
                String objName = objS.getString("object_name");
                if (objName.equals(submitExamObj)) {
                    examination_object = objS.getString("object_id");
                }

                ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
                List<ExameType> lExamType = eObj.getExameTypes();
                for (ExameType et : lExamType) {

                    if (et.getTypeName().equals(submitExamtype)) {
                        examination_type = et.getTypeId();
                    }
                }
            }

            // Reads back the province JSON stored by getProvinceCityLocation; each province item
            // is mapped to Province so its name and city list can be compared with provinceName
            // and cityName.
            String provinceStr = MySharedPreferencesUtils.getData(PervormInformationActivity.this,
                    "PROVINCESTR", "provinceStr", String.class).toString();
            Constant.pcArray = JSON.parseObject(provinceStr).getJSONArray("province");
            for (int i = 0; i < Constant.pcArray.size(); i++) {

                Province pro = request.formatResult(Constant.pcArray.getString(i), Province.class);
                String pName = pro.getProvinceName();
                // A matching province also refreshes the name in Constant.otl and in the USER
                // preferences.
                if (pName.equals(provinceName)) {
                    province = pro.getProvinceId();
                    Constant.otl.setProvinceName(provinceName);
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("provinceName", provinceName);
                    MySharedPreferencesUtils.putData(PervormInformationActivity.this, "USER", map2);
                }

                List<City> cityList = pro.getCitylist();
                // Cities are matched by name in every province, not only the matched one, so the
                // last city with that name wins.
                for (City c : cityList) {
                    if (c.getCityName().equals(cityName)) {
                        city = c.getCityID();
                    }
                }
            }

            // Object and type are checked before the region, so a missing object or type is
            // reported first.
            if (examination_object == null || examination_type == null) {

                ToastUtils.show(this, "请选择考试对象和考试类型!");
            } else {
                // The names are reloaded from Constant.otl, which the picker, the province loader
                // and this method all write. getProCityID then resolves them against pcList and
                // overwrites province and city only where it finds a match.
                provinceName = Constant.otl.getProvinceName();
                cityName = Constant.otl.getCityName();
                getProCityID(Constant.otl.getProvinceName(), Constant.otl.getCityName());

                if (province == null || city == null) {
                    ToastUtils.show(this, "请选择考试地区!");
                } else {
                    // A third-party login arrives with both openid and thirdType set; every other
                    // case is treated as phone registration.
                    if (openid != null && thirdType != null) {
                        if (examination_object == null || city == null || province == null
                                || examination_type == null) {
                            ToastUtils.show(this, "选项不合法，请重新选择！");
                        } else {
                            // RegisterByThird takes object, type, province and city in that order;
                            // an ID string that is not numeric makes Integer.parseInt throw
                            // NumberFormatException.
                            RegisterByThird rg = new RegisterByThird(openid, thirdType,
                                    Integer.parseInt(examination_object),
                                    Integer.parseInt(examination_type), Integer.parseInt(province),
                                    Integer.parseInt(city));
                            request.doPost(Constant.URL_THIRD_REGISTER, rg, new HttpCallBack() {

                                @Override
                                public void onSuccess(String result) throws Exception {
                                    BaseResult br = request.formatResult(result, BaseResult.class);
                                    // Data equal to "1" is taken as success. The openid is then
                                    // authorised with URL_THIRD_AUTHORITY, and the profile is
                                    // loaded only if that call also returns "1". Any other data
                                    // throws from this callback.
                                    if (br.getData().equals("1")) {
                                        ThirdLoginAuthority tl = new ThirdLoginAuthority(openid,
                                                thirdType);
                                        request.doPost(Constant.URL_THIRD_AUTHORITY, tl,
                                                new HttpCallBack() {
                                                    @Override
                                                    public void onSuccess(String result)
                                                            throws Exception {
                                                        BaseResult brr = request.formatResult(
                                                                result, BaseResult.class);
                                                        if (brr.getData().equals("1")) {
                                                            getUserBaseInfo();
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
                                    } else {
                                        throw new Exception("第三方登陆错误");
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
                    } else {

                        // The phone branch also needs password and captcha; phone is not checked
                        // here and goes through Long.valueOf, which throws NumberFormatException
                        // for null or non-digit text.
                        if (examination_object == null || city == null || province == null
                                || examination_type == null || password == null || captcha == null) {
                            ToastUtils.show(this, "选项不合法，请重新选择！");
                        } else {

                            // Register takes object, city, province and type in that order, while
                            // RegisterByThird takes object, type, province and city.
                            Register rg = new Register(Integer.parseInt(examination_object),
                                    Integer.parseInt(city), Integer.parseInt(province),
                                    Integer.parseInt(examination_type), password,
                                    Long.valueOf(phone), captcha);
                            request.doPost(Constant.URL_GET_REGISTE, rg, new HttpCallBack() {

                                @Override
                                public void onSuccess(String result) throws Exception {
                                    BaseResult br = request.formatResult(result, BaseResult.class);
                                    if (br.getData().equals("1")) {
                                        // Phone and password are kept in Constant.lhp as a
                                        // LoginHttpParams before the profile request.
                                        Constant.lhp = new LoginHttpParams(phone, password);
                                        getUserBaseInfo();
                                    } else {
                                        ToastUtils.show(PervormInformationActivity.this, "注册失败！");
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

                }
            }

        }
    }

    /**
     * On errorCode 0, replaces Constant.baseuserinfo with the server profile, then opens
     * MainActivity and closes this screen. Any other code, or a failed request, leaves the user
     * here with its message.
     */
    private void getUserBaseInfo() {
        request.doPost(Constant.URL_GET_USER_BASEINFO, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                if (br.getErrorCode() == 0) {
                    // The data field is parsed a second time, into UserBaseInfo.
                    Constant.baseuserinfo = request.formatResult(br.getData(), UserBaseInfo.class);
                    gotoActivity(MainActivity.class, R.anim.anim_left_in, R.anim.anim_left_out);
                    // Calling finish after gotoActivity closes this screen, so Back from
                    // MainActivity does not return to the registration form.
                    finish();
                } else {
                    ToastUtils.show(PervormInformationActivity.this, br.getMsgs());
                }

            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception {

            }

            @Override
            public void onError(String exception) {
                ToastUtils.show(PervormInformationActivity.this, exception);
            }

        });

    }

    /**
     * Looks up province and city IDs by name in pcList. Province and city are matched
     * independently, every entry is visited and the last match wins; when nothing matches, the
     * fields keep their earlier values. pcList must already be built by getProvinceCityLocation.
     */
    private void getProCityID(String provinceName, String cityName) {

        for (int j = 0; j < pcList.size(); j++) {

            Province pro = pcList.get(j);
            String pName = pro.getProvinceName();
            if (pName.equals(provinceName)) {
                province = pro.getProvinceId();
            }

            List<City> cityList = pro.getCitylist();
            for (City c : cityList) {
                if (c.getCityName().equals(cityName)) {
                    city = c.getCityID();
                }
            }
        }

    }

    /**
     * Used for the ll_back click; closes the screen without registering.
     */
    private void onBnBackClicked() {
        finish();
    }

    /**
     * Grid row model holding one exam object name.
     */
    class ObjectDataItem {
        public String mObject;

        public ObjectDataItem(String object) {
            this.mObject = object;
        }

    }

    /**
     * Grid row model holding one exam type name.
     */
    class TypeDataItem {
        public String mtype;

        public TypeDataItem(String type) {
            this.mtype = type;
        }

    }

    /**
     * Dispatches on the clicked grid. Picking an object records its name and swaps which type grid
     * is visible; picking a type records the type name. Both choices also go into Constant.otl.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {

            @Override
            public void run(DoWorking dw) throws Exception {

                switch (parent.getId()) {
                    case R.id.exam_object_grid:
                        // refreshSelectionView is called with "obj", so it only restyles the cells
                        // and leaves submitExamtype unchanged.
                        refreshSelectionView(position, exam_object_grid, "obj");

                        // Position 0 is paired with grid1 (types of the object named 公务员) and any
                        // other position with item 1 and grid2. This only lines up when the server
                        // lists 公务员 first and sends exactly two objects.
                        if (position == 0) {
                            submitExamObj = mObjectAdapter.getItem(0).mObject;
                            exam_type_grid2.setVisibility(View.GONE);
                            exam_type_grid1.setVisibility(View.VISIBLE);
                            Constant.otl.setSubmitExamObj(submitExamObj);

                        } else {
                            submitExamObj = mObjectAdapter.getItem(1).mObject;
                            exam_type_grid1.setVisibility(View.GONE);
                            exam_type_grid2.setVisibility(View.VISIBLE);
                            Constant.otl.setSubmitExamObj(submitExamObj);
                        }

                        break;

                    case R.id.exam_type_grid1:

                        // refreshSelectionView already set submitExamtype from the visible cell's
                        // text; the next line sets it again from the adapter item at position,
                        // which is the same name whenever the cell shows that item.
                        refreshSelectionView(position, exam_type_grid1, "type");
                        submitExamtype = mTypeAdapterAfficials.getItem(position).mtype;
                        Constant.otl.setSubmitExamtype(submitExamtype);
                        break;
                    case R.id.exam_type_grid2:
                        refreshSelectionView(position, exam_type_grid2, "type");
                        // Same as grid1, but reads from the civil type adapter.
                        submitExamtype = mTypeAdapterCivil.getItem(position).mtype;
                        Constant.otl.setSubmitExamtype(submitExamtype);
                        break;
                }
            }

        });

    }

    /**
     * Resets every shown cell to the unselected background and grey text, then gives only the cell
     * at position the hollow background and white text.
     */
    private void refreshSelectionView(int position, final GridView gv, String gvName) {
        if (gv != null) {
            // getChildAt counts visible children only, so the loop walks those; child i shows
            // adapter item getFirstVisiblePosition() + i. Each child must be a LinearLayout whose
            // first child is a TextView.
            for (int i = 0; i < gv.getChildCount(); i++) {
                LinearLayout itemView = (LinearLayout) gv.getChildAt(i);
                itemView.setBackgroundResource(R.drawable.btn_select_area_examtype_performation);
                TextView tv = (TextView) itemView.getChildAt(0);

                tv.setBackgroundResource(R.drawable.btn_select_area_examtype_performation);
                tv.setTextColor(Color.parseColor("#999999"));

                // For example, with getFirstVisiblePosition() at 4 and position 6, only the child
                // at i = 2 gets the hollow style.
                if (gv.getFirstVisiblePosition() + i == position) {
                    itemView
                            .setBackgroundResource(R.drawable.btn_select_area_examtype_hollow_performation);

                    tv.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow_performation);
                    tv.setTextColor(Color.parseColor("#ffffff"));

                    // Only the type grids copy the text into submitExamtype; for the object grid
                    // the caller sets submitExamObj itself.
                    if (gvName.equals("type")) {

                        submitExamtype = tv.getText().toString();
                    }
                }
            }

        }

    }

    protected void openPickLocation() {
        // Shows the picker at the bottom of the view with ID parent; until getProvinceCityLocation
        // calls setPicker it has no options to show.
        pwOptions.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
    }
}
