/*
 * Groups a list of FirstExam entries under an int point; the fields are public and also reachable
 * through accessors. The accessors are named getfExam and setfExam to match the field fExam, and
 * the no-arg constructor leaves point at 0 and the list null.
 */
package com.jd.exam.bean.result.exam.mainexam;

import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class QuestionData extends BaseResult {
    public int point;
    public List<FirstExam> fExam;

    public QuestionData(int point, List<FirstExam> fExam) {
        this.point = point;
        this.fExam = fExam;
    }

    public QuestionData() {
    }

    @Override
    public String toString() {
        return "QuestionData{" +
                "point=" + point +
                ", fExam=" + fExam +
                '}';
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<FirstExam> getfExam() {
        return fExam;
    }

    public void setfExam(List<FirstExam> fExam) {
        this.fExam = fExam;
    }
}
