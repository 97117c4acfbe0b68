/*
 * Banner page for an image URL. createView makes a center-cropped ImageView and keeps it, then
 * UpdateUI hands that view and the URL to AsyncImageLoader, so createView must run first.
 */
package com.garsano.xmepark.general.widget.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;

/**
 * 网络图片页，数据为图片URL
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        AsyncImageLoader.setAsynImage(imageView, data);
    }
}
