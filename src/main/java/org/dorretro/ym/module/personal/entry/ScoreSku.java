/*
 * Describes one item offered for points, as listed in the points shop grid.
 */
package org.dorretro.ym.module.personal.entry;

public class ScoreSku {

    public String skuName;
    public String imgPath;
    public String labelCode;
    /**
     * Point price as an int.
     */
    public int needEpoint;
    public String storeCode;
    /**
     * FindFragment passes this code to the detail screen when the item is tapped.
     */
    public String skuCode;
    public String createTime;
    public String updateTime;
    public int id;
}
