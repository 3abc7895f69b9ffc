/*
 * One city of a province; @JSONField maps the snake_case keys onto the camelCase fields. The empty
 * constructor lets fastjson create an instance, and the two-argument one builds a city in code.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 城市: {city_id, city_name}
 */
public class City {
    @JSONField(name = "city_id")
    private String cityID;
    @JSONField(name = "city_name")
    private String cityName;

    public City() {
    }

    public City(String cityID, String cityName) {
        this.cityID = cityID;
        this.cityName = cityName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
