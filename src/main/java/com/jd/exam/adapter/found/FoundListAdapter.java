/*
 * Binds a list of FoundItem entries to list rows, each showing an icon, a title and a count badge.
 * getCount reports the list size, and getView builds a row once, caches its three child views in a
 * ViewHolder stored as the row's tag, then refills them from the item at the given position on
 * every call, including for reused rows.
 */
package com.jd.exam.adapter.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.exam.bean.result.found.FoundItem;
import com.jd.jdexam.R;

import java.util.List;

/**
 * @description 发现页listview
 */
public class FoundListAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it directly on each call.
     */
    private List<FoundItem> founds;
    private LayoutInflater inflater;
    public FoundListAdapter(List<FoundItem> founds, Context context) {
        this.founds = founds;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return founds.size();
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
        ViewHolder mViewHolder = null;
        // A null view means no row is available for reuse, so the layout is inflated and its views
        // are looked up once; a reused row already carries its holder as its tag.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.fragment_found_item, null);
            mViewHolder.ivImage = (ImageView) view.findViewById(R.id.iv_found_item_image);
            mViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_found_item_title);
            mViewHolder.updateFlag = (TextView) view.findViewById(R.id.updateexerciseflag);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.ivImage.setImageResource(founds.get(i).getIconId());
        mViewHolder.tvTitle.setText(founds.get(i).getTitle());
        // The badge shows only positive counts, e.g. 3 shows "3", while 0 hides it with GONE so it
        // takes no space. Both branches set visibility because a reused row would otherwise keep
        // the previous item's badge.
        if (founds.get(i).getNum() > 0) {
            mViewHolder.updateFlag.setVisibility(View.VISIBLE);
            mViewHolder.updateFlag.setText(founds.get(i).getNum() + "");
        } else {
            mViewHolder.updateFlag.setVisibility(View.GONE);
        }
        return view;
    }
    private class ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView updateFlag;
    }

}
