/*
 * Models the merchant activity list reply: content holds activityPosterList, and each activity
 * gives an id, theme, text, cover and poster images, a link, and a start and end time.
 */
package com.garsano.xmepark.section.services.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 商家活动列表
 */
public class ServicesEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null rather than empty when the reply had no list.
         */
        private List<ActivityPosterListBean> activityPosterList;

        public List<ActivityPosterListBean> getActivityPosterList() {
            return activityPosterList;
        }

        public static class ActivityPosterListBean {

            private long activityId;
            private String theme; //活动主题
            /**
             * Not the entity's outer content field: this is the activity's own text, while
             * ServicesEntity.content is the ContentBean.
             */
            private String content;
            private String coverPicture; //封面
            private String posterPicture; //海报
            private String activeLink; //活动链接
            /**
             * Kept as a long; the class does no conversion to dates.
             */
            private long startTime;
            private long endTime;

            public long getActivityId() {
                return activityId;
            }

            public String getTheme() {
                return theme;
            }

            public String getContent() {
                return content;
            }

            public String getCoverPicture() {
                return coverPicture;
            }

            public String getPosterPicture() {
                return posterPicture;
            }

            public String getActiveLink() {
                return activeLink;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
