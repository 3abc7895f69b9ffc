/*
 * Runs the home screen of an exam-practice app and the popup panel where the user switches exam
 * object, exam type and province/city. onCreateView builds the views, wires the listeners and
 * shows a loading dialog, then getDatas loads the user's base info first, because every later
 * loader compares server ids against Constant.baseuserinfo. After that the knowledge-point list,
 * the home statistics, the object/type catalogue and the province/city picker load through
 * independent requests. They share state through static Constant fields (otl, baseuserinfo, hpm,
 * pcArray, flqArry, master) and SharedPreferences. Saving the panel maps the chosen names back to
 * ids, posts the switch, then rewrites that shared state and the preferences.
 */
package com.jd.exam.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.jd.exam.activity.AuthoritativeForecast;
import com.jd.exam.activity.CapabilityReportActivity;
import com.jd.exam.activity.exam.IntelligenceTestActivity;
import com.jd.exam.activity.exam.QuickTestActivity;
import com.jd.exam.activity.exam.QuickTestGuideActivity;
import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.exam.pointexame.SecondKnowledgeLineActivity;
import com.jd.exam.activity.min.MyCollectionActivity;
import com.jd.exam.activity.min.MyErrorExamActivity;
import com.jd.exam.adapter.GeneraViewAdapter;
import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.bean.OtypeLocation;
import com.jd.exam.bean.cachebean.LocationCity;
import com.jd.exam.bean.cachebean.LocationProvince;
import com.jd.exam.bean.request.found.CommitDeviceToken;
import com.jd.exam.bean.request.log.AddApplication;
import com.jd.exam.bean.request.mine.SwitchExamObjType;
import com.jd.exam.bean.result.BaseResult;
import com.jd.exam.bean.result.City;
import com.jd.exam.bean.result.ExamObject;
import com.jd.exam.bean.result.ExameType;
import com.jd.exam.bean.result.FirstLineQuestionList;
import com.jd.exam.bean.result.HomePageMessage;
import com.jd.exam.bean.result.Province;
import com.jd.exam.bean.result.ProvinceCity;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dbservices.LocalProvinceDaoService;
import com.jd.exam.db.dbservices.LocationCityDAOServices;
import com.jd.exam.fragment.BaseFragment;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DensityUtils;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.GotoActivity;
import com.jd.exam.utils.InfoManager;
import com.jd.exam.utils.MyLogUtils;
import com.jd.exam.utils.MySharedPreferencesUtils;
import com.jd.exam.utils.NetWorkUtils;
import com.jd.exam.utils.PreferenceUtils;
import com.jd.exam.utils.ScreenUtil;
import com.jd.exam.utils.ToastUtils;
import com.jd.exam.view.common.LoadingDialog;
import com.jd.jdexam.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the home buttons and the popup's save label, as the item
 * handler for the knowledge list and the three popup grids, and as the dismiss handler of the
 * selection popup.
 */
public class MainFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        PopupWindow.OnDismissListener {
    /**
     * Root view returned by onCreateView; findViewById calls and the anchoring of both popups go
     * through it, so it must be inflated before any other setup runs.
     */
    private View layout;
    private LayoutInflater flater;
    private ScrollView sv;
    private ListView mListView;
    /**
     * Statistic labels written by getBaseInForMessage; tv_title shows the province name followed
     * by the exam type name.
     */
    private TextView countleftday, practiceday, qnumdone, etscore, forcecasetitleview, tv_title;
    private LinearLayout panel_title_home, title_bar, ll_quick_exam;
    private ImageView intelligence_test, my_mistake_question, my_collection_question, quick_test;
    private RelativeLayout exam_location;
    private Button bn_select_location;
    private View view_title_save, getEObjectExamView;
    /**
     * These grids belong to the popup view built in initObjectExamPup, not to layout, so they must
     * be looked up on getEObjectExamView.
     */
    private GridView exam_object_grid, exam_type_grid1, exam_type_grid2;
    /**
     * Parsed object/type catalogue kept after getObjType so switchExam can turn the names chosen
     * in the grids back into ids; it is null until getObjType has parsed a response.
     */
    private JSONArray dataJsonArray;
    /**
     * Loading dialog created in initDatas before any request starts, because the success,
     * error-code and onError paths of the loaders dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * Rows of the knowledge-point list; getFirstPointKnowledge replaces the whole list and then
     * builds a new adapter over it.
     */
    List<Item> mDatas = new ArrayList<Item>();
    GeneraViewAdapter<Item> mAdapter;

    /**
     * Holds the types of every object whose name is not 公务员; it is bound to exam_type_grid2.
     */
    List<TypeDataItem> mTypeDatasCivil = new ArrayList<MainFragment.TypeDataItem>();
    /**
     * Holds only the types of the object named 公务员; it is bound to exam_type_grid1.
     */
    List<TypeDataItem> mTypeDatasAfficials = new ArrayList<MainFragment.TypeDataItem>();
    /**
     * Object names in response order; onItemClick reads entries 0 and 1 by position, so the order
     * of the server array matters.
     */
    List<ObjectDataItem> mObjectDatas = new ArrayList<MainFragment.ObjectDataItem>();

    GeneraViewAdapter<TypeDataItem> mTypeAdapterAfficials, mTypeAdapterCivil;
    GeneraViewAdapter<ObjectDataItem> mObjectAdapter;
    /**
     * Popup holding the object grid, the two type grids, the location button and the save label.
     */
    PopupWindow getEObjectExamPup;// 选择考试对象与类型的面板
    // 地点选择器
    private OptionsPopupWindow pwOptions;
    /**
     * Province names for the picker; index i here pairs with optionsCityItems.get(i), and the
     * picker listener indexes both lists with the same options1.
     */
    ArrayList<String> optionsProvinceItems = new ArrayList<String>();
    /**
     * One city-name list per province, in the same order as optionsProvinceItems.
     */
    ArrayList<ArrayList<String>> optionsCityItems = new ArrayList<ArrayList<String>>();
    /**
     * Shared HTTP helper from the application; every request and every formatResult parse in this
     * class goes through it.
     */
    final HttpRequest request = MyApplication.getHttpRequestInstance();
    /**
     * provinceName and cityName are set by the picker, overwritten from Constant.otl in
     * switchExam, and read by its success callback when saving; tx is the concatenated label shown
     * on the location button.
     */
    private String provinceName, cityName, tx;
    /**
     * city and province receive ids from getProCityID; examination_type and examination_object
     * receive ids from switchExam and are cleared only after a successful switch.
     */
    String city, province, examination_type, examination_object;
    private String objName;
    /**
     * Maps "1".."10" to ordinal prefixes. A point at index 11 or beyond finds no entry, and
     * String.valueOf then yields the text null as its prefix.
     */
    private Map dexmap;
    private Map<String, Object> map;
    /**
     * Province list rebuilt from the local database; it stays null when the provinces came from
     * the network, and getProCityID then falls back to Constant.pcArray.
     */
    private List<Province> pcList;
    private ProvinceCity pc;
    /**
     * Object and type names chosen in the popup grids; switchExam matches them against the names
     * in dataJsonArray.
     */
    private String submitExamtype, submitExamObj;
    private String version;
    private String versionCode;

