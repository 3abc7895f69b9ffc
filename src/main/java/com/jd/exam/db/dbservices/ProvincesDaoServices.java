/*
 * Static wrappers around one shared ProvincesDAO: insert passes each Provinces object to it one at
 * a time, and getAll returns its list.
 */
package com.jd.exam.db.dbservices;

import com.jd.exam.common.MyApplication;
import com.jd.exam.db.bean.Provinces;
import com.jd.exam.db.dao.subdao.ProvincesDAO;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ProvincesDaoServices {
    static ProvincesDAO provincesDAO = new ProvincesDAO(MyApplication.getInstance().getDataBaseHelper());

    //插入省份数据
    public static void insert(List<Provinces> provinceDatas) {
        for (int i = 0; i < provinceDatas.size(); i++) {
            // The caller's own objects are passed as they are, not rebuilt field by field.
            provincesDAO.insert(provinceDatas.get(i));
        }

    }


    //查询省份数据
    public static List<Provinces> getAll() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // The listed reflection exceptions are not caught here, so the caller has to handle them.
        return provincesDAO.getAll();

    }

}
