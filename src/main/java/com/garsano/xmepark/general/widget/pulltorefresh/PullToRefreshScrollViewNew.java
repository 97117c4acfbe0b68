/*
 * Uses MyScrollView as the refreshable view. It is built from the context alone, so attrs are not
 * passed to it.
 */
package com.garsano.xmepark.general.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.garsano.xmepark.general.widget.MyScrollView;

/**
 * 可下拉刷新的MyScrollView，可通过getRefreshableView().setOnScrollChanged监听滚动
 */
public class PullToRefreshScrollViewNew extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyScrollView(context);
    }
}
