/*
 * Models the operation guide reply: content holds ogList, a list of entries that each expose only
 * a title.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 操作指南
 */
public class InstructionsEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null rather than empty when this field was never filled.
         */
        private List<OgListBean> ogList;

        public List<OgListBean> getOgList() {
            return ogList;
        }

        public static class OgListBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
