/*
 * A ScrollView that passes every scroll-position change to one optional callback, after the view
 * has applied the scroll itself.
 */
package com.garsano.xmepark.general.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView，作为PullToRefreshScrollViewNew的可刷新视图
 */
public class MyScrollView extends ScrollView {

    /**
     * Null means scrolls are not reported; setting it again replaces the previous callback.
     */
    private OnScrollChanged onScrollChanged;

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null) {
            // Called after super, so getScrollX and getScrollY already return the new values.
            onScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    /**
     * 滚动回调
     */
    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
