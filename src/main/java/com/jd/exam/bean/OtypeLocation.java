/*
 * Holds four strings: a province name, a city name, submitExamObj and submitExamtype. They are set
 * through the four-argument constructor, or through the no-arg constructor followed by the
 * setters. toString prints each field in name='value' form.
 */
package com.jd.exam.bean;

public class OtypeLocation {
    private String provinceName;
    private String cityName;
    private String submitExamObj; //应考人员
    /**
     * This field has package access while the other three are private, so classes in
     * com.jd.exam.bean can read or assign it without going through the getter.
     */
    String submitExamtype; //考试类别

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSubmitExamObj() {
        return submitExamObj;
    }

    public void setSubmitExamObj(String submitExamObj) {
        this.submitExamObj = submitExamObj;
    }

    public String getSubmitExamtype() {
        return submitExamtype;
    }

    public void setSubmitExamtype(String submitExamtype) {
        this.submitExamtype = submitExamtype;
    }

    public OtypeLocation(String provinceName, String cityName, String submitExamObj, String submitExamtype) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.submitExamObj = submitExamObj;
        this.submitExamtype = submitExamtype;
    }

    /**
     * Leaves all four fields null until the setters run; toString then prints them as 'null'
     * inside the quotes.
     */
    public OtypeLocation() {
    }

    @Override
    public String toString() {
        return "OtypeLocation{" +
                "provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", submitExamObj='" + submitExamObj + '\'' +
                ", submitExamtype='" + submitExamtype + '\'' +
                '}';
    }
}
