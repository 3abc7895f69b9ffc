/*
 * Holds a single question_id string with no JSONField annotation. It also serves as the element
 * type of the geq list in WrongQuestionData.
 */
package com.jd.exam.bean.request.exam;

import com.jd.exam.bean.request.HttpParams;

/**
 * 错题收录里面所有的question的ID
 */

public class GetExamQuestion implements HttpParams {

    /**
     * The field name is itself snake_case, unlike the annotated request classes.
     */
    private String question_id;

    @Override
    public String toString() {
        return "GetExamQuestion{" +
                "question_id='" + question_id + '\'' +
                '}';
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public GetExamQuestion() {
    }

    public GetExamQuestion(String question_id) {
        this.question_id = question_id;
    }
}
