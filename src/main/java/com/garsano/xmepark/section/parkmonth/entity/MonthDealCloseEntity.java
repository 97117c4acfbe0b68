/*
 * Models the monthly package success reply: content holds the order, the balance discount rate and
 * the names of the covered parking points. The order gives the id, plate, begin and end times, how
 * the money was split, and how and for how long it was paid.
 */
package com.garsano.xmepark.section.parkmonth.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 包月支付成功
 */
public class MonthDealCloseEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private MonthlyOrderBean monthlyOrder;
        /**
         * Used as a rate, 0.95 times a price of 100 gives 95. MemberInfoEntity writes the same
         * discount as 9.5, so the two values are on different scales.
         */
        private double count; //余额折扣，0.95即9.5折
        private List<String> dotNameList; //包月的停车点

        public MonthlyOrderBean getMonthlyOrder() {
            return monthlyOrder;
        }

        public double getCount() {
            return count;
        }

        public List<String> getDotNameList() {
            return dotNameList;
        }

        public static class MonthlyOrderBean {

            private String orderId;
            private String carNumber;
            private long beginTime;
            private long endTime;
            private double payBalance; //余额抵扣
            private double totalMoney;
            private double payMoney;
            /**
             * These payWay codes start at 0, unlike RechargeDetailEntity where 1 is WeChat, so the
             * two cannot share one lookup.
             */
            private int payWay; //0微信 1支付宝 2余额
            private int payType; //0月 1季 2半年 3年

            public String getOrderId() {
                return orderId;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public double getPayBalance() {
                return payBalance;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            public double getPayMoney() {
                return payMoney;
            }

            public int getPayWay() {
                return payWay;
            }

            public int getPayType() {
                return payType;
            }
        }
    }
}
