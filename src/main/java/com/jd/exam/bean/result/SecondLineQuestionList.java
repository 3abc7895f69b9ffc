/*
 * Models a second-level chapter node: its answered and total question counts, appearance
 * probability, id, name and level. It holds its third-level children in third_point. fastjson's
 * JSONField names map the point_* keys, and third_point has no annotation, so its key is its own
 * name. The no-argument constructor starts the child list empty, while the full constructor and
 * the setter store whatever list they are given.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class SecondLineQuestionList extends BaseResult{

    /**
     * Both counts are ints that default to 0. A progress ratio such as 3 done of 12 total needs a
     * double cast, since 3 / 12 in int arithmetic gives 0, and a total of 0 must be guarded before
     * dividing.
     */
    @JSONField(name = "point_do_questions_num")
    private int  questionDone;
    @JSONField(name = "point_total_questions_num")
    private int  totalQuestionNum;
    @JSONField(name = "point_appear_probability")
    private String  probability;
    @JSONField(name = "point_id")
    private String  pointID;
    @JSONField(name = "point_name")
    private String  point_name;
    @JSONField(name = "point_level")
    private String  point_level;
    /**
     * Starts as an empty ArrayList, so a node built without children can be iterated without a
     * null check. Passing null to the constructor or setter replaces that list with null.
     */
    private List<ThirdLineQuestionList> third_point =new ArrayList<>();

    public SecondLineQuestionList(int questionDone, int totalQuestionNum, String probability, String pointID, String point_name, String point_level, List<ThirdLineQuestionList> third_point) {
        this.questionDone = questionDone;
        this.totalQuestionNum = totalQuestionNum;
        this.probability = probability;
        this.pointID = pointID;
        this.point_name = point_name;
        this.point_level = point_level;
        this.third_point = third_point;
    }

    public SecondLineQuestionList() {
    }

    public List<ThirdLineQuestionList> getThird_point() {
        return third_point;
    }

    public void setThird_point(List<ThirdLineQuestionList> third_point) {
        this.third_point = third_point;
    }

    public int getQuestionDone() {
        return questionDone;
    }

    public void setQuestionDone(int questionDone) {
        this.questionDone = questionDone;
    }

    public int getTotalQuestionNum() {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum) {
        this.totalQuestionNum = totalQuestionNum;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getPoint_level() {
        return point_level;
    }

    public void setPoint_level(String point_level) {
        this.point_level = point_level;
    }

    @Override
    public String toString() {
        // third_point is printed through each child's own toString, and ThirdLineQuestionList does
        // not declare one.
        return "SecondLineQuestionList{" +
                "questionDone=" + questionDone +
                ", totalQuestionNum=" + totalQuestionNum +
                ", probability='" + probability + '\'' +
                ", pointID='" + pointID + '\'' +
                ", point_name='" + point_name + '\'' +
                ", point_level='" + point_level + '\'' +
                ", third_point=" + third_point +
                '}';
    }
}
