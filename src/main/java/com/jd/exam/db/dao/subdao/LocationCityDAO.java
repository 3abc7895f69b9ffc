/*
 * Binds the LocationCity row type to the shared database helper through the BaseDao constructor,
 * adding no methods of its own.
 */
package com.jd.exam.db.dao.subdao;

import com.jd.exam.bean.cachebean.LocationCity;
import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.dao.BaseDao;

public class LocationCityDAO extends BaseDao {

    /**
     * 绑定表对应的bean与数据库帮助类。
     *
     * @param helper 数据库帮助类
     */
    public LocationCityDAO(MyDatabaseHelper helper) {
        super(LocationCity.class, helper);
    }
}
