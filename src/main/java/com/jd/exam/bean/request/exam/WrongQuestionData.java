/*
 * Result object extending BaseResult that holds a list of GetExamQuestion entries, each carrying
 * one question ID.
 */
package com.jd.exam.bean.request.exam;

import com.jd.exam.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题data里面拿到的_geq数据
 */

public class WrongQuestionData extends BaseResult {

    /**
     * Starts as an empty ArrayList, so a new instance returns a non-null list. The list-taking
     * constructor and setGeq replace it with whatever is passed, including null.
     */
    private List<GetExamQuestion> geq = new ArrayList<>();

    public WrongQuestionData() {
    }

    public WrongQuestionData(List<GetExamQuestion> geq) {
        this.geq = geq;
    }

    @Override
    public String toString() {
        return "WrongQuestionData{" +
                "geq=" + geq +
                '}';
    }

    public List<GetExamQuestion> getGeq() {
        return geq;
    }

    public void setGeq(List<GetExamQuestion> geq) {
        this.geq = geq;
    }
}
