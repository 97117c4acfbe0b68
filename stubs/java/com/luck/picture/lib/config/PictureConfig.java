// Stand-in for PictureSelector (com.luck.picture.lib.config.PictureConfig), whose served builds need
// AndroidX: the request code the picker's result comes back under.
package com.luck.picture.lib.config;

public class PictureConfig {

    /**
     * 图片选择的请求码
     */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