    /**
     * The order inside the block matters: InitUI finds the views and creates the popup and picker,
     * initEvent attaches listeners to them, and initDatas creates the dialog that the request
     * callbacks dismiss.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        DoWorking.safeRun(new DoWorking.safeCallBack() {

            @Override
            public void run() throws Exception {

                // attachToRoot is false because the fragment returns the view and lets the host
                // attach it.
                layout = inflater.inflate(R.layout.activity_main_test, container, false);
                InitUI();
                initEvent();
                initDatas();
                submitAppToSer();// 在应用管理平台添加
                setHasOptionsMenu(true);
            }
        });

        return layout;
    }

    /**
     * The update check runs once per fragment creation, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows update checks on any network type; prepare4UmengUpdate repeats the same setting
        // when an upgrade mode is configured.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        prepare4UmengUpdate();
    }

    // 初始化数据
    private void initDatas() {
        // Touches outside the dialog do not cancel it, so the dialog closes only when a request
        // path dismisses it.
        dialog = new LoadingDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        getDatas();
    }

    /**
     * Sends the push registration id read from UmengRegistrar together with the constant 2. The
     * outcome is only logged: a non-zero error code logs an error, data "1" logs success, and
     * anything else logs failure; transport errors are ignored.
     */
    private void commitDevicetoken() {
        String device_token = UmengRegistrar.getRegistrationId(getActivity());
        CommitDeviceToken cdt = new CommitDeviceToken(device_token, 2);
        request.doPost(Constant.URL_PUT_UM_DEVICETOKEN, cdt, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                if (br.getErrorCode() != 0) {
                    MyLogUtils.e("提交DeviceToken有误!");
                    return;
                }
                if (br.getData().equals("1")) {
                    MyLogUtils.i("提交DeviceToken成功");
                } else
                    MyLogUtils.i("提交DeviceToken失败!");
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
     * Stops with a toast and closes the dialog when there is no network. Otherwise it makes sure
     * Constant.otl exists so the callbacks have somewhere to store the resolved names. Without
     * base info it defers all loading to getUserBaseInfo's success; with base info it starts the
     * loaders directly and also submits the device token.
     */
    private void getDatas() {
        if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络不可用");
            dialog.dismiss();
        } else {
            if (Constant.otl == null) {// 获取按用户选择的省市考试类型考试对象
                Constant.otl = new OtypeLocation();
            }
            if (Constant.baseuserinfo == null) {// 获取用户基本信息
                getUserBaseInfo();
            } else {
                getFirstPointKnowledge();// 获取首页知识点
                getBaseInForMessage();// 获取首页分数，剩余时间，
                getObjType();// 获取考试类型
                getProvinceCityLocation();
                commitDevicetoken();// 提交用户设备标识
            }

        }

    }

    // 友盟升级
    private void prepare4UmengUpdate() {
        // 从服务器获取当前可升级的版本信息。

        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());
        // Reads the online parameter upgrade_mode after asking OnlineConfigAgent to refresh its
        // configuration.
        OnlineConfigAgent.getInstance().setDebugMode(false);
        String update_mode = OnlineConfigAgent.getInstance().getConfigParams(
                MyApplication.getContextObject(), "upgrade_mode");
        // 如果返回是的空串则友盟不可达
        if (!StringUtils.isEmpty(update_mode)) {
            // The parameter is a flat list of pairs, version name then flag. For example
            // "1.0,F,1.2,N" gives entries 0 and 2 as versions and entries 1 and 3 as their flags.
            String[] mUpdateModeArray = update_mode.split(",");
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(getActivity());
            // 自动升级提示
            UmengUpdateAgent.forceUpdate(getActivity());
            // Stays null when the package lookup fails; a null never equals any entry, so the loop
            // then matches nothing.
            String curr_version_name = null;
            try {
                curr_version_name = MyApplication.getContextObject().getPackageManager()
                        .getPackageInfo(MyApplication.getContextObject().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Steps by two so i always lands on a version name. Each match reads entry i+1, so a
            // matched version needs a flag after it.
            for (int i = 0; i < mUpdateModeArray.length; i = i + 2) {
                if (mUpdateModeArray[i].equals(curr_version_name)) {
                    // Only the flag F installs the listeners below; a matching version with any
                    // other flag just ends the method.
                    if (mUpdateModeArray[i + 1].equals("F")) {
                        // An empty update listener replaces whatever listener was registered
                        // before.
                        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                            @Override
                            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

                            }
                        });
                        // Button status 5 is ignored; any other status from the update dialog
                        // shows a long toast saying the app must be updated to continue.
                        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

                            @Override
                            public void onClick(int status) {
                                switch (status) {
                                    case 5:
                                        break;
                                    default:
                                        Toast.makeText(getActivity(), "非常抱歉，您需要更新应用才能继续使用",
                                                Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        });

                    }
                    // Returns at the first pair whose version matches, whatever its flag.
                    return;
                }

            }

        }
    }

