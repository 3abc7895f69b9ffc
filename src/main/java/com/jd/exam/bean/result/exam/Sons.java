/*
 * Models a recursive tree node: a name plus a String-keyed map of child nodes of the same type, so
 * the tree can nest to any depth. toString descends through every child, so printing the root
 * prints the whole subtree.
 */
package com.jd.exam.bean.result.exam;

import com.jd.exam.http.common.JSONField;

import java.util.Map;

/**
 * 正向树
 */
public  class Sons {
    private String name;
    @JSONField("sons")
    private Map<String, Sons> sons;


    public Sons() {
    }

    public Sons(String name, Map<String, Sons> sons) {
        this.name = name;
        this.sons = sons;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Sons> getSons() {
        return sons;
    }

    public void setSons(Map<String, Sons> sons) {
        this.sons = sons;
    }

    @Override
    public String toString() {
        return "Sons{" +
                "name='" + name + '\'' +
                ", sons=" + sons +
                '}';
    }

}
