/*
 * Wraps a single-record answer: a responseCode plus one DataBean made of fifteen String fields
 * covering agency, bank, company, hospital, person, plan, time, image and telephone details. It
 * shares companyName, createTime, name and planType with SettlementBean.DataBean but has no id,
 * status or failReason. Neither class is Serializable.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as SettlementDetialsBean: only the fields they read. */
public class SettlementDetialsBean {
    /**
     * Stays null until setData runs, so readers must check it before reading any detail field.
     */
    private DataBean data;
    private String responseCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean {
        private String agencyName;
        private String bankName;
        /**
         * beginTime, createTime and endTime are plain Strings with no parsing or range check, so
         * nothing here makes sure beginTime comes before endTime.
         */
        private String beginTime;
        private String cardNumber;
        private String companyName;
        private String createTime;
        private String endTime;
        /**
         * explainImgUrls holds every image URL in one String, and nothing here splits it, so
         * readers must use the same separator the writer used.
         */
        private String explainImgUrls;
        private String hospitalName;
        private String idCard;
        private String name;
        private String planType;
        /**
         * telephone and useTelephone are independent String fields, and nothing copies one into
         * the other, so either can be null while the other is set.
         */
        private String telephone;
        private String useTelephone;
        /**
         * type is a String, so it is compared with equals and a null value must be guarded
         * against.
         */
        private String type;

        public String getAgencyName() {
            return agencyName;
        }

        public void setAgencyName(String agencyName) {
            this.agencyName = agencyName;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getExplainImgUrls() {
            return explainImgUrls;
        }

        public void setExplainImgUrls(String explainImgUrls) {
            this.explainImgUrls = explainImgUrls;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUseTelephone() {
            return useTelephone;
        }

        public void setUseTelephone(String useTelephone) {
            this.useTelephone = useTelephone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
