/*
 * Request parameter object with six string fields tagged by JSONField names. It mirrors
 * MultipleSubmit but drops knowledge_id_array and adds a single time_did beside time_did_array.
 */
package com.jd.exam.bean.request;

import com.jd.exam.http.common.JSONField;

public class TenThousandSubmit implements HttpParams {

    @JSONField("did_right_wrong_array")
    private String didRwArray;
    @JSONField("examination_id")
    private String examinationId;
    @JSONField("question_id_array")
    private String questionIdAry;
    @JSONField("score")
    private String score;
    /**
     * timeDid and timeDidAry are stored independently, and nothing here derives one from the
     * other, so callers set each one themselves.
     */
    @JSONField("time_did")
    private String timeDid;
    @JSONField("time_did_array")
    private String timeDidAry;

    /**
     * The parameters run didRwArray, examinationId, questionIdAry, score, timeDid, timeDidAry. All
     * are String, so a swapped pair of arguments compiles without error.
     */
    public TenThousandSubmit(String didRwArray, String examinationId, String questionIdAry, String score, String timeDid, String timeDidAry) {
        this.didRwArray = didRwArray;
        this.examinationId = examinationId;
        this.questionIdAry = questionIdAry;
        this.score = score;
        this.timeDid = timeDid;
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

    public String getTimeDid() {
        return timeDid;
    }

    public void setTimeDid(String timeDid) {
        this.timeDid = timeDid;
    }

    public String getTimeDidAry() {
        return timeDidAry;
    }

    public void setTimeDidAry(String timeDidAry) {
        this.timeDidAry = timeDidAry;
    }
}
