/*
 * Keeps the visible tree rows as one flat list in display order, where an expanded node's
 * descendants follow it directly and have a higher parentLevel. onExpandClick toggles one node,
 * edits that list in place, and then notifies so the subclass redraws.
 */
package com.jd.exam.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jd.exam.bean.common.TreeElement;

import java.util.List;

/**
 * 树状列表适配器基类：显示的就是传入的列表（不复制），展开时把子节点插入其后，折叠时移除
 */
public abstract class TreeAdapter extends BaseAdapter {
    private List<TreeElement> elements;

    public TreeAdapter(List<TreeElement> elements, Context context) {
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 展开或折叠第position行 */
    public void onExpandClick(int position) {
        TreeElement element = elements.get(position);
        if (!element.isHasChild()) {
            // Leaf rows are ignored, and no refresh is triggered.
            return;
        }
        if (element.isExpandAble()) {
            element.setExpandAble(false);
            // 移除其后所有更深层级的行
            while (position + 1 < elements.size()
                    && elements.get(position + 1).getParentLevel() > element.getParentLevel()) {
                // Example: rows A(0), B(1), C(2), D(0) with A expanded; collapsing A removes B,
                // then C, and stops at D, whose level 0 is not deeper than A's.
                TreeElement removed = elements.remove(position + 1);
                // Removed descendants are marked collapsed, so a later expand, which inserts only
                // direct children, shows them closed and consistent with their icons.
                removed.setExpandAble(false);
            }
        } else {
            element.setExpandAble(true);
            if (element.getChildList() != null) {
                // Only the direct children are inserted, right after the node; with no child list
                // the node still flips to expanded but gains no rows.
                elements.addAll(position + 1, element.getChildList());
            }
        }
        notifyDataSetChanged();
    }
}
