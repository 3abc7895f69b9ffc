/*
 * Holds one access_token String as an HttpParams request object, set through the constructor or
 * the setter and printed by toString.
 */
package com.jd.exam.bean.request.registlogin;

import com.jd.exam.bean.request.HttpParams;

public class RemoveGrantWB implements HttpParams {
    private String access_token;

    /**
     * Stores the token as given, with no null or empty check.
     */
    public RemoveGrantWB(String access_token) {
        this.access_token = access_token;
    }

    public RemoveGrantWB() {
    }

    @Override
    public String toString() {
        return "RemoveGrantWB{" +
                "access_token='" + access_token + '\'' +
                '}';
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
