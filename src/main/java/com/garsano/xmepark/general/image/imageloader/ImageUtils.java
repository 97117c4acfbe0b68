/*
 * Decodes a local image file into a Bitmap at full size, with no sampling or decode options.
 */
package com.garsano.xmepark.general.image.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 本地图片路径转Bitmap，文件不存在或不能解码时返回null
     */
    public static Bitmap File2Bitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
