// Stand-in for the Umeng push SDK's registrar (com.umeng.message.UmengRegistrar), written for this app.
// There is no push service, so the device is never registered: the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
