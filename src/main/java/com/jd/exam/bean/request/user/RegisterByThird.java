/*
 * Carries a third-party registration request: an openid String, a type String, and four int
 * selections for examination object, examination type, province and city. The two exam fields
 * carry the project's own JSONField annotation with snake_case names, while the other four fields
 * have none.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;
import com.jd.exam.http.common.JSONField;

public class RegisterByThird implements HttpParams {

    private String openid;
    private String type;
    @JSONField("examination_object")
    private int examObj;
    @JSONField("examination_type")
    private int examType;
    /**
     * province and city are ints, so an unset one is 0 rather than null, unlike the String city
     * and province in SwitchExamObjType.
     */
    private int province;
    private int city;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RegisterByThird{" +
                "openid='" + openid + '\'' +
                ", type='" + type + '\'' +
                ", examObj=" + examObj +
                ", examType=" + examType +
                ", province=" + province +
                ", city=" + city +
                '}';
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getExamObj() {
        return examObj;
    }

    public void setExamObj(int examObj) {
        this.examObj = examObj;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    /**
     * The four ints follow the order object, type, province, city. Because they share a type,
     * passing them in another order compiles and silently swaps the values.
     */
    public RegisterByThird(String openid, String type, int examObj, int examType, int province, int city) {
        this.openid = openid;
        this.type = type;
        this.examObj = examObj;
        this.examType = examType;
        this.province = province;
        this.city = city;
    }

    public RegisterByThird() {
    }
}
