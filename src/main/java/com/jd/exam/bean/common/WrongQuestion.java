/*
 * Builds a wrong-question record from an org.json object: the question id, when it was done,
 * whether it is resolved, and its detail text. Getters expose these values, and there are no
 * setters.
 */
package com.jd.exam.bean.common;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongQuestion{

    private int id;
    private Date date;
    private boolean solved;
    private String detail;

    public WrongQuestion(JSONObject jsonObject) throws JSONException{
        id = jsonObject.getInt("question_id");
        // did_time 以秒为单位
        date = new Date(jsonObject.getLong("did_time") * 1000);
        // Any nonzero status counts as solved; only 0 means unsolved.
        solved = jsonObject.getInt("did_resolved_status") != 0;
        detail = jsonObject.getString("question_detail");
        // Every occurrence of "/jd_front" gets the site host put in front of it, which turns
        // relative paths into absolute ones.
        if(detail.contains("jd_front")){
            detail = detail.replace("/jd_front", "http://exam-site.example/jd_front");
        }
    }

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSolved() {
        return solved;
    }

    public String getDetail() {
        return detail;
    }
}
