/*
 * Carries a payment reply whose content holds the order id and signed app-pay fields as public
 * Strings; PayWxContent is an inner, non-static class.
 */
package com.garsano.xmepark.section.pay.entity;

import com.garsano.xmepark.general.base.BaseEntity;

public class PayWxModel extends BaseEntity {

    private static final long serialVersionUID = -6347071724870645767L;
    public PayWxContent content;


    public class PayWxContent {
        public String appid;
        public String noncestr;
        public String orderId;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
