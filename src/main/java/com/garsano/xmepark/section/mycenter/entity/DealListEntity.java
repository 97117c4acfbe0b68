/*
 * Holds one page of transaction records. The outer entity wraps a content object, which carries a
 * page number and a list of recharge records. Every level is a plain bean with private fields and
 * matching getters and setters, and none of them computes, checks or converts a value. Until a
 * setter runs, object and list fields are null and numeric fields are zero, so callers reading
 * content or the record list must allow for null.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

public class DealListEntity extends BaseEntity {

    /**
     * Null until setContent is called; getContent returns it as stored, with no default object.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Page-level wrapper: pageNumber says which page the records belong to, and rechargeList holds
     * that page's entries.
     */
    public static class ContentBean {

        private int pageNumber;
        /**
         * The setter stores the list reference itself, so changes made through the list returned
         * by the getter show up here too; it may be null or empty when no records were set.
         */
        private List<RechargeListBean> rechargeList;

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public List<RechargeListBean> getRechargeList() {
            return rechargeList;
        }

        public void setRechargeList(List<RechargeListBean> rechargeList) {
            this.rechargeList = rechargeList;
        }

        /**
         * One record whose fields are independent values with no cross-checks, so for example
         * failReason is not tied to any particular status here.
         */
        public static class RechargeListBean {

            private String dealOrderNo;//订单号

            private int payWay; //付款方式

            private int rechargeWay;//充值方式

            private String remark;//备注

            /**
             * Kept separate from rechargeType; the two ints are stored and read independently.
             */
            private int type;

            /**
             * A double, so amounts that are not exact binary fractions, such as 0.1, are held
             * approximately; format before display.
             */
            private double rechargeMoney;//充值金额

            private String thirdDealNo;//第三方流水号

            /**
             * Held as text rather than a number, so it is returned exactly as set, with no
             * parsing.
             */
            private String rate;

            /**
             * A long with no unit fixed by this class; it is returned exactly as set.
             */
            private long dealFinishTime; //交易完成时间

            private String failReason;//失败原因

            private int rechargeType;//交易类型

            private long balanceId;//余额表ID

            private int status;//状态

            private long memberId;//用户ID

            /**
             * Like rate, kept as a String and never converted to a number in this class.
             */
            private String poundage;

            public String getDealOrderNo() {
                return dealOrderNo;
            }

            public void setDealOrderNo(String dealOrderNo) {
                this.dealOrderNo = dealOrderNo;
            }

            public String getPoundage() {
                return poundage;
            }

            public void setPoundage(String poundage) {
                this.poundage = poundage;
            }

            public int getPayWay() {
                return payWay;
            }

            public void setPayWay(int payWay) {
                this.payWay = payWay;
            }

            public int getRechargeWay() {
                return rechargeWay;
            }

            public void setRechargeWay(int rechargeWay) {
                this.rechargeWay = rechargeWay;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getRechargeMoney() {
                return rechargeMoney;
            }

            public void setRechargeMoney(double rechargeMoney) {
                this.rechargeMoney = rechargeMoney;
            }

            public String getThirdDealNo() {
                return thirdDealNo;
            }

            public void setThirdDealNo(String thirdDealNo) {
                this.thirdDealNo = thirdDealNo;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public long getDealFinishTime() {
                return dealFinishTime;
            }

            public void setDealFinishTime(long dealFinishTime) {
                this.dealFinishTime = dealFinishTime;
            }

            public String getFailReason() {
                return failReason;
            }

            public void setFailReason(String failReason) {
                this.failReason = failReason;
            }

            public int getRechargeType() {
                return rechargeType;
            }

            public void setRechargeType(int rechargeType) {
                this.rechargeType = rechargeType;
            }

            public long getBalanceId() {
                return balanceId;
            }

            public void setBalanceId(long balanceId) {
                this.balanceId = balanceId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getMemberId() {
                return memberId;
            }

            public void setMemberId(long memberId) {
                this.memberId = memberId;
            }
        }
    }
}
