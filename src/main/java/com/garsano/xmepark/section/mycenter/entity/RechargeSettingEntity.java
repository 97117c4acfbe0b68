/*
 * Holds the recharge options plus a remaining balance: the outer entity wraps a content object
 * with a list of preset entries and a surplusMoney amount. All members are plain accessors with no
 * logic, so a list that was never set stays null.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

public class RechargeSettingEntity extends BaseEntity {

    private ContentBean content;



    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        /**
         * Order is kept as set; nothing here sorts the entries by their sort field.
         */
        private List<RechargeSettingsListBean> rechargeSettingsList;
        /**
         * A double, unlike the whole-number topUpAmount of each entry.
         */
        private double surplusMoney;

        public List<RechargeSettingsListBean> getRechargeSettingsList() {
            return rechargeSettingsList;
        }

        public void setRechargeSettingsList(List<RechargeSettingsListBean> rechargeSettingsList) {
            this.rechargeSettingsList = rechargeSettingsList;
        }

        public double getSurplusMoney() {
            return surplusMoney;
        }

        public void setSurplusMoney(double surplusMoney) {
            this.surplusMoney = surplusMoney;
        }

        public static class RechargeSettingsListBean {

            private long moneyId;
            private int sort;
            private int topUpAmount;



            public long getMoneyId() {
                return moneyId;
            }

            /**
             * Takes a parameter named id but writes moneyId, so getMoneyId returns what was passed
             * here.
             */
            public void setMoneyId(long id) {
                this.moneyId = id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getTopUpAmount() {
                return topUpAmount;
            }

            public void setTopUpAmount(int topUpAmount) {
                this.topUpAmount = topUpAmount;
            }
        }
    }
}
