/*
 * Models the reply holding a plate's latest order: its id and whether it is a roadside or garage
 * order.
 */
package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 车牌最新的订单
 */
public class GetOrderIdEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private long orderId;
        /**
         * 0, the default when unset, matches neither kind.
         */
        private int orderType; //1路边 2车库

        public long getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }
    }
}
