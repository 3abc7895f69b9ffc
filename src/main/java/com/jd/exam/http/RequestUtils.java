/*
 * Builds the device log record: app id, Build.ID, level "E", network type from TelephonyManager
 * and the user name, keeping the latest instance in the static alts.
 */
package com.jd.exam.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jd.exam.bean.request.log.AddLogToService;
import com.jd.exam.common.Constant;
import com.jd.exam.common.MyApplication;
import com.jd.exam.utils.MySharedPreferencesUtils;

public class RequestUtils {

    public static AddLogToService alts;

    public static AddLogToService getLogObj(Context context){
        //获取手机信息
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // A non-empty stored appid overwrites the global Constant.appid before the record is
        // built, so later readers of Constant.appid see it too.
        if(!MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).toString().equals("")) {
            Constant.appid = MySharedPreferencesUtils.getData(MyApplication.getContextObject(), "ATTRIBUTEFIELD", "appid", String.class).toString();
        }

        String user = MySharedPreferencesUtils.getData(context, "APDEFAULT", "UserName", String.class).toString();
        // Without a saved user name, the current millisecond time is used as the user, for example
        // "1234567890123".
        if(user.equals("")) user = "" + System.currentTimeMillis();

        alts = new AddLogToService(Constant.appid, Build.ID,"E","",
                tm.getNetworkType()+"","","","","","",user);

        return alts;
    }

}
