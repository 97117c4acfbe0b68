package com.garsano.xmepark.general.imageupload.entity;

import com.garsano.xmepark.general.base.PictureEntity;

/**
 * 图片上传接口返回，与 PictureEntity 相同
 */
public class GoodsPictureEntity extends PictureEntity {
}
