/*
 * Pairs a province name with a city name; both are set once and have no getters.
 */
package com.jd.exam.bean.result;

/**
 * 选中的省份名与城市名
 */
public class ProvinceCity {
    private String provinceName;
    private String cityName;

    public ProvinceCity(String provinceName, String cityName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
    }
}
