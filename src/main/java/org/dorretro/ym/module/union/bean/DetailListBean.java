/*
 * Models a list answer as a responseCode and DataBean entries, each with an int pDetailId, an int
 * detailValue and a name. Both classes are Serializable, so the whole answer can be passed as a
 * serializable extra.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典数据(学历、民族、婚姻、兴趣等)：每项有父id(pDetailId，分类)、值和名称。
 */
public class DetailListBean implements Serializable {

    private String responseCode;
    private List<DataBean> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int pDetailId;
        /**
         * An int, so a missing value reads as 0.
         */
        private int detailValue;
        private String detailName;

        /**
         * The accessors use a capital P, so JavaBeans naming derives the property PDetailId, not
         * pDetailId.
         */
        public int getPDetailId() {
            return pDetailId;
        }

        public void setPDetailId(int pDetailId) {
            this.pDetailId = pDetailId;
        }

        public int getDetailValue() {
            return detailValue;
        }

        public void setDetailValue(int detailValue) {
            this.detailValue = detailValue;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }
    }
}
