/*
 * Holds one row of the guest's trip list as the server sends it, with getters only.
 */
package com.norravia.takeataxicustomer.model;

/**
 * A taxi order in the guest's trips.
 */
public class TripBean {
    private String id;
    private int state;
    /**
     * The server sends both the numeric state and stateShow, a ready-made text, so the display
     * text does not have to be derived from the state code here.
     */
    private String stateShow;
    private String createTime;
    private String originAddress;
    private String destinationAddress;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getStateShow() {
        return stateShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }
}
