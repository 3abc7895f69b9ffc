package com.jd.exam.bean.common;

/**
 * One cell on the answer card. The flags are boxed Booleans and may be null. Reading one through
 * an if or ! unboxes it, which throws NullPointerException on null.
 */
public class ItemQuickAnswerCard {
    public String questionNumber;
    public Boolean isRigt;
    public Boolean isSubmit;//是否提交试卷
    public Boolean isFinish;//是否答题完毕;

    /**
     * The parameter isRight is stored in the field isRigt. The accessors use the field's spelling.
     */
    public ItemQuickAnswerCard(String questionNumber, Boolean isRight, Boolean isSubmit, Boolean isFinish) {
        this.questionNumber = questionNumber;
        this.isRigt = isRight;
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

    public Boolean getIsRigt() {
        return isRigt;
    }

    public void setIsRigt(Boolean isRigt) {
        this.isRigt = isRigt;
    }
}
