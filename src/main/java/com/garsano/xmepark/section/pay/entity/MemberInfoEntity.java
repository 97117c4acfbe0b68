/*
 * Models the payment page reply: the balance, the discount for paying from balance, and the
 * suggested coupon's face value, id and name.
 */
package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 支付页的余额、折扣和推荐优惠劵
 */
public class MemberInfoEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private double balance; //余额
        /**
         * On this 10-point scale, a fee of 20 at 9.5 costs 20 × 9.5 / 10 = 19.
         */
        private double discount; //余额支付折扣，9.5即9.5折
        private double denomination; //优惠劵面额
        private long clId; //优惠劵id
        private String couponName;

        public double getBalance() {
            return balance;
        }

        public double getDiscount() {
            return discount;
        }

        public double getDenomination() {
            return denomination;
        }

        public long getClId() {
            return clId;
        }

        public String getCouponName() {
            return couponName;
        }
    }
}
