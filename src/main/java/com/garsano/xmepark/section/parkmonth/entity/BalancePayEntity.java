/*
 * Models the reply to a monthly package paid from balance; content carries only the new order id,
 * as a string.
 */
package com.garsano.xmepark.section.parkmonth.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 包月余额支付
 */
public class BalancePayEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
