/*
 * Carries one serious-illness aid application as seven string fields. Each field is public and
 * also has a getter and setter that use the same storage, so callers may mix the two styles.
 */
package org.dorretro.ym.module.union.bean;

/**
 *新增重大疾病申请实体类
 */
public class NewMedicalRequestBean {
    public String strName;           //申请人姓名
    public String strPopulation;     //家庭人口
    public String strCompanyName;    //工作单位
    /**
     * Income and population are text, not numbers, so callers must parse them first before adding
     * or comparing them.
     */
    public String strIncome;        //收入
    public String strTelephone;     //联系电话
    public String strDiseaseName;   //疾病名称
    /**
     * Setters store their argument as given, null included. Getters return it with no default, so
     * an unset field reads back as null.
     */
    public String strSelfPayingCase; //自付情况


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

    public String getStrIncome() {
        return strIncome;
    }

    public void setStrIncome(String strIncome) {
        this.strIncome = strIncome;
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

    public String getStrDiseaseName() {
        return strDiseaseName;
    }

    public void setStrDiseaseName(String strDiseaseName) {
        this.strDiseaseName = strDiseaseName;
    }

    public String getStrSelfPayingCase() {
        return strSelfPayingCase;
    }

    public void setStrSelfPayingCase(String strSelfPayingCase) {
        this.strSelfPayingCase = strSelfPayingCase;
    }
}
