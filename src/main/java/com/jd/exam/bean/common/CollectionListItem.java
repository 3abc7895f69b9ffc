/*
 * Serializable record of one knowledge point in a collected-questions list. All seven values,
 * including the level, the scores and the collected count, are public strings that are set once by
 * the constructor.
 */
package com.jd.exam.bean.common;

import java.io.Serializable;

public class CollectionListItem implements Serializable {
    public String point_id;         //知识点ID
    public String point_level;      //知识点级别
    public String point_master_degree;//知识点掌握度
    public String point_name;       //知识点名称
    public String point_total_score;//知识点总分
    public String point_predict_score;//知识点预测分
    public String point_collect_num;//收藏题数

    /**
     * The parameters follow the field order, so positional callers must pass the id, level,
     * mastery, name, total score, predicted score and collected count in that order, with no
     * parsing applied.
     */
    public CollectionListItem(String point_id, String point_level, String point_master_degree, String point_name, String point_total_score, String point_predict_score, String point_collect_num) {
        this.point_id = point_id;
        this.point_level = point_level;
        this.point_master_degree = point_master_degree;
        this.point_name = point_name;
        this.point_total_score = point_total_score;
        this.point_predict_score = point_predict_score;
        this.point_collect_num = point_collect_num;
    }
}
