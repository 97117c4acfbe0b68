/*
 * Models the coupon list reply: content holds couponList, and each coupon gives its id, name,
 * type, face value, status and a validity window from effectiveTime to notEffectiveTime.
 */
package com.garsano.xmepark.section.mycoupon.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 优惠劵列表
 */
public class CouponListEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public static class CouponListBean {

            private long clId; //优惠劵id
            private String couponName;
            private int couponType; //1抵用券
            private double denomination; //面额
            /**
             * 0, the default when unset, is none of the three listed states.
             */
            private int status; //1可用 2已使用 3已过期
            private long effectiveTime;
            /**
             * Because 0 means no end date, code comparing this value with the current time must
             * check for 0 first, or every such coupon reads as expired.
             */
            private long notEffectiveTime; //0为永久有效

            public long getClId() {
                return clId;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getCouponType() {
                return couponType;
            }

            public double getDenomination() {
                return denomination;
            }

            public int getStatus() {
                return status;
            }

            public long getEffectiveTime() {
                return effectiveTime;
            }

            public long getNotEffectiveTime() {
                return notEffectiveTime;
            }
        }
    }
}
