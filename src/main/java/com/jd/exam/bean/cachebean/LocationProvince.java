/*
 * Maps one province row of the LOCALPROVINCE table; LocationCity rows refer to it through the same
 * province_id value. The annotations name the table and its key column, and the empty constructor
 * serves code that fills a blank instance through the setters.
 */
package com.jd.exam.bean.cachebean;

import com.jd.exam.db.annotation.Id;
import com.jd.exam.db.annotation.Table;

/**
 * 省级定位表 LOCALPROVINCE (productId, province_id, province_name); field = column.
 */
@Table("LOCALPROVINCE")
public class LocationProvince {
    /**
     * Boxed Integer, so a row not yet stored can carry null here.
     */
    @Id("productId")
    private Integer productId;
    private String province_id;
    private String province_name;

    public LocationProvince() {
    }

    /**
     * Leaves productId null so that AUTOINCREMENT fills it on insert.
     */
    public LocationProvince(String province_id, String province_name) {
        this.province_id = province_id;
        this.province_name = province_name;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
