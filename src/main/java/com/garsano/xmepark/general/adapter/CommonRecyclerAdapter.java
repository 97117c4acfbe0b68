/*
 * Generic RecyclerView adapter that inflates one layout for every row, wraps it in a
 * RecycleViewHolder and hands each row's holder, item and position to the subclass's convert. The
 * item count is read straight from the list it holds, so changes to that list appear after a
 * notify call.
 */
package com.garsano.xmepark.general.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器，所有item使用同一个布局。
 * 持有调用方传入的list本身（不是副本），调用方改动list后调用notifyDataSetChanged即可。
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

    private List<T> mDatas;
    private int mLayoutId;
    private LayoutInflater mInflater;

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new RecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which does not check for null, is
        // never reached in that case.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 绑定一个item的数据
     */
    public abstract void convert(RecycleViewHolder helper, T item, int position);
}
