/*
 * Carries one job offer's fields: company, position, pay, requirements, work place, contact,
 * application count and status, and timestamps. Most fields have both a getter and a setter. id,
 * applyNum, createTime and updateTime have only getters, so code using this class can read them
 * but not change them. Among the int fields, only peopleNumber and applyStatus can be set.
 */
package org.dorretro.ym.module.recruit.bean;

import java.io.Serializable;

/**
 * A company's job offer: shown in the recruitment lists and detail, edited through the release form.
 * Serializable so that it travels in an Intent extra. applyStatus is 1 once the user has applied;
 * createTime and updateTime are in milliseconds.
 */
public class RecruitmentBean implements Serializable {
    /**
     * Nothing in this class sets it, so a newly constructed object keeps id 0.
     */
    private int id;
    private String companyName;
    private String companyAddress;
    private String companySummary;
    private String position;
    private String positionSummary;
    /**
     * Pay, education and work time are free text and show exactly as given, while peopleNumber
     * below is an int.
     */
    private String monthlySalary;
    private String education;
    private String workTime;
    private int peopleNumber;
    private String workAddress;
    private String detailAddress;
    private String welfare;
    private String linkmanName;
    private String phone;
    /**
     * The verification code is stored on the bean next to the phone, so whatever sends this object
     * sends the code too.
     */
    private String smsCode;
    private int applyNum;
    private int applyStatus;
    private long createTime;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanySummary() {
        return companySummary;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionSummary() {
        return positionSummary;
    }

    public String getMonthlySalary() {
        return monthlySalary;
    }

    public String getEducation() {
        return education;
    }

    public String getWorkTime() {
        return workTime;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    /**
     * Changes only this copy's status and leaves applyNum as it was.
     */
    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanySummary(String companySummary) {
        this.companySummary = companySummary;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionSummary(String positionSummary) {
        this.positionSummary = positionSummary;
    }

    public void setMonthlySalary(String monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