    /**
     * Posts without a body. A zero error code stores the parsed base info in Constant.baseuserinfo
     * and then starts the same loaders getDatas would run. A non-zero code logs and closes the
     * dialog; a transport error also closes it.
     */
    private void getUserBaseInfo() {
        request.doPost(Constant.URL_GET_USER_BASEINFO, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult br = request.formatResult(result, BaseResult.class);
                if (br.getErrorCode() != 0) {
                    MyLogUtils.e("在首页重新获取用户信息");
                    if (dialog != null)
                        dialog.dismiss();
                    return;
                } else {
                    // Parses the data string of the wrapper into the user base-info bean; the
                    // loaders started next compare against its province, city, object and type
                    // ids.
                    Constant.baseuserinfo = request.formatResult(br.getData(), com.jd.exam.bean.result.user.UserBaseInfo.class);
                    getFirstPointKnowledge();// 获取首页知识点
                    getBaseInForMessage();// 获取首页分数，剩余时间，
                    getObjType();// 获取考试类型
                    getProvinceCityLocation();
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

    // 初始化省份数据
    private void getProvinceCityLocation() {
        // Builds the province/city picker from one of two sources: the server when either local
        // table is empty, otherwise the local database. Both paths also resolve the user's
        // province and city ids into names stored in Constant.otl.
        if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络不可用");
            dialog.dismiss();
        } else {
            List<LocationProvince> pListtemp = LocalProvinceDaoService.findLProvinceAll();
            List<LocationCity> cListtemp = LocationCityDAOServices.findLCityAll();
            // Both tables must be non-empty to use the cache; an empty province table or an empty
            // city table triggers a full reload from the server.
            if (pListtemp.size() == 0 || cListtemp.size() == 0) {
                request.doPost(Constant.URL_GET_ALL_PROVINCE_CITY, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) throws Exception {

                        // The wrapper's error code is checked before the data string is parsed; a
                        // failure closes the dialog and leaves the picker empty.
                        BaseResult baseResult = request.formatResult(result, BaseResult.class);
                        if (baseResult.getErrorCode() != 0) {
                            if (dialog != null)
                                dialog.dismiss();
                            return;
                        }
                        List<LocationProvince> pList = new ArrayList<LocationProvince>();
                        List<LocationCity> cList = new ArrayList<LocationCity>();

                        // The raw data string is also saved under the PROVINCESTR preference as
                        // provinceStr.
                        String objStr = baseResult.getData();
                        Map<String, Object> map = new HashMap<>();
                        map.put("provinceStr", objStr);
                        MySharedPreferencesUtils.putData(getActivity(), "PROVINCESTR", map);
                        JSONObject jsobj = JSON.parseObject(objStr);
                        // Expected shape: an object whose province array holds items with
                        // province_id, province_name and a city array of city_id and city_name.
                        JSONArray jsprovince = jsobj.getJSONArray("province");

                        // The same data is parsed again for Constant.pcArray, which getProCityID
                        // reads when pcList is null; that is the case on this path.
                        Constant.pcArray = JSON.parseObject(baseResult.getData()).getJSONArray("province");
                        // Fresh lists replace the picker data so a reload does not append to an
                        // earlier one.
                        optionsProvinceItems = new ArrayList<String>();
                        optionsCityItems = new ArrayList<ArrayList<String>>();
                        for (int i = 0; i < jsprovince.size(); i++) {

                            jsprovince.getString(i);
                            JSONObject obj = jsprovince.getJSONObject(i);

                            String province_name = obj.getString("province_name");
                            String province_id = obj.getString("province_id");
                            pList.add(new LocationProvince(province_id, province_name));
                            JSONArray jsarr = obj.getJSONArray("city");
                            // Converts the user's stored province id into a display name for the
                            // title and the location button.
                            if (province_id.equals(Constant.baseuserinfo.getUser_province())) {
                                Constant.otl.setProvinceName(province_name);
                            }
                            optionsProvinceItems.add(province_name);// 添加省份名
                            ArrayList<String> optionsCItem = new ArrayList<String>();
                            for (int m = 0; m < jsarr.size(); m++) {
                                String cityId = jsarr.getJSONObject(m).getString("city_id");
                                String city_name = jsarr.getJSONObject(m).getString("city_name");

                                optionsCItem.add(city_name);
                                // Same lookup for the user's city id; if no city matches,
                                // Constant.otl keeps its previous city name.
                                if (cityId.equals(Constant.baseuserinfo.getUser_city())) {
                                    Constant.otl.setCityName(city_name);
                                }
                                cList.add(new LocationCity(province_id, cityId, city_name));
                            }

                            optionsCityItems.add(optionsCItem);// 添加省份所属的城市列表

                        }

                        // The picker takes the province list plus the parallel city lists built
                        // above; the initial selection is the first province and its first city.
                        pwOptions.setPicker(optionsProvinceItems, optionsCityItems, true);
                        // 设置默认选中的城市
                        pwOptions.setSelectOptions(0, 0);
                        // Writes the fetched lists to the local tables so the next call takes the
                        // database branch.
                        LocalProvinceDaoService.addLocalProvince(pList);
                        LocationCityDAOServices.addLocalCity(cList);
                        // The title prefers the saved provinceName plus submitExamtype when both
                        // saved object and type are non-empty. Otherwise it uses Constant.otl when
                        // both its province and type names are set, and is cleared when neither
                        // holds.
                        if (!MySharedPreferencesUtils.getData(getActivity(), "USER",
                                "submitExamObj", String.class).equals("")
                                && !MySharedPreferencesUtils.getData(getActivity(),
                                "USER", "submitExamtype", String.class).equals("")) {
                            if (!MySharedPreferencesUtils
                                    .getData(getActivity(), "USER", "submitExamObj",
                                            String.class).equals("")
                                    && !MySharedPreferencesUtils.getData(getActivity(),
                                    "USER", "submitExamtype", String.class).equals("")) {

                                tv_title.setText(MySharedPreferencesUtils
                                        .getData(getActivity(), "USER", "provinceName",
                                                String.class).toString()
                                        + MySharedPreferencesUtils.getData(getActivity(),
                                        "USER", "submitExamtype", String.class)
                                        .toString());
                            }
                        } else if (Constant.otl.getProvinceName() != null
                                && Constant.otl.getSubmitExamtype() != null) {
                            // The exam type name here is written by getObjType, which runs in
                            // parallel, so this branch is reached only if that request has already
                            // resolved it.
                            tv_title.setText(Constant.otl.getProvinceName()
                                    + Constant.otl.getSubmitExamtype());
                        } else {
                            tv_title.setText("");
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
            } else {
                // Rebuilds the picker from cached rows, matching each city to its province by
                // province_id; this is a nested scan of every city for each province.
                List<LocationProvince> pList = pListtemp;
                List<LocationCity> cList = cListtemp;
                pcList = new ArrayList<Province>();
                optionsProvinceItems = new ArrayList<String>();
                optionsCityItems = new ArrayList<ArrayList<String>>();
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).getProvince_id().equals(Constant.baseuserinfo.getUser_province())) {
                        Constant.otl.setProvinceName(pList.get(i).getProvince_name());
                    }
                    String province_name = pList.get(i).getProvince_name();
                    String province_id = pList.get(i).getProvince_id();
                    optionsProvinceItems.add(province_name);// 添加省份名
                    ArrayList<String> optionsCItem = new ArrayList<String>();
                    // ccList collects every city row, not only this province's. pcList gets one
                    // Province entry per city row, all sharing that list. getProCityID scans every
                    // entry, so the repeats only repeat the same assignments.
                    List<City> ccList = new ArrayList<City>();
                    for (int j = 0; j < cList.size(); j++) {
                        String cProvinceID = cList.get(j).getProvince_id();
                        String cityId = cList.get(j).getCity_id();
                        String city_name = cList.get(j).getCity_name();
                        // Only cities whose province_id equals the current province go into the
                        // picker's list for that province.
                        if (province_id.equals(cProvinceID)) {

                            optionsCItem.add(city_name);
                            if (cityId.equals(Constant.baseuserinfo.getUser_city())) {
                                Constant.otl.setCityName(city_name);
                            }
                        }
                        ccList.add(new City(cityId, city_name));

                        pcList.add(new Province(province_id, province_name, ccList));
                    }

                    optionsCityItems.add(optionsCItem);// 添加省份所属的城市列表

                }
                pwOptions.setPicker(optionsProvinceItems, optionsCityItems, true);
                // 设置默认选中的城市
                pwOptions.setSelectOptions(0, 0);

                // 更换省市时应该优先使用缓存中的数据
                if (!MySharedPreferencesUtils.getData(getActivity(), "USER",
                        "submitExamObj", String.class).equals("")
                        && !MySharedPreferencesUtils.getData(getActivity(), "USER",
                        "submitExamtype", String.class).equals("")) {
                    if (!MySharedPreferencesUtils
                            .getData(getActivity(), "USER", "submitExamObj", String.class)
                            .equals("")
                            && !MySharedPreferencesUtils.getData(getActivity(), "USER",
                            "submitExamtype", String.class).equals("")) {

                        tv_title.setText(MySharedPreferencesUtils
                                .getData(getActivity(), "USER", "provinceName", String.class)
                                .toString()
                                + MySharedPreferencesUtils.getData(getActivity(), "USER",
                                "submitExamtype", String.class).toString());
                    }
                } else {
                    // Unlike the network branch, this fallback does not check for null. If
                    // getObjType has not yet set the type name, the concatenation carries the text
                    // null.
                    tv_title.setText(Constant.otl.getProvinceName() + Constant.otl.getSubmitExamtype());
                }

            }
        }
    }

    // 初始化考试对象及类型
    private void getObjType() {
        // The whole object/type response is cached under JDExam/testobjtype. An empty or missing
        // cache triggers the request; otherwise the cached text is parsed exactly as a fresh
        // response would be.
        String examinationtype = MySharedPreferencesUtils.getData(getActivity(),
                "JDExam", "testobjtype", String.class);
        if (examinationtype == null || examinationtype.equals("")) {
            request.doPost(Constant.URL_GET_EXAM_OBJ_TYPT, new HttpCallBack() {

                @Override
                public void onSuccess(String result) throws Exception {

                    BaseResult baseResult = request.formatResult(result, BaseResult.class);
                    // A non-zero error code closes the dialog without caching, so the next call
                    // asks the server again.
                    if (baseResult.getErrorCode() != 0) {
                        MyLogUtils.e("获取考试对象及类别错误");
                        if (dialog != null)
                            dialog.dismiss();
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    // The full response is stored, not just its data, which is why the cached
                    // branch parses it as a BaseResult again.
                    map.put("testobjtype", result);
                    MySharedPreferencesUtils.putData(getActivity(), "JDExam", map);

                    String objStr = baseResult.getData();
                    dataJsonArray = JSON.parseArray(objStr);

                    // New lists are created on every load, so the adapters built after the loop
                    // must be rebuilt to see them.
                    mTypeDatasCivil = new ArrayList<MainFragment.TypeDataItem>();
                    mTypeDatasAfficials = new ArrayList<MainFragment.TypeDataItem>();
                    mObjectDatas = new ArrayList<MainFragment.ObjectDataItem>();
                    for (int i = 0; i < dataJsonArray.size(); i++) {
                        JSONObject objS = dataJsonArray.getJSONObject(i);
                        // 判断是那种类型
                        objName = objS.getString("object_name");
                        String objID = objS.getString("object_id");
                        // Resolves the user's object id into its name for Constant.otl.
                        if (objID.equals(Constant.baseuserinfo.getUser_examination_object())) {
                            Constant.otl.setSubmitExamObj(objName);
                        }
                        mObjectDatas.add(new ObjectDataItem(objName));
                        // 将json字符串格式化
                        ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
                        List<ExameType> lExamType = eObj.getExameTypes();
                        for (ExameType etype : lExamType) {
                            // Grouping is by object name: types of the object named 公务员 go to the
                            // Afficials list, types of every other object to the Civil list.
                            if (objName.equals("公务员")) {
                                mTypeDatasAfficials.add(new TypeDataItem(etype.getTypeName()));
                            } else {
                                mTypeDatasCivil.add(new TypeDataItem(etype.getTypeName()));
                            }
                            // Resolves the user's type id into its name, searching the types of
                            // every object.
                            if (etype.getTypeId().equals(Constant.baseuserinfo.getUser_examination_type())) {
                                Constant.otl.setSubmitExamtype(etype.getTypeName());
                            }
                        }
                    }
                    // 初始化选择考试对象-grid
                    initObjAdapter();
                    // Adapters are bound only after the lists are complete; grid1 shows the 公务员
                    // types and grid2 shows the rest.
                    exam_object_grid.setAdapter(mObjectAdapter);
                    // 初始化考试类型-grid
                    initCivilAdapter();
                    initAfficialsAdapter();
                    exam_type_grid1.setAdapter(mTypeAdapterAfficials);
                    exam_type_grid2.setAdapter(mTypeAdapterCivil);
                    // On success this is where the loading dialog closes; the other loaders do not
                    // close it on their success paths.
                    dialog.dismiss();

                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    dialog.dismiss();
                }
            });
        } else {

            BaseResult baseResult = request.formatResult(examinationtype, BaseResult.class);
            if (baseResult.getErrorCode() != 0) {
                MyLogUtils.e("获取考试对象及类别错误");
                if (dialog != null)
                    dialog.dismiss();
                return;
            }

            String objStr = baseResult.getData();
            dataJsonArray = JSON.parseArray(objStr);

            mTypeDatasCivil = new ArrayList<MainFragment.TypeDataItem>();
            mTypeDatasAfficials = new ArrayList<MainFragment.TypeDataItem>();
            mObjectDatas = new ArrayList<MainFragment.ObjectDataItem>();
            for (int i = 0; i < dataJsonArray.size(); i++) {
                JSONObject objS = dataJsonArray.getJSONObject(i);
                // 判断是那种类型
                objName = objS.getString("object_name");
                String objID = objS.getString("object_id");
                // The cached branch skips entries without an object_id; the network branch above
                // has no such check.
                if (objID != null) {
                    MyLogUtils.e(Constant.baseuserinfo.toString());
                    if (objID.equals(Constant.baseuserinfo.getUser_examination_object())) {
                        Constant.otl.setSubmitExamObj(objName);
                    }

                    mObjectDatas.add(new ObjectDataItem(objName));
                    // 将json字符串格式化
                    ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
                    List<ExameType> lExamType = eObj.getExameTypes();
                    for (ExameType etype : lExamType) {
                        if (objName.equals("公务员")) {
                            mTypeDatasAfficials.add(new TypeDataItem(etype.getTypeName()));
                        } else {
                            mTypeDatasCivil.add(new TypeDataItem(etype.getTypeName()));
                        }
                        if (etype.getTypeId().equals(Constant.baseuserinfo.getUser_examination_type())) {
                            Constant.otl.setSubmitExamtype(etype.getTypeName());
                        }
                    }
                }

            }
            // 初始化选择考试对象-grid
            initObjAdapter();
            exam_object_grid.setAdapter(mObjectAdapter);
            // 初始化考试类型-grid
            initCivilAdapter();
            initAfficialsAdapter();
            exam_type_grid1.setAdapter(mTypeAdapterAfficials);
            exam_type_grid2.setAdapter(mTypeAdapterCivil);
            dialog.dismiss();

        }
    }

    // 获取首页信息
    private void getBaseInForMessage() {
        // Parses the home statistics into Constant.hpm, writes them to the labels and mirrors them
        // into the USERINFO preferences. A non-zero error code only closes the dialog, and
        // transport errors are ignored. switchExam calls this again after a successful switch.
        request.doPost(Constant.URL_GET_BASE_USERBASE_INFO, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                if (baseResult.getErrorCode() != 0) {
                    if (dialog != null)
                        dialog.dismiss();
                    return;
                }
                String objStrData = baseResult.getData();
                Constant.hpm = request.formatResult(objStrData, HomePageMessage.class);
                String temp = Constant.hpm.getPredictScore();

                // The predicted score text is parsed as a double and truncated toward zero, so
                // "87.6" shows as 87; non-numeric text would throw here.
                int score = (int) Double.parseDouble(temp);
                etscore.setText("" + score);
                countleftday.setText(Constant.hpm.getRemainDays() + "天");
                qnumdone.setText(Constant.hpm.getDoQuestionNum() + "题");
                practiceday.setText(Constant.hpm.getPracticeDays() + "天");
                forcecasetitleview.setText("/" + Constant.hpm.getTotalScore() + "分");
                Map<String, Object> map = new HashMap<>();
                map.put("score", score);
                map.put("leftDays", Constant.hpm.getRemainDays() + "天");
                map.put("doneQuestion", Constant.hpm.getDoQuestionNum() + "题");
                map.put("exerseDay", Constant.hpm.getPracticeDays() + "天");
                map.put("predictScore", "/" + Constant.hpm.getTotalScore() + "分");
                // Reuses the leftDays key, so the stored value is the bare remaining-days value
                // without the 天 suffix put two lines above.
                map.put("leftDays", Constant.hpm.getRemainDays());
                MySharedPreferencesUtils.putData(getActivity(), "USERINFO", map);
                // Scrolls the page back to the top once the labels have new values.
                sv.scrollTo(0, 0);
            }

            @Override
            public void onSuccess(InputStream inputStream) throws Exception {

            }

            @Override
            public void onError(String exception) {

            }
        });
    }

