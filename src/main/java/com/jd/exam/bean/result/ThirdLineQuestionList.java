/*
 * Models a third-level chapter leaf with the same six point_* fields as the second level: counts
 * as ints and the rest as Strings, mapped by fastjson's JSONField names. It has no child list, no
 * declared constructor and no toString of its own, so it is filled through the implicit
 * no-argument constructor and the setters.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 三级章节列表
 */
public class ThirdLineQuestionList extends BaseResult {
    @JSONField(name = "point_do_questions_num")
    private int  questionDone;
    @JSONField(name = "point_total_questions_num")
    private int  totalQuestionNum;
    @JSONField(name = "point_appear_probability")
    private String  probability;
    @JSONField(name = "point_id")
    private String  pointID;
    /**
     * point_level is a String here and in SecondLineQuestionList but an int in
     * FirstLineQuestionList, so levels from different tiers need conversion before comparing.
     */
    @JSONField(name = "point_level")
    private String  point_level;
    @JSONField(name = "point_name")
    private String  point_name;

    public int getQuestionDone() {
        return questionDone;
    }

    public void setQuestionDone(int questionDone) {
        this.questionDone = questionDone;
    }

    public int getTotalQuestionNum() {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum) {
        this.totalQuestionNum = totalQuestionNum;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getPoint_level() {
        return point_level;
    }

    public void setPoint_level(String point_level) {
        this.point_level = point_level;
    }
}
