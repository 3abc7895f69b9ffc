/*
 * Models one first-level chapter entry, extending BaseResult. pointId, pointName, pointDid and
 * pointMasterDegree are Strings, and heat, level, predicted score and total score are ints. Values
 * come in through fastjson parsing, the setters or the eight-argument constructor, and toString
 * lists all eight.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一级章节列表
 */
public class FirstLineQuestionList extends BaseResult {

    /**
     * Each annotation maps a snake_case JSON key to a camelCase field.
     */
    @JSONField(name = "point_did")
    private String pointDid;
    /**
     * pointHeat, pointLevel, pointPredictScore and pointTotalScore are ints, so an absent key
     * leaves 0. SecondLineQuestionList and ThirdLineQuestionList keep point_level as a String.
     */
    @JSONField(name = "point_heat")
    private int pointHeat;
    /**
     * pointId is a String here, as point_id is in SecondLineQuestionList and
     * ThirdLineQuestionList, so ids from all three levels are held as text.
     */
    @JSONField(name = "point_id")
    private String pointId;
    @JSONField(name = "point_level")
    private int pointLevel;
    @JSONField(name = "point_master_degree")
    private String pointMasterDegree;
    @JSONField(name = "point_name")
    private String pointName;
    /**
     * Both scores are whole numbers, so any ratio between them needs a cast. For example, 45 of 60
     * gives 0.75 only as (double) 45 / 60, because 45 / 60 in int arithmetic is 0.
     */
    @JSONField(name = "point_predict_score")
    private int pointPredictScore;
    @JSONField(name = "point_total_score")
    private int pointTotalScore;

    @Override
    public String toString() {
        // Unlike the other Strings, pointId is printed without quotes, so a null id shows as
        // pointId=null.
        return "FirstLineQuestionList{" +
                "pointDid='" + pointDid + '\'' +
                ", pointHeat=" + pointHeat +
                ", pointId=" + pointId +
                ", pointLevel=" + pointLevel +
                ", pointMasterDegree='" + pointMasterDegree + '\'' +
                ", pointName='" + pointName + '\'' +
                ", pointPredictScore=" + pointPredictScore +
                ", pointTotalScore=" + pointTotalScore +
                '}';
    }

    public String getPointDid() {
        return pointDid;
    }

    public void setPointDid(String pointDid) {
        this.pointDid = pointDid;
    }

    public int getPointHeat() {
        return pointHeat;
    }

    public void setPointHeat(int pointHeat) {
        this.pointHeat = pointHeat;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    public String getPointMasterDegree() {
        return pointMasterDegree;
    }

    public void setPointMasterDegree(String pointMasterDegree) {
        this.pointMasterDegree = pointMasterDegree;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getPointPredictScore() {
        return pointPredictScore;
    }

    public void setPointPredictScore(int pointPredictScore) {
        this.pointPredictScore = pointPredictScore;
    }

    public int getPointTotalScore() {
        return pointTotalScore;
    }

    public void setPointTotalScore(int pointTotalScore) {
        this.pointTotalScore = pointTotalScore;
    }

    /**
     * pointDid is the last parameter here although it is the first field. The String and int slots
     * alternate, so a misplaced argument of the same type compiles silently.
     */
    public FirstLineQuestionList(int pointHeat, String pointId, int pointLevel, String pointMasterDegree, String pointName, int pointPredictScore, int pointTotalScore, String pointDid) {
        this.pointHeat = pointHeat;
        this.pointId = pointId;
        this.pointLevel = pointLevel;
        this.pointMasterDegree = pointMasterDegree;
        this.pointName = pointName;
        this.pointPredictScore = pointPredictScore;
        this.pointTotalScore = pointTotalScore;
        this.pointDid = pointDid;
    }

    /**
     * Leaves the Strings null and the ints 0.
     */
    public FirstLineQuestionList() {
    }
}
