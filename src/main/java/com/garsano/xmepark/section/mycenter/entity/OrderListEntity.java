/*
 * Models the parking record list reply: content holds parkingList, and each record carries the
 * order id, plate, berth number, lot name, creation time, status, the prepaid and total amounts,
 * and a package type.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 停车记录
 */
public class OrderListEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ParkingListBean> parkingList;

        /**
         * Null, not an empty list, when the reply carried no list.
         */
        public List<ParkingListBean> getParkingList() {
            return parkingList;
        }

        public static class ParkingListBean {

            private long orderId;
            private String carNum;
            private String parkingSpaceNumber; //泊位号
            private String parkName;
            private long createdTime;
            private int status;
            private double money; //预付金额
            private double totalAmount;
            /**
             * Auto-unboxing a null value here into an int, for example in a comparison with 0,
             * throws a NullPointerException, so check for null first.
             */
            private Integer packageType; //0月 1季 2半年 3年，没有包月时为空

            public long getOrderId() {
                return orderId;
            }

            public String getCarNum() {
                return carNum;
            }

            public String getParkingSpaceNumber() {
                return parkingSpaceNumber;
            }

            public String getParkName() {
                return parkName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public int getStatus() {
                return status;
            }

            public double getMoney() {
                return money;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public Integer getPackageType() {
                return packageType;
            }
        }
    }
}