    // 获取一级知识点
    private void getFirstPointKnowledge() {
        // Rebuilds the first-level knowledge list. Constant.flqArry is cleared first and restored
        // only after every item has parsed, so it stays null on an error code. The list height is
        // fixed before the adapter is set because the list sits inside a ScrollView.
        request.doPost(Constant.URL_GET_BASE_FIRST_INFO, new HttpCallBack() {

            @Override
            public void onSuccess(String result) throws Exception {
                Constant.flqArry = null;
                // dexmap is rebuilt on every response before the items use it for their title
                // prefixes.
                dexmap = new HashMap();
                makeDexMap(dexmap);
                BaseResult baseResult = request.formatResult(result, BaseResult.class);
                if (baseResult.getErrorCode() != 0) {
                    if (dialog != null)
                        dialog.dismiss();
                    return;
                }
                String objStr = baseResult.getData();
                JSONArray jarray = JSON.parseArray(objStr);
                List<FirstLineQuestionList> flqArry = new ArrayList<FirstLineQuestionList>();
                mDatas = new ArrayList<Item>();
                for (int i = 0; i < jarray.size(); i++) {
                    String temp = jarray.getString(i);
                    FirstLineQuestionList flq = request.formatResult(temp,
                            FirstLineQuestionList.class);
                    // Stores the mastery percentage by 1-based position: a degree of "0.456"
                    // becomes 45 and is saved as "45%" under key "1" for the first point.
                    Constant.master.put("" + (i + 1), (int) (Double.parseDouble(flq.getPointMasterDegree()) * 100) + "%");
                    // Each row's title is its ordinal prefix plus the point name, for example "一："
                    // followed by the name. The scores get a 分 suffix, and the raw mastery
                    // fraction and point id are kept for the click handlers.
                    mDatas.add(new Item(flq.getPointHeat(), String.valueOf(dexmap.get(String.valueOf(i + 1))) + flq.getPointName(), "" + flq.getPointDid(), "权威预测",
                            "练习", flq.getPointPredictScore() + "分", flq.getPointTotalScore() + "分", R.drawable.predict_getscore, R.drawable.predict_fullscore, flq.getPointMasterDegree(), flq.getPointId()));
                    flqArry.add(flq);

                }
                // Published only after all items parsed, so readers never see a partial list.
                Constant.flqArry = flqArry;
                initFirstKnowLedgeAdapter();
                // Measures the rows through mAdapter, which initFirstKnowLedgeAdapter has just
                // created; the ListView receives the same adapter afterwards.
                setPullLvHeight(mListView);
                mListView.setAdapter(mAdapter);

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
     * Each prefix is exactly two characters, an ordinal followed by a full-width colon.
     * ClickOfListItem and nextRegisterActivity rely on that when they cut labels with
     * substring(2).
     */
    private void makeDexMap(Map dexmap) {

        dexmap.put("1", "一：");
        dexmap.put("2", "二：");
        dexmap.put("3", "三：");
        dexmap.put("4", "四：");
        dexmap.put("5", "五：");
        dexmap.put("6", "六：");
        dexmap.put("7", "七：");
        dexmap.put("8", "八：");
        dexmap.put("9", "九：");
        dexmap.put("10", "十：");

    }

    /**
     * Must run after InitUI, since every view, the popup and the picker used here are created
     * there.
     */
    private void initEvent() {
        intelligence_test.setOnClickListener(this);
        my_mistake_question.setOnClickListener(this);
        my_collection_question.setOnClickListener(this);
        quick_test.setOnClickListener(this);
        exam_location.setOnClickListener(this);
        title_bar.setOnClickListener(this);
        bn_select_location.setOnClickListener(this);
        panel_title_home.setOnClickListener(this);
        exam_type_grid2.setOnItemClickListener(this);
        exam_type_grid1.setOnItemClickListener(this);
        exam_object_grid.setOnItemClickListener(this);
        getEObjectExamPup.setOnDismissListener(this);
        // options1 indexes the province and option2 the city within it. The button shows the two
        // names joined without a space, and Constant.otl is updated at once, before the user
        // presses save.
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2) {
                tx = optionsProvinceItems.get(options1) + optionsCityItems.get(options1).get(option2);
                provinceName = optionsProvinceItems.get(options1);
                cityName = optionsCityItems.get(options1).get(option2);
                bn_select_location.setText(tx);
                Constant.otl.setCityName(cityName);
                Constant.otl.setProvinceName(provinceName);

            }
        });

    }

    private void InitUI() {
        flater = LayoutInflater.from(getActivity());
        flater.inflate(R.layout.widget_actionbar_examination_peryear, null);
        flater.inflate(R.layout.lv_item_kd, null);
        title_bar = (LinearLayout) layout.findViewById(R.id.title_bar);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        ImageView view2 = (ImageView) layout.findViewById(R.id.iv);
        // Created empty; getProvinceCityLocation fills it, so opening it before that request
        // finishes shows no options.
        pwOptions = new OptionsPopupWindow(getActivity());
        sv = (ScrollView) layout.findViewById(R.id.sv);

        intelligence_test = (ImageView) layout.findViewById(R.id.intelligence_test);
        my_mistake_question = (ImageView) layout.findViewById(R.id.my_mistake_question);
        my_collection_question = (ImageView) layout.findViewById(R.id.my_collection_question);
        quick_test = (ImageView) layout.findViewById(R.id.quick_test);

        mListView = (ListView) layout.findViewById(R.id.lv_kd);
        // List taps go to onItemClick under the lv_kd case.
        mListView.setOnItemClickListener(this);
        // Must come after flater is assigned, because the popup layout is inflated with it.
        initObjectExamPup();
        getActivity().getLayoutInflater();
        // 蓝条上 面的数据
        etscore = (TextView) layout.findViewById(R.id.et_score);
        countleftday = (TextView) layout.findViewById(R.id.gk_countdown_tv_day);// 剩余天数
        qnumdone = (TextView) layout.findViewById(R.id.questionNumDone);// 刷题
        practiceday = (TextView) layout.findViewById(R.id.practiceday);// 练习天数
        forcecasetitleview = (TextView) layout.findViewById(R.id.et_forcecase_title_btmview);
        panel_title_home = (LinearLayout) layout.findViewById(R.id.panel_title_home);
    }

    private void initObjAdapter() {
        // 初始化考试对象列表
        mObjectAdapter = new GeneraViewAdapter<MainFragment.ObjectDataItem>(getActivity(),
                mObjectDatas, R.layout.lv_item_select_examtype) {

            @Override
            public void convert(ViewHolder viewHolder, ObjectDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mObject);

            }
        };
    }

