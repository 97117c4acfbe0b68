/*
 * Holds one local plate search entry, a plate and an order id, and is Serializable so it can be
 * written out with Java serialization.
 */
package com.garsano.xmepark.section.pay.entity;

import java.io.Serializable;

/**
 * 缴费页的车牌搜索记录，只存在本地
 */
public class PlateNumberHistoryEntity implements Serializable {

    private String plateNumber;
    private long orderId;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
