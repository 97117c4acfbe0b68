/*
 * Holds one parsed response for a paged list of monthly order records. ParkEntity wraps a
 * ContentBean with a page number and a list of MonthlyOrderRecordListBean rows. Each row carries a
 * place name and address, a plate string, a long record id, two long time bounds, and several
 * double amounts for different periods plus a money and a total field. The classes only store
 * values: nothing here computes totals or checks that the amounts agree, so callers must pick the
 * right field for a chosen period.
 */
package com.garsano.xmepark.section.parkmonth.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

public class ParkEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * monthlyOrderRecordList is null until set, so code that iterates it must handle null as well
     * as empty.
     */
    public static class ContentBean {

        /**
         * Copied as given; this class does not check it against the size of the list.
         */
        private int pageNumber;
        private List<MonthlyOrderRecordListBean> monthlyOrderRecordList;

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public List<MonthlyOrderRecordListBean> getMonthlyOrderRecordList() {
            return monthlyOrderRecordList;
        }

        public void setMonthlyOrderRecordList(List<MonthlyOrderRecordListBean> monthlyOrderRecordList) {
            this.monthlyOrderRecordList = monthlyOrderRecordList;
        }

        public static class MonthlyOrderRecordListBean {

            private double quarterMoney;//季度费用

            /**
             * Amounts are doubles, so sums can pick up binary rounding, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004; format the values before display.
             */
            private double halfYearMoney;

            private long orderRecordId;

            private String dotName;
            private double money;
            private double yearMoney;
            /**
             * Stored on its own and not derived here from the period amounts.
             */
            private double totalMoney;
            /**
             * beginTime and endTime are raw longs with no unit fixed in this class, and nothing
             * checks that endTime comes after beginTime.
             */
            private long beginTime;
            private long endTime;
            private double monthMoney;
            private String dotAddress;
            /**
             * Null when never set.
             */
            private String carNumber;


            public double getQuarterMoney() {
                return quarterMoney;
            }

            public void setQuarterMoney(double quarterMoney) {
                this.quarterMoney = quarterMoney;
            }

            public double getHalfYearMoney() {
                return halfYearMoney;
            }

            public void setHalfYearMoney(double halfYearMoney) {
                this.halfYearMoney = halfYearMoney;
            }

            public long getOrderRecordId() {
                return orderRecordId;
            }

            public void setOrderRecordId(long orderRecordId) {
                this.orderRecordId = orderRecordId;
            }

            public String getDotName() {
                return dotName;
            }

            public void setDotName(String dotName) {
                this.dotName = dotName;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public double getYearMoney() {
                return yearMoney;
            }

            public void setYearMoney(double yearMoney) {
                this.yearMoney = yearMoney;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(double totalMoney) {
                this.totalMoney = totalMoney;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public double getMonthMoney() {
                return monthMoney;
            }

            public void setMonthMoney(double monthMoney) {
                this.monthMoney = monthMoney;
            }

            public String getDotAddress() {
                return dotAddress;
            }

            public void setDotAddress(String dotAddress) {
                this.dotAddress = dotAddress;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public void setCarNumber(String carNumber) {
                this.carNumber = carNumber;
            }
        }
    }
}
