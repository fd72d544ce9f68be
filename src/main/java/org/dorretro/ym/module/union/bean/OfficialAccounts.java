/*
 * Wraps a list answer made of a responseCode and a List of entries, each with a description, icon,
 * name, number and QR image. Neither the wrapper nor DataBean is Serializable, and every field is
 * a String with a plain getter and setter.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as OfficialAccounts: only the fields they read. */
public class OfficialAccounts {
    /**
     * Stays null until setData runs, and the same List reference is stored and returned.
     */
    private List<DataBean> data;
    private String responseCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean {
        private String des;
        private String icon;
        private String name;
        /**
         * number is a String, so leading zeros or non-digit characters are kept as given, and
         * nothing here parses it.
         */
        private String number;
        private String qrimg;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getQrimg() {
            return qrimg;
        }

        public void setQrimg(String qrimg) {
            this.qrimg = qrimg;
        }
    }
}
