/*
 * Links a province id to exam ids: insertProvinceExamID stores one pair per exam paper, and
 * getTrueExamID reads a province's pairs back and joins their exam ids into a single
 * comma-separated string.
 */
package com.jd.exam.db.dbservices;

import com.jd.exam.bean.result.TrueExamProvince;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.bean.ProvinceIDExamIDBean;
import com.jd.exam.db.dao.subdao.ProvinceIDExamIDDAO;

import java.util.List;

public class ProvinceExamIDServices {
    static ProvinceIDExamIDDAO peDao = new ProvinceIDExamIDDAO(MyApplication.getInstance().getDataBaseHelper());

    public static void insertProvinceExamID(String provinceId, List<TrueExamProvince> mDatas) {
        for (int i = 0; i < mDatas.size(); i++) {
            // Every pair shares the same provinceId, so a list of three papers gives three pairs.
            peDao.insert(new ProvinceIDExamIDBean(provinceId, mDatas.get(i).getExamination_id()));
        }
    }

    public static String getTrueExamID(String provinceId) {
        String examID = "";
        // The province id is bound to the placeholder rather than written into the condition text.
        List<ProvinceIDExamIDBean> listexamPaper = peDao.getAllByParameter("province_id=?", new String[]{provinceId});
        if (listexamPaper.size() != 0) {
            for (int i = 0; i < listexamPaper.size(); i++) {
                // The last id gets no trailing comma: ids 5, 8 and 9 give "5,8,9".
                if (i == listexamPaper.size() - 1) {
                    examID += listexamPaper.get(i).getExamination_id();
                } else {
                    examID += listexamPaper.get(i).getExamination_id() + ",";
                }
            }
        }
        // Stays the empty string when the province has no stored pairs.
        return examID;
    }

}
