/*
 * Order confirmation data as a plain model: the nested GotoOrderAddress carries the member's
 * default delivery address as strings, read through getters and set through setters, with no logic
 * of its own.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.model;

/**
 * Order confirmation data; the exchange screen of the points shop reads the member's default delivery address
 * from it.
 */
public class PayShopSku {

    /**
     * The default delivery address; a defaultAddressId of "0" means the member has none.
     */
    public static class GotoOrderAddress {
        /**
         * Kept as a string, so a check for "0" must compare text, not numbers.
         */
        private String defaultAddressId;
        /**
         * The contact's name as sent; nothing here checks that it is filled.
         */
        private String contactor;
        private String mobile;
        /**
         * Province, city, district and street address are separate fields; nothing here joins them
         * into one line.
         */
        private String provinceName;
        private String cityName;
        private String districtName;
        private String address;

        /**
         * Returns the value as last set, or null if it was never set.
         */
        public String getDefaultAddressId() {
            return defaultAddressId;
        }

        public void setDefaultAddressId(String defaultAddressId) {
            this.defaultAddressId = defaultAddressId;
        }

        public String getContactor() {
            return contactor;
        }

        public void setContactor(String contactor) {
            this.contactor = contactor;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
