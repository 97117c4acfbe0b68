/*
 * Receives the data index of a clicked banner page.
 */
package com.garsano.xmepark.general.widget.banner.listener;

/**
 * ConvenientBanner页面点击回调，position为数据列表中的下标
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
