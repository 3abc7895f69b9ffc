/*
 * Holds the question counts for a first-level knowledge point; both fields start at 0 and change
 * only through the setters.
 */
package com.jd.exam.bean.result.exam;

/**
 * 一级知识点的答题统计: num 题数, rNum 答对的题数
 */
public class FirstLineDesc {
    private int num;
    private int rNum;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getrNum() {
        return rNum;
    }

    public void setrNum(int rNum) {
        this.rNum = rNum;
    }
}
