/*
 * Maps a wrong-book result from JSON into a BaseResult. It holds an int existence flag and a list
 * of Point entries. fastjson JSONField annotations bind both fields to their snake_case JSON keys.
 */
package com.jd.exam.bean.result.main;

import com.alibaba.fastjson.annotation.JSONField;
import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class MyErrorTestResult extends BaseResult {
    /**
     * Bound to "wrong_book_exist". As a primitive int it reads 0 when the key is absent or the
     * no-arg constructor is used.
     */
    @JSONField(name = "wrong_book_exist")
    private int wrongBookExist;
    /**
     * Bound to "wrong_point". It stays null until set, so callers must check for null before
     * iterating.
     */
    @JSONField(name = "wrong_point")
    private List<Point> wrongPoint;

    public MyErrorTestResult() {
    }

    public MyErrorTestResult(int wrongBookExist, List<Point> wrongPoint) {
        this.wrongBookExist = wrongBookExist;
        this.wrongPoint = wrongPoint;
    }

    public int getWrongBookExist() {
        return wrongBookExist;
    }

    public void setWrongBookExist(int wrongBookExist) {
        this.wrongBookExist = wrongBookExist;
    }

    public List<Point> getWrongPoint() {
        return wrongPoint;
    }

    public void setWrongPoint(List<Point> wrongPoint) {
        this.wrongPoint = wrongPoint;
    }

    @Override
    public String toString() {
        return "MyErrorTestResult{" +
                "wrongBookExist=" + wrongBookExist +
                ", wrongPoint=" + wrongPoint +
                '}';
    }
}
