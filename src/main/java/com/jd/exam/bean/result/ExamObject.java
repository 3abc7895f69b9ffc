/*
 * Extends BaseResult, so a parsed exam object also accepts the envelope keys. exameTypes stays
 * null when the "type" key is missing; otherwise fastjson fills it with ExameType items.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 考试对象: {object_id, object_name, type: [ExameType]}. Callers read object_id and object_name
 * from the JSON themselves; only the type list is bound here.
 */
public class ExamObject extends BaseResult {
    @JSONField(name = "type")
    private List<ExameType> exameTypes;

    public ExamObject() {
    }

    public List<ExameType> getExameTypes() {
        return exameTypes;
    }

    public void setExameTypes(List<ExameType> exameTypes) {
        this.exameTypes = exameTypes;
    }
}
