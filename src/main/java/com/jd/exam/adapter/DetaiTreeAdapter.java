/*
 * Renders each row of the answer-report tree from the TreeElement list it shares with TreeAdapter,
 * so rows the base class inserts or removes on expand and collapse appear here after
 * notifyDataSetChanged. getView reuses a row's controls through the holder kept in its tag. It
 * picks the expand icon from the element's child and expanded flags, then fills the name and the
 * three figures from dataDesc.
 */
package com.jd.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.exam.bean.common.TreeElement;
import com.jd.jdexam.R;

import java.util.List;

/**
 * 答题报告的树状目录适配器：每行显示知识点名称和dataDesc的前三项（总题数、答对题数、正确率）
 */
public class DetaiTreeAdapter extends TreeAdapter {
    private LayoutInflater inflater;
    /**
     * This is the same list object handed to the superclass, so positions here always match
     * TreeAdapter's getCount and getItem.
     */
    private List<TreeElement> mParentList;

    public DetaiTreeAdapter(List<TreeElement> parentList, Context context) {
        super(parentList, context);
        inflater = LayoutInflater.from(context);
        mParentList = parentList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        TreeElement treeElement = mParentList.get(position);
        // A new row is inflated and its five controls are looked up once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_detail_tree, parent, false);
            hodler = new ViewHodler();
            hodler.icon = (ImageView) convertView.findViewById(R.id.ic_img);
            hodler.title = (TextView) convertView.findViewById(R.id.title_tv);
            hodler.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            hodler.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            hodler.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // 有子节点的行显示展开/折叠图标，子行不显示
        if (treeElement.isHasChild()) {
            hodler.icon.setVisibility(View.VISIBLE);
            hodler.icon.setImageResource(treeElement.isExpandAble()
                    ? R.drawable.knowledgetree_rootexpanded : R.drawable.knowledgetree_rootunexpanded);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the title does
            // not shift left on rows without children.
            hodler.icon.setVisibility(View.INVISIBLE);
        }
        hodler.title.setText(treeElement.getNodeName());
        // dataDesc must hold at least three entries; with fewer, these calls throw
        // IndexOutOfBoundsException.
        hodler.tv_total.setText(treeElement.getDataDesc().get(0));
        hodler.tv_right.setText(treeElement.getDataDesc().get(1));
        hodler.tv_percent.setText(treeElement.getDataDesc().get(2));
        return convertView;
    }

    /**
     * Holds the row's controls so that findViewById runs only when a row is first inflated.
     */
    class ViewHodler {
        ImageView icon;
        TextView title;
        TextView tv_total;
        TextView tv_right;
        TextView tv_percent;
    }
}
