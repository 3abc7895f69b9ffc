/*
 * Holds the app's shared constants and its shared mutable state in one class. Every server
 * endpoint is URL_ROOT plus a path. URL_ROOT is read once from the system property
 * jdexam.url.root, with a fallback, when the class first initializes, so setting the property
 * later has no effect. Every appended piece begins with a slash or a colon and port, so an
 * overriding root must carry no trailing slash and no port. The non-final static fields are shared
 * by every screen, live as long as the process, and change only when some code reassigns them.
 */
package com.jd.exam.common;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.jd.exam.bean.OtypeLocation;
import com.jd.exam.bean.common.mainexam.ExamFragData;
import com.jd.exam.bean.request.user.LoginHttpParams;
import com.jd.exam.bean.result.FirstLineQuestionList;
import com.jd.exam.bean.result.HomePageMessage;
import com.jd.exam.bean.result.user.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *===============================================================
 * 文件名：Constant.java
 * 
 * 功能：存在常量
 * =========================================================
 */
public class Constant {
	/**
	 * User-facing message meaning that the network is unavailable, kept here so every screen shows
	 * the same text.
	 */
	public static final String STR_NET_WORK_NOT_AVAILABLE="网络不可用";


	/**
	 * Created eagerly, so readers never see null; entries stay across screens until some code
	 * clears or replaces the list.
	 */
	public static List<FirstLineQuestionList> flqArry=new ArrayList<>();
	/**
	 * Like flqArry, this list starts empty rather than null, and its contents persist until
	 * cleared.
	 */
	public static List<Integer> arrNum=new ArrayList<>();
	/**
	 * Created eagerly, so callers can set its fields without a null check first.
	 */
	public static OtypeLocation otl=new OtypeLocation();
	/**
	 * These shared fields start as null and are filled only when other code assigns them, so
	 * readers must allow for null before the first load.
	 */
	public static  ExamFragData efd;
	public static LoginHttpParams lhp;
	/**
	 * Holds the current user's profile; all its fields are plain strings and may themselves be
	 * null.
	 */
	public static  UserBaseInfo baseuserinfo;
	public static  HomePageMessage hpm;
	public static  JSONArray pcArray;
	/**
	 * Despite its constant-style name this field is not final, so it is shared mutable state and
	 * starts as null.
	 */
	public static String EXERCISE_BOOK_ID_LISR;
	/**
	 * Starts at 1000, but it is not final, so any code may change the value that the others then
	 * see.
	 */
	public static int ITEM=1000;
	/**
	 * A static field keeps the referenced ListView, and the Context it belongs to, reachable until
	 * the field is reassigned.
	 */
	public static ListView mListView;

	/**
	 * 主机根地址
	 */
	public static final String URL_ROOT = System.getProperty("jdexam.url.root", "http://www.exambank.example");

