/*
 * Models the personal center reply: content gives the coupon count and a member with avatar, phone
 * number and balance, all read through getters.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 个人中心
 */
public class MyCenterEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Reading member fields needs a null check, because getMember returns whatever this field
         * holds, and that is null if it was never filled.
         */
        private MemberBean member;
        private int couponNumber; //优惠劵张数

        public MemberBean getMember() {
            return member;
        }

        public int getCouponNumber() {
            return couponNumber;
        }

        public static class MemberBean {

            private String headPortrait; //头像
            private String phoneNo; //手机号
            private double surplusMoney; //余额

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getPhoneNo() {
                return phoneNo;
            }

            public double getSurplusMoney() {
                return surplusMoney;
            }
        }
    }
}
