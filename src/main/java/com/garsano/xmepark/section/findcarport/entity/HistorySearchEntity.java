/*
 * Holds one parking spot as kept in search history: name, address and coordinates. The name is the
 * key SearchActivity uses to drop older duplicates when a spot is chosen again.
 */
package com.garsano.xmepark.section.findcarport.entity;

import java.io.Serializable;

/**
 * 搜索历史，只存在本地
 */
public class HistorySearchEntity implements Serializable {

    private String name;//停车点名称
    private String address;//停车点地址
    /**
     * Longitude and latitude stay 0 if never set.
     */
    private double longitude;
    private double latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
