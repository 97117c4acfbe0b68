/*
 * Factory that ConvenientBanner calls once for every page it builds.
 */
package com.garsano.xmepark.general.widget.banner.holder;

/**
 * 为ConvenientBanner的每一页创建Holder
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
