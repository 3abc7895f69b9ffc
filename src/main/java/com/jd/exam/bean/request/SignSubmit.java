/*
 * Request parameter object with four int fields and one String field. Each field is tagged with a
 * snake_case JSONField name such as question_id.
 */
package com.jd.exam.bean.request;

import com.jd.exam.http.common.JSONField;

public class SignSubmit implements HttpParams {
    @JSONField("did_right_wrong")
    private int didRightWrong;
    /**
     * isWrongQuestion is a String while the other four fields are int, so it is the only field
     * that can be null, and any text passed in is kept as it is.
     */
    @JSONField("is_wrong_question")
    private String  isWrongQuestion;
    @JSONField("knowledge_id")
    private int knowledgeId;
    @JSONField("question_id")
    private int questionId;
    /**
     * timeDid is a single int, unlike the packed time strings in MultipleSubmit; its unit and
     * range come from the caller.
     */
    @JSONField("time_did")
    private int timeDid;

    /**
     * This is the only constructor, so every instance has all five values set at creation.
     */
    public SignSubmit(int didRightWrong, String isWrongQuestion, int knowledgeId, int questionId, int timeDid) {
        this.didRightWrong = didRightWrong;
        this.isWrongQuestion = isWrongQuestion;
        this.knowledgeId = knowledgeId;
        this.questionId = questionId;
        this.timeDid = timeDid;
    }

    public int getDidRightWrong() {
        return didRightWrong;
    }

    public void setDidRightWrong(int didRightWrong) {
        this.didRightWrong = didRightWrong;
    }

    public String getIsWrongQuestion() {
        return isWrongQuestion;
    }

    public void setIsWrongQuestion(String isWrongQuestion) {
        this.isWrongQuestion = isWrongQuestion;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getTimeDid() {
        return timeDid;
    }

    public void setTimeDid(int timeDid) {
        this.timeDid = timeDid;
    }
}
