/*
 * Holds one province's ID and name together with its list of Pcity entries. It extends BaseResult,
 * so it can be used wherever a BaseResult is expected.
 */
package com.jd.exam.bean.mainragment;

import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class Province extends BaseResult {
    private String province_id;
    private String province_name;

    /**
     * This field is package-private, so code in the same package can read or replace the list
     * directly; getPc returns this same list reference.
     */
    List<Pcity> pc;

    @Override
    public String toString() {
        // The output is labelled "Pprovince", so log searches must use that text rather than the
        // class name.
        return "Pprovince{" +
                "province_id='" + province_id + '\'' +
                ", province_name='" + province_name + '\'' +
                ", pc=" + pc +
                '}';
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

    public List<Pcity> getPc() {
        return pc;
    }

    public void setPc(List<Pcity> pc) {
        this.pc = pc;
    }

    /**
     * Stores the given list reference as it is; a null list stays null.
     */
    public Province(String province_id, String province_name, List<Pcity> pc) {
        this.province_id = province_id;
        this.province_name = province_name;
        this.pc = pc;
    }

    public Province(){}

}
