package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/*专属知识点查看请求*/
public class SpecialKnowledgePoint  implements HttpParams {
    private String  point;

    @Override
    public String toString() {
        return "SpecialKnowledgePoint{" +
                "point='" + point + '\'' +
                '}';
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * Wraps one knowledge point as a String. The no-arg constructor leaves point null.
     */
    public SpecialKnowledgePoint(String point) {
        this.point = point;
    }

    public SpecialKnowledgePoint() {
    }
}
