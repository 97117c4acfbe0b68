/*
 * Models a reply whose content is a single string, read through getContent.
 */
package com.garsano.xmepark.section.home.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 通用返回，content 为字符串（获取 token 时即 token）
 */
public class RequestEntity extends BaseEntity {

    private String content;

    public String getContent() {
        return content;
    }
}