	/***********************************用户相关接口**********************************************/
	/**
	 * 获取用户基本信息
	 */
	public static final String URL_GET_USER_BASEINFO = URL_ROOT+ "/api2/pubblico/getUserBaseInfo";
	/**
	 * 获取用户基础信息
	 */
	public static final String URL_GET_BASE_USERBASE_INFO = URL_ROOT
			+ "/api2/base/getUserBaseInfo";
	/**
	 * 提交意见反馈
	 */
	public static final String URL_SUBMIT_ADVICE = URL_ROOT
			+ "/api2/user/submitFeedback";
	/**
	 * 修改用户基本信息
	 */
	public static final String URL_MODIFY_BASEINFO = URL_ROOT
			+ "/api2/user/modifyUserBaseInfo";
	/*
     * 登录相关
     * */
	public static final String URL_GET_LOGIN_IN = URL_ROOT
			+ "/api2/login/doLogin";
	/**
	 * URL_ROOT is not a compile-time constant, because it comes from System.getProperty. So this
	 * URL and the other derived ones are built when Constant initializes and are not copied into
	 * the classes that use them.
	 */
	public static final String URL_GET_LOGIN_OUT = URL_ROOT
			+ "/api2/login/doLogout";
	/**
	 * Follows the same root-plus-path pattern as the other register endpoints that come after it.
	 */
	public static final String URL_GET_REGISTE = URL_ROOT
			+ "/api2/register/doRegister";
	/**
	 * 向服务器发送验证短信
	 */
	public static final String URL_GET_SENDSMS = URL_ROOT
			+ "/api2/register/sendSms";
	/**
	 * 检查用户输入的验证码
	 */
	public static final String URL_GET_CHECKSMS = URL_ROOT
			+ "/api2/register/checkSms";
	/**
	 * 重置密码
	 */
	public static final String URL_GET_RESET_PWD = URL_ROOT
			+ "/api2/register/resetPassword";
	/**
	 * 检查手机号码是否已存在
	 */
	public static final String URL_GET_CHECK_PHONE = URL_ROOT
			+ "/api2/register/checkPhone";
	/**
	 * 用户第三方注册
	 */
	public static final String URL_THIRD_REGISTER = URL_ROOT
			+ "/api2/register/authorizeRegister";
	/**
	 * 用户第三方登录
	 */
	public static final String URL_THIRD_AUTHORITY = URL_ROOT
			+ "/api2/login/authorizeLogin";
	/**
	 * 根据用户ID获取答题基础数据
	 */
	public static final String URL_GET_BASE_FIRST_INFO = URL_ROOT
			+ "/api2/base/getFirstPointBaseInfo";
	/**
	 * 获取考试对象下的类型
	 */
	public static final String URL_GET_EXAM_OBJ_TYPT = URL_ROOT
			+ "/api2/pubblico/getExaminationObjectAndType";
	/**
	 * 获取全部省份城市
	 */
	public static final String URL_GET_ALL_PROVINCE_CITY = URL_ROOT
			+ "/api2/pubblico/findALLProvinceCity";
	/**
	 * 获取二级数据
	 */
	public static final String URL_GET_SECOND_BASE_INFO = URL_ROOT
			+ "/api2/base/getSecondPointBaseInfo";
	/**
	 * 权威预测
	 */
	public static final String URL_GET_AUTHORITY_FOREAST = URL_ROOT
			+ "/api2/base/getAuthoritativeForecast";
	/**
	 * 提交单题答题记录
	 */
	public static final String URL_GET_SUBMIT_SINGLE = URL_ROOT+"/api2/statistics/postSingleQuestion";
	/**
	 * 提交多题
	 */
	public static final String URL_GET_SUBMIT_MUTILE =URL_ROOT+ "/api2/statistics/postMultiQuestion";
	/*
	* 新的提交多题
	* */
	public static final String URL_GET_SUBMIT_NEWMUTILE =URL_ROOT+ "/api2/statistics/newPostMultiQuestion";
	/**
	 * 删除云端错题
	 */
	public static final String URL_GET_WRONG_QUESTION = URL_ROOT
			+ "/api2/myquestions/deleteMyWrongQuestion";


	/***********************************考前冲刺**********************************************/
	/**
	 * 获取云端历年真题列表
	 */
	public static final String URL_GET_ALL_REAL_EXAM = URL_ROOT
			+ "/api2/examine/getAllRealExam";

	/**
	 * 获取云端模拟试卷列表
	 */
	public static final String URL_GET_ALLSIMULATE_EXAMINATION = URL_ROOT
			+ "/api2/simulate/getAllSimulateExamination";

	/**
	 * 根据试卷ID加载客观题目答案列表
	 */
	public static final String URL_GET_MILLION_QUESTION_ID = URL_ROOT
			+ "/api2/simulate/getSimulateExaminationQuestion";


