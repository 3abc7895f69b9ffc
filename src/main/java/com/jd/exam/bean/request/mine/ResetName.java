/*
 * Carries the single user_realname String of a nickname change as an HttpParams object. The
 * no-argument constructor leaves it null, and toString prints it as
 * ResetName{user_realname='...'}.
 */
package com.jd.exam.bean.request.mine;

import com.jd.exam.bean.request.HttpParams;

/*
修改昵称的请求
 */
public class ResetName implements HttpParams{
    private String  user_realname;

    @Override
    public String toString() {
        return "ResetName{" +
                "user_realname='" + user_realname + '\'' +
                '}';
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public ResetName(String user_realname) {
        this.user_realname = user_realname;
    }

    public ResetName() {
    }
}
