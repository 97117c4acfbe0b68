/*
 * GridLayoutManager subclass that passes its span count, orientation and reverse flag straight to
 * the parent and adds no behavior of its own.
 */
package com.garsano.xmepark.general.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可以在ScrollView里wrap_content的网格布局。
 * support库23.2起GridLayoutManager自己会测量所有item（autoMeasure），这里只保留构造方法。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
