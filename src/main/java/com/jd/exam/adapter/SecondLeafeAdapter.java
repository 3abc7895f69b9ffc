/*
 * Renders each row of a flattened knowledge-point tree with a completion percentage, a done/total
 * count and a colour variant, and opens PointPractice when the row's open icon is tapped. getView
 * reads each element's dataDesc by fixed index: 1 is the label extra, 2 the point id, 3 a
 * completion ratio, 4 the done count, 5 the total and 6 a root colour selector. Every element
 * therefore needs at least six entries, and root rows with children need seven when pPosition
 * equals SecondKnowledgeLineActivity.FIRSTPFLAG. pPosition selects the mode. FIRSTPFLAG styles
 * root rows and launches with a "2_" id prefix. Any other value styles level 1 rows by their
 * pPosition and launches with a "3_" prefix plus a remaining count.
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
import android.widget.TextView;

import com.jd.exam.activity.exam.pointexame.PointPractice;
import com.jd.exam.activity.exam.pointexame.SecondKnowledgeLineActivity;
import com.jd.exam.bean.common.TreeElement;
import com.jd.exam.common.MyApplication;
import com.jd.exam.http.HttpRequest;
import com.jd.jdexam.R;

import java.math.BigDecimal;
import java.util.List;
import com.jd.exam.common.Constant;

/**
 * 树状目录适配器
 */
public class SecondLeafeAdapter extends TreeAdapter {
    private LayoutInflater inflater;
    /**
     * Same list handed to the base class; getView indexes it by position.
     */
    private List<TreeElement> mParentList;
    final HttpRequest request = MyApplication.getHttpRequestInstance();
    /**
     * Context used to start the PointPractice activity.
     */
    private Context context;

