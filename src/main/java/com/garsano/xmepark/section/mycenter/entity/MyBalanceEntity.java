/*
 * Models the balance reply, with the remaining money nested under content, then member, then
 * surplusMoney.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 我的余额
 */
public class MyBalanceEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        public static class MemberBean {

            /**
             * Held as a double, so decimal amounts such as 0.1 are stored only approximately.
             */
            private double surplusMoney; //余额

            public double getSurplusMoney() {
                return surplusMoney;
            }
        }
    }
}
