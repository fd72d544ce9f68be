package org.dorretro.ym.module.shopmarket.logic.orders.model;

/**
 * An order being placed; address_id is the delivery address chosen for it ("-1" for none).
 */
public class OrderCreat {
    public String address_id;
}
