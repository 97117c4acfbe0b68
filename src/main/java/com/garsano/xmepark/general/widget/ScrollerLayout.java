/*
 * Vertical LinearLayout with one row per ScrollerAdapter item, stacked top to bottom in index
 * order; every setAdapter call throws away the old rows and builds all of them again.
 */
package com.garsano.xmepark.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garsano.xmepark.general.adapter.ScrollerAdapter;

/**
 * 按ScrollerAdapter逐行生成子View的纵向布局
 */
public class ScrollerLayout extends LinearLayout {

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 清空已有的行，再按adapter重新生成
     */
    public void setAdapter(ScrollerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is passed for reuse, so the adapter has no old row to recycle.
            addView(adapter.getView(i, null, this));
        }
    }
}
