package org.dorretro.ym.module.shopmarket.logic.orders.model;

/**
 * One line of an order's detail: a label and its value (e.g. "配送费" and "￥3").
 */
public class AppDetailStr {
    private String key;
    private String values;

    public AppDetailStr(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }
}
