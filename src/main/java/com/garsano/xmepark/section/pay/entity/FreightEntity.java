package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * Has public fields and no accessors. orderId is a String here, as in the pass entities, not a
 * long as in the order detail.
 */
public class FreightEntity extends BaseEntity {
    private static final long serialVersionUID = 3566596643792649257L;
    public String orderId;
    public String content;
}
