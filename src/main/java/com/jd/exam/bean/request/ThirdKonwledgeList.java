/*
 * Request parameter object holding one second_point_id string; the Java field has the same name as
 * its JSONField value.
 */
package com.jd.exam.bean.request;

import com.jd.exam.http.common.JSONField;

public class ThirdKonwledgeList implements HttpParams {

    @JSONField("second_point_id")
    private String second_point_id;

    /**
     * This is the only constructor, so every instance starts with the ID passed in, which may be
     * null.
     */
    public ThirdKonwledgeList(String second_point_id) {
        this.second_point_id = second_point_id;
    }

    public String getSecond_point_id() {
        return second_point_id;
    }

    public void setSecond_point_id(String second_point_id) {
        this.second_point_id = second_point_id;
    }
}
