/*
 * Holds a list of parking-lot entries as a plain data object built on BaseEntity. The outer object
 * wraps a ContentBean, the ContentBean wraps a list of ParkingLotListBean items, and each item
 * carries a name, an address, coordinates, two counts, a type and an id. Nothing here creates the
 * nested objects, so a reader walks from content to parkingLotList to each item and must allow for
 * null at the first two levels.
 */
package com.garsano.xmepark.section.findcarport.entity;

import com.garsano.xmepark.general.base.BaseEntity;

import java.util.List;

public class DestinationListEntity extends BaseEntity {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * The setter stores the list reference as given and the getter returns that same
         * reference, so changes made through either side show up in this object.
         */
        private List<ParkingLotListBean> parkingLotList;

        public List<ParkingLotListBean> getParkingLotList() {
            return parkingLotList;
        }

        public void setParkingLotList(List<ParkingLotListBean> parkingLotList) {
            this.parkingLotList = parkingLotList;
        }

        public static class ParkingLotListBean {
            private String dotName;
            /**
             * Counts and type are primitive ints, so an entry that was never given a value reads
             * as 0, which looks the same as a real 0.
             */
            private int surplusCount;
            private double latitude;
            private int parkingCount;
            /**
             * The id is a long here, but DotmanagementDetailEntity keeps its id as an int, so
             * moving this id into that class needs a narrowing cast.
             */
            private long id;
            private int type;
            private String dotAddress;
            private double longitude;

            public String getDotName() {
                return dotName;
            }

            public void setDotName(String dotName) {
                this.dotName = dotName;
            }

            public int getSurplusCount() {
                return surplusCount;
            }

            public void setSurplusCount(int surplusCount) {
                this.surplusCount = surplusCount;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public int getParkingCount() {
                return parkingCount;
            }

            public void setParkingCount(int parkingCount) {
                this.parkingCount = parkingCount;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDotAddress() {
                return dotAddress;
            }

            public void setDotAddress(String dotAddress) {
                this.dotAddress = dotAddress;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }
    }
}
