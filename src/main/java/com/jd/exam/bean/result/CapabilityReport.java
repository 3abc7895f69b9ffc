/*
 * Holds a capability report as nine String values: accuracy, two ranks, a question count, three
 * scores and two practice figures. It implements Serializable, so an instance can go through Java
 * object serialization. Unlike the result classes that extend BaseResult, it extends nothing here,
 * and none of its fields carries a JSONField annotation, so the snake_case field names are the
 * only names it declares.
 */
package com.jd.exam.bean.result;

import java.io.Serializable;

//能力报告章节
public class CapabilityReport implements Serializable {

    /**
     * Every metric is a String, including counts, days, scores and ranks, so callers must parse
     * them before any arithmetic. A missing metric stays null.
     */
    private String  accuracy;
    private String  all_rank;
    private String  do_questions_num;
    private String  highly_score;
    private String  practice_days;
    private String  practice_time;
    private String  predict_score;
    private String  ranking;
    private String  total_score;

    public CapabilityReport() {
    }

    @Override
    public String toString() {
        // Null metrics print as 'null' inside quotes, for example accuracy='null'.
        return "CapabilityReport{" +
                "accuracy='" + accuracy + '\'' +
                ", all_rank='" + all_rank + '\'' +
                ", do_questions_num='" + do_questions_num + '\'' +
                ", highly_score='" + highly_score + '\'' +
                ", practice_days='" + practice_days + '\'' +
                ", practice_time='" + practice_time + '\'' +
                ", predict_score='" + predict_score + '\'' +
                ", ranking='" + ranking + '\'' +
                ", total_score='" + total_score + '\'' +
                '}';
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getAll_rank() {
        return all_rank;
    }

    public void setAll_rank(String all_rank) {
        this.all_rank = all_rank;
    }

    public String getDo_questions_num() {
        return do_questions_num;
    }

    public void setDo_questions_num(String do_questions_num) {
        this.do_questions_num = do_questions_num;
    }

    public String getHighly_score() {
        return highly_score;
    }

    public void setHighly_score(String highly_score) {
        this.highly_score = highly_score;
    }

    public String getPractice_days() {
        return practice_days;
    }

    public void setPractice_days(String practice_days) {
        this.practice_days = practice_days;
    }

    public String getPractice_time() {
        return practice_time;
    }

    public void setPractice_time(String practice_time) {
        this.practice_time = practice_time;
    }

    public String getPredict_score() {
        return predict_score;
    }

    public void setPredict_score(String predict_score) {
        this.predict_score = predict_score;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    /**
     * Takes nine Strings in field order. A call that swaps two of them still compiles, so check
     * each position against the fields.
     */
    public CapabilityReport(String accuracy, String all_rank, String do_questions_num, String highly_score, String practice_days, String practice_time, String predict_score, String ranking, String total_score) {
        this.accuracy = accuracy;
        this.all_rank = all_rank;
        this.do_questions_num = do_questions_num;
        this.highly_score = highly_score;
        this.practice_days = practice_days;
        this.practice_time = practice_time;
        this.predict_score = predict_score;
        this.ranking = ranking;
        this.total_score = total_score;
    }
}
