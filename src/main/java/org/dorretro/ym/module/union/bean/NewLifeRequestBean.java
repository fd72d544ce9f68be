/*
 * Holds one living-allowance application as plain strings. Each value can be reached directly as a
 * public field, or through its getter and setter, which read and write that same field.
 */
package org.dorretro.ym.module.union.bean;

/**
 *新增生活补助申请实体类
 */
public class NewLifeRequestBean {
    /**
     * Every value, including family size and income, is kept as text exactly as given. Nothing
     * here parses, trims or checks it, and null is stored and returned unchanged.
     */
    public String strName;            //申请人姓名
    public String strPopulation;      //家庭人口
    public String strCompanyName;     //工作单位
    public String strTelephone;       //联系电话
    public String strIncome;         //收入
    public String strReason;          //申请理由

    public String getStrIncome() {
        return strIncome;
    }

    public void setStrIncome(String strIncome) {
        this.strIncome = strIncome;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPopulation() {

        return strPopulation;
    }

    public void setStrPopulation(String strPopulation) {
        this.strPopulation = strPopulation;
    }

    public String getStrCompanyName() {
        return strCompanyName;
    }

    public void setStrCompanyName(String strCompanyName) {
        this.strCompanyName = strCompanyName;
    }

    public String getStrTelephone() {
        return strTelephone;
    }

    public void setStrTelephone(String strTelephone) {
        this.strTelephone = strTelephone;
    }

    public String getStrReason() {
        return strReason;
    }

    public void setStrReason(String strReason) {
        this.strReason = strReason;
    }
}
