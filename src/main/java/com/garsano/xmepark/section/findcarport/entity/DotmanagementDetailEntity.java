/*
 * Holds the details of one parking lot as a plain data object built on BaseEntity, with every
 * value inside a nested ContentBean reached through getContent. The bean stores each value exactly
 * as set and computes nothing. Prices, time amounts, day and night time strings, counts,
 * coordinates and contact text sit side by side, and any rule tying them together, such as when
 * the night fields apply, is left to the callers. Primitive fields read as 0 when never set, and
 * reference fields read as null.
 */
package com.garsano.xmepark.section.findcarport.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 停车场管理详情
 */
public class DotmanagementDetailEntity extends BaseEntity {
    /**
     * This is null until setContent runs, so callers must check it before reading any detail.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * Time amounts such as chargeOverTime, nightChargeTime, freeParkingTime and maxHour are
         * plain ints with no unit or range check here, so a negative value is kept as given.
         */
        private int chargeOverTime;
        private int nightChargeTime;
        private double latitude;
        private int freeParkingTime;
        private int type;
        /**
         * Unlike the other prices, which are doubles, oneHourOverPrice and oneHourPriceNight are
         * typed Object. A reader must check the runtime type before using either one as a number,
         * and must also allow for null.
         */
        private Object oneHourOverPrice;
        /**
         * Clock-like values such as dayTime, dayTimeEnd, nightTime and nightTimeEnd are kept as
         * text and never parsed here, so their format is whatever the setter was given.
         */
        private String dayTime;
        private int nightMinutes;
        private String freeParkingTimeEnd;
        private String dotName;
        /**
         * surplusCount and parkingCount are independent ints, and nothing here keeps one at or
         * below the other.
         */
        private int surplusCount;
        /**
         * Money values such as nightOneHourPrice and minutesPrice are doubles, so sums of them
         * carry binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double nightOneHourPrice;
        private double minutesPrice;
        private String dotPicture;
        /**
         * The id is an int here, while the list item in DestinationListEntity stores its id as a
         * long, so ids above 2147483647 from that side do not fit.
         */
        private int id;
        private Object oneHourPriceNight;
        private String freeParkingTimeStart;
        private double longitude;
        private String dotAddress;
        private String dayTimeEnd;
        private String nightTime;
        private int maxHour;
        private int minutes;
        private int chargeTime;
        private int parkingCount;
        /**
         * mobile and localAddress are free text and are stored without any check.
         */
        private String mobile;
        private String localAddress;
        private double nightMinutesPrice;
        private double oneHourPrice;
        /**
         * maxPrice sits beside maxHour, but nothing in this class caps a price by either one, so
         * any cap is applied by the callers.
         */
        private double maxPrice;
        private String nightTimeEnd;
        private int nightChargeOverTime;
        /**
         * status and type are bare ints whose meaning is set outside this class, and they read 0
         * when unset.
         */
        private int status;
        /**
         * Like the other int time values, resetChargeTime is 0 until set, and that can't be told
         * apart from a real 0.
         */
        private int resetChargeTime;

        public int getChargeOverTime() {
            return chargeOverTime;
        }

        public void setChargeOverTime(int chargeOverTime) {
            this.chargeOverTime = chargeOverTime;
        }

        public int getNightChargeTime() {
            return nightChargeTime;
        }

        public void setNightChargeTime(int nightChargeTime) {
            this.nightChargeTime = nightChargeTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getFreeParkingTime() {
            return freeParkingTime;
        }

        public void setFreeParkingTime(int freeParkingTime) {
            this.freeParkingTime = freeParkingTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getOneHourOverPrice() {
            return oneHourOverPrice;
        }

        public void setOneHourOverPrice(Object oneHourOverPrice) {
            this.oneHourOverPrice = oneHourOverPrice;
        }

        public String getDayTime() {
            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        public int getNightMinutes() {
            return nightMinutes;
        }

        public void setNightMinutes(int nightMinutes) {
            this.nightMinutes = nightMinutes;
        }

        public String getFreeParkingTimeEnd() {
            return freeParkingTimeEnd;
        }

        public void setFreeParkingTimeEnd(String freeParkingTimeEnd) {
            this.freeParkingTimeEnd = freeParkingTimeEnd;
        }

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

        public double getNightOneHourPrice() {
            return nightOneHourPrice;
        }

        public void setNightOneHourPrice(double nightOneHourPrice) {
            this.nightOneHourPrice = nightOneHourPrice;
        }

        public double getMinutesPrice() {
            return minutesPrice;
        }

        public void setMinutesPrice(double minutesPrice) {
            this.minutesPrice = minutesPrice;
        }

        public String getDotPicture() {
            return dotPicture;
        }

        public void setDotPicture(String dotPicture) {
            this.dotPicture = dotPicture;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getOneHourPriceNight() {
            return oneHourPriceNight;
        }

        public void setOneHourPriceNight(Object oneHourPriceNight) {
            this.oneHourPriceNight = oneHourPriceNight;
        }

        public String getFreeParkingTimeStart() {
            return freeParkingTimeStart;
        }

        public void setFreeParkingTimeStart(String freeParkingTimeStart) {
            this.freeParkingTimeStart = freeParkingTimeStart;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getDotAddress() {
            return dotAddress;
        }

        public void setDotAddress(String dotAddress) {
            this.dotAddress = dotAddress;
        }

        public String getDayTimeEnd() {
            return dayTimeEnd;
        }

        public void setDayTimeEnd(String dayTimeEnd) {
            this.dayTimeEnd = dayTimeEnd;
        }

        public String getNightTime() {
            return nightTime;
        }

        public void setNightTime(String nightTime) {
            this.nightTime = nightTime;
        }

        public int getMaxHour() {
            return maxHour;
        }

        public void setMaxHour(int maxHour) {
            this.maxHour = maxHour;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getChargeTime() {
            return chargeTime;
        }

        public void setChargeTime(int chargeTime) {
            this.chargeTime = chargeTime;
        }

        public int getParkingCount() {
            return parkingCount;
        }

        public void setParkingCount(int parkingCount) {
            this.parkingCount = parkingCount;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLocalAddress() {
            return localAddress;
        }

        public void setLocalAddress(String localAddress) {
            this.localAddress = localAddress;
        }

        public double getNightMinutesPrice() {
            return nightMinutesPrice;
        }

        public void setNightMinutesPrice(double nightMinutesPrice) {
            this.nightMinutesPrice = nightMinutesPrice;
        }

        public double getOneHourPrice() {
            return oneHourPrice;
        }

        public void setOneHourPrice(double oneHourPrice) {
            this.oneHourPrice = oneHourPrice;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getNightTimeEnd() {
            return nightTimeEnd;
        }

        public void setNightTimeEnd(String nightTimeEnd) {
            this.nightTimeEnd = nightTimeEnd;
        }

        public int getNightChargeOverTime() {
            return nightChargeOverTime;
        }

        public void setNightChargeOverTime(int nightChargeOverTime) {
            this.nightChargeOverTime = nightChargeOverTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getResetChargeTime() {
            return resetChargeTime;
        }

        /**
         * Each setter overwrites its field without any validation, so the last call wins.
         */
        public void setResetChargeTime(int resetChargeTime) {
            this.resetChargeTime = resetChargeTime;
        }
    }
}
