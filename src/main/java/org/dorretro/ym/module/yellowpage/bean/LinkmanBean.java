/*
 * Holds a list response's status code, message and entries, with plain getters and setters and no
 * logic of its own.
 */
package org.dorretro.ym.module.yellowpage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the phone directory's list requests (telbook/getlist_telbook, getlistUsertelbook): the
 * entries (cards) of a page.
 */
public class LinkmanBean {

    /**
     * Kept as a String, so callers compare it as text rather than as a number.
     */
    private String responseCode;
    private String msg;
    /**
     * Only the entries implement Serializable, not this wrapper, so a single DataBean can go into
     * an Intent while the whole response cannot; the list is null until setData is called.
     */
    private List<DataBean> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One entry; handed to the detail and edit screens as a Serializable extra. */
    public static class DataBean implements Serializable {
        /**
         * Every field starts at its Java default, 0 or null, until a setter assigns it.
         */
        private int id;
        private int classId;
        private String className;
        private String telName;
        private String phoneNumber;
        private String telPhone;
        private String address;
        private String headImg;
        /** Review state: 0 pending, 1 approved, 2 rejected. */
        private int checkup;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getTelName() {
            return telName;
        }

        public void setTelName(String telName) {
            this.telName = telName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * Returns the raw value without a range check, so a value outside 0 to 2 passes through
         * unchanged and callers must handle it.
         */
        public int getCheckup() {
            return checkup;
        }

        public void setCheckup(int checkup) {
            this.checkup = checkup;
        }
    }
}
