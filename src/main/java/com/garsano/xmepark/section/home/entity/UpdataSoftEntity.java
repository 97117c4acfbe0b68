/*
 * Models the version update reply: content tells whether updating is on, whether it is forced, and
 * where the package is.
 */
package com.garsano.xmepark.section.home.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 版本更新
 */
public class UpdataSoftEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int isUpdate; //0建议更新 1强制更新
        /**
         * Defaults to 0 when unset, which is not the 1 that turns updates on.
         */
        private int isOpen; //1开启版本更新
        private String url; //安装包地址

        public int getIsUpdate() {
            return isUpdate;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public String getUrl() {
            return url;
        }
    }
}
