/*
 * Carries question data as a nested map: question type, then question id, then a Hashtable of that
 * question's string fields. Reading one field takes three lookups, for example
 * getMap().get("multiple").get(id).get("rights"), and each lookup returns null for a missing key.
 */
package com.jd.exam.bean.result.exam;

import com.jd.exam.bean.result.BaseResult;

import java.util.Hashtable;
import java.util.Map;

/**
 * 服务器返回的结构为:
 * "data": {
 * "multiple": {
 * "question_id": {
 * "title": "我是题干xxxx",
 * "options": {
 * "0": "石灰岩",
 * "1": "花岗岩",
 * "2": "白云质灰岩"
 * },
 * "rights": "1,3"
 * }
 * }
 * }
 * 这个data里面的map是动态的。
 * map <k,v> = < 题型, < question_id, <k2,v2> > >
 */

public class DataQuestion extends BaseResult {
    /**
     * Hashtable rejects null keys and values, so an innermost entry never holds null.
     */
    Map<String, Map<String, Hashtable<String, String>>> map;

    public DataQuestion(Map<String, Map<String, Hashtable<String, String>>> map) {
        this.map = map;
    }

    public Map<String, Map<String, Hashtable<String, String>>> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return "DataQuestion{" +
                "map=" + map +
                '}';
    }

    public void setMap(Map<String, Map<String, Hashtable<String, String>>> map) {
        this.map = map;
    }

    public DataQuestion() {
    }
}