	/**
	 * 获取真题详情
	 */
	public static final String URL_GET_REAL_EXAM_DETAIL = URL_ROOT
			+ "/api2/examine/getRealExamDetail";
	/**
	 * 获取真题下的列表
	 */
	public static final String URL_GET_EXERCISE = URL_ROOT
			+ "/api2/exercise/getExercise";
	/**
	 * 速战速决
	 */
	public static final String URL_GET_QUICK_EXERCISE = URL_ROOT
			+ "/api2/exercise/getQuickExercise";
	/**
	 * 智能测试
	 */
	public static final String URL_GET_INTELLIGENT = URL_ROOT
			+ "/api2/exercise/getIntelligentExercise";
	/**
	 * 获取专项练习
	 */
	public static final String URL_GET_SPECIAL_EXERCISE = URL_ROOT
			+ "/api2/exercise/getSpecialExercise";

	/*
	*获取题本
	* */
	public static final String URL_GET_EXERCISE_NEW = URL_ROOT
			+ "/api2/exercise/newGetExercise";

	/**
	 * 提交模拟试卷
	 */
	public static final String URL_POST_SIMULATE_EXAMINATION = URL_ROOT
			+ "/api2/simulate/postSimulateExamination";


	/***********************************我的题库**********************************************/
	/**
	 * 我的错题本
	 */
	public static final String URL_GET_MY_WRONG_POINT = URL_ROOT
			+ "/api2/myquestions/getMyWrongPoint";
	/**
	 * 根据knowledgePointID获取云端错题本下的问题
	 */
	public static final String URL_GET_WRONG_QUESTIONID = URL_ROOT
			+ "/api2/myquestions/getMyWrongQuestionId";
	/**
	 * 根据knowledgePointID获取云端收藏本下的问题
	 */
	public static final String URL_GET_MY_COLLECTIONID = URL_ROOT
			+ "/api2/myquestions/getMyCollectQuestionId";
	/**
	 * 删除云端收藏的问题
	 */
	public static final String URL_GET_MY_COLLECRION_QUESTION = URL_ROOT
			+ "/api2/myquestions/deleteMyCollectQuestion";
	/**
	 * 云端收藏本
	 */
	public static final String URL_GET_MY_COLLECTION_POINT = URL_ROOT
			+ "/api2/myquestions/getMyCollectPoint";
	/**
	 * 在云端增加到收藏夹
	 */
	public static final String URL_ADD_COLLECTION_QUESTION = URL_ROOT
			+ "/api2/myquestions/addMyCollectQuestion";

	/**
	 * 云端错题订正
	 */
	public static final String URL_POST_ERROR_CORRECTION = URL_ROOT
			+ "/api2/myquestions/errorCorrection";
	/**
	 * 云端答题本
	 */
	public static final String URL_GET_EXERCISE_BOOK_MESSAGE = URL_ROOT
			+ "/api2/test/getTestList";

	/**
	 * 云端答题本下的试题
	 */
	public static final String URL_GET_EXERCISE_BOOK_ID = URL_ROOT
			+ "/api2/test/getTestQuestion";

	/**
	 * 我的统计-查看答题雷达图
	 */
	public static final String URL_GET_ALL_CAPABILITY_REPORT =  URL_ROOT
			+ "/api2/base/getCapabilityReport";

	/**
	 * 我的统计-今日用时、历史贡献
	 */
	public static final String URL_GET_EXERCISE_QUESTION_STATICS = URL_ROOT
			+ "/api2/test/getUserQuestionStatistics";

	/***********************************发现**********************************************/
	/**
	 * 获取考试省份信息
	 */
	public static final String URL_GET_ALL_EXAM_PROVINCE = URL_ROOT
			+ "/api2/examine/getAllExamProvince";
	/**
	 * 发现--积分排行榜--查看知识点
	 */
	public static final String URL_GET_ALL_POINTLIST = URL_ROOT
			+ "/api2/pubblico/getPointList";
	/**
	 * 获取班级用户信息
	 */
	public static final String URL_GET_USERCLASSNUMBER_INFO= URL_ROOT
			+ "/api2/discovery/postClassUserInfo";
	/**
	 * 提交班级验证码
	 */
	public static final String URL_GET_USERCLASS_VERCODE= URL_ROOT
			+ "/api2/discovery/postClassVerifyCode";
	/**
	 * 获取我的班级
	 */
	public static final String URL_GET_USER_GET_MYCLASS= URL_ROOT
			+ "/api2/discovery/getMyClass";
	/***********************************个人设置**********************************************/

