/*
 * Wraps a list answer made of a responseCode and a List of DataBean records, each holding company,
 * person, plan, timing and review-outcome fields that are set and read through plain accessors.
 * Neither class is Serializable.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as SettlementBean: only the fields they read. */
public class SettlementBean {
    /**
     * Stays null until setData runs, and the stored List is returned as the same reference.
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
        private String companyName;
        private String createTime;
        /**
         * failReason is a String that stays null when never set and is separate from the int
         * status. Nothing here ties the two together, so any rule linking them lives with the
         * readers.
         */
        private String failReason;
        private int id;
        private String name;
        private String planType;
        /**
         * status is an int that reads 0 when never set, so an absent status and a status of 0 look
         * the same.
         */
        private int status;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlanType() {
            return planType;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
