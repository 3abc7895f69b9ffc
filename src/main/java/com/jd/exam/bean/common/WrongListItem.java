/*
 * Serializable row for one knowledge point in a wrong-question list. It holds the id, level, name,
 * predicted score, attempted count and wrong count as public strings.
 */
package com.jd.exam.bean.common;

import java.io.Serializable;

public class WrongListItem implements Serializable {
    public String point_id;            //知识点id
    public String point_level;         //知识点级别
    public String point_name;          //知识点名称
    public String point_predict_score; //知识点预测分
    public String point_did_num;      //知识点做题数
    public String point_wrong_num;    //知识点做错数

    /**
     * The parameter order differs from the field order, with point_did_num first and
     * point_wrong_num last, so positional callers must follow this signature.
     */
    public WrongListItem(String point_did_num, String point_id, String point_level, String point_name, String point_predict_score, String point_wrong_num) {
        this.point_did_num = point_did_num;
        this.point_id = point_id;
        this.point_level = point_level;
        this.point_name = point_name;
        this.point_predict_score = point_predict_score;
        this.point_wrong_num = point_wrong_num;
    }
}
