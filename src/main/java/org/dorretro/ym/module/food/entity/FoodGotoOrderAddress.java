/*
 * Serializable delivery address: contact name and mobile, province, city and district names with
 * their codes, street address, and a default address id.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodGotoOrderAddress implements Serializable{
    public String contactor;
    public String defaultAddressId;
    public String mobile;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String address;
    public String provinceCode;
    public String cityCode;
    public String districtCode;
}
