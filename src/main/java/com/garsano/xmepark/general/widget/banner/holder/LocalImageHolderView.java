/*
 * Banner page for a drawable resource. createView makes a center-cropped ImageView and keeps it,
 * and UpdateUI sets the resource id on it, so createView must run first.
 */
package com.garsano.xmepark.general.widget.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 本地图片页，数据为drawable资源id
 */
public class LocalImageHolderView implements Holder<Integer> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
