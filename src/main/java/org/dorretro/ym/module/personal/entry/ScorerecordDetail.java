/*
 * Holds the detail of one points exchange order: the item, the receiver and the points used.
 */
package org.dorretro.ym.module.personal.entry;

public class ScorerecordDetail {

    public String orderCode;
    public String receiver;
    public String skuSmallImg;
    public String storeName;
    /**
     * Quantity and points used are ints here, while ScoreRecord keeps the same kind of values as
     * Strings.
     */
    public int quantity;
    public String skuName;
    public String storeCode;
    public String receiverMobile;
    public String size;
    public String skuCode;
    public String orderCreateTime;
    public String receiverAddress;
    public String orderStatus;
    public int usedEpoint;

}
