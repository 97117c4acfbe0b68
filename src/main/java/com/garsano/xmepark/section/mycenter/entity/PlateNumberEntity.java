/*
 * Models the bound plate list reply: content holds a list of entries, each with an id and a plate
 * number.
 */
package com.garsano.xmepark.section.mycenter.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

/**
 * 绑定的车牌列表
 */
public class PlateNumberEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;

        /**
         * Null, not an empty list, when the reply carried no list, so an empty binding state must
         * be checked both ways.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private long id; //解绑时用
            private String licensePlateNumber; //车牌号，7位

            public long getId() {
                return id;
            }

            public String getLicensePlateNumber() {
                return licensePlateNumber;
            }
        }
    }
}
