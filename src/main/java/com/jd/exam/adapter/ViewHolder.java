/*
 * Wraps one inflated row of the generic adapters. The holder is created together with its row and
 * stored in the row's tag, so get returns the same holder whenever the adapter passes that row
 * back for reuse. Every setter goes through getView, which looks a control up once per id and
 * caches it in a SparseArray. The setters return the holder so calls can be chained inside
 * convert.
 */
package com.jd.exam.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.http.ImageInterface;
import com.jd.exam.http.TextInterface;
import com.jd.exam.view.common.CircleLineView;
import com.jd.exam.view.common.waveprogress.WaterWaveProgress;
import com.jd.jdexam.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用适配器的行：缓存行内控件，按id设置内容。保存在行View的tag中，复用的行直接取出
 */
public class ViewHolder implements TextInterface, ImageInterface {
    /**
     * Caches controls by view id, filled on first lookup and kept for the row's lifetime.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the list adds the row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is set right away so get can find this holder when the row comes back as
        // convertView.
        mConvertView.setTag(this);
    }

    /** convertView为null时按layoutId新建一行，否则取出其中的ViewHolder */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes any convertView was built by this class; a row carrying another tag makes this
        // cast fail.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** 按id取行内控件 */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Only a cache miss costs a findViewById; a null result is stored too and searched
            // again on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked and its type is inferred from the caller's variable, so a wrong
        // type surfaces as a ClassCastException at the call site.
        return (T) view;
    }

    @Override
    public ViewHolder setTextViewString(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    @Override
    public ViewHolder setTextViewColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    @Override
    public ViewHolder setEditTextString(int viewId, String text) {
        EditText view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** 隐藏控件（GONE） */
    public ViewHolder setTextVisiablity(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    /** 把控件宽度设为 屏幕宽度的一半 * value / max（条形图） */
    public ViewHolder setTextViewSize(int viewId, int value, int max) {
        View view = getView(viewId);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: on a 1080-pixel-wide screen, full is 540; value 3 with max 4 gives 540*3/4 =
        // 405. Multiplying first means only the final division truncates. A max of 0 or less
        // yields width 0 instead of dividing by zero.
        int full = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        lp.width = max > 0 ? full * value / max : 0;
        view.setLayoutParams(lp);
        return this;
    }

    /** 热度：在LinearLayout中放num个热度图标 */
    public ViewHolder setLinearLayout(int viewId, int num) {
        LinearLayout layout = getView(viewId);
        // Clearing first stops a recycled row from keeping its previous item's icons; a num of 0
        // or less leaves the layout empty.
        layout.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.fragment_found_item_hot);
            layout.addView(iv);
        }
        return this;
    }

    /** 设置LinearLayout的背景资源 */
    public ViewHolder setLinearLayoutResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** 设置LinearLayout的背景颜色 */
    public ViewHolder setLinearLayoutBackround(int viewId, int color, Context context) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** 设置任意控件的背景资源（GridView的格子） */
    public ViewHolder setBackgroundGVResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    @Override
    public ViewHolder setImageViewByResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    @Override
    public ViewHolder setImageViewByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading goes through the Universal Image Loader singleton, which must be initialised
        // with a configuration before this is called.
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }

    /** 显示ImageView（VISIBLE） */
    public ViewHolder setImageViewSRC(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    /** 显示控件（VISIBLE） */
    public ViewHolder setImageViewVisiable(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public ViewHolder setImageButtonByResource(int viewId, int resId) {
        // ImageButton extends ImageView, so this cast also works for image buttons.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    @Override
    public ViewHolder setImageButtonBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    @Override
    public CircleLineView setView(int circleViewId, View selectedView) {
        // Searches the passed view, not this row, and returns the found control instead of the
        // holder, so this call cannot be chained.
        return (CircleLineView) selectedView.findViewById(circleViewId);
    }

    /** 水波进度，progress为0~100 */
    public ViewHolder setWaterWaveProgress(int viewId, int progress) {
        WaterWaveProgress view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setButtonTextString(int viewId, String text) {
        // Button extends TextView, so button text and colour go through the same TextView calls.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setButtonTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setButtonBackgroundResource(int viewId, int resId) {
        TextView view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }
}
