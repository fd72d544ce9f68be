package com.norravia.takeataxicustomer.model;

import java.util.List;

/**
 * One page of a list and the number of all its items.
 */
public class ObjBean<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
