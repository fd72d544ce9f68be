/*
 * Response wrapper holding a list of merchant records, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

public class FoodMerchantResponse {
    public List<FoodMerchant> data;
    public String msg;
    public String responseCode;

    /**
     * Non-static inner class, so each instance is tied to an enclosing response. Coordinates and
     * business hours are held as strings, alongside the license fields, category name, address and
     * telephone.
     */
    public class FoodMerchant{
        public String address;
        public String businessEndTime;
        public String businessLicensePath;
        public String businessStartTime;
        public String foodAndBeverageLicense;
        public String latitude;
        public String longitude;
        public String storeFoodCategoryName;
        public String telephone;
    }

}
