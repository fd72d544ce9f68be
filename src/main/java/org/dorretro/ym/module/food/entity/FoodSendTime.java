package org.dorretro.ym.module.food.entity;

/**
 * One delivery window the order screen offers, from h1:m1 to h2:m2.
 */
public class FoodSendTime {
    private int h1;
    private int m1;
    private int h2;
    private int m2;

    public FoodSendTime(int h1, int m1, int h2, int m2) {
        this.h1 = h1;
        this.m1 = m1;
        this.h2 = h2;
        this.m2 = m2;
    }

    public int getH1() {
        return h1;
    }

    public int getM1() {
        return m1;
    }

    public int getH2() {
        return h2;
    }

    public int getM2() {
        return m2;
    }
}
