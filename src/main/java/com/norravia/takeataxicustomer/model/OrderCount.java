package com.norravia.takeataxicustomer.model;

/**
 * The guest's taxi order that is still running.
 */
public class OrderCount {
    private String id;
    private int state;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
