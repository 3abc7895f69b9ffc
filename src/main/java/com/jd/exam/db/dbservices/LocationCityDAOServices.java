/*
 * Static helpers that hand city records to one shared LocationCityDAO and return the full list it
 * reads back.
 */
package com.jd.exam.db.dbservices;

import com.jd.exam.bean.cachebean.LocationCity;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dao.subdao.LocationCityDAO;

import java.util.List;

public class LocationCityDAOServices {
    /**
     * Built on first use of the class from the application's database helper.
     */
    static LocationCityDAO lcDao = new LocationCityDAO(MyApplication.getInstance().getDataBaseHelper());

    public static void addLocalCity(List<LocationCity> cityList) {
        for (int i = 0; i < cityList.size(); i++) {
            // Each city is rebuilt from its province id, city id and name only, so no other field
            // of the input is passed on.
            lcDao.insert(new LocationCity(cityList.get(i).getProvince_id(), cityList.get(i).getCity_id(), cityList.get(i).getCity_name()));
        }
    }

    public static List<LocationCity> findLCityAll() {
        return lcDao.getAll();
    }
}
