/*
 * Models a response whose content holds two image lists: lead pages and start-up entries. Lead
 * pages are Serializable so they can travel in an intent. Start-up entries also carry a link and
 * an integer type.
 */
package com.garsano.xmepark.section.guide;

import com.garsano.xmepark.general.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页和引导页
 */
public class GuideEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Nothing in this class assigns these lists, so either may be null and should be checked
         * before iterating.
         */
        private List<LeadPageBean> leadPage;
        private List<AppStartBean> appStart;

        public List<LeadPageBean> getLeadPage() {
            return leadPage;
        }

        public List<AppStartBean> getAppStart() {
            return appStart;
        }

        /**
         * 引导页，作为 Serializable 传给 GuideActivity
         */
        public static class LeadPageBean implements Serializable {

            private String img;

            public String getImg() {
                return img;
            }
        }

        /**
         * 启动页广告，type 为 2 时点击打开 linkUrl
         */
        public static class AppStartBean {

            private String img;
            private String linkUrl;
            private int type;

            public String getImg() {
                return img;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public int getType() {
                return type;
            }
        }
    }
}
