/*
 * Bundles four String values into an HttpParams object with getters, setters and a toString for
 * logging: city, examination_object, examination_type and province.
 */
package com.jd.exam.bean.request.mine;

import com.jd.exam.bean.request.HttpParams;

public class SwitchExamObjType implements HttpParams {

    private String city;
    private String examination_object;
    private String examination_type;
    private String province;

    @Override
    public String toString() {
        return "SwitchExamObjType{" +
                "city='" + city + '\'' +
                ", examination_object='" + examination_object + '\'' +
                ", examination_type='" + examination_type + '\'' +
                ", province='" + province + '\'' +
                '}';
    }

    /**
     * The parameter order is city, object, type, province, which differs from the object, type,
     * province, city order of RegisterByThird. All four are Strings, so a swapped pair compiles
     * without error.
     */
    public SwitchExamObjType(String city, String examination_object, String examination_type, String province) {
        this.city = city;
        this.examination_object = examination_object;
        this.examination_type = examination_type;
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExamination_object() {
        return examination_object;
    }

    public void setExamination_object(String examination_object) {
        this.examination_object = examination_object;
    }

    public String getExamination_type() {
        return examination_type;
    }

    public void setExamination_type(String examination_type) {
        this.examination_type = examination_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Leaves all four fields null so that the setters can fill them.
     */
    public SwitchExamObjType() {
    }
}
