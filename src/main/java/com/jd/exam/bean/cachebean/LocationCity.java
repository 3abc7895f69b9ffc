/*
 * Maps one city row of the LOCALCITY table, linked to its province through province_id; the
 * annotations name the table and its key column. The empty constructor suits code that creates a
 * blank instance and fills it through the setters. The three-argument constructor builds a row for
 * inserting.
 */
package com.jd.exam.bean.cachebean;

import com.jd.exam.db.annotation.Id;
import com.jd.exam.db.annotation.Table;

/**
 * 市级定位表 LOCALCITY (pc_pid, province_id, city_id, city_name); field = column.
 */
@Table("LOCALCITY")
public class LocationCity {
    /**
     * Integer rather than int, so a row not yet stored can hold null as its key.
     */
    @Id("pc_pid")
    private Integer pc_pid;
    private String province_id;
    private String city_id;
    private String city_name;

    public LocationCity() {
    }

    /**
     * Leaves pc_pid null so that AUTOINCREMENT fills it on insert.
     */
    public LocationCity(String province_id, String city_id, String city_name) {
        this.province_id = province_id;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public Integer getPc_pid() {
        return pc_pid;
    }

    public void setPc_pid(Integer pc_pid) {
        this.pc_pid = pc_pid;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
