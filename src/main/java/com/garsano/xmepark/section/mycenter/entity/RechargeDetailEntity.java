/*
 * Models the transaction detail reply: content's balance holds the amount, the kind of
 * transaction, the finish time, the payment method and the deal order number.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 交易详情
 */
public class RechargeDetailEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private BalanceBean balance;

        public BalanceBean getBalance() {
            return balance;
        }

        public static class BalanceBean {

            private double rechargeMoney;
            /**
             * These codes, and those of payWay below, are plain ints. An unknown code, or 0 from
             * an unset field, matches none of the listed values.
             */
            private int type; //1停车费 2余额充值 3消费 4退款
            private long dealFinishTime;
            private int payWay; //1微信 2支付宝 3余额 4银行卡
            private String dealOrderNo;

            public double getRechargeMoney() {
                return rechargeMoney;
            }

            public int getType() {
                return type;
            }

            public long getDealFinishTime() {
                return dealFinishTime;
            }

            public int getPayWay() {
                return payWay;
            }

            public String getDealOrderNo() {
                return dealOrderNo;
            }
        }
    }
}
