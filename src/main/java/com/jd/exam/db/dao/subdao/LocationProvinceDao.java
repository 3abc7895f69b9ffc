/*
 * Binds the LocationProvince row type to the shared helper through BaseDao, adding no methods.
 */
package com.jd.exam.db.dao.subdao;

import com.jd.exam.bean.cachebean.LocationProvince;
import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.dao.BaseDao;

public class LocationProvinceDao extends BaseDao {
    public LocationProvinceDao(MyDatabaseHelper helper) {
        super(LocationProvince.class, helper);
    }
}
