/*
 * Mutable holder for one exercise-book record: eight public String fields, two constructors, a
 * getter and setter per field, and a toString that prints them all. The field names match columns
 * of the EXERCISEBOOK table in MyDatabaseHelper, which also has ID and authorname columns that
 * this class has no fields for. Because the fields are public, callers can change them directly
 * without going through the setters.
 */
package com.jd.exam.db.bean;

public class ExerciseBook {

    /**
     * Every value is a String, even counts and times, matching the table's CHAR columns; a
     * question count stored as "20" must be parsed before doing arithmetic with it.
     */
    public String test_id;
    public String status;
    public String test_name;
    public String test_question_num;
    public String test_time;
    public String test_start_time;
    public String test_end_time;
    public String publish_time;

    public ExerciseBook(String test_id, String status, String test_name, String test_question_num, String test_time, String test_start_time, String test_end_time, String publish_time) {
        this.test_id = test_id;
        this.status = status;
        this.test_name = test_name;
        this.test_question_num = test_question_num;
        this.test_time = test_time;
        this.test_start_time = test_start_time;
        this.test_end_time = test_end_time;
        this.publish_time = publish_time;
    }

    /**
     * Leaves every field null until it is assigned or set.
     */
    public ExerciseBook() {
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

    public String getTest_start_time() {
        return test_start_time;
    }

    public void setTest_start_time(String test_start_time) {
        this.test_start_time = test_start_time;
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as 'null', for example
        // test_id='null'.
        return "ExerciseBook{" +
                "test_id='" + test_id + '\'' +
                ", status='" + status + '\'' +
                ", test_name='" + test_name + '\'' +
                ", test_question_num='" + test_question_num + '\'' +
                ", test_time='" + test_time + '\'' +
                ", test_start_time='" + test_start_time + '\'' +
                ", test_end_time='" + test_end_time + '\'' +
                ", publish_time='" + publish_time + '\'' +
                '}';
    }
}
