/*
 * Models a province as an id, a name and a list of CityItem entries. The city list is not part of
 * construction and is attached afterwards through setCityList. getCityNameList maps that list to
 * an array of city names.
 */
package com.jd.exam.bean.common;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItem {
    private int id;
    private String name;
    private List<CityItem> cityList;

    public ProvinceItem(int provinceID, String provinceName){
        id = provinceID;
        name = provinceName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityItem> cityList) {
        this.cityList = cityList;
    }

    /**
     * Requires setCityList to have been called with a non-null list first; otherwise the for-each
     * throws NullPointerException. An empty list yields an empty array, and names keep the list's
     * order.
     */
    public String[] getCityNameList(){
        List<String> nameList = new ArrayList<>();
        for(CityItem cityItem : cityList){
            nameList.add(cityItem.getName());
        }
        return nameList.toArray(new String[nameList.size()]);
    }

    public List<CityItem> getCityList() {
        return cityList;
    }

    /**
     * Static nested city entry whose id and name are fixed at construction.
     */
    public static class CityItem{
        private int id;
        private String name;

        public CityItem(int id, String name){
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
