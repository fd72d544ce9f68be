/*
 * Groups one order answer into the order itself, its driver and its car, as three nested static
 * classes. They are filled from the server's JSON and exposed through getters only. Callers read
 * getOrder() for state, fare, distance, time and the two end points. getDriver() and getCar() tell
 * who serves the order and must be checked for null first.
 */
package com.norravia.takeataxicustomer.model;

/**
 * A taxi order with its driver and car (both absent until a driver takes it).
 */
public class OrderDetail {
    private OrderBean order;
    private DriverBean driver;
    private CarBean car;

    public OrderBean getOrder() {
        return order;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public CarBean getCar() {
        return car;
    }

    /**
     * state and all the distances and coordinates are primitives, so a field the server leaves out
     * reads as 0 or 0.0, never null. money is a String and is passed on exactly as sent.
     */
    public static class OrderBean {
        private int state;
        private String money;
        private double distance;
        private String takeTime;
        private double originLatitude;
        private double originLongitude;
        private double destinationLatitude;
        private double destinationLongitude;

        public int getState() {
            return state;
        }

        public String getMoney() {
            return money;
        }

        public double getDistance() {
            return distance;
        }

        public String getTakeTime() {
            return takeTime;
        }

        /**
         * These getters add a _double suffix that the field names lack, and return the raw double.
         */
        public double getOriginLatitude_double() {
            return originLatitude;
        }

        public double getOriginLongitude_double() {
            return originLongitude;
        }

        public double getDestinationLatitude_double() {
            return destinationLatitude;
        }

        public double getDestinationLongitude_double() {
            return destinationLongitude;
        }
    }

    /**
     * finishOrderCount, latitude and longitude are primitives and default to 0 when absent. The
     * three text fields can be null.
     */
    public static class DriverBean {
        private String driverName;
        private String driverHeadPhoto;
        private String driverPhone;
        private int finishOrderCount;
        private double latitude;
        private double longitude;

        public String getDriverName() {
            return driverName;
        }

        public String getDriverHeadPhoto() {
            return driverHeadPhoto;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public int getFinishOrderCount() {
            return finishOrderCount;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * All three car fields are Strings, so each one is null when the answer leaves it out.
     */
    public static class CarBean {
        private String number;
        private String carColor;
        private String carType;

        public String getNumber() {
            return number;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarType() {
            return carType;
        }
    }
}
