/*
 * The deserialization target for the my-express reply: a list of DataBean entries under data. Each
 * entry describes one parcel in a locker, with plain-string fields and paired accessors. Every
 * value, including the times and the status, is kept as text without parsing. Both levels
 * implement Serializable, so a whole reply or a single entry can be written with Java
 * serialization.
 */
package org.dorretro.ym.module.shopmarket.logic.orders.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的快递单（expresslockers/myExpress 的应答）
 */
public class MyExpressBean implements Serializable {

    /**
     * Null until set. The class never creates an empty list itself.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so a caller's changes to it also change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一件快递：快递柜、取件码、状态
     */
    public static class DataBean implements Serializable {

        private String address;//快递柜地址
        private String cabinetName;//快递柜名称
        private String code;//取件码
        private String courierPhone;//快递员电话
        /**
         * The only field without a note. It is held as text and no format is checked.
         */
        private String createTime;
        private String putDate;//投递时间
        /**
         * Compared and shown as plain text. The setter stores whatever string it is given.
         */
        private String status;//待取件、已取件

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCabinetName() {
            return cabinetName;
        }

        public void setCabinetName(String cabinetName) {
            this.cabinetName = cabinetName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCourierPhone() {
            return courierPhone;
        }

        public void setCourierPhone(String courierPhone) {
            this.courierPhone = courierPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPutDate() {
            return putDate;
        }

        public void setPutDate(String putDate) {
            this.putDate = putDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
