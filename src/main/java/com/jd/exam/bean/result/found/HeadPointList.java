/*
 * Wraps a list of HeadPoint entries in a BaseResult. The list starts empty and can be replaced
 * through the constructor or setLh.
 */
package com.jd.exam.bean.result.found;

import com.jd.exam.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class HeadPointList extends BaseResult {
   /**
    * Has package-private access and defaults to an empty ArrayList. Passing null to the
    * constructor or to setLh makes getLh return null.
    */
   List<HeadPoint>lh=new ArrayList<>();

    @Override
    public String toString() {
        return "HeadPointList{" +
                "lh=" + lh +
                '}';
    }

    public HeadPointList(List<HeadPoint> lh) {
        this.lh = lh;
    }

    public List<HeadPoint> getLh() {
        return lh;
    }

    public void setLh(List<HeadPoint> lh) {
        this.lh = lh;
    }

    public HeadPointList() {
    }
}
