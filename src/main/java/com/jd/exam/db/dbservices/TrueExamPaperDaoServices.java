/*
 * Static access to one shared TrueExamPaperDao for TrueExamProvince records: inserting a list,
 * reading all records, reading those with a given examination id, and updating by column names and
 * values.
 */
package com.jd.exam.db.dbservices;

import com.jd.exam.bean.result.TrueExamProvince;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dao.subdao.TrueExamPaperDao;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class TrueExamPaperDaoServices {
    static TrueExamPaperDao trueExamPaperDao = new TrueExamPaperDao(MyApplication.getInstance().getDataBaseHelper());

    public static List<TrueExamProvince> getAll() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return trueExamPaperDao.getAll();
    }

    public static void insert(List<TrueExamProvince> mDatas) {
        for (int i = 0; i < mDatas.size(); i++) {
            // Each paper is rebuilt from nine getters, so any field that should be inserted must
            // also be added to this constructor call.
            trueExamPaperDao.insert(new TrueExamProvince(mDatas.get(i).getExamination_id(), mDatas.get(i).getExamination_name(), mDatas.get(i).getExamination_use_num(), mDatas.get(i).getExamination_time(), mDatas.get(i).getExamination_quarter(), mDatas.get(i).getExamination_user(), mDatas.get(i).getExamination_type(), mDatas.get(i).getExamination_average_score(), mDatas.get(i).getDid_num()));
        }
    }

    public static List<TrueExamProvince> getAllByExamID(String examID) {
        // The exam id is bound to the examination_id placeholder rather than written into the
        // condition text.
        return trueExamPaperDao.getAllByParameter("examination_id=?", new String[]{examID});
    }

    public static void updateData(String whereColumn, String setColumn, String value, String whereValue) {
        // All four strings are forwarded unchanged and in the same order.
        trueExamPaperDao.updateByParameter(whereColumn,setColumn, value,whereValue);
    }
}
