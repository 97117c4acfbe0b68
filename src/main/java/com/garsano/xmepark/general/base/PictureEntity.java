/*
 * Response type that adds an ImgEntity payload to the code and message inherited from BaseEntity;
 * it declares only a getter.
 */
package com.garsano.xmepark.general.base;

import com.garsano.xmepark.general.imageupload.entity.ImgEntity;

/**
 * 图片上传接口返回：content 为上传后的文件信息
 */
public class PictureEntity extends BaseEntity {

    private ImgEntity content;

    public ImgEntity getContent() {
        return content;
    }
}
