/*
 * Holds one parsed response for a list of monthly entries. The BaseEntity subclass wraps a single
 * ContentBean, which carries two double amounts, a page number and a list of MonthlyListBean
 * items. Each item holds a money value, two text fields, a long id and an int type, plus a boolean
 * flag with its own setter so callers can mark items. Only the item class is Serializable, so one
 * item can be written out without the surrounding content.
 */
package com.garsano.xmepark.section.parkmonth.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * content stays null until setContent is called, so callers must check getContent before reading
 * the inner fields.
 */
public class ParkChooseEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be created without a ParkChooseEntity instance; monthlyList is null
     * rather than empty when never set.
     */
    public static class ContentBean {

        private double acount;
        private int pageNumber;
        private double surplusMoney;
        private List<MonthlyListBean> monthlyList;

        public double getAcount() {
            return acount;
        }

        public void setAcount(double acount) {
            this.acount = acount;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public double getSurplusMoney() {
            return surplusMoney;
        }

        public void setSurplusMoney(double surplusMoney) {
            this.surplusMoney = surplusMoney;
        }

        public List<MonthlyListBean> getMonthlyList() {
            return monthlyList;
        }

        public void setMonthlyList(List<MonthlyListBean> monthlyList) {
            this.monthlyList = monthlyList;
        }

        public static class MonthlyListBean implements Serializable {
            /**
             * A fixed version id keeps earlier serialized items readable after compatible field
             * changes; changing the value breaks that.
             */
            private static final long serialVersionUID = -15665165L;

            private double money;
            private String dotName;
            private String localAddress;
            private long monthlyId;
            private int partType;

            /**
             * Defaults to false; the isChecked/setChecked pair follows the JavaBeans convention
             * for a boolean property named checked, not isChecked.
             */
            private boolean isChecked;

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getDotName() {
                return dotName;
            }

            public void setDotName(String dotName) {
                this.dotName = dotName;
            }

            public String getLocalAddress() {
                return localAddress;
            }

            public void setLocalAddress(String localAddress) {
                this.localAddress = localAddress;
            }

            public long getMonthlyId() {
                return monthlyId;
            }

            public void setMonthlyId(long monthlyId) {
                this.monthlyId = monthlyId;
            }

            public int getPartType() {
                return partType;
            }

            public void setPartType(int partType) {
                this.partType = partType;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }
        }
    }
}
