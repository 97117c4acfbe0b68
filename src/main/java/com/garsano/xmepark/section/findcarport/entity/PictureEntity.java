package com.garsano.xmepark.section.findcarport.entity;

/**
 * 停车点图片，由 dotPicture 的 JSON 文本解析
 */
public class PictureEntity {

    private String img;

    public String getImg() {
        return img;
    }
}
