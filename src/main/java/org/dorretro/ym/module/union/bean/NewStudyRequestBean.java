/*
 * Gathers one child-education aid application: six applicant fields shaped like those of the other
 * application beans, plus eight student and household fields. The first six are public and also
 * have accessors. The last eight are private, so outside code reaches them only through their
 * getters and setters. Each accessor reads or writes its own field directly, with no checks or
 * conversion, and an untouched field stays null.
 */
package org.dorretro.ym.module.union.bean;

/**
 *新增子女助学申请实体类
 */

public class NewStudyRequestBean {

    /**
     * These six public fields carry the same names and comments as the living-allowance bean's.
     * The two classes extend nothing in common, so copying between them must be done field by
     * field.
     */
    public String strName;           //申请人姓名

    public String strPopulation;     //家庭人口

    public String strCompanyName;    //工作单位

    public String strIncome;        //收入

    public String strTelephone;     //联系电话

    public String strReason;        //申请理由

    /**
     * Being private, this field and the seven below it cannot be read by direct field access. Code
     * that reads these beans through public fields rather than getters will not see them.
     */
    private String strStuName;    //学生姓名
    private String strRelation;   //关系
    private String strEnrollInfo; //入学信息
    private String strMainReason; //主要原因
    private String strEnrollSchool; //入学学校
    /**
     * Monthly income is a separate text field from strIncome above, and setting one leaves the
     * other untouched.
     */
    private String strMonthIncome;  //月收入
    private String strWorkMember;   //工作成员
    private String strExamScore;   //考试成绩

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

    public String getStrMonthIncome() {
        return strMonthIncome;
    }

    public void setStrMonthIncome(String strMonthIncome) {
        this.strMonthIncome = strMonthIncome;
    }

    public String getStrWorkMember() {
        return strWorkMember;
    }

    public void setStrWorkMember(String strWorkMember) {
        this.strWorkMember = strWorkMember;
    }

    public String getStrStuName() {
        return strStuName;
    }

    public void setStrStuName(String strStuName) {
        this.strStuName = strStuName;
    }

    public String getStrRelation() {
        return strRelation;
    }

    public void setStrRelation(String strRelation) {
        this.strRelation = strRelation;
    }

    public String getStrExamScore() {
        return strExamScore;
    }

    public void setStrExamScore(String strExamScore) {
        this.strExamScore = strExamScore;
    }

    public String getStrEnrollInfo() {
        return strEnrollInfo;
    }

    public void setStrEnrollInfo(String strEnrollInfo) {
        this.strEnrollInfo = strEnrollInfo;
    }

    public String getStrEnrollSchool() {
        return strEnrollSchool;
    }

    public void setStrEnrollSchool(String strEnrollSchool) {
        this.strEnrollSchool = strEnrollSchool;
    }

    public String getStrMainReason() {
        return strMainReason;
    }

    public void setStrMainReason(String strMainReason) {
        this.strMainReason = strMainReason;
    }
}
