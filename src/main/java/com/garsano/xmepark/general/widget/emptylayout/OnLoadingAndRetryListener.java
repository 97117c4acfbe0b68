/*
 * Called once, by the manager's constructor, with the retry view.
 */
package com.garsano.xmepark.general.widget.emptylayout;

import android.view.View;

/**
 * LoadingAndRetryManager的回调，在这里给重试页面设置点击事件
 */
public abstract class OnLoadingAndRetryListener {

    public abstract void setRetryEvent(View retryView);
}
