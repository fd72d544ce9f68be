package com.norravia.takeataxicustomer.model;

/**
 * State of a taxi order: 1 waiting for a driver, 2-7 on the way, 8/11 done, 9/10/12/13 cancelled.
 */
public class CheckOrderState {
    private int state;

    public int getState() {
        return state;
    }
}
