/*
 * Models a server answer for a card offer as a plain bean: a responseCode string beside one
 * DataBean. Every DataBean field is a string, read through getters and set through setters named
 * after the fields.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as CardMarketDetail: only the fields they read. */
public class CardMarketDetail {
    /**
     * Null until set, so an answer without data leaves it null.
     */
    private DataBean data;
    /**
     * Kept as a string, so a code check compares text.
     */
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

    /**
     * Every field here is a String, including the times and the status, so callers parse or
     * compare them as text.
     */
    public static class DataBean {
        /**
         * This and the other fields ending in Url are plain strings; nothing here checks their
         * form.
         */
        private String awardRuleUrl;
        private String address;
        private String applyConditionUrl;
        private String bannerUrl;
        /**
         * beginTime and endTime follow no format enforced here; putting them in order needs
         * parsing first.
         */
        private String beginTime;
        private String cardDetailUrl;
        private String cardName;
        private String companyName;
        /**
         * Customer, contact mail, telephone and mobile are separate fields, each possibly null if
         * the answer leaves it out.
         */
        private String customer;
        /**
         * The field keeps its underscore, so a mapping by field name must match the key e_mail
         * exactly.
         */
        private String e_mail;
        private String endTime;
        private String mobile;
        private String recommendDetailUrl;
        private String simpleContent;
        /**
         * status is a free string; no set of allowed values is checked here.
         */
        private String status;
        private String tel;
        private String type;

        public String getAwardRuleUrl() {
            return awardRuleUrl;
        }

        public void setAwardRuleUrl(String awardRuleUrl) {
            this.awardRuleUrl = awardRuleUrl;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getApplyConditionUrl() {
            return applyConditionUrl;
        }

        public void setApplyConditionUrl(String applyConditionUrl) {
            this.applyConditionUrl = applyConditionUrl;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getCardDetailUrl() {
            return cardDetailUrl;
        }

        public void setCardDetailUrl(String cardDetailUrl) {
            this.cardDetailUrl = cardDetailUrl;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        /**
         * Named getE_mail to match the field, underscore included.
         */
        public String getE_mail() {
            return e_mail;
        }

        public void setE_mail(String e_mail) {
            this.e_mail = e_mail;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRecommendDetailUrl() {
            return recommendDetailUrl;
        }

        public void setRecommendDetailUrl(String recommendDetailUrl) {
            this.recommendDetailUrl = recommendDetailUrl;
        }

        public String getSimpleContent() {
            return simpleContent;
        }

        public void setSimpleContent(String simpleContent) {
            this.simpleContent = simpleContent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        /**
         * type, like status, is free text with no allowed values checked here.
         */
        public String getType() {
            return type;
        }

        /**
         * Stores the value as given; null is accepted.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