    public SecondLeafeAdapter(List<TreeElement> parentList, Context context) {
        super(parentList, context);
        inflater = LayoutInflater.from(context);
        mParentList = parentList;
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
            convertView = inflater.inflate(R.layout.lv_leafe_point_menu, null);
            hodler.ib_open = (ImageView) convertView.findViewById(R.id.ib_open);
            hodler.pull = (ImageView) convertView.findViewById(R.id.pull);
            hodler.title = (TextView) convertView
                    .findViewById(R.id.title_tv);
            hodler.tv_numfinish = (TextView) convertView
                    .findViewById(R.id.tv_numfinish);
            hodler.tv_numall = (TextView) convertView
                    .findViewById(R.id.tv_numall);
            hodler.tv_persent = (TextView) convertView
                    .findViewById(R.id.tv_persent);
            hodler.photo_logo=(LinearLayout) convertView.findViewById(R.id.photo_logo);
            hodler.photo_logo_third=(LinearLayout) convertView.findViewById(R.id.photo_logo_third);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        //设置根节点的展开折叠样式
        if (treeElement.isHasChild()&&treeElement.getParentLevel()==0) {
            if (treeElement.isExpandAble()) {
                hodler.pull.setVisibility(View.VISIBLE);
                hodler.pull.setImageResource(R.drawable.scroll_arrow_to_up);
            } else {
                hodler.pull.setVisibility(View.VISIBLE);
                hodler.pull.setImageResource(R.drawable.scroll_arrow_to_down);
            }
        } else {
            if(treeElement.getParentLevel()==0){
                hodler.pull.setVisibility(View.VISIBLE);
                hodler.pull.setImageResource(R.drawable.scroll_arrow_to_down);
            }else{
                hodler.pull.setVisibility(View.GONE);

            }
        }

        hodler.title.setText(treeElement
                .getNodeName().toString());

        double persent;
        // A null ratio shows as 0%, and a non-numeric one throws NumberFormatException. The ratio
        // is scaled to a percent and rounded half up to a whole number, so "0.125" becomes 12.5
        // and shows as "13%".
        if(treeElement.getDataDesc().get(3)==null){
            persent=0;
        }else{
            persent=Double.parseDouble((treeElement.getDataDesc().get(3)))*100;
        }
        hodler.tv_persent.setText(new BigDecimal(persent).setScale(0, BigDecimal.ROUND_HALF_UP) + "%");
        hodler.tv_numfinish.setText(treeElement.getDataDesc().get(4));
        // The total gets a leading slash so the two views read together as done/total.
        hodler.tv_numall.setText("/"+treeElement.getDataDesc().get(5));

        // In FIRSTPFLAG mode only root rows with children are restyled. Entry 6 picks variant 1, 2
        // or 3 for "0", "1" or "2", and any other value falls to variant 4. Because &&
        // short-circuits, entry 6 is read only after the child and level checks pass.
        if(treeElement.getpPosition()==SecondKnowledgeLineActivity.FIRSTPFLAG){
            if(treeElement.isHasChild()&&treeElement.getParentLevel()==0&&treeElement.getDataDesc().get(6).equals("0")){
                hodler.photo_logo.setBackgroundResource(R.drawable.item_found_menu_ll_background1);
                hodler.ib_open.setBackgroundResource(R.drawable.open1);
                hodler.photo_logo.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setVisibility(View.GONE);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ff6a6a"));
                hodler.ib_open.setImageResource(R.drawable.open1);


            }else if(treeElement.isHasChild()&&treeElement.getParentLevel()==0&&treeElement.getDataDesc().get(6).equals("1")){
                hodler.photo_logo.setBackgroundResource(R.drawable.item_found_menu_ll_background2);
                hodler.ib_open.setBackgroundResource(R.drawable.open2);
                hodler.photo_logo.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setVisibility(View.GONE);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ff8459"));
                hodler.ib_open.setImageResource(R.drawable.open2);

            }else if(treeElement.isHasChild()&&treeElement.getParentLevel()==0&&treeElement.getDataDesc().get(6).equals("2")){
                hodler.photo_logo.setBackgroundResource(R.drawable.item_found_menu_ll_background3);
                hodler.ib_open.setBackgroundResource(R.drawable.open3);
                hodler.photo_logo.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setVisibility(View.GONE);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ffaa55"));
                hodler.ib_open.setImageResource(R.drawable.open3);


            }else if(treeElement.isHasChild()&&treeElement.getParentLevel()==0){
                hodler.photo_logo.setBackgroundResource(R.drawable.item_found_menu_ll_background4);
                hodler.ib_open.setBackgroundResource(R.drawable.open4);
                hodler.photo_logo.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setVisibility(View.GONE);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#55aee5"));
                hodler.ib_open.setImageResource(R.drawable.open4);


            }

        }else{
            // Otherwise level 1 rows are styled by their pPosition: 0, 1 and 2 map to variants 1
            // to 3, and anything above 2 maps to variant 4. These rows use photo_logo_third and
            // hide photo_logo.
            if(treeElement.getParentLevel()==1&&treeElement.getpPosition()==0){
                hodler.photo_logo.setVisibility(View.GONE);
                hodler.photo_logo_third.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setBackgroundResource(R.drawable.item_found_menu_ll_background1);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ff6a6a"));
                hodler.ib_open.setImageResource(R.drawable.open1);


            }else if(treeElement.getParentLevel()==1&&treeElement.getpPosition()==1){
                hodler.photo_logo.setVisibility(View.GONE);
                hodler.photo_logo_third.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setBackgroundResource(R.drawable.item_found_menu_ll_background2);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ff8459"));
                hodler.ib_open.setImageResource(R.drawable.open2);

            }else if(treeElement.getParentLevel()==1&&treeElement.getpPosition()==2){
                hodler.photo_logo.setVisibility(View.GONE);
                hodler.photo_logo_third.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setBackgroundResource(R.drawable.item_found_menu_ll_background3);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#ffaa55"));
                hodler.ib_open.setImageResource(R.drawable.open3);


            }else if(treeElement.getParentLevel()==1&&treeElement.getpPosition()>2){
                hodler.photo_logo.setVisibility(View.GONE);
                hodler.photo_logo_third.setVisibility(View.VISIBLE);
                hodler.photo_logo_third.setBackgroundResource(R.drawable.item_found_menu_ll_background4);
                hodler.tv_numfinish.setTextColor(Color.parseColor("#55aee5"));
                hodler.ib_open.setImageResource(R.drawable.open4);

            }
        }


        // The listener captures the bound element, and each bind replaces the previous listener,
        // so a recycled row launches with the element it currently shows.
        hodler.ib_open .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, PointPractice.class);
                    intent.putExtra(
                            "firsturl",
                            Constant.URL_GET_SPECIAL_EXERCISE);
                    if(treeElement.getpPosition()==SecondKnowledgeLineActivity.FIRSTPFLAG){
                        intent.putExtra("first_point_id", "2_"+treeElement.getDataDesc().get(2));
                        intent.putExtra("label", treeElement.getDataDesc().get(1));
                    }else{
                        intent.putExtra("first_point_id", "3_"+treeElement.getDataDesc().get(2));
                        intent.putExtra("label", treeElement.getDataDesc().get(1));
                        intent.putExtra("leftNum",String.valueOf(Integer.parseInt(treeElement.getDataDesc().get(5))-Integer.parseInt(treeElement.getDataDesc().get(4))));
                    }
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
        ImageView ib_open;
        ImageView pull;
        TextView title;
        TextView tv_numfinish;
        TextView tv_numall;
        TextView tv_persent;
        LinearLayout photo_logo;
        LinearLayout photo_logo_third;
    }
}
