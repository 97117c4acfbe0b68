/*
 * Models the message list reply: content holds infoList, and each entry gives an id, a numeric
 * type, a send time and the text. The nested classes are read-only through getters.
 */
package com.garsano.xmepark.section.home.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 消息列表
 */
public class MessageEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * getInfoList returns null rather than an empty list when nothing filled this field, so
         * callers must check for it.
         */
        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public static class InfoListBean {

            private long messageId;
            private int messageType; //1入场 2出场 3结算 4退款 5预付退款
            private long sendTime;
            private String content;

            public long getMessageId() {
                return messageId;
            }

            public int getMessageType() {
                return messageType;
            }

            public long getSendTime() {
                return sendTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
