/*
 * Adds nothing to GeneraViewAdapter; the constructor passes the context, list and layout id
 * straight through.
 */
package com.jd.exam.adapter;

import android.content.Context;

import java.util.List;

/**
 * ListView用的通用适配器，同GeneraViewAdapter
 */
public abstract class ListViewAdapter<T> extends GeneraViewAdapter<T> {

    public ListViewAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
