/*
 * Row data for the found-page list. All three values are fixed at construction and exposed only
 * through getters, so a changed item needs a new instance.
 */
package com.jd.exam.bean.result.found;

/**
 * 发现页列表的一项: 标题, 图标资源 id, 角标数字
 */
public class FoundItem {
    private String title;
    private int iconId;
    private int num;

    public FoundItem(String title, int iconId, int num) {
        this.title = title;
        this.iconId = iconId;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNum() {
        return num;
    }
}
