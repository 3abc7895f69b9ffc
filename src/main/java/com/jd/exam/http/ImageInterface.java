/*
 * Declares image setters for list-item views that return the ViewHolder to allow chained calls,
 * taking a resource id or a URL, plus setView, which returns a CircleLineView.
 */
package com.jd.exam.http;

import android.view.View;

import com.jd.exam.adapter.ViewHolder;
import com.jd.exam.view.common.CircleLineView;

public interface ImageInterface {

    /**设置ImageView的资源
     * @param viewId
     * @param resId
     */
    ViewHolder setImageViewByResource(int viewId, int resId);
    /**设置ImageView的图片
     * @param viewId
     * @param url
     */
    ViewHolder setImageViewByUrl(int viewId,String url);

    /**设置ImageButton的资源
     * @param viewId
     * @param resId
     */
    ViewHolder setImageButtonByResource(int viewId, int resId);
    /**设置ImageButton的背景
     * @param viewId
     * @param resId
     */
    ViewHolder setImageButtonBackgroundResource(int viewId, int resId);

    CircleLineView setView(int circleViewId, View selectedView);
}
