/*
 * One province with its cities, parsed by fastjson using the keys named in @JSONField. Because it
 * extends BaseResult, it also accepts the envelope keys. citylist stays null when "city" is
 * missing, so code iterating it must allow for that. The three-argument constructor builds a
 * province in code.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 省份及其城市: {province_id, province_name, city: [City]}
 */
public class Province extends BaseResult {
    @JSONField(name = "province_id")
    private String provinceId;
    @JSONField(name = "province_name")
    private String provinceName;
    @JSONField(name = "city")
    private List<City> citylist;

    public Province() {
    }

    public Province(String provinceId, String provinceName, List<City> citylist) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.citylist = citylist;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<City> citylist) {
        this.citylist = citylist;
    }
}
