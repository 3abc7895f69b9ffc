/*
 * Holds an int point and a set of Integer values named sons, and both fields are public. Because
 * sons is a Set it keeps each value once, so adding 5 twice leaves size 1. point is 0 when the
 * no-arg constructor is used.
 */
package com.jd.exam.bean.result.exam.mainexam;

import java.util.Set;

/**
 * 二级目录对象
 */

public class FirstExam {
    public Set<Integer> sons;
    public int point;

    @Override
    public String toString() {
        return "FirstExam{" +
                "point=" + point +
                ", sons=" + sons +
                '}';
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public Set<Integer> getSons() {
        return sons;
    }

    public void setSons(Set<Integer> sons) {
        this.sons = sons;
    }

    public FirstExam(Set<Integer> sons, int point) {
        this.sons = sons;
        this.point = point;
    }

    public FirstExam() {
    }
}
