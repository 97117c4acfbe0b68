// Stand-in for PictureSelector (com.luck.picture.lib.config.PictureMimeType), whose served builds need
// AndroidX: the kind of media to pick. The stand-in picks images only.
package com.luck.picture.lib.config;

public class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /**
     * 图片
     */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
