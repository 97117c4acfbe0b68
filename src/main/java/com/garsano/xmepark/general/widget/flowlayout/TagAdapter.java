/*
 * Supplies tag views for TagFlowLayout from a list it holds. The layout reads the count and views
 * through the package-private methods and registers itself as the single change listener that
 * notifyDataChanged calls.
 */
package com.garsano.xmepark.general.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器，保存的是数据列表的引用，列表变化后调用notifyDataChanged
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    View getView(FlowLayout parent, int position) {
        return getView(parent, position, mTagDatas.get(position));
    }

    /**
     * Only one listener is kept; a later setAdapter with this adapter replaces it.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
