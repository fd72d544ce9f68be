/*
 * Mutable holder for one trip's bill: driver details, car details, trip distance and duration,
 * three price components with a separate sum, and an order number. Every value, counts and prices
 * included, is stored as a String, so callers must parse it before doing any arithmetic or
 * comparison. No method here computes or checks anything; each getter returns what its setter last
 * stored, or null.
 */
package com.norravia.takeataxicustomer.model;

public class Bill {

    private String driverName;
    private String driverHeadPhoto;
    private String driverPhone;
    /**
     * Kept as a String although it names a count, so it must be parsed before it is compared or
     * added to.
     */
    private String driverOrderCount;
    private String carNumber;
    private String carType;
    private String carColor;
    private String distance;
    private String duration;
    /**
     * basePrice, distancePrice and durationPrice are stored as three separate components, and
     * nothing in this class adds them up.
     */
    private String basePrice;
    private String distancePrice;
    private String durationPrice;
    /**
     * Set on its own; no code here keeps it equal to the sum of the three component prices.
     */
    private String sumPrice;
    /**
     * Unlike the other fields it uses an underscore, and its accessors follow it as getOrder_no
     * and setOrder_no.
     */
    private String order_no;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverHeadPhoto() {
        return driverHeadPhoto;
    }

    public void setDriverHeadPhoto(String driverHeadPhoto) {
        this.driverHeadPhoto = driverHeadPhoto;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverOrderCount() {
        return driverOrderCount;
    }

    public void setDriverOrderCount(String driverOrderCount) {
        this.driverOrderCount = driverOrderCount;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getDistancePrice() {
        return distancePrice;
    }

    public void setDistancePrice(String distancePrice) {
        this.distancePrice = distancePrice;
    }

    public String getDurationPrice() {
        return durationPrice;
    }

    public void setDurationPrice(String durationPrice) {
        this.durationPrice = durationPrice;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
