/*
 * Wraps a list of question-id holders. The constructor and setter keep the reference they are
 * given, so later changes to that list show through this object, and toString prints each element
 * through the element's own toString.
 */
package com.jd.exam.bean.result.exam;

import java.util.List;

public class DataExamQuestionList {
    private List<DataExamQuestionID> dataeqID;

    @Override
    public String toString() {
        return "DataExamQuestionList{" +
                "dataeqID=" + dataeqID +
                '}';
    }

    public List<DataExamQuestionID> getDataeqID() {
        return dataeqID;
    }

    public void setDataeqID(List<DataExamQuestionID> dataeqID) {
        this.dataeqID = dataeqID;
    }

    public DataExamQuestionList(List<DataExamQuestionID> dataeqID) {
        this.dataeqID = dataeqID;
    }

    public DataExamQuestionList() {
    }
}
