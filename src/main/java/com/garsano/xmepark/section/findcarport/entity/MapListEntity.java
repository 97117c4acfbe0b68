package com.garsano.xmepark.section.findcarport.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 地图列表
 */
public class MapListEntity extends BaseEntity{
    public int carNumber; //空车位
    public String address; //地址
    public double dayPrice; //白天价格
    public double moonPrice; //晚上价格
    public String parkName; //车位名
    public double latitude; //纬度
    /**
     * Spelled longlitude; code that reads this field by name must use that spelling.
     */
    public double longlitude; //经度
}
