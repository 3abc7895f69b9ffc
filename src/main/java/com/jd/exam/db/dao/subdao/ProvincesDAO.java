/*
 * Binds the Provinces row type to the helper through BaseDao, adding no methods.
 */
package com.jd.exam.db.dao.subdao;

import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.bean.Provinces;
import com.jd.exam.db.dao.BaseDao;

public class ProvincesDAO extends BaseDao {
    public ProvincesDAO(MyDatabaseHelper helper) {
        super(Provinces.class, helper);
    }
}
