/*
 * Subclass of GetPointExam carrying one point_id string, the request input described above the
 * class.
 */
package com.jd.exam.bean.request.exam;

/**
 * 通过错题收录拿到所有question的ID
 */

public class GetWrongID extends GetPointExam{

    private String point_id;

    @Override
    public String toString() {
        return "GetWrongID{" +
                "point_id='" + point_id + '\'' +
                '}';
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public GetWrongID(String point_id) {
        this.point_id = point_id;
    }
    /**
     * Leaves point_id null until setPoint_id is called.
     */
    public GetWrongID() {
    }
}
