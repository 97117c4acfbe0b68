/*
 * Models the login reply, whose content carries the account id, the phone number and a random
 * value, all exposed through getters only.
 */
package com.garsano.xmepark.section.login.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 登录
 */
public class LoginEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Held as a long, so ids beyond the int range are kept.
         */
        private long accountId; //用户id
        private String mobile; //手机号
        private String random; //随机数

        public long getAccountId() {
            return accountId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRandom() {
            return random;
        }
    }
}
