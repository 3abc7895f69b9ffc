/*
 * Describes one test entry in an exercise book: id, status, name, question count, duration, start,
 * end and publish times. Every value is kept as a String with no parsing or checks. It can be
 * filled in one go through the eight-argument constructor, or field by field through the no-arg
 * constructor and the setters. toString prints all eight values for logging.
 */
package com.jd.exam.bean.result.found;

import com.jd.exam.bean.result.BaseResult;

public class ExerciseBookTest extends BaseResult {

    private String test_id;
    private String status;
    private String test_name;
    /**
     * The question count is a String, so any text is accepted and callers must parse it themselves
     * if they need a number.
     */
    private String test_question_num;
    /**
     * The three time fields and publish_time are raw strings; nothing here compares them or checks
     * that start comes before end.
     */
    private String test_time;
    private String test_end_time;

    private String test_start_time;
    private String publish_time;

    /**
     * Each value is printed in single quotes, and a field that was never set shows as 'null'.
     */
    @Override
    public String toString() {
        return "ExerciseBookTest{" +
                "test_id='" + test_id + '\'' +
                ", status='" + status + '\'' +
                ", test_name='" + test_name + '\'' +
                ", test_question_num='" + test_question_num + '\'' +
                ", test_time='" + test_time + '\'' +
                ", test_end_time='" + test_end_time + '\'' +
                ", test_start_time='" + test_start_time + '\'' +
                ", publish_time='" + publish_time + '\'' +
                '}';
    }

    /**
     * All eight parameters are Strings, so passing two of them in the wrong order still compiles;
     * the order is id, status, name, question count, time, end time, start time, publish time,
     * with end before start.
     */
    public ExerciseBookTest(String test_id, String status, String test_name, String test_question_num, String test_time, String test_end_time, String test_start_time, String publish_time) {
        this.test_id = test_id;
        this.status = status;
        this.test_name = test_name;
        this.test_question_num = test_question_num;
        this.test_time = test_time;
        this.test_end_time = test_end_time;
        this.test_start_time = test_start_time;
        this.publish_time = publish_time;
    }

    public String getTest_start_time() {
        return test_start_time;
    }

    public void setTest_start_time(String test_start_time) {
        this.test_start_time = test_start_time;
    }

    /**
     * Leaves every field null until the matching setter is called.
     */
    public ExerciseBookTest() {
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_question_num() {
        return test_question_num;
    }

    public void setTest_question_num(String test_question_num) {
        this.test_question_num = test_question_num;
    }

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public String getTest_end_time() {
        return test_end_time;
    }

    public void setTest_end_time(String test_end_time) {
        this.test_end_time = test_end_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
