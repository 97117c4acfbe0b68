/*
 * Models the reply to a monthly package paid by Alipay: content gives the order id and the order
 * info string still to be signed.
 */
package com.garsano.xmepark.section.parkmonth.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 包月支付宝支付
 */
public class FreightsEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String orderId;
        private String sParaTemp; //待签名的订单信息

        public String getOrderId() {
            return orderId;
        }

        public String getSParaTemp() {
            return sParaTemp;
        }
    }
}
