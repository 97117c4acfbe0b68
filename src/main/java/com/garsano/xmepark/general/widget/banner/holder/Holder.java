/*
 * Page contract: createView builds the page view first, then UpdateUI fills it with the item at a
 * position.
 */
package com.garsano.xmepark.general.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * ConvenientBanner的页面：createView生成页面View，UpdateUI把数据显示上去
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
