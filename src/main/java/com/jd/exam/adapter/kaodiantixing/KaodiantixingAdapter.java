/*
 * Lists exam points year by year. Each row shows a Kaodiantixing's year name, then fills a
 * LinearLayout with one view per exam point, each built by KaodiantixingItemAdapter. The inner
 * items are plain child views rather than a nested list, so every item of every bound row is
 * created in full.
 */
package com.jd.exam.adapter.kaodiantixing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.bean.result.kaodiantixing.Kaodiantixing;
import com.jd.jdexam.R;

import java.util.List;

/**
 * 考点题型：每年一行，显示年份名称，其下用KaodiantixingItemAdapter逐项列出该年的考点
 */
public class KaodiantixingAdapter extends BaseAdapter {
    private List<Kaodiantixing> datas;
    private LayoutInflater inflater;
    private Context mContext;

    public KaodiantixingAdapter(Context ctx, List<Kaodiantixing> datas) {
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
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only the outer row is recycled; its inner items are not.
        if (view == null) {
            view = inflater.inflate(R.layout.item_quanweiyuce_kaodiantixing, viewGroup, false);
        }
        Kaodiantixing k = datas.get(i);
        ((TextView) view.findViewById(R.id.item_kaodiantixing_year)).setText(k.getYearName());
        LinearLayout items = (LinearLayout) view.findViewById(R.id.ll_kaodiantixing_items);
        // Emptied first so that a recycled row does not keep the previous year's items.
        items.removeAllViews();
        KaodiantixingItemAdapter itemAdapter = new KaodiantixingItemAdapter(mContext, k.getExamPoint());
        for (int j = 0; j < itemAdapter.getCount(); j++) {
            // No view is offered for reuse here, so a row's items are rebuilt each time it is
            // bound.
            items.addView(itemAdapter.getView(j, null, items));
        }
        return view;
    }
}
