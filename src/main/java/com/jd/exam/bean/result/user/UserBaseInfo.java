/*
 * A data holder for one user's profile, kept as nine strings: city, province, examination object
 * and type, mail, login name, real name, sex and telephone. It extends BaseResult and is filled
 * either all at once through the nine-argument constructor or field by field through the setters
 * after the no-argument constructor. Constant keeps the current user's copy in its static
 * baseuserinfo field for other screens to read.
 */
package com.jd.exam.bean.result.user;

import com.jd.exam.bean.result.BaseResult;

public class UserBaseInfo extends BaseResult {
    public String getUser_city() {
        return user_city;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and printed in a fixed order, city first and
        // telephone last; a field never set prints as 'null', because string concatenation turns a
        // null reference into the text null.
        return "UserBaseInfo{" +
                "user_city='" + user_city + '\'' +
                ", user_examination_object='" + user_examination_object + '\'' +
                ", user_examination_type='" + user_examination_type + '\'' +
                ", user_mail='" + user_mail + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_province='" + user_province + '\'' +
                ", user_realname='" + user_realname + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", user_telephone='" + user_telephone + '\'' +
                '}';
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_examination_object() {
        return user_examination_object;
    }

    public void setUser_examination_object(String user_examination_object) {
        this.user_examination_object = user_examination_object;
    }

    public String getUser_examination_type() {
        return user_examination_type;
    }

    public void setUser_examination_type(String user_examination_type) {
        this.user_examination_type = user_examination_type;
    }

    public String getUser_mail() {
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_province() {
        return user_province;
    }

    public void setUser_province(String user_province) {
        this.user_province = user_province;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_telephone() {
        return user_telephone;
    }

    public void setUser_telephone(String user_telephone) {
        this.user_telephone = user_telephone;
    }

    /**
     * All nine parameters are Strings, so two swapped arguments still compile and silently land in
     * the wrong fields; callers must follow the same order as the field declarations, city first
     * and telephone last.
     */
    public UserBaseInfo(String user_city, String user_examination_object, String user_examination_type, String user_mail, String user_name, String user_province, String user_realname, String user_sex, String user_telephone) {
        this.user_city = user_city;
        this.user_examination_object = user_examination_object;
        this.user_examination_type = user_examination_type;
        this.user_mail = user_mail;
        this.user_name = user_name;
        this.user_province = user_province;
        this.user_realname = user_realname;
        this.user_sex = user_sex;
        this.user_telephone = user_telephone;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter has run.
     */
    public UserBaseInfo() {
    }

    /**
     * None of these fields has an initializer, so declaring them after the methods changes nothing
     * about construction; each starts as null.
     */
    private String user_city;
    private String user_examination_object;
    private String user_examination_type;
    private String user_mail;
    private String user_name;
    private String user_province;
    private String user_realname;
    private String user_sex;
    private String user_telephone;


}
