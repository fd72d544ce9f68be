/*
 * Holds a price estimate and a distance behind accessors, plus a public serviceMoney field that is
 * read and written directly; all three are Strings.
 */
package com.norravia.takeataxicustomer.model;

public class CalculateOrderPrice {
    private String estMoney;
    private String distance;
    public String serviceMoney;

    public String getEstMoney() {
        return estMoney;
    }

    public void setEstMoney(String estMoney) {
        this.estMoney = estMoney;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
