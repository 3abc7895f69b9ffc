/*
 * Turns a list of Kaodiantixing.ExamPoint entries into list rows. Each row shows a point name, a
 * count suffixed with "个" and a question count suffixed with "题". The constructor keeps the
 * caller's list itself, and getCount reads its size on every call, so changes to that list appear
 * when the list view next asks for rows. getView inflates a row once, caches its three text views
 * in a ViewHolder tag, and fills them from datas.get(i).
 */
package com.jd.exam.adapter.kaodiantixing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.exam.bean.result.kaodiantixing.Kaodiantixing;
import com.jd.jdexam.R;

import java.util.List;

public class KaodiantixingItemAdapter extends BaseAdapter {

    private List<Kaodiantixing.ExamPoint> datas;
    private LayoutInflater inflater;
    private Context mContext;

    public KaodiantixingItemAdapter(Context ctx, List<Kaodiantixing.ExamPoint> datas) {
        this.datas = datas;
        this.mContext = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the three findViewById
        // lookups run only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_quanweiyuce_kaodiantixing_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.item_kaodiantixing_title);
            holder.tvpointNum = (TextView) view.findViewById(R.id.item_kaodiantixing_total_point);
            holder.tvPointQuestion = (TextView) view.findViewById(R.id.item_kaodiantixing_exam_number);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // 最后一项不显示分隔线
        if (datas.size()-1==i){
            view.findViewById(R.id.view_line_end).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view_line_end).setVisibility(View.VISIBLE);
        }
        Kaodiantixing.ExamPoint ep = datas.get(i);
        holder.tvTitle.setText(ep.getPointName());
        // The counts are joined to unit suffixes as text, so a point number of 3 shows as "3个" and
        // a question count of 12 shows as "12题".
        holder.tvpointNum.setText(ep.getPointNumber()+"个");
        holder.tvPointQuestion.setText(ep.getPointQuestion()+"题");
        return view;
    }

    /**
     * Holds the inflated row's text views so that getView can reach them through the view's tag
     * without searching the layout again.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvPointQuestion;
        TextView tvpointNum;
    }
}
