/*
 * Holds one practice-book entry: a question id, a choose value, and a menu id and name, all as
 * Strings. It only stores and returns these values, and nothing checks that the menu id and menu
 * name belong together.
 */
package com.jd.exam.bean.result.exam;

import com.jd.exam.bean.result.BaseResult;

/**
 * 练习本的数据类
 */
public class ExeriseBookStatics extends BaseResult {
    private String question_id;
    private String choose;
    private String menu_id;
    private String menu_name;

    public ExeriseBookStatics() {
    }

    /**
     * The parameter order is question id, choose, menu id, menu name; all four are Strings, so a
     * swapped pair still compiles.
     */
    public ExeriseBookStatics(String question_id, String choose, String menu_id, String menu_name) {
        this.question_id = question_id;
        this.choose = choose;
        this.menu_id = menu_id;
        this.menu_name = menu_name;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    @Override
    public String toString() {
        return "ExeriseBookStatics{" +
                "question_id='" + question_id + '\'' +
                ", choose='" + choose + '\'' +
                ", menu_id='" + menu_id + '\'' +
                ", menu_name='" + menu_name + '\'' +
                '}';
    }
}
