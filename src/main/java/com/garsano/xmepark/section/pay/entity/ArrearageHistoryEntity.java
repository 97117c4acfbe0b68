/*
 * Holds the arrears history reply as a list of ContentBean rows, one per order, each carrying the
 * order id, plate, park name, several amounts, a creation time and a status through plain
 * accessors with no logic of their own.
 */
package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * Holds a list of arrears records. content is null when the reply carries none, so callers must
 * check it before iterating.
 */
public class ArrearageHistoryEntity extends BaseEntity {

    /**
     * Accessors hand back this exact list, so a caller that changes it changes what every other
     * reader of this entity sees.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * Unlike the double amounts beside it, this one is a String, so it has to be parsed before
         * any arithmetic; the field of the same name in OrderDetailEntity is an int.
         */
        private String arrerarsAmount;
        private double totalAmount;
        private String parkName;
        /**
         * A long here, while FreightEntity keeps its orderId as a String, so matching the two
         * needs a conversion.
         */
        private long orderId;
        private String carNum;
        /**
         * A long with no unit stated in this class, and no conversion is made on get or set.
         */
        private long createdTime;
        private double forecastPayTotalAmount;
        /**
         * A plain int with no constants defined here for its values; an unset status reads 0, like
         * every unset primitive field in this class.
         */
        private int status;
        private double orderMakeUpAmount;

        public String getArrerarsAmount() {
            return arrerarsAmount;
        }

        public void setArrerarsAmount(String arrerarsAmount) {
            this.arrerarsAmount = arrerarsAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public double getForecastPayTotalAmount() {
            return forecastPayTotalAmount;
        }

        public void setForecastPayTotalAmount(double forecastPayTotalAmount) {
            this.forecastPayTotalAmount = forecastPayTotalAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getOrderMakeUpAmount() {
            return orderMakeUpAmount;
        }

        public void setOrderMakeUpAmount(double orderMakeUpAmount) {
            this.orderMakeUpAmount = orderMakeUpAmount;
        }
    }
}
