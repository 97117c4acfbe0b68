/*
 * FlowLayout whose tags come from a TagAdapter and can be toggled by clicking. setAdapter
 * registers the layout with the adapter, and both setAdapter and later change notices rebuild
 * every tag view. Each click flips the view's selected state, updates the set of selected
 * positions, then notifies the select and click listeners.
 */
package com.garsano.xmepark.general.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：标签由TagAdapter生成，点击标签切换选中状态（View.setSelected）
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter<?> mTagAdapter;
    /**
     * Positions of the tags currently selected; emptied on every rebuild, so a data change drops
     * the selection.
     */
    private Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            View tagView = mTagAdapter.getView(this, i);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is toggled before the click listener runs, so that listener sees
                    // the new state.
                    doSelect(v, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View tagView, int position) {
        if (tagView.isSelected()) {
            tagView.setSelected(false);
            mSelectedView.remove(position);
        } else {
            tagView.setSelected(true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) {
            // The listener gets a copy, so changing it does not touch this set.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * 标签点击回调
     */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * 选中集合变化回调
     */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
