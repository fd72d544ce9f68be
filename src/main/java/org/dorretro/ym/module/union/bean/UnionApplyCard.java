/*
 * Holds one response as a top-level code string plus one nested record of eight text fields, each
 * reached only through its own getter and setter pair. Nothing here checks or converts values:
 * whatever is set is returned as is, and any field never set reads as null.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as UnionApplyCard: only the fields they read. */
public class UnionApplyCard {
    /**
     * Null until setData runs, so callers reading getData() must handle a missing record before
     * reaching its fields.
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
        private String applyName;
        private String companyName;
        private String failReason;
        /**
         * The record's id is text here, unlike the int ids of the UnionMemberShip and UnionMyHelp
         * rows, so comparing it with those needs a conversion.
         */
        private String id;
        private String idCardNumber;
        /**
         * A single String field; if it carries several values, splitting them is left to the
         * caller.
         */
        private String idCardUrls;
        private String telephone;
        private String type;

        public String getApplyName() {
            return applyName;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getIdCardUrls() {
            return idCardUrls;
        }

        public void setIdCardUrls(String idCardUrls) {
            this.idCardUrls = idCardUrls;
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