	/**
	 * 通过SINA Open SDK
	 * */
	public static final String SinaAPP_KEY = "YOUR_SINA_APP_KEY";// 微博的app_key
	/**
	 * A fixed literal, unlike URL_WEIBO_ROOT below, so the Weibo root property does not move it;
	 * OAuth requires it to match the redirect registered for the app key.
	 */
	public static final String SinaREDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Builds one comma-separated scope list. Every piece except the last ends in a comma, so the
	 * result has no empty entry and no trailing comma: it starts with email and ends with
	 * invitation_write.
	 */
	public static final String SinaSCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";

	/**
	 * The Weibo API root can be overridden with the system property jdexam.weibo.root, which is
	 * read once at class initialization.
	 */
	public static final String URL_WEIBO_ROOT = System.getProperty("jdexam.weibo.root", "https://api.weibo.com");
	/**
	 * This URL and the revoke URL below are both built on URL_WEIBO_ROOT, so overriding that root
	 * moves both.
	 */
	public static final String GET_SINA_USER_MESSAGE = URL_WEIBO_ROOT + "/2/users/show.json";// 获取用户信息的地址

	/**
	 * Appends an OAuth path instead of a versioned API path, so it does not share the /2 prefix
	 * used by the user-info URL.
	 */
	public static final  String REMOVE_GRANT_BYWEIBO = URL_WEIBO_ROOT + "/oauth2/revokeoauth2"; // 注销授权

	// 微信appID
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * The WeChat callback is built on the app's own server root, not on a WeChat host, and lacks
	 * the /api2 prefix that most endpoints here use.
	 */
	public static final String URL_WX_CODE = URL_ROOT + "/login/authorizeCallback/wx/android";

	/**
	 * A fixed QQ application id; the appid field below is a separate, mutable value.
	 */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Not final and starts as null until some code assigns it.
	 */
	public  static  String appid;
	/**
	 * Cookie的本地存储
	 */
	public static final String COOKIES_File = "cookies";
	/**
	 * The HTTP response header name under which the server sends cookies; COOKIES_File above names
	 * where they are stored locally.
	 */
	public static final String SETCOOKIE = "Set-Cookie";

	/**
	 * A shared int code, so the screen that sends it and the screen that checks it compare exactly
	 * the same value.
	 */
	public final static int RESULT_MINE = 1111;

	/**
	 * A HashMap created eagerly, so it is never null. It accepts null keys and values and has no
	 * locking, so writers on different threads would need outside synchronization.
	 */
	public static Map<String, String> master=new HashMap<>();

	/**
	 * 获取答题本题目
	 */
	public static final String URL_GET_TESTPAPER = URL_ROOT
			+ ":8000/simulate/GetTestPaper";
	/**
	 * 加载服务器端时间
	 * */
	public static final String URL_GET_SERVER_TIME = URL_ROOT+"/api2/pubblico/getServerTime";
	/**
	 * 上传错误信息
	 * */
	public static final String URL_ADD_SERVICELOG = URL_ROOT+":8000/dev/log/add";

	/**
	 * 上传应用信息
	 * */
	public static final String URL_ADD_APPLICATION =URL_ROOT+":8000/dev/app/add";

	/*上传推送设备号*/
	public static final String URL_PUT_UM_DEVICETOKEN =URL_ROOT+"/api2/pubblico/postDeviceToken";
	/*切换新的考试对象或省份 */

	public static final String URL_SWITCH_EXAMOBJEXAM =URL_ROOT+"/api2/pubblico/modifyObjectProvinceInfo";
	/*知识点排行榜*/
	public static final String URL_POINT_BILL_BOARD = URL_ROOT+"/api2/discovery/getPointBillboard";
}
