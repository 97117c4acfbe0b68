/*
 * Full-screen photo page: the image fits inside a black ImageView, and UpdateUI chooses the source
 * from the path's prefix.
 */
package com.garsano.xmepark.general.widget.banner.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 查看大图的页，数据为图片路径：
 * "sdcard://"开头的是本地文件，其余为服务端路径（相对路径或完整URL）
 */
public class PhotoViewHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null path leaves the view empty.
        if (data == null) {
            return;
        }
        if (data.startsWith("sdcard://")) {
            File imgFile = new File(data.replace("sdcard://", ""));
            Picasso.with(context).load(imgFile).fit().centerInside().into(imageView);
        } else {
            AsyncImageLoader.setAsynImage(imageView, ApiConfig.getImageUrl(data));
        }
    }
}
