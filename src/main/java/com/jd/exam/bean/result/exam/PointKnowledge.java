/*
 * Holds the knowledge-point tree as two String-keyed maps plus a version string: one map of Point
 * values and one of Sons nodes. fastjson's JSONField annotations tie these fields to the JSON keys
 * point_reverse and point_positive.
 */
package com.jd.exam.bean.result.exam;

import com.alibaba.fastjson.annotation.JSONField;
import com.jd.exam.bean.result.BaseResult;

import java.util.Map;

/**
 * 知识点的树结构
 */
public class PointKnowledge extends BaseResult{

    @JSONField(name = "point_reverse")
    private Map<String, Point> pointReverse;
    private String version;
    /**
     * The Java name sons differs from the JSON key, and the key named in this annotation decides
     * which JSON member fills the map.
     */
    @JSONField(name = "point_positive")
    private Map<String, Sons> sons;

    public PointKnowledge() {
    }

    public PointKnowledge(Map<String, Point> pointReverse, String version, Map<String, Sons> sons) {
        this.pointReverse = pointReverse;
        this.version = version;
        this.sons = sons;
    }

    public Map<String, Point> getPointReverse() {
        return pointReverse;
    }

    public void setPointReverse(Map<String, Point> pointReverse) {
        this.pointReverse = pointReverse;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, Sons> getSons() {
        return sons;
    }

    public void setSons(Map<String, Sons> sons) {
        this.sons = sons;
    }

    @Override
    public String toString() {
        return "PointKnowledge{" +
                "pointReverse=" + pointReverse +
                ", version='" + version + '\'' +
                ", sons=" + sons +
                '}';
    }
}
