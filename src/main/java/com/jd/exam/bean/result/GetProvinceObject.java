package com.jd.exam.bean.result;

/*查找省份*/
public class GetProvinceObject extends BaseResult {
}
