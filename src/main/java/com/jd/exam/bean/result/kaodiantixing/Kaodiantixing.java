/*
 * Maps a per-year list of exam-point weights from JSON into a BaseResult, using fastjson JSONField
 * annotations. The annotations tie the snake_case JSON keys to the camelCase fields. The outer
 * object holds the year name and a list of ExamPoint entries. Each entry carries a point name, a
 * point number and a question count.
 */
package com.jd.exam.bean.result.kaodiantixing;

import com.alibaba.fastjson.annotation.JSONField;
import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class Kaodiantixing extends BaseResult {
    /**
     * fastjson reads and writes this field under the key "exam_year_name" instead of the Java name
     * yearName.
     */
    @JSONField(name = "exam_year_name")
    private String yearName;
    /**
     * Bound to the JSON key "exam_point_weight". There is no default value, so it stays null until
     * it is set or parsed.
     */
    @JSONField(name = "exam_point_weight")
    private List<ExamPoint> examPoint;

    public Kaodiantixing() {
    }

    public Kaodiantixing(String yearName, List<ExamPoint> examPoint) {
        this.yearName = yearName;
        this.examPoint = examPoint;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public List<ExamPoint> getExamPoint() {
        return examPoint;
    }

    public void setExamPoint(List<ExamPoint> examPoint) {
        this.examPoint = examPoint;
    }

    /**
     * The list is printed through each ExamPoint's own toString.
     */
    @Override
    public String toString() {
        return "Kaodiantixing{" +
                "yearName='" + yearName + '\'' +
                ", examPoint=" + examPoint +
                '}';
    }

    /**
     * This is a non-static inner class, so by Java rules an ExamPoint created outside
     * Kaodiantixing needs an enclosing instance, as in outer.new ExamPoint().
     */
    public class ExamPoint {
        @JSONField(name = "exam_point_name")
        private String pointName;
        /**
         * Boxed Integer, so a missing value stays null, and unboxing it into an int throws a
         * NullPointerException.
         */
        @JSONField(name = "exam_point_num")
        private Integer pointNumber;
        /**
         * Bound to "exam_point_question_num". Like pointNumber, it can be null.
         */
        @JSONField(name = "exam_point_question_num")
        private Integer pointQuestion;

        public ExamPoint() {
        }

        public ExamPoint(String pointName, Integer pointNumber, Integer pointQuestion) {
            this.pointName = pointName;
            this.pointNumber = pointNumber;
            this.pointQuestion = pointQuestion;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public Integer getPointNumber() {
            return pointNumber;
        }

        public void setPointNumber(Integer pointNumber) {
            this.pointNumber = pointNumber;
        }

        public Integer getPointQuestion() {
            return pointQuestion;
        }

        public void setPointQuestion(Integer pointQuestion) {
            this.pointQuestion = pointQuestion;
        }

        @Override
        public String toString() {
            return "ExamPoint{" +
                    "pointName='" + pointName + '\'' +
                    ", pointNumber=" + pointNumber +
                    ", pointQuestion=" + pointQuestion +
                    '}';
        }
    }
}
