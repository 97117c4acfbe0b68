/*
 * Holds one order's detail reply: a single ContentBean with ids, plate, park and space, start, end
 * and planned end times, and many money fields in parallel groups, all reached through plain
 * getters and setters. Nullable Integer fields mark values that may be absent, while the double,
 * int and long fields read 0 when unset, so 0 and missing can't be told apart for them. No field
 * is computed from another, so callers combine the amounts themselves.
 */
package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * Holds one order's detail. content is null when the reply carries none.
 */
public class OrderDetailEntity extends BaseEntity {

    /**
     * A single bean, unlike the list in ArrearageHistoryEntity, so callers read one order per
     * reply.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be built without an enclosing OrderDetailEntity instance.
     */
    public static class ContentBean {

        /**
         * A long, while FreightEntity carries its order id as a String; callers joining the two
         * must convert.
         */
        private long orderId;
        private String parkName;
        private double totalAmount;
        /**
         * endTime, startTime and planEndTime are all raw longs with no unit fixed in this class;
         * nothing here checks that start comes before end.
         */
        private long endTime;
        private long startTime;
        /**
         * Declared as Object, so its runtime type depends on what was set; callers must check the
         * type before casting.
         */
        private Object carType;
        private String carNum;
        private String transactionNo;
        private int status;
        private String couponName;
        private double couponMoney;
        /**
         * A boxed Integer, so it can be null; unboxing it straight into an int throws
         * NullPointerException, so check it first.
         */
        private Integer payWay;
        private double payAmountOnline;
        private long planEndTime;
        private double parkingAmount;
        /**
         * An int flag, not a boolean, so callers compare it to a number; with no constants here,
         * its values are defined outside this class.
         */
        private int isFree;
        /**
         * balanceAmount, balanceRealAmount and balanceDiscount form one group, and the two
         * forecastPay fields below follow the same pattern for balanceRealAmount and
         * balanceDiscount.
         */
        private double balanceAmount;
        private double balanceRealAmount;
        private double balanceDiscount;
        /**
         * The two fields and firstMoney, firstDeduction and firstPayType form two parallel groups
         * of money, deduction and nullable pay type.
         */
        private double twoMoney;
        private double twoDeduction;
        private Integer twoPayType;
        private double firstMoney;
        private double firstDeduction;
        private Integer firstPayType;
        /**
         * The arrerars fields mix types: arrerarsMoney is a double while arrerarsNum and
         * arrerarsAmount are ints, so this arrerarsAmount holds no fractional part, unlike the
         * String of the same name in ArrearageHistoryEntity.
         */
        private double arrerarsMoney;
        private int arrerarsNum;
        private double couponAmount;
        private double backMoney;
        /**
         * Kept as given in the reply; nothing in this class turns it into a full image URL.
         */
        private String img;
        private int arrerarsAmount;
        private String parkingSpaceNumber;
        private String orderNo;
        private double parkMoney;
        private double advanceMoney;
        private double repairMoney;
        private long parkId;
        /**
         * Nullable like payWay and the two pay types, so absence stays distinct from 0 for this
         * field only.
         */
        private Integer packageType;
        private double forecastPayBalanceRealAmount;
        private double forecastPayBalanceDiscount;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public double getRepairMoney() {
            return repairMoney;
        }

        public void setRepairMoney(double repairMoney) {
            this.repairMoney = repairMoney;
        }

        public String getTransactionNo() {
            return transactionNo;
        }

        public void setTransactionNo(String transactionNo) {
            this.transactionNo = transactionNo;
        }

        public double getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(double backMoney) {
            this.backMoney = backMoney;
        }

        public long getParkId() {
            return parkId;
        }

        public void setParkId(long parkId) {
            this.parkId = parkId;
        }

        public double getTwoDeduction() {
            return twoDeduction;
        }

        public void setTwoDeduction(double twoDeduction) {
            this.twoDeduction = twoDeduction;
        }

        public double getBalanceDiscount() {
            return balanceDiscount;
        }

        public void setBalanceDiscount(double balanceDiscount) {
            this.balanceDiscount = balanceDiscount;
        }

