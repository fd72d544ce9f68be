/*
 * Carries one answer with a person's own profile: a response code and a DataBean filled through
 * setters and read through getters. The wrapper and DataBean are both Serializable, so the profile
 * can be serialized as a single object. Its DataBean shares workerId, csrq, mz, xl, hy, zn, fw and
 * xq with MineMateSelectionConditionBean.DataBean, but it holds ysr, sg and tz as ints rather than
 * Strings and adds identity, location and picture fields.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;

/**
 * 本人的交友资料：姓名、性别(1 男)、出生日期、户口地、工作地、民族、学历、月薪、身高、体重、婚姻、子女、购房、兴趣、照片(逗号分隔)。
 */
public class MineWorkerPersonInfoBean implements Serializable {

    private String responseCode;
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
        /**
         * id and workerId are separate ints that both read 0 when never set, so 0 cannot be told
         * apart from a missing value.
         */
        private int id;
        private int workerId;
        private String name;
        /**
         * sex is an int rather than a String, so comparisons on it are numeric, and it reads 0
         * when never set.
         */
        private int sex;
        private String csrq;
        private String hkd;
        private String gzd;
        private int mz;
        private int xl;
        /**
         * ysr, sg and tz are ints here, so they cannot store fractional or non-numeric text.
         * Copying from the String fields of MineMateSelectionConditionBean.DataBean needs parsing,
         * and that parsing can fail.
         */
        private int ysr;
        private int sg;
        private int tz;
        private int hy;
        private String zn;
        private String fw;
        private String xq;
        /**
         * pp and zpUrl are plain Strings, and nothing here splits them, so any list format inside
         * them is up to whoever writes and reads them.
         */
        private String pp;
        private String zpUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWorkerId() {
            return workerId;
        }

        public void setWorkerId(int workerId) {
            this.workerId = workerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCsrq() {
            return csrq;
        }

        public void setCsrq(String csrq) {
            this.csrq = csrq;
        }

        public String getHkd() {
            return hkd;
        }

        public void setHkd(String hkd) {
            this.hkd = hkd;
        }

        public String getGzd() {
            return gzd;
        }

        public void setGzd(String gzd) {
            this.gzd = gzd;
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

        public int getYsr() {
            return ysr;
        }

        public void setYsr(int ysr) {
            this.ysr = ysr;
        }

        public int getSg() {
            return sg;
        }

        public void setSg(int sg) {
            this.sg = sg;
        }

        public int getTz() {
            return tz;
        }

        public void setTz(int tz) {
            this.tz = tz;
        }

        public int getHy() {
            return hy;
        }

        public void setHy(int hy) {
            this.hy = hy;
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

        public String getXq() {
            return xq;
        }

        public void setXq(String xq) {
            this.xq = xq;
        }

        public String getPp() {
            return pp;
        }

        public void setPp(String pp) {
            this.pp = pp;
        }

        public String getZpUrl() {
            return zpUrl;
        }

        public void setZpUrl(String zpUrl) {
            this.zpUrl = zpUrl;
        }
    }
}
