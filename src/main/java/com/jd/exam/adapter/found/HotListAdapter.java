/*
 * Binds HotItem entries to ranked list rows showing exam type, participant count, rank number and
 * two score texts. The constructor loads colours and row backgrounds into arrays once, and getView
 * reads them for every row. getView inflates a row or reuses one through its ViewHolder tag, then
 * fills it and picks a colour scheme from the item's number and the row position.
 */
package com.jd.exam.adapter.found;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.bean.result.found.HotItem;
import com.jd.jdexam.R;

import java.util.List;

/**
 * @description 发现页listview 热门
 */
public class HotListAdapter extends BaseAdapter {
    private List<HotItem> hots;
    private LayoutInflater inflater;
    /**
     * Text colours for the ranked rows. Only indices 0 to 3 are filled and read, since getView
     * indexes with i%4 or with 3.
     */
    private int[] caseColors = new int[5];
    /**
     * Row backgrounds, indexed in step with caseColors so a row's colour and background match.
     */
    private Drawable[] backgrounds = new Drawable[4];

    public HotListAdapter(List<HotItem> hots, Context context) {
        this.hots = hots;
        this.inflater = LayoutInflater.from(context);

        // Resources are read here once per adapter rather than on every getView call.
        caseColors[0] = context.getResources().getColor(R.color.list_found_hot_case1);
        caseColors[1] = context.getResources().getColor(R.color.list_found_hot_case2);
        caseColors[2] = context.getResources().getColor(R.color.list_found_hot_case3);
        caseColors[3] = context.getResources().getColor(R.color.list_found_hot_case4);

        backgrounds[0] = context.getResources().getDrawable(R.drawable.item_found_hot_ll_background1);
        backgrounds[1] = context.getResources().getDrawable(R.drawable.item_found_hot_ll_background2);
        backgrounds[2] = context.getResources().getDrawable(R.drawable.item_found_hot_ll_background3);
        backgrounds[3] = context.getResources().getDrawable(R.drawable.item_found_hot_ll_background4);

    }

    @Override
    public int getCount() {
        return hots.size();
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
            // A null view means no reusable row exists, so the layout is inflated and its views
            // are cached in a holder set as the tag; otherwise the holder is taken back from the
            // tag.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_found_hot_view, null);
                mViewHolder.tvNumber = (TextView) view.findViewById(R.id.tv_found_hot_view_number);
                mViewHolder.tvExamType = (TextView) view.findViewById(R.id.tv_found_hot_view_examtype);
                mViewHolder.tvPeople = (TextView) view.findViewById(R.id.tv_found_hot_view_people);
                mViewHolder.tvTotalScore = (TextView) view.findViewById(R.id.havedonequestion);
                mViewHolder.tvForecastScore = (TextView) view.findViewById(R.id.totalquestionnum);
                mViewHolder.llPeopeBackground = (LinearLayout) view.findViewById(R.id.ll_found_hot_view_people_background);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            mViewHolder.tvExamType.setText(hots.get(i).getExamType());
            // The people string must parse as an int, or parseInt throws NumberFormatException.
            // Counts up to 10000 show as is, e.g. "10000人". Larger counts use integer division,
            // so 25000 shows "2万人".
            if (Integer.parseInt(hots.get(i).getPeople()) < 10001) {
                mViewHolder.tvPeople.setText(hots.get(i).getPeople() + "人");
            } else if (Integer.parseInt(hots.get(i).getPeople()) >= 10001) {
                mViewHolder.tvPeople.setText((Integer.parseInt(hots.get(i).getPeople())) / 10000  + "万人");
            }

            // Appending "" turns the int into text, since setText with an int would be read as a
            // string resource id.
            mViewHolder.tvNumber.setText(hots.get(i).getNumber() + "");
            mViewHolder.tvTotalScore.setText(hots.get(i).getTotalScore());
            mViewHolder.tvForecastScore.setText(hots.get(i).getForecastScore());
            // Items numbered below 4 take colour and background from the row position, e.g.
            // position 1 uses caseColors[1] and backgrounds[1]. Any other number uses index 3.
            // Both branches set all four properties so that a reused row never keeps the previous
            // item's styling.
            if (hots.get(i).getNumber() < 4) {
                mViewHolder.tvNumber.setTextColor(caseColors[i%4]);
                mViewHolder.tvTotalScore.setTextColor(caseColors[i%4]);
                mViewHolder.tvForecastScore.setTextColor(caseColors[i%4]);
                mViewHolder.llPeopeBackground.setBackgroundDrawable(backgrounds[i%4]);
            } else {
                mViewHolder.tvNumber.setTextColor(caseColors[3]);
                mViewHolder.tvTotalScore.setTextColor(caseColors[3]);
                mViewHolder.tvForecastScore.setTextColor(caseColors[3]);
                mViewHolder.llPeopeBackground.setBackgroundDrawable(backgrounds[3]);
            }

        return view;
    }

    /**
     * Caches a row's child views so that each row looks them up only once, when it is inflated.
     */
    private class ViewHolder {
        public TextView tvNumber;
        public TextView tvExamType;
        public TextView tvPeople;
        public TextView tvTotalScore;
        public TextView tvForecastScore;
        public LinearLayout llPeopeBackground;
    }





}