    private void initAfficialsAdapter() {
        // Binds the 公务员 type names for exam_type_grid1.
        mTypeAdapterAfficials = new GeneraViewAdapter<MainFragment.TypeDataItem>(getActivity(),
                mTypeDatasAfficials, R.layout.lv_item_select_examtype) {

            @Override
            public void convert(ViewHolder viewHolder, TypeDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mtype);

            }
        };
    }

    private void initCivilAdapter() {
        // Binds the other objects' type names for exam_type_grid2.
        mTypeAdapterCivil = new GeneraViewAdapter<MainFragment.TypeDataItem>(getActivity(),
                mTypeDatasCivil, R.layout.lv_item_select_examtype) {

            @Override
            public void convert(ViewHolder viewHolder, TypeDataItem item) {
                viewHolder.setTextViewString(R.id.select_type_exam, item.mtype);

            }
        };
    }

    private void initFirstKnowLedgeAdapter() {
        // Besides binding the texts, it packs row data into the content description of the two
        // buttons. The predict button gets "pointId,title,percent,predicted,total", for example
        // "7,一：Name,45,30分,100分". The practice button gets "pointId,title". A comma inside a title
        // would shift the fields ClickOfListItem reads.
        mAdapter = new GeneraViewAdapter<Item>(getActivity(), mDatas, R.layout.lv_item_kd) {

            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder viewHolder, Item item) {
                viewHolder.setLinearLayout(R.id.head_point_ll, item.head_point_ll);
                // Every bind resets the row background to white, so a recycled row does not keep
                // another row's colour.
                viewHolder.setLinearLayoutBackround(R.id.parent, Color.parseColor("#ffffff"), getActivity());
                viewHolder.setTextViewString(R.id.type_site, item.type_site);
                viewHolder.setTextViewString(R.id.rn, item.rn);
                viewHolder.setTextViewString(R.id.pb, item.pb);
                viewHolder.setTextViewString(R.id.exercise, item.exercise);
                viewHolder.setImageButtonByResource(R.id.fq_ib, item.fq_ib);
                viewHolder.setImageButtonByResource(R.id.fq_point, item.fq_point);
                viewHolder.setTextViewString(R.id.fq_ib_up, item.fq_ib_up);
                viewHolder.setTextViewString(R.id.fq_up, item.fq_up);
                // The wave progress takes the mastery fraction as a whole percentage: "0.45" gives
                // 45.
                viewHolder.setWaterWaveProgress(R.id.waterWaveProgress1, (int) (Double.parseDouble(item.waveProgress) * 100));
                viewHolder.getView(R.id.pb).setOnClickListener(new ClickOfListItem());
                viewHolder.getView(R.id.exercise).setOnClickListener(new ClickOfListItem());
                viewHolder.getView(R.id.pb).setContentDescription(item.pointId + "," + item.type_site + "," + ((int) (Double.parseDouble(item.waveProgress) * 100)) + "," + item.fq_ib_up + "," + item.fq_up);
                viewHolder.getView(R.id.exercise).setContentDescription(item.pointId + "," + item.type_site);
            }

        };
    }

    /**
     * Reads back the comma-separated content description that initFirstKnowLedgeAdapter stored on
     * the tapped button and starts the matching screen with those values as extras.
     */
    class ClickOfListItem implements OnClickListener {
        String str;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pb:
                    // Fields are positional: id, title with its prefix, percentage, predicted
                    // score and total score.
                    String[] stray1 = ((String) v.getContentDescription()).split(",");
                    String first_point_id = stray1[0];
                    String label1 = stray1[1];
                    String progress = stray1[2];
                    String fscore = stray1[3];
                    String ascore = stray1[4];
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), AuthoritativeForecast.class);
                    intent1.putExtra("first_point_id", first_point_id);
                    intent1.putExtra("titlelabel", label1);
                    intent1.putExtra("progress", progress);
                    intent1.putExtra("fscore", fscore);
                    intent1.putExtra("totalscore", ascore);
                    startActivity(intent1);
                    break;
                case R.id.exercise:
                    String[] stray = ((String) v.getContentDescription()).split(",");
                    String pointID = stray[0];
                    // Drops the two-character ordinal prefix, so "一：Name" becomes "Name".
                    String finallabel = stray[1].substring(2);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PointPractice.class);
                    // The practice screen receives the point id with a "1_" prefix; onItemClick
                    // strips a two-character prefix when an id already contains an underscore.
                    intent.putExtra("first_point_id", "1_" + pointID);
                    intent.putExtra("label", finallabel);
                    intent.putExtra("firsturl", Constant.URL_GET_SPECIAL_EXERCISE);
                    startActivity(intent);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                Toast.makeText(getActivity(), "问题标题", Toast.LENGTH_LONG).show();
                break;
            case R.id.title_bar:
                openEditComPup();
                break;
            case R.id.iv:
                Toast.makeText(getActivity(), "单击了ImageView", Toast.LENGTH_LONG).show();
                break;
            // The guide is shown until the per-user preference named after the stored user name
            // plus quicktestflag reads true; after that the quick test opens directly.
            case R.id.quick_test:
                String uname = MySharedPreferencesUtils.getData(getActivity(),
                        "APDEFAULT", "UserName", String.class);
                boolean isFirst = PreferenceUtils.readBoolPreferences(getActivity(), uname
                        + "quicktestflag");
                if (!isFirst) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), QuickTestGuideActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), QuickTestActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.intelligence_test:
                Intent intent = new Intent();
                intent.setClass(getActivity(), IntelligenceTestActivity.class);
                startActivity(intent);

                break;
            case R.id.my_mistake_question:
                GotoActivity.gotoActivity(getActivity(), MyErrorExamActivity.class);
                break;
            case R.id.my_collection_question:
                GotoActivity.gotoActivity(getActivity(), MyCollectionActivity.class);
                break;
            case R.id.panel_title_home:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), CapabilityReportActivity.class);
                startActivity(intent1);
                break;

            // Shows the dialog, starts the switch request and closes the panel at once, without
            // waiting for the response.
            case R.id.tv_save_objtype:
                dialog.show();
                switchExam();
                closeEditComPup();
                break;

            // The location row and the location button both open the same picker.
            case R.id.exam_location:
                openPickLocation();
                break;
            case R.id.bn_select_location:
                openPickLocation();
                break;

            default:
                break;
        }

    }

    // 切换考试对象
    private void switchExam() {

        // Converts the chosen names into ids. The type name is matched against the types of every
        // object, so when two objects share a type name the later object's id is kept.
        for (int i = 0; i < dataJsonArray.size(); i++) {
            JSONObject objS = dataJsonArray.getJSONObject(i);
            // 判断是那种类型
            objName = objS.getString("object_name");
            if (objName.equals(submitExamObj)) {
                examination_object = objS.getString("object_id");
            }

            // 将json字符串格式化
            ExamObject eObj = request.formatResult(objS.toJSONString(), ExamObject.class);
            List<ExameType> lExamType = eObj.getExameTypes();
            for (ExameType etype : lExamType) {
                if (etype.getTypeName().equals(submitExamtype)) {
                    examination_type = etype.getTypeId();
                }
            }
        }

        // Both ids are needed. If the user never tapped a type, submitExamtype is null, nothing
        // matches and the save only closes the dialog.
        if (examination_object != null && examination_type != null) {
            // Province and city names come from Constant.otl, which the picker listener has
            // already updated; getProCityID then fills the province and city ids.
            provinceName = Constant.otl.getProvinceName();
            cityName = Constant.otl.getCityName();
            getProCityID(Constant.otl.getProvinceName(), Constant.otl.getCityName());
            SwitchExamObjType seot = new SwitchExamObjType(city, examination_object,
                    examination_type, province);
            request.doPost(Constant.URL_SWITCH_EXAMOBJEXAM, seot, new HttpCallBack() {

                @Override
                public void onSuccess(String result) throws Exception {
                    BaseResult br = request.formatResult(result, BaseResult.class);
                    // A non-zero error code shows a toast and throws instead of saving anything.
                    if (br.getErrorCode() != 0) {
                        ToastUtils.show(getActivity(), "切换省市失败，请稍后再试");
                        throw new Exception("切换省市失败");

                    }
                    // On success the choice is saved in the USER preferences and copied into
                    // Constant.otl and Constant.baseuserinfo, so later loads and openEditComPup
                    // see the new selection.
                    Map<String, Object> map = new HashMap<String, Object>();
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

                    MySharedPreferencesUtils.putData(getActivity(), "USER", map);
                    tv_title.setText(provinceName + submitExamtype);
                    // Reloads the statistics for the newly chosen exam.
                    getBaseInForMessage();// 获取新考试的分数，剩余时间

                    // Clears the resolved ids so the next save has to match names again.
                    examination_object = null;
                    examination_type = null;
                    // Removes the selection highlight from all three grids.
                    refreshDefaultView(exam_object_grid);
                    refreshDefaultView(exam_type_grid1);
                    refreshDefaultView(exam_type_grid2);
                    dialog.dismiss();

                }

                @Override
                public void onSuccess(InputStream inputStream) throws Exception {

                }

                @Override
                public void onError(String exception) {
                    dialog.dismiss();

                }
            });

        } else {
            dialog.dismiss();
            return;
        }
    }

    /**
     * Turns names into ids by scanning every province and city with no early exit, so the last
     * match wins. When nothing matches, the province or city field keeps its earlier value. pcList
     * is used when the database branch built it; otherwise each element of Constant.pcArray is
     * parsed as a Province.
     */
    private void getProCityID(String provinceName, String cityName) {
        if (pcList == null) {
            for (int i = 0; i < Constant.pcArray.size(); i++) {
                Province p = request.formatResult(Constant.pcArray.getString(i), Province.class);
                String pName = p.getProvinceName();
                if (pName.equals(provinceName)) {
                    province = p.getProvinceId();
                }
                List<City> cityList = p.getCitylist();
                for (City c : cityList) {
                    if (c.getCityName().equals(cityName)) {
                        city = c.getCityID();
                    }
                }

            }

        } else {
            for (int i = 0; i < pcList.size(); i++) {
                Province p = pcList.get(i);
                String pName = p.getProvinceName();
                if (pName.equals(provinceName)) {
                    province = p.getProvinceId();
                }
                List<City> cityList = p.getCitylist();
                for (City c : cityList) {
                    if (c.getCityName().equals(cityName)) {
                        city = c.getCityID();
                    }
                }

            }
        }

    }

    private void getProvinceID() {

    }

    @Override
    public void onDismiss() {
        // Runs when the selection popup closes and turns off touch-mode focus on the title bar.
        title_bar.setFocusableInTouchMode(false);
    }

    /**
     * Holds one exam object name for the object grid.
     */
    class ObjectDataItem {
        public String mObject;

        public ObjectDataItem(String mObject) {
            this.mObject = mObject;
        }
    }

    /**
     * Holds one exam type name for a type grid.
     */
    class TypeDataItem {
        public String mtype;

        public TypeDataItem(String mtype) {
            this.mtype = mtype;
        }
    }

    /**
     * One knowledge-point row. getFirstPointKnowledge passes the point heat as head_point_ll and
     * the attempt count as rn, and sets the two drawable ids fq_ib and fq_point.
     */
    class Item {
        public int head_point_ll;// head_point_ll

        public String type_site;// head_point_tittle

        public String rn;// 随机一组

        public String pb;// 权威预测

        public String exercise;// 练习

        public String fq_ib_up;// 获得的分数

        public String fq_up;// 满分

        public int fq_ib;

        public int fq_point;
        /**
         * 完成状态
         */
        public String waveProgress;

        /**
         * Server point id; it may already carry a two-character prefix with an underscore, which
         * onItemClick strips.
         */
        public String pointId;

        public Item(int head_point_ll, String type_site, String rn, String pb, String exercise,
                    String fq_ib_up, String fq_up, int fq_ib, int fq_point, String waveProgress, String pointId) {
            this.head_point_ll = head_point_ll;
            this.type_site = type_site;
            this.rn = rn;
            this.pb = pb;
            this.exercise = exercise;
            this.fq_ib_up = fq_ib_up;
            this.fq_up = fq_up;
            this.fq_ib = fq_ib;
            this.fq_point = fq_point;
            this.waveProgress = waveProgress;
            this.pointId = pointId;
        }

    }

    // 测量ListView高度
    private void setPullLvHeight(ListView pull) {
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = mAdapter.getView(i, null, pull);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = pull.getLayoutParams();
        // Uses count minus one dividers because dividers sit only between rows.
        params.height = pull.getDividerHeight() * (mAdapter.getCount() - 1) + totalHeight;
        pull.setLayoutParams(params);

    }

    /**
     * 初始化选择省市类型
     */
    protected void initObjectExamPup() {
        // Inflates the panel once and keeps references to its grids and buttons in fields; the
        // panel is 274dp tall and spans the full width.
        getEObjectExamView = flater.inflate(R.layout.widget_title_panel_select, null);
        View grid_button_select_object = flater.inflate(R.layout.lv_item_select_examtype, null);
        bn_select_location = (Button) getEObjectExamView.findViewById(R.id.bn_select_location);
        exam_location = (RelativeLayout) getEObjectExamView.findViewById(R.id.exam_location);
        exam_type_grid1 = (GridView) getEObjectExamView.findViewById(R.id.exam_type_grid1);
        exam_type_grid2 = (GridView) getEObjectExamView.findViewById(R.id.exam_type_grid2);
        exam_object_grid = (GridView) getEObjectExamView.findViewById(R.id.exam_object_grid);
        getEObjectExamView.findViewById(R.id.view_title_save);
        TextView tv_save_objtype = (TextView) getEObjectExamView.findViewById(R.id.tv_save_objtype);
        // The save label routes to onClick under the tv_save_objtype case.
        tv_save_objtype.setOnClickListener(this);
        LinearLayout lv_type_select = (LinearLayout) grid_button_select_object
                .findViewById(R.id.lv_type_select);
        lv_type_select.getBackground().setAlpha(256);
        getEObjectExamView.getBackground().setAlpha(256);
        getEObjectExamPup = new PopupWindow(getEObjectExamView, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getActivity(), 274), true);
        getEObjectExamPup.setFocusable(true);
        // A background drawable together with outside touchability lets taps outside the panel
        // close it.
        getEObjectExamPup.setBackgroundDrawable(new BitmapDrawable());
        getEObjectExamPup.setOutsideTouchable(true);
    }

    /**
     * 打开选择考试类型面板
     */
    protected void openEditComPup() {
        // The location button prefers the saved province and city, joined with a space. If either
        // is empty it falls back to Constant.otl, showing only the province when no city name is
        // set.
        this.exam_type_grid1.requestFocus();
        this.exam_type_grid2.requestFocus();
        this.exam_object_grid.requestFocus();
        // 提交时，应该选取最新的

        String provinceName = MySharedPreferencesUtils.getData(getActivity(),
                "USER", "provinceName", String.class);
        String cityName = MySharedPreferencesUtils.getData(getActivity(), "USER",
                "cityName", String.class);

        if (provinceName == null || provinceName.equals("") || cityName == null || cityName.equals("")) {
            if (Constant.otl.getCityName() == null) {
                bn_select_location.setText(Constant.otl.getProvinceName());
            } else {
                bn_select_location.setText(Constant.otl.getProvinceName() + Constant.otl.getCityName());
            }
        }else {
            bn_select_location.setText(provinceName + " " + cityName);
		}

        // Shown at the top of the parent view, offset down by the status-bar height so it sits
        // just below the status bar.
        getEObjectExamPup.showAtLocation((View) layout.findViewById(R.id.parent), Gravity.TOP, 0,
                ScreenUtil.getStatusBarHeight(getActivity()));
        getEObjectExamPup.setOutsideTouchable(true);
        getEObjectExamPup.setFocusable(false);

    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    protected int getStatusBarHeight() {
        // Looks up the system status_bar_height dimension by name and returns 0 when the resource
        // is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 关闭选择考试类型面板
     */
    protected void closeEditComPup() {
        // Dismisses only when the panel exists and is showing, so repeated calls do nothing.
        if (getEObjectExamPup != null && getEObjectExamPup.isShowing()) {
            getEObjectExamPup.dismiss();
        }
    }

    /**
     * 打开城市选择列表
     */
    protected void openPickLocation() {
        // Slides the province/city picker in at the bottom of the home view.
        pwOptions.showAtLocation((View) layout.findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatches on the id of the view that was tapped: the knowledge list or one of the three
        // popup grids.
        switch (parent.getId()) {
            case R.id.lv_kd:
                Item it = (Item) parent.getItemAtPosition(position);
                // An id such as "1_25" loses its first two characters and becomes "25". Ids
                // without an underscore pass through unchanged, and the mastery fraction is passed
                // on as a whole percentage.
                if (it.pointId.contains("_")) {
                    it.pointId.substring(2);
                    nextRegisterActivity(it.pointId.substring(2), "" + (int) (Double.parseDouble(it.waveProgress) * 100), it.type_site);
                } else {
                    nextRegisterActivity(it.pointId, "" + (int) (Double.parseDouble(it.waveProgress) * 100), it.type_site);
                }
                break;
            case R.id.exam_object_grid:
                GridView exam_object_grid = (GridView) getEObjectExamView.findViewById(R.id.exam_object_grid);
                refreshSelectionView(position, exam_object_grid, "obj");
                // Position 0 selects the first object and shows grid1, which holds the 公务员 types.
                // Every other position is treated as the second object and shows grid2. This
                // pairing lines up only when the 公务员 object comes first in the response.
                if (position == 0) {
                    submitExamObj = mObjectAdapter.getItem(0).mObject;
                    exam_type_grid2.setVisibility(View.GONE);
                    exam_type_grid1.setVisibility(View.VISIBLE);
                } else {
                    submitExamObj = mObjectAdapter.getItem(1).mObject;
                    exam_type_grid1.setVisibility(View.GONE);
                    exam_type_grid2.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.exam_type_grid1:
                refreshSelectionView(position, exam_type_grid1, "type");
                // The tapped type name is recorded for switchExam; refreshSelectionView has just
                // set the same value from the cell's text.
                submitExamtype = mTypeAdapterAfficials.getItem(position).mtype;
                break;
            case R.id.exam_type_grid2:
                refreshSelectionView(position, exam_type_grid2, "type");
                submitExamtype = mTypeAdapterCivil.getItem(position).mtype;
                break;
            default:
                break;
        }

    }

    /**
     * Opens the second-level screen for a point; the title loses its two-character ordinal prefix.
     */
    private void nextRegisterActivity(String pointID, String waveProgress, String titlebarname) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SecondKnowledgeLineActivity.class);
        intent.putExtra("first_point_id", pointID);
        intent.putExtra("waveProgress", waveProgress);
        intent.putExtra("titlebar", titlebarname.substring(2));
        startActivity(intent);
    }

    /**
     * 动态修改考试类型和对象
     *
     * @param position
     * @param gv
     * @param gvName
     */
    private void refreshSelectionView(int position, GridView gv, String gvName) {

        // Sets every cell to the hollow style with white text, then gives the tapped position the
        // filled style and highlight colour. For the type grids it also records the cell's text as
        // submitExamtype.
        if (gv != null) {
            for (int i = 0; i < gv.getAdapter().getCount(); i++) {
                LinearLayout itemView = (LinearLayout) gv.getChildAt(i);
                itemView.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow);
                TextView tv = (TextView) itemView.getChildAt(0);
                tv.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow);
                tv.setTextColor(Color.parseColor("#ffffff"));

                if (i == position) {

                    itemView.setBackgroundResource(R.drawable.btn_select_area_examtype);
                    tv.setBackgroundResource(R.drawable.btn_select_area_examtype);
                    tv.setTextColor(Color.parseColor("#55aee5"));
                    if (gvName.equals("type")) {
                        submitExamtype = tv.getText().toString();
                    }
                }

            }
        }
    }

    private void refreshDefaultView(GridView gv) {
        // Resets every cell to the hollow style. It stops with a log entry at the first position
        // that has no child view, leaving the later cells untouched.
        if (gv != null) {
            for (int i = 0; i < gv.getAdapter().getCount(); i++) {
                LinearLayout itemView = (LinearLayout) gv.getChildAt(i);
                if (itemView == null) {
                    MyLogUtils.e("重新设置GV的itemstyle失败!");
                    return;
                }
                itemView.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow);
                TextView tv = (TextView) itemView.getChildAt(0);
                tv.setBackgroundResource(R.drawable.btn_select_area_examtype_hollow);
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is opened on resume and closed on pause under the same MainScreen name, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    private void submitAppToSer() {
        // Registers the installation with the server only while no appid is stored. It sends the
        // build id, model, OS release, platform, version name and app label, and a null version
        // name is sent as an empty string.
        String versionName = InfoManager.getVersionName(getActivity());
        if (versionName == null) {
            versionName = "";
        }

        String id = MySharedPreferencesUtils.getData(MyApplication.getContextObject(),
                "ATTRIBUTEFIELD", "appid", String.class);
        if (id.equals("")) {
            AddApplication aap = new AddApplication(Build.ID, Build.MODEL, Build.VERSION.RELEASE,
                    "android", versionName, "行测天天练");
            request.doPost(Constant.URL_ADD_APPLICATION, aap, new HttpCallBack() {

                @Override
                public void onSuccess(String result) throws Exception {
                    JSONObject jobjResult = JSON.parseObject(result);
                    // This response is read directly with the Errorcode and Data keys rather than
                    // through BaseResult. A non-zero code throws and stores nothing, so
                    // registration is retried on the next creation.
                    if (jobjResult.getIntValue("Errorcode") != 0) {
                        throw new Exception("添加到应用平台失败!");
                    } else {
                        // The returned appId goes to Constant.appid and to the ATTRIBUTEFIELD
                        // preferences, so later views skip registration.
                        Constant.appid = jobjResult.getJSONObject("Data").getString("appId");
                        Map<String, Object> map = new HashMap<>();
                        map.put("appid", Constant.appid);
                        MySharedPreferencesUtils.putData(MyApplication.getContextObject(),
                                "ATTRIBUTEFIELD", map);
                        return;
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
