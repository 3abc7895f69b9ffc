/*
 * Holds one knowledge point's entry in a collected wrong-question result, keeping every value as a
 * String, numeric ones included. The class has no checks or calculations: it only offers field
 * access, two constructors and a debug string, so any parsing of scores or counts is left to the
 * caller.
 */
package com.jd.exam.bean.result.collectionwrong;

/**
 * 收藏经典错题的 点对象
 */
public class WrongQuestionList {
    private String point_id; //点id
    private String point_level; //父类点的ID
    private String point_master_degree; // 掌握程度
    private String point_name; //点的名字
    private String point_total_score; //题目总共得分
    private String point_predict_score; //预估得分
    /**
     * Both counts are text, so comparing them as strings puts "10" before "9"; convert them to
     * integers before comparing or subtracting.
     */
    private String point_did_num; //做了几道
    private String point_wrong_num; //做错了几道

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getPoint_level() {
        return point_level;
    }

    public void setPoint_level(String point_level) {
        this.point_level = point_level;
    }

    public String getPoint_master_degree() {
        return point_master_degree;
    }

    public void setPoint_master_degree(String point_master_degree) {
        this.point_master_degree = point_master_degree;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getPoint_total_score() {
        return point_total_score;
    }

    public void setPoint_total_score(String point_total_score) {
        this.point_total_score = point_total_score;
    }

    public String getPoint_predict_score() {
        return point_predict_score;
    }

    public void setPoint_predict_score(String point_predict_score) {
        this.point_predict_score = point_predict_score;
    }

    public String getPoint_did_num() {
        return point_did_num;
    }

    public void setPoint_did_num(String point_did_num) {
        this.point_did_num = point_did_num;
    }

    public String getPoint_wrong_num() {
        return point_wrong_num;
    }

    public void setPoint_wrong_num(String point_wrong_num) {
        this.point_wrong_num = point_wrong_num;
    }

    /**
     * All eight parameters are Strings assigned in declaration order, so two swapped arguments
     * still compile; note that the total score comes fifth and the predicted score sixth.
     */
    public WrongQuestionList(String point_id, String point_level, String point_master_degree, String point_name, String point_total_score, String point_predict_score, String point_did_num, String point_wrong_num) {
        this.point_id = point_id;
        this.point_level = point_level;
        this.point_master_degree = point_master_degree;
        this.point_name = point_name;
        this.point_total_score = point_total_score;
        this.point_predict_score = point_predict_score;
        this.point_did_num = point_did_num;
        this.point_wrong_num = point_wrong_num;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public WrongQuestionList() {
    }

    @Override
    public String toString() {
        // Each value is quoted, so a field that is still null prints as point_id='null', which
        // looks the same as the text "null".
        return "WrongQuestionList{" +
                "point_id='" + point_id + '\'' +
                ", point_level='" + point_level + '\'' +
                ", point_master_degree='" + point_master_degree + '\'' +
                ", point_name='" + point_name + '\'' +
                ", point_total_score='" + point_total_score + '\'' +
                ", point_predict_score='" + point_predict_score + '\'' +
                ", point_did_num='" + point_did_num + '\'' +
                ", point_wrong_num='" + point_wrong_num + '\'' +
                '}';
    }

}
