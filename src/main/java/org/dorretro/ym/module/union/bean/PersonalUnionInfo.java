/*
 * Wraps one answer with a person's union record: responseCode, msg and a DataBean made only of
 * String fields. The outer class has getters and setters, while DataBean has getters only, so its
 * data is written straight into its public fields.
 */
package org.dorretro.ym.module.union.bean;

/**
 * 本人的工会资料：是否会员(isUnionMember为"y")、姓名、电话、身份证、单位、所属工会、开户行和银行卡号。
 */
public class PersonalUnionInfo {

    private String responseCode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Every DataBean field is public and has no setter, so whatever fills them writes the
         * fields directly, and any code can change them after loading.
         */
        public String isUnionMember;
        public String name;
        public String tel;
        public String idCard;
        public String workUnit;
        public String unionName;
        public String issuingBank;
        public String bankCardNumber;
        /**
         * imgPath, like every other field here, is null until it is written.
         */
        public String imgPath;

        public String getIsUnionMember() {
            return isUnionMember;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public String getUnionName() {
            return unionName;
        }

        public String getIssuingBank() {
            return issuingBank;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
