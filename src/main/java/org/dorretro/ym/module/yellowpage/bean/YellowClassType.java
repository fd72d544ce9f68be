/*
 * Holds the class list response, a status code, a message and id/name pairs, with no logic of its
 * own. Both the wrapper and its entries are Serializable, which lets TypeSelectDialogFragment put
 * the whole object into a Bundle; a field that is not serializable would break that.
 */
package org.dorretro.ym.module.yellowpage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of class/getClass for the phone directory (classCode TEL): its classes, one tab each.
 */
public class YellowClassType implements Serializable {

    private String responseCode;
    private String msg;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The list order is the order the picker shows, because it maps list index to row.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String className;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
