/*
 * Base for list adapters whose rows all use one layout. getView gets a ViewHolder for the row, new
 * or recycled, and hands it to the subclass's convert together with the item at that position.
 */
package com.jd.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每行用layoutId的布局，由convert填充。持有传入的列表（不复制），改动后notifyDataSetChanged即可
 */
public abstract class GeneraViewAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mData;
    private int mLayoutId;

    public GeneraViewAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mData = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        // convert runs on every call, recycled rows included, so it must set every control it uses
        // or values from another item remain visible.
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /** 把item的数据设置到viewHolder的控件上 */
    public abstract void convert(ViewHolder viewHolder, T item);
}
