/*
 * Binds the ProvinceIDExamIDBean row type to the shared helper through BaseDao, adding no methods.
 */
package com.jd.exam.db.dao.subdao;

import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.bean.ProvinceIDExamIDBean;
import com.jd.exam.db.dao.BaseDao;

public class ProvinceIDExamIDDAO extends BaseDao {
    public ProvinceIDExamIDDAO(MyDatabaseHelper helper) {
        super(ProvinceIDExamIDBean.class, helper);
    }
}
