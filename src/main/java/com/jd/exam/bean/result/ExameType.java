/*
 * One exam type under an exam object. @JSONField binds "type_id" and "type_name" to the camelCase
 * fields, and the empty constructor with setters lets fastjson create and fill it.
 */
package com.jd.exam.bean.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 考试类型: {type_id, type_name}
 */
public class ExameType {
    @JSONField(name = "type_id")
    private String typeId;
    @JSONField(name = "type_name")
    private String typeName;

    public ExameType() {
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
