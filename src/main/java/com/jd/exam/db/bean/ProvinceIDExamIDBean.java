/*
 * Serializable pairing of one province id with one examination id, using the column names of the
 * PROVINCEIDEXAMID table; pe_id holds that table's integer key. All three fields are Integer or
 * String.
 */
package com.jd.exam.db.bean;

import java.io.Serializable;

public class ProvinceIDExamIDBean implements Serializable {

    /**
     * Boxed Integer so that an unset key can be null rather than 0.
     */
    private Integer pe_id;
    private String province_id;
    private String examination_id;

    public ProvinceIDExamIDBean() {
    }

    public ProvinceIDExamIDBean(Integer pe_id, String province_id, String examination_id) {
        this.pe_id = pe_id;
        this.province_id = province_id;
        this.examination_id = examination_id;
    }

    /**
     * Leaves pe_id null, for a pairing that has no row key yet.
     */
    public ProvinceIDExamIDBean(String province_id, String examination_id) {
        this.province_id = province_id;
        this.examination_id = examination_id;
    }

    public Integer getPe_id() {
        return pe_id;
    }

    public void setPe_id(Integer pe_id) {
        this.pe_id = pe_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getExamination_id() {
        return examination_id;
    }

    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }

    @Override
    public String toString() {
        return "ProvinceIDExamIDBean{" +
                "pe_id=" + pe_id +
                ", province_id='" + province_id + '\'' +
                ", examination_id='" + examination_id + '\'' +
                '}';
    }
}
