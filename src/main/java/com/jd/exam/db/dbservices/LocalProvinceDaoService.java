/*
 * Static helpers that pass province records to one shared LocationProvinceDao and read the full
 * list back through it.
 */
package com.jd.exam.db.dbservices;

import com.jd.exam.bean.cachebean.LocationProvince;
import com.jd.exam.common.MyApplication;
import com.jd.exam.db.dao.subdao.LocationProvinceDao;

import java.util.List;

//本地省份

public class LocalProvinceDaoService {
    /**
     * Built when the class is first used, so MyApplication.getInstance() must already return an
     * instance at that point.
     */
    static LocationProvinceDao lpDao=new LocationProvinceDao(MyApplication.getInstance().getDataBaseHelper());
    public static void addLocalProvince(List<LocationProvince> provinceList){
        for(int i=0;i<provinceList.size();i++){
            // Only the id and name are copied into a new object; the caller's element itself is
            // not inserted.
            lpDao.insert(new LocationProvince(provinceList.get(i).getProvince_id(),provinceList.get(i).getProvince_name()));
        }
    }
    public static List<LocationProvince> findLProvinceAll(){
      return   lpDao.getAll();
    }

}
