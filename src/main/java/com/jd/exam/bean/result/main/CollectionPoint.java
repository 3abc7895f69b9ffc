/*
 * Describes one collected knowledge point: id, level, mastery degree, name, total score, predicted
 * score and collect count. It has no BaseResult parent and no JSONField annotations, so any
 * mapping uses the field and accessor names as they stand. It is filled through the seven-argument
 * constructor or the setters. toString prints every field.
 */
package com.jd.exam.bean.result.main;

public class CollectionPoint {
  /**
   * point_id, point_level and point_name are Strings; the other four fields are primitives.
   */
  private String point_id;
    private String point_level;
    /**
     * The primitive doubles and ints default to 0 after the no-arg constructor, so a value that
     * was never set reads the same as a real zero.
     */
    private double point_master_degree;
    private String point_name;
    private int point_total_score;
    private double point_predict_score;
    private int point_collect_num;

    public String getPoint_id() {
        return point_id;
    }

    /**
     * The numeric fields are printed unquoted and the String fields in single quotes.
     */
    @Override
    public String toString() {
        return "CollectionPoint{" +
                "point_id='" + point_id + '\'' +
                ", point_level='" + point_level + '\'' +
                ", point_master_degree=" + point_master_degree +
                ", point_name='" + point_name + '\'' +
                ", point_total_score=" + point_total_score +
                ", point_predict_score=" + point_predict_score +
                ", point_collect_num=" + point_collect_num +
                '}';
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getPoint_level() {
        return point_level;
    }

    public void setPoint_level(String point_level) {
        this.point_level = point_level;
    }

    public double getPoint_master_degree() {
        return point_master_degree;
    }

    public void setPoint_master_degree(double point_master_degree) {
        this.point_master_degree = point_master_degree;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public int getPoint_total_score() {
        return point_total_score;
    }

    public void setPoint_total_score(int point_total_score) {
        this.point_total_score = point_total_score;
    }

    public double getPoint_predict_score() {
        return point_predict_score;
    }

    public void setPoint_predict_score(double point_predict_score) {
        this.point_predict_score = point_predict_score;
    }

    public int getPoint_collect_num() {
        return point_collect_num;
    }

    public void setPoint_collect_num(int point_collect_num) {
        this.point_collect_num = point_collect_num;
    }

    public CollectionPoint() {
    }

    /**
     * The argument order is id, level, mastery degree, name, total score, predicted score, collect
     * count. id, level and name are all Strings, so mixing them up still compiles; an int argument
     * passed where a double is expected is widened without a warning.
     */
    public CollectionPoint(String point_id, String point_level, double point_master_degree, String point_name, int point_total_score, double point_predict_score, int point_collect_num) {
        this.point_id = point_id;
        this.point_level = point_level;
        this.point_master_degree = point_master_degree;
        this.point_name = point_name;
        this.point_total_score = point_total_score;
        this.point_predict_score = point_predict_score;
        this.point_collect_num = point_collect_num;
    }
}
