package com.norravia.takeataxicustomer.model;

/**
 * The taxi order just placed.
 */
public class AddOrder {
    private String id;

    public String getId() {
        return id;
    }
}
