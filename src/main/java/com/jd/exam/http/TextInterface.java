/*
 * Declares text setters returning the ViewHolder, covering a TextView's text and color and an
 * EditText's text.
 */
package com.jd.exam.http;

import com.jd.exam.adapter.ViewHolder;

public interface TextInterface {
    /**设置TextView字符串
     * @param viewId
     * @param text
     */
    ViewHolder setTextViewString(int viewId, String text);

    /**设置字体颜色
     * @param viewId
     * @param color
     */
    ViewHolder setTextViewColor(int viewId, int color);
    /**设置字符串
     * @param viewId
     * @param text
     */
    ViewHolder setEditTextString(int viewId, String text);
}
