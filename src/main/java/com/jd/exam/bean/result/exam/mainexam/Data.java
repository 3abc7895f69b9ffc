/*
 * Pairs one DataExamItem with a list of QuestionData entries. Each entry carries an int point and
 * FirstExam children, which in turn hold a point and a set of Integer values. Both fields start
 * null under the no-arg constructor.
 */
package com.jd.exam.bean.result.exam.mainexam;

import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class Data extends BaseResult {
    private DataExamItem ditem;
    private List<QuestionData> lqdata;

    @Override
    public String toString() {
        return "Data{" +
                "ditem=" + ditem +
                ", lqdata=" + lqdata +
                '}';
    }

    public DataExamItem getDitem() {
        return ditem;
    }

    public void setDitem(DataExamItem ditem) {
        this.ditem = ditem;
    }

    public List<QuestionData> getLqdata() {
        return lqdata;
    }

    public void setLqdata(List<QuestionData> lqdata) {
        this.lqdata = lqdata;
    }

    public Data() {
    }

    public Data(DataExamItem ditem, List<QuestionData> lqdata) {
        this.ditem = ditem;
        this.lqdata = lqdata;
    }
}
