/*
 * One cell of an answer card: a question number kept as a string, and three Boolean flags for
 * correctness, paper submission and completion. The constructor sets all four values, and each has
 * a getter and a setter.
 */
package com.jd.exam.bean.common;

public class ItemQuickAnswerCard {
    public String questionNumber;
    /**
     * The flags are boxed Booleans, so they can be null; unboxing a null flag in a condition
     * throws NullPointerException.
     */
    public Boolean isRight;
    public Boolean isSubmit;//是否提交试卷
    public Boolean isFinish;//是否答题完毕;

    public ItemQuickAnswerCard(String questionNumber, Boolean isRight, Boolean isSubmit, Boolean isFinish) {
        this.questionNumber = questionNumber;
        this.isRight = isRight;
        this.isSubmit=isSubmit;
        this.isFinish=isFinish;
    }

    public Boolean getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public Boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public Boolean getIsRight() {
        return isRight;
    }

    public void setIsRight(Boolean isRight) {
        this.isRight = isRight;
    }
}
