/*
 * Holds a list of exercise-book test entries together with a flag string, as a result object built
 * on BaseResult. The list starts empty, and the two-argument constructor or the setters replace it
 * and the flag.
 */
package com.jd.exam.bean.result.found;

import com.jd.exam.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ExerciseBookList extends BaseResult {
    /**
     * Starts as an empty ArrayList, so getTest returns an empty list rather than null unless null
     * is passed to the constructor or to setTest.
     */
    private List<ExerciseBookTest> test = new ArrayList<ExerciseBookTest>();
    private String flag;
    public ExerciseBookList() {
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTest.
     */
    public ExerciseBookList(String flag, List<ExerciseBookTest> test) {
        this.flag = flag;
        this.test = test;
    }

    @Override
    public String toString() {
        return "ExerciseBookList{" +
                "flag='" + flag + '\'' +
                ", test=" + test +
                '}';
    }

    public List<ExerciseBookTest> getTest() {
        return test;
    }

    public void setTest(List<ExerciseBookTest> test) {
        this.test = test;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
