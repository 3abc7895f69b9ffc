// Stand-in for the string helper shipped with the Umeng SDK (com.ta.utdid2.android.utils.StringUtils),
// written for this app.
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
