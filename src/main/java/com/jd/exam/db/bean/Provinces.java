/*
 * Holder for one row of the PROVINCES table: a key, a province id, a name and an exam count. The
 * table declares province_id as INT(10), but this class stores it as a String. The exam count is
 * also a String, matching its CHAR(10) column, so it must be parsed before it is used as a number.
 */
package com.jd.exam.db.bean;

public class Provinces {
    public Provinces(Integer p_id, String province_id, String province_name, String province_exam_num) {
        this.p_id = p_id;
        this.province_id = province_id;
        this.province_name = province_name;
        this.province_exam_num = province_exam_num;
    }

    /**
     * Omits the key, leaving p_id null, for example for a row built before its key is known.
     */
    public Provinces(String province_id, String province_name, String province_exam_num) {
        this.province_id = province_id;
        this.province_name = province_name;
        this.province_exam_num = province_exam_num;
    }

    /**
     * Leaves every field null until it is set.
     */
    public Provinces() {
    }

    public Integer getP_id() {
        return p_id;
    }

    public void setP_id(Integer p_id) {
        this.p_id = p_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getProvince_exam_num() {
        return province_exam_num;
    }

    public void setProvince_exam_num(String province_exam_num) {
        this.province_exam_num = province_exam_num;
    }

    @Override
    public String toString() {
        return "Provinces{" +
                "p_id=" + p_id +
                ", province_id='" + province_id + '\'' +
                ", province_name='" + province_name + '\'' +
                ", province_exam_num='" + province_exam_num + '\'' +
                '}';
    }

    /**
     * Fields are declared after the methods; Java makes them visible to the whole class regardless
     * of where they are declared.
     */
    private Integer p_id;
    private String province_id;
    private String province_name;
    private String province_exam_num;

}
