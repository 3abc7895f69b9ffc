/*
 * Describes one exam paper as a BaseResult subclass. Eight public string fields hold the paper's
 * id, name, usage count, time, quarter, user count, type and average score. The int did marks
 * whether the paper has been done. Values arrive through the nine-argument constructor, or through
 * the no-arg constructor followed by the setters. Because the fields are public, they can also be
 * read or assigned directly. Numeric values such as counts and scores stay as unparsed strings
 * here.
 */
package com.jd.exam.bean.common;

import com.jd.exam.bean.result.BaseResult;

public class ItemPaper extends BaseResult {
    public String examination_id;       //试卷编号
    public String examination_name;     //试卷名字
    public String examination_use_num;  //试卷使用人数
    public String examination_time;     //试卷发布时间
    public String examination_quarter;  //季度
    public String examination_user;     //随机用户数
    public String examination_type;     //试卷type
    public String examination_average_score;//平均分数

    /**
     * setDid and getDid appear above the declaration of did; Java allows this because member order
     * only matters for field initializers.
     */
    public void setDid(int did) {
        this.did = did;
    }

    public int getDid() {
        return did;
    }

    /**
     * did is an int, not a boolean, and nothing here limits its range, so any value passed through
     * setDid or the constructor is stored unchanged.
     */
    public int did;    //是否做过

    public String getExamination_id() {
        return examination_id;
    }
    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }
    public String getExamination_name() {
        return examination_name;
    }
    public void setExamination_name(String examination_name) {
        this.examination_name = examination_name;
    }
    public String getExamination_use_num() {
        return examination_use_num;
    }
    public void setExamination_use_num(String examination_use_num) {
        this.examination_use_num = examination_use_num;
    }
    public String getExamination_time() {
        return examination_time;
    }
    public void setExamination_time(String examination_time) {
        this.examination_time = examination_time;
    }
    public String getExamination_quarter() {
        return examination_quarter;
    }
    public void setExamination_quarter(String examination_quarter) {
        this.examination_quarter = examination_quarter;
    }
    public String getExamination_user() {
        return examination_user;
    }
    public void setExamination_user(String examination_user) {
        this.examination_user = examination_user;
    }
    public String getExamination_type() {
        return examination_type;
    }
    public void setExamination_type(String examination_type) {
        this.examination_type = examination_type;
    }
    public String getExamination_average_score() {
        return examination_average_score;
    }
    public void setExamination_average_score(String examination_average_score) {
        this.examination_average_score = examination_average_score;
    }

    /**
     * did comes last, after the eight strings, so positional callers must put the done flag at the
     * end of the argument list.
     */
    public ItemPaper(String examination_id, String examination_name, String examination_use_num, String examination_time, String examination_quarter, String examination_user, String examination_type, String examination_average_score, int did) {
        this.examination_id = examination_id;
        this.examination_name = examination_name;
        this.examination_use_num = examination_use_num;
        this.examination_time = examination_time;
        this.examination_quarter = examination_quarter;
        this.examination_user = examination_user;
        this.examination_type = examination_type;
        this.examination_average_score = examination_average_score;
        this.did = did;
    }

    /**
     * Leaves every string field null and did at 0 until the setters or direct field writes fill
     * them.
     */
    public ItemPaper() {

    }
}
