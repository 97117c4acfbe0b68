// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia), whose served builds need
// AndroidX: one picked image file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /**
     * 图片文件的绝对路径
     */
    public String getPath() {
        return path;
    }
}
