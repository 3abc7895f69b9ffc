/*
 * Links a knowledge point to its first-level and second-level parents by id. @JSONField maps
 * "first_id" and "second_id" onto the fields, and both ids are kept as strings.
 */
package com.jd.exam.bean.result.exam;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 反向树的一项: 知识点所属的一级和二级知识点 id, {first_id, second_id}
 */
public class Point {
    @JSONField(name = "first_id")
    private String firstId;
    @JSONField(name = "second_id")
    private String secondId;

    public Point() {
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }
}
