/*
 * Holds a list of OrderUser entries together with one OrderTypeNum value.
 */
package org.dorretro.ym.module.shopmarket.logic.orders.model;

import java.util.List;

public class OrderResponse {
    public List<OrderUser> orderList;
    public OrderTypeNum orderTypeNumDto;
}
