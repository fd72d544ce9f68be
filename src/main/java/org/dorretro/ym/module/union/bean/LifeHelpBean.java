/*
 * Wraps a responseCode and a list of DataBean items. Each item holds one request's text fields, an
 * int id, an int status and a list of reply strings. Unlike the other wrappers here, data and
 * responseCode are public, so callers can read or replace them directly as well as through the
 * accessors, and both routes reach the same field. Nothing here implements Serializable.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as LifeHelpBean: only the fields they read. */
public class LifeHelpBean {
    /**
     * Being public, this can be assigned directly; setData and direct assignment both store to
     * this same field.
     */
    public List<DataBean> data;
    public String responseCode;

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
        private String caseReason;
        private String companyName;
        private String createTime;
        /**
         * One String for image references; any splitting into separate entries is left to its
         * reader.
         */
        private String explainImgUrls;
        private String failReason;
        /**
         * An int here, while LifeHelpBeanObj.DataBean keeps its id as a String. Matching a list
         * item to a detail object needs a conversion, for example String.valueOf(getId()).
         */
        private int id;
        private String income;
        private String name;
        private String population;
        /**
         * May be null or empty. Each element is one reply string, and the list keeps the order it
         * was stored in.
         */
        private List<String> replyItems;
        /**
         * An int code that reads 0 when unset; its values are not defined in this class.
         */
        private int status;
        private String telephone;
        private String type;

        public String getCaseReason() {
            return caseReason;
        }

        public void setCaseReason(String caseReason) {
            this.caseReason = caseReason;
        }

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

        public String getExplainImgUrls() {
            return explainImgUrls;
        }

        public void setExplainImgUrls(String explainImgUrls) {
            this.explainImgUrls = explainImgUrls;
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

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPopulation() {
            return population;
        }

        public void setPopulation(String population) {
            this.population = population;
        }

        public List<String> getReplyItems() {
            return replyItems;
        }

        public void setReplyItems(List<String> replyItems) {
            this.replyItems = replyItems;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
