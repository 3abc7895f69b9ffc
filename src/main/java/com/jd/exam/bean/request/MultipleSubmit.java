/*
 * Carries the parameters of a submission as six strings: did-right-wrong, question ID, knowledge
 * ID and time-did arrays, each already packed into one string, plus an examination ID and a score.
 * Each field is tagged with a JSONField whose value is a snake_case name such as examination_id.
 * Renaming a Java field or its getter leaves that name unchanged.
 */
package com.jd.exam.bean.request;

import com.jd.exam.http.common.JSONField;

public class MultipleSubmit implements HttpParams {
    /**
     * The Java name and the annotation value differ here, so changing the annotation changes the
     * name tied to the field without touching the accessors.
     */
    @JSONField("did_right_wrong_array")
    private String didRwArray;
    @JSONField("examination_id")
    private String examinationId;
    @JSONField("knowledge_id_array")
    private String knowledgeIdAry;
    @JSONField("question_id_array")
    private String questionIdAry;
    @JSONField("score")
    private String score;
    @JSONField("time_did_array")
    private String timeDidAry;

    /**
     * This is the only constructor, so no empty instance can be built. The packed array strings
     * are stored without parsing, so their format is whatever the caller built.
     */
    public MultipleSubmit(String didRwArray, String examinationId, String knowledgeIdAry, String questionIdAry, String score, String timeDidAry) {
        this.didRwArray = didRwArray;
        this.examinationId = examinationId;
        this.knowledgeIdAry = knowledgeIdAry;
        this.questionIdAry = questionIdAry;
        this.score = score;
        this.timeDidAry = timeDidAry;
    }

    public String getDidRwArray() {
        return didRwArray;
    }

    public void setDidRwArray(String didRwArray) {
        this.didRwArray = didRwArray;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getKnowledgeIdAry() {
        return knowledgeIdAry;
    }

    public void setKnowledgeIdAry(String knowledgeIdAry) {
        this.knowledgeIdAry = knowledgeIdAry;
    }

    public String getQuestionIdAry() {
        return questionIdAry;
    }

    public void setQuestionIdAry(String questionIdAry) {
        this.questionIdAry = questionIdAry;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTimeDidAry() {
        return timeDidAry;
    }

    public void setTimeDidAry(String timeDidAry) {
        this.timeDidAry = timeDidAry;
    }
}
