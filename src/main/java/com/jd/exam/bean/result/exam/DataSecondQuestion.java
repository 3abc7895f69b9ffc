/*
 * Holds a list of question-id holders for the practice book. Its shape matches
 * DataExamQuestionList: a single list field, stored by reference, with the same accessors and
 * debug string.
 */
package com.jd.exam.bean.result.exam;

import java.util.List;

/**
 * 这个是练习本专用对象
 */
public class DataSecondQuestion {
    private List<DataExamQuestionID> dataeqID;

    public DataSecondQuestion() {
    }

    public List<DataExamQuestionID> getDataeqID() {
        return dataeqID;
    }

    @Override
    public String toString() {
        return "DataSecondQuestion{" +
                "dataeqID=" + dataeqID +
                '}';
    }

    public void setDataeqID(List<DataExamQuestionID> dataeqID) {
        this.dataeqID = dataeqID;
    }

    public DataSecondQuestion(List<DataExamQuestionID> dataeqID) {
        this.dataeqID = dataeqID;
    }
}
