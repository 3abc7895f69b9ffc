/*
 * Holds one node of the expandable tree that TreeAdapter flattens into rows. The constructors set
 * every field, and none changes afterwards except expandAble. TreeAdapter flips that flag on
 * expand and collapse, and DetaiTreeAdapter reads it to choose the icon.
 */
package com.jd.exam.bean.common;

import java.util.List;

/**
 * 树状列表的一行：层级、名称、子节点、展开状态以及显示用的数据
 */
public class TreeElement {
    /** 层级，0为根 */
    private int parentLevel;
    private String nodeName;
    /** 子节点，没有时为null */
    private List<TreeElement> childList;
    /** 当前是否展开 */
    private boolean expandAble;
    /**
     * Decides whether the row shows an expand icon and reacts to clicks; if this is true but
     * childList is null, expanding only flips the state and inserts no rows.
     */
    private boolean hasChild;
    /** 在同级中的位置 */
    private int position;
    /** 父节点的位置（一级列表的根行为SecondKnowledgeLineActivity.FIRSTPFLAG） */
    private int pPosition;
    /** 行上显示的数据 */
    private List<String> dataDesc;

    /**
     * Leaves pPosition at 0.
     */
    public TreeElement(int parentLevel, String nodeName, List<TreeElement> childList, boolean expandAble,
                       boolean hasChild, int position, List<String> dataDesc) {
        this.parentLevel = parentLevel;
        this.nodeName = nodeName;
        this.childList = childList;
        this.expandAble = expandAble;
        this.hasChild = hasChild;
        this.position = position;
        this.dataDesc = dataDesc;
    }

    public TreeElement(int parentLevel, String nodeName, List<TreeElement> childList, boolean expandAble,
                       boolean hasChild, int position, int pPosition, List<String> dataDesc) {
        // Delegates to the shorter constructor, then adds the parent's position.
        this(parentLevel, nodeName, childList, expandAble, hasChild, position, dataDesc);
        this.pPosition = pPosition;
    }

    public int getParentLevel() {
        return parentLevel;
    }

    public String getNodeName() {
        return nodeName;
    }

    public List<TreeElement> getChildList() {
        return childList;
    }

    public boolean isExpandAble() {
        return expandAble;
    }

    public void setExpandAble(boolean expandAble) {
        this.expandAble = expandAble;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public int getpPosition() {
        return pPosition;
    }

    public List<String> getDataDesc() {
        return dataDesc;
    }
}
