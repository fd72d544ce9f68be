/*
 * Holds one answer with a person's mate-selection criteria: a response code plus a DataBean that
 * is filled through its setters and read through its getters. The wrapper and DataBean both
 * implement Serializable, so the whole answer can be serialized as one object, and no logic runs
 * beyond field access.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;

/**
 * 本人的择偶条件：出生年份范围(csrq，如"1990-1995")、民族、学历、月薪、身高、体重、子女、购房、婚姻、兴趣(字典值以逗号分隔)。
 */
public class MineMateSelectionConditionBean implements Serializable {

    private String responseCode;
    /**
     * Stays null until setData is called, so callers must check it before reading any criterion.
     */
    private DataBean data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int workerId;
        private String csrq;
        /**
         * mz, xl and hy are ints that read 0 when never set, so an unset value looks the same as a
         * value sent as 0.
         */
        private int mz;
        private int xl;
        /**
         * ysr, sg and tz are Strings here, but the fields of the same names in
         * MineWorkerPersonInfoBean.DataBean are ints, so copying values between the two needs
         * explicit conversion.
         */
        private String ysr;
        private String sg;
        private String tz;
        private String zn;
        private String fw;
        private int hy;
        private String xq;

        public int getWorkerId() {
            return workerId;
        }

        public void setWorkerId(int workerId) {
            this.workerId = workerId;
        }

        public String getCsrq() {
            return csrq;
        }

        public void setCsrq(String csrq) {
            this.csrq = csrq;
        }

        public int getMz() {
            return mz;
        }

        public void setMz(int mz) {
            this.mz = mz;
        }

        public int getXl() {
            return xl;
        }

        public void setXl(int xl) {
            this.xl = xl;
        }

        public String getYsr() {
            return ysr;
        }

        public void setYsr(String ysr) {
            this.ysr = ysr;
        }

        public String getSg() {
            return sg;
        }

        public void setSg(String sg) {
            this.sg = sg;
        }

        public String getTz() {
            return tz;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public String getZn() {
            return zn;
        }

        public void setZn(String zn) {
            this.zn = zn;
        }

        public String getFw() {
            return fw;
        }

        public void setFw(String fw) {
            this.fw = fw;
        }

        public int getHy() {
            return hy;
        }

        public void setHy(int hy) {
            this.hy = hy;
        }

        public String getXq() {
            return xq;
        }

        public void setXq(String xq) {
            this.xq = xq;
        }
    }
}
