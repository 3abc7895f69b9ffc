/*
 * Holds the home-page figures, extending BaseResult: the examination object and type with their
 * ids and names, plus predicted score, total score, remaining days, do_questions_num and practice
 * days. Every value is a String bound by fastjson's JSONField key names. The class has only
 * getters and setters, with no declared constructor and no toString.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

//章节练习要用到的
public class HomePageMessage extends BaseResult {

    /**
     * The JSON keys come from the annotations, not the field names.
     */
    @JSONField(name = "object_id")
    private String objectID;
    @JSONField(name = "type_id")
    private String typeID;
    @JSONField(name = "object_name")
    private String objectName;
    @JSONField(name = "type_name")
    private String typeName;

    /**
     * The scores and day counts are Strings, so code that computes with remaining_days must parse
     * it first. Integer.parseInt throws on null or empty text.
     */
    @JSONField(name = "predict_score")
    private String predictScore;
    @JSONField(name = "total_score")
    private String totalScore;
    /**
     * The field is remainDays while the key is remaining_days and the accessors are getRemainDays
     * and setRemainDays. Keep all three consistent when renaming.
     */
    @JSONField(name = "remaining_days")
    private String remainDays;
    @JSONField(name = "do_questions_num")
    private String doQuestionNum;
    @JSONField(name = "practice_days")
    private String practiceDays;

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDoQuestionNum() {
        return doQuestionNum;
    }

    public void setDoQuestionNum(String doQuestionNum) {
        this.doQuestionNum = doQuestionNum;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public String getPracticeDays() {
        return practiceDays;
    }

    public void setPracticeDays(String practiceDays) {
        this.practiceDays = practiceDays;
    }

    public String getPredictScore() {
        return predictScore;
    }

    public void setPredictScore(String predictScore) {
        this.predictScore = predictScore;
    }
}
