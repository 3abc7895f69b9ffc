/*
 * Parses a user's answered-question count, current ability and name from an org.json JSONObject.
 * historyAbility is never read here; it stays null until setHistoryAbility supplies a list.
 * AbilityPoint parses one history entry: it multiplies the value by 10 and turns the timestamp
 * text into a Date.
 */
package com.jd.exam.bean.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private int didQuestionNum;          //做题的数量

    private double nowAbility;          //当前能力值

    private String userName;

    //历史能力值
    private LinkedList<AbilityPoint> historyAbility;

    public UserInfo(JSONObject jsonObject) throws JSONException {
        // A null object leaves the count at 0, the ability at 0.0 and the name null instead of
        // throwing. Missing keys make getInt, getDouble or getJSONObject throw JSONException.
        if (jsonObject != null) {
            didQuestionNum = jsonObject.getInt("did_question_num");
            nowAbility = jsonObject.getDouble("now_ablity");
            // The user name sits in a nested user_info object, not at the top level.
            userName = jsonObject.getJSONObject("user_info").getString("user_name");
        }
    }

    public int getDidQuestionNum() {
        return didQuestionNum;
    }

    public double getNowAbility() {
        return nowAbility;
    }

    public String getUserName() {
        return userName;
    }

    public LinkedList<AbilityPoint> getHistoryAbility() {
        return historyAbility;
    }

    public void setHistoryAbility(LinkedList<AbilityPoint> historyAbility) {
        this.historyAbility = historyAbility;
    }

    public static class AbilityPoint {
        private int type; //0->能力值    1->百分制
        private double value;
        private Date date;

        /**
         * Declares Exception because SimpleDateFormat.parse can throw ParseException, in addition
         * to the JSONException from the getters.
         */
        public AbilityPoint(JSONObject jsonObject) throws Exception {
            type = jsonObject.getInt("ability_type");
            // The stored value is ten times the server's value, so 7.5 becomes 75.0.
            value = jsonObject.getDouble("history_ability") * 10;
            String dateStr = jsonObject.getString("history_date");
            // The text must match yyyy-MM-dd HH:mm:ss and is read in the default time zone; a new
            // formatter per entry means no SimpleDateFormat instance is shared.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateStr);
        }

        //获取能力类型: 能力值 还是 百分制
        public int getType() {
            return type;
        }

        public double getValue() {
            return value;
        }

        public Date getDate() {
            return date;
        }
    }
}
