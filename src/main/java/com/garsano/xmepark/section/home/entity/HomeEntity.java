/*
 * Models the home reply: content wraps the unread notice count and the ad list, and each ad
 * carries banner and poster image addresses, a link and a title. The classes expose only getters,
 * so values come from whatever fills their private fields.
 */
package com.garsano.xmepark.section.home.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 首页广告和未读消息数
 */
public class HomeEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Stays 0 when nothing sets it, since an int field defaults to 0.
         */
        private int noticeNum;
        private List<AdListBean> adList;

        public int getNoticeNum() {
            return noticeNum;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public static class AdListBean {

            private String adLogo; //轮播图
            private String posterPicture; //海报图
            private String adUrl; //活动链接
            private String title; //活动主题

            public String getAdLogo() {
                return adLogo;
            }

            public String getPosterPicture() {
                return posterPicture;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
