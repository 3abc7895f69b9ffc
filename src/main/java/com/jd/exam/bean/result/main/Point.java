/*
 * Describes one knowledge point in a wrong-book result: how many times it was done, its id, name,
 * predicted score, wrong count and level. All six values are Strings, bound by fastjson JSONField
 * annotations to snake_case JSON keys. It is filled through the six-argument constructor or the
 * setters.
 */
package com.jd.exam.bean.result.main;

import com.alibaba.fastjson.annotation.JSONField;

public class Point {
    /**
     * The done count, wrong count and predicted score are kept as Strings, so numeric JSON values
     * end up as text and are never checked here.
     */
    @JSONField(name = "point_did_num")
    private String pointDidNum;
    @JSONField(name = "point_id")
    private String pointId;
    @JSONField(name = "point_name")
    private String pointName;
    @JSONField(name = "point_predict_score")
    private String pointPredictScore;
    @JSONField(name = "point_wrong_num")
    private String pointWrongNum;
    @JSONField(name = "point_level")
    private String pointLevel;

    public Point() {
    }

    /**
     * All six parameters are Strings, so the order matters and swapping two still compiles: done
     * count, id, name, predicted score, wrong count, level.
     */
    public Point(String pointDidNum, String pointId, String pointName, String pointPredictScore, String pointWrongNum, String pointLevel) {
        this.pointDidNum = pointDidNum;
        this.pointId = pointId;
        this.pointName = pointName;
        this.pointPredictScore = pointPredictScore;
        this.pointWrongNum = pointWrongNum;
        this.pointLevel = pointLevel;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointPredictScore() {
        return pointPredictScore;
    }

    public void setPointPredictScore(String pointPredictScore) {
        this.pointPredictScore = pointPredictScore;
    }

    public String getPointWrongNum() {
        return pointWrongNum;
    }

    public void setPointWrongNum(String pointWrongNum) {
        this.pointWrongNum = pointWrongNum;
    }

    public String getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(String pointLevel) {
        this.pointLevel = pointLevel;
    }

    public String getPointDidNum() {
        return pointDidNum;
    }

    public void setPointDidNum(String pointDidNum) {
        this.pointDidNum = pointDidNum;
    }

    public String getPointId() {
        return pointId;
    }

    /**
     * Every field is printed in single quotes, and unset fields show as 'null'.
     */
    @Override
    public String toString() {
        return "Point{" +
                "pointDidNum='" + pointDidNum + '\'' +
                ", pointId='" + pointId + '\'' +
                ", pointName='" + pointName + '\'' +
                ", pointPredictScore='" + pointPredictScore + '\'' +
                ", pointWrongNum='" + pointWrongNum + '\'' +
                ", pointLevel='" + pointLevel + '\'' +
                '}';
    }
}
