/*
 * Renders each row of a flattened capability tree as a list item and opens the PointPractice
 * screen when the row's practice area is tapped. The adapter keeps its own reference to the row
 * list it passes to the base TreeAdapter. getView indexes that list using positions bounded by the
 * base class's getCount. Each bind writes the row's point id, label and depth into the practice
 * area's content description, and the click listener set in getView splits that string to build
 * the intent.
 */
package com.jd.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.common.MyApplication;
import com.jd.exam.http.HttpRequest;
import com.jd.jdexam.R;

import java.util.List;
import com.jd.exam.common.Constant;

/**
 * 树状目录适配器
 */
public class DetaiTreeCapabilityAdapter extends TreeAdapter {
    private LayoutInflater inflater;
    /**
     * Same list handed to the base class; getView indexes it by position, including a look-ahead
     * at position + 1.
     */
    private List<TreeElement> mParentList;
    /**
     * Context used to start the PointPractice activity.
     */
    private Context context;
    final HttpRequest request = MyApplication.getHttpRequestInstance();


    public DetaiTreeCapabilityAdapter(List<TreeElement> parentList, Context context) {
        super(parentList, context);
        inflater = LayoutInflater.from(context);
        this.mParentList = parentList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int arg0) {
        return super.getItem(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return super.getItemId(arg0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = new ViewHodler();
        final TreeElement treeElement = mParentList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemcapabilityview, null);
            hodler.icon = (ImageView) convertView
                    .findViewById(R.id.ic_img);
            hodler.title = (TextView) convertView
                    .findViewById(R.id.title_tv);
            hodler.ll_first=(LinearLayout)convertView.findViewById(R.id.ll_first);
            hodler.head_point_ll=(TextView)convertView.findViewById(R.id.head_point_ll);
            hodler.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
            hodler.ll_second=(LinearLayout)convertView.findViewById(R.id.ll_second);
            hodler.contentname=(TextView)convertView.findViewById(R.id.contentname);
            hodler.ll_forceexerse = (LinearLayout) convertView
                    .findViewById(R.id.ll_forceexerse);
            hodler.connection = (RelativeLayout)convertView.findViewById(R.id.layout_treeview_connection);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
            //设置父节点展开和折叠功能
            if (treeElement.isHasChild()) {
                if (treeElement.isExpandAble()) {
                    if(treeElement.getParentLevel()==0){
                        hodler.icon.setImageResource(R.drawable.knowledgetree_rootexpanded);
                    }else{
                        hodler.icon.setImageResource(R.drawable.knowledgetree_expanded);
                    }
                } else {
                    if(treeElement.getParentLevel()==0){
                        hodler.icon.setImageResource(R.drawable.knowledgetree_rootunexpanded);
                    } else{
                        hodler.icon.setImageResource(R.drawable.knowledgetree_unexpanded);
                    }
                }
            } else {
                hodler.icon.setImageResource(R.drawable.knowledgetree_expanded);
            }


            //设置虚线样式
            if(treeElement.getParentLevel()==0){
                // The position + 1 < getCount() test comes first so the look-ahead never reads
                // past the last row.
                if(position+1 < getCount() &&mParentList.get(position+1).getParentLevel()==0) {
                    hodler.connection.setBackgroundResource(0);

                }else if (position+1 == getCount()){
                    hodler.connection.setBackgroundResource(0);
                }else{
                    hodler.connection.setBackgroundResource(R.drawable.knowledgetree_halfconnection_root);
                }
            }else{
                if(position+1 < getCount() &&mParentList.get(position+1).getParentLevel()==0){
                    hodler.connection.setBackgroundResource(R.drawable.knowledgetree_halfconnection_leaf);

                }else if (position == getCount() -1 ){
                    hodler.connection.setBackgroundResource(R.drawable.knowledgetree_halfconnection_leaf);

                }else{
                    hodler.connection.setBackgroundResource(R.drawable.knowledgetree_connection);

                }
            }


            hodler.title.setTextColor(Color.parseColor("#666666"));

        hodler.title.setText(treeElement
                .getNodeName());
        // A four-entry description shows entries 1 and 2 in the first layout and keeps entries 0
        // and 3 for the click; any other size shows the second layout and keeps entries 0 and 1.
        // The stored depth is level + 1, so a level 0 row stores 1.
        if(treeElement.getDataDesc().size()==4){
            hodler.ll_first.setVisibility(View.VISIBLE);
            hodler.ll_second.setVisibility(View.GONE);
            hodler.head_point_ll.setText(treeElement.getDataDesc().get(1));
            hodler.tv_score.setText(treeElement.getDataDesc().get(2));
            hodler.ll_forceexerse.setContentDescription(treeElement
                    .getDataDesc().get(0)+","+treeElement.getDataDesc().get(3)+","+(treeElement.getParentLevel()+1));
        }else{
            hodler.ll_first.setVisibility(View.GONE);
            hodler.ll_second.setVisibility(View.VISIBLE);
            hodler.ll_forceexerse.setContentDescription(treeElement
                    .getDataDesc().get(0)+","+treeElement.getDataDesc().get(1)+","+(treeElement.getParentLevel()+1));

        }

        // The listener reads the data back from the clicked view, so stored values must contain no
        // commas or the split fields shift. For a stored "101,Label,1" it sends first_point_id
        // "1_101" and label "Label".
        hodler.ll_forceexerse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String content = (String) v.getContentDescription();
                    String[] stray = content.split(",");
                    String pointID=stray[0];
                    String label=stray[1];
                    String flag=stray[2];
                    intent.setClass(context, PointPractice.class);
                    intent.putExtra("first_point_id", flag+"_"+pointID);
                    intent.putExtra("label", label);
                    intent.putExtra(
                            "firsturl",
                            Constant.URL_GET_SPECIAL_EXERCISE);
                    context.startActivity(intent);

                }
            });

        return convertView;
    }





    @Override
    public void onExpandClick(int position) {
        super.onExpandClick(position);
    }


    /**
     * Holds a row's child views; it is stored as the row view's tag so recycled rows reuse the
     * lookups.
     */
    class ViewHodler {
        ImageView icon;
        TextView title;
        LinearLayout ll_first;
        TextView head_point_ll;
        TextView tv_score;
        LinearLayout ll_second;
        TextView contentname;
        LinearLayout ll_forceexerse;
        RelativeLayout connection;
    }
}
