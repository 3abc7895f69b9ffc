/*
 * Binds the TrueExamProvince row type to the helper through BaseDao, adding no methods.
 */
package com.jd.exam.db.dao.subdao;

import com.jd.exam.bean.result.TrueExamProvince;
import com.jd.exam.db.MyDatabaseHelper;
import com.jd.exam.db.dao.BaseDao;

public class TrueExamPaperDao extends BaseDao {
    public TrueExamPaperDao(MyDatabaseHelper helper) {
        super(TrueExamProvince.class, helper);
    }
}
