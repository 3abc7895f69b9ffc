/*
 * Describes one hot item: an int number, plus people, exam type, total score, forecast score and
 * point id, all kept as Strings. It can be filled through the six-argument constructor, or through
 * the no-arg constructor and the setters. toString prints every field.
 */
package com.jd.exam.bean.result.found;

import com.jd.exam.bean.result.BaseResult;

public class HotItem extends BaseResult {
    /**
     * This is a primitive int, so after the no-arg constructor it reads 0, and an unset value
     * cannot be told apart from a real 0.
     */
    private int number;
    private String people;
    private String  examType;
    /**
     * Both scores are Strings, so nothing here checks that they are numbers or compares the
     * forecast with the total.
     */
    private String totalScore;
    private String forecastScore;

    private String point_id;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    /**
     * Apart from number, the parameters are all Strings, so swapping any of the five string
     * arguments compiles silently; point_id comes last.
     */
    public HotItem(int number, String people, String examType, String totalScore, String forecastScore, String point_id) {
        this.number = number;
        this.people = people;
        this.examType = examType;
        this.totalScore = totalScore;
        this.forecastScore = forecastScore;
        this.point_id = point_id;
    }

    public HotItem() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getForecastScore() {
        return forecastScore;
    }

    /**
     * number is printed without quotes because it is an int, while each String field is printed in
     * single quotes.
     */
    @Override
    public String toString() {
        return "HotItem{" +
                "number=" + number +
                ", people='" + people + '\'' +
                ", examType='" + examType + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", forecastScore='" + forecastScore + '\'' +
                ", point_id='" + point_id + '\'' +
                '}';
    }

    public void setForecastScore(String forecastScore) {
        this.forecastScore = forecastScore;
    }
}
