/*
 * Holds five string fields describing one exam entry: a time, a name, num, an ID and a type. They
 * are set through either constructor or the setters and read back through the getters. Nothing is
 * parsed or checked, so every value, including null, is stored exactly as given.
 */
package com.jd.exam.bean.common.mainexam;

public class ExamFragData {

    private String exametime;
    private String exameName;
    private String num;
    private String examID;
    private String examType;

    /**
     * The no-argument constructor leaves every field null, so a caller using it must fill the
     * fields through the setters before reading them.
     */
    public ExamFragData() {
    }

    public String getExametime() {
        return exametime;
    }

    public void setExametime(String exametime) {
        this.exametime = exametime;
    }

    public String getExameName() {
        return exameName;
    }

    public void setExameName(String exameName) {
        this.exameName = exameName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * Leaves examType null; only the five-argument constructor or setExamType sets it.
     */
    public ExamFragData(String exametime, String exameName, String num, String examID) {
        this.exametime = exametime;
        this.exameName = exameName;
        this.num = num;
        this.examID = examID;
    }

    /**
     * The assignments run in a different order from the parameters, but each parameter still goes
     * to the field of the same name.
     */
    public ExamFragData(String exametime, String exameName, String num, String examID, String examType) {
        this.exametime = exametime;
        this.exameName = exameName;
        this.examType = examType;
        this.num = num;
        this.examID = examID;
    }

    @Override
    public String toString() {
        return "ExamFragData{" +
                "exametime='" + exametime + '\'' +
                ", exameName='" + exameName + '\'' +
                ", num='" + num + '\'' +
                ", examID='" + examID + '\'' +
                '}';
    }
}
