/*
 * Holds a String point and a map from String keys to sets of Integer values. Each set stores a
 * value only once, so adding 7 twice under the same key leaves one element. A key with no entry
 * makes get return null rather than an empty set.
 */
package com.jd.exam.bean.result.exam.mainexam;

import java.util.Map;
import java.util.Set;

public class SecondExam {
    private String point;
    private Map<String, Set<Integer>> questionId;

    @Override
    public String toString() {
        return "SecondExam{" +
                "point='" + point + '\'' +
                ", questionId=" + questionId +
                '}';
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public Map<String, Set<Integer>> getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Map<String, Set<Integer>> questionId) {
        this.questionId = questionId;
    }

    public SecondExam(String point, Map<String, Set<Integer>> questionId) {
        this.point = point;
        this.questionId = questionId;
    }

    public SecondExam() {
    }
}
