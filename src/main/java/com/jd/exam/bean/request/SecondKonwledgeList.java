/*
 * Request parameter object holding a single first-point ID under the JSONField name
 * first_point_id.
 */
package com.jd.exam.bean.request;

import com.jd.exam.http.common.JSONField;

public class SecondKonwledgeList implements HttpParams{

    @JSONField("first_point_id")
    private String firstPointId;

    @Override
    public String toString() {
        return "SecondKonwledgeList{" +
                "firstPointId='" + firstPointId + '\'' +
                '}';
    }

    public String getFirstPointId() {
        return firstPointId;
    }

    public void setFirstPointId(String firstPointId) {
        this.firstPointId = firstPointId;
    }

    public SecondKonwledgeList(String firstPointId) {
        this.firstPointId = firstPointId;
    }

    /**
     * The empty constructor leaves firstPointId null until setFirstPointId is called.
     */
    public SecondKonwledgeList(){}
}
