/*
 * Describes one exchange order line, with every value kept as a String.
 */
package org.dorretro.ym.module.personal.entry;

public class ScoreRecord {

    public String orderCode;
    public String skuName;
    /**
     * Point cost held as text, so compare or add only after parsing it.
     */
    public String usePoint;
    public String quantity;
    public String exChangeTime;
    public String imgPath;
    public String size;

}
