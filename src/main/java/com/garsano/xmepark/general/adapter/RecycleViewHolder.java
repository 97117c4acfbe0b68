/*
 * ViewHolder that looks up child views by id on first use and caches them in a SparseArray, so
 * later lookups of the same id skip findViewById. Each setter fetches its view through getView and
 * then applies text, an image resource, or a click or long-click listener.
 */
package com.garsano.xmepark.general.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonRecyclerAdapter 的 ViewHolder，按id缓存item里的控件
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;

    public RecycleViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 通过id获取控件
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the point where the caller stores the result; an id that is not in the item layout
        // yields null.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
    }
}
