package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * Has public fields and no accessors. orderId is a String here, unlike the long orderId in the
 * other entities.
 */
public class FreightEntity extends BaseEntity {
    private static final long serialVersionUID = 3566596643792649257L;
    public String orderId;
    public String content;
}