        /**
         * Returns the Object exactly as set, so the caller decides how to read it.
         */
        public Object getCarType() {
            return carType;
        }

        public void setCarType(Object carType) {
            this.carType = carType;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public double getForecastPayBalanceDiscount() {
            return forecastPayBalanceDiscount;
        }

        public void setForecastPayBalanceDiscount(double forecastPayBalanceDiscount) {
            this.forecastPayBalanceDiscount = forecastPayBalanceDiscount;
        }

        /**
         * May return null when no second pay type was set.
         */
        public Integer getTwoPayType() {
            return twoPayType;
        }

        public void setTwoPayType(Integer twoPayType) {
            this.twoPayType = twoPayType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public double getFirstMoney() {
            return firstMoney;
        }

        public void setFirstMoney(double firstMoney) {
            this.firstMoney = firstMoney;
        }

        public double getAdvanceMoney() {
            return advanceMoney;
        }

        public void setAdvanceMoney(double advanceMoney) {
            this.advanceMoney = advanceMoney;
        }

        public double getArrerarsMoney() {
            return arrerarsMoney;
        }

        public void setArrerarsMoney(double arrerarsMoney) {
            this.arrerarsMoney = arrerarsMoney;
        }

        /**
         * Returns an int; code that expects the String form from the arrears list must convert.
         */
        public int getArrerarsAmount() {
            return arrerarsAmount;
        }

        public void setArrerarsAmount(int arrerarsAmount) {
            this.arrerarsAmount = arrerarsAmount;
        }

        public String getParkingSpaceNumber() {
            return parkingSpaceNumber;
        }

        public void setParkingSpaceNumber(String parkingSpaceNumber) {
            this.parkingSpaceNumber = parkingSpaceNumber;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getParkMoney() {
            return parkMoney;
        }

        public void setParkMoney(double parkMoney) {
            this.parkMoney = parkMoney;
        }

        public int getArrerarsNum() {
            return arrerarsNum;
        }

        public void setArrerarsNum(int arrerarsNum) {
            this.arrerarsNum = arrerarsNum;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public double getBalanceRealAmount() {
            return balanceRealAmount;
        }

        public void setBalanceRealAmount(double balanceRealAmount) {
            this.balanceRealAmount = balanceRealAmount;
        }

        public double getFirstDeduction() {
            return firstDeduction;
        }

        public void setFirstDeduction(double firstDeduction) {
            this.firstDeduction = firstDeduction;
        }

        /**
         * May return null when no first pay type was set.
         */
        public Integer getFirstPayType() {
            return firstPayType;
        }

        public void setFirstPayType(Integer firstPayType) {
            this.firstPayType = firstPayType;
        }

        public double getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(double balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public long getPlanEndTime() {
            return planEndTime;
        }

        public void setPlanEndTime(long planEndTime) {
            this.planEndTime = planEndTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public double getForecastPayBalanceRealAmount() {
            return forecastPayBalanceRealAmount;
        }

        public void setForecastPayBalanceRealAmount(double forecastPayBalanceRealAmount) {
            this.forecastPayBalanceRealAmount = forecastPayBalanceRealAmount;
        }

        public double getTwoMoney() {
            return twoMoney;
        }

        public void setTwoMoney(double twoMoney) {
            this.twoMoney = twoMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        /**
         * May return null, so compare it with equals or check it for null before unboxing.
         */
        public Integer getPayWay() {
            return payWay;
        }

        public void setPayWay(Integer payWay) {
            this.payWay = payWay;
        }

        public double getPayAmountOnline() {
            return payAmountOnline;
        }

        public void setPayAmountOnline(double payAmountOnline) {
            this.payAmountOnline = payAmountOnline;
        }

        /**
         * May return null, unlike the primitive getters around it, which return 0 when unset.
         */
        public Integer getPackageType() {
            return packageType;
        }

        public void setPackageType(Integer packageType) {
            this.packageType = packageType;
        }

        public double getParkingAmount() {
            return parkingAmount;
        }

        public void setParkingAmount(double parkingAmount) {
            this.parkingAmount = parkingAmount;
        }
    }
}
