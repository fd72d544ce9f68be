/*
 * Holds one resume as plain fields with a getter for every field. Setters exist only for the
 * eleven fields the form edits, so id, headImgurl and updateTime can be read but not changed
 * through this class. No field is checked or converted on the way in or out.
 */
package org.dorretro.ym.module.recruit.bean;

import java.io.Serializable;

/**
 * A job seeker's resume: shown in the job lists and detail, edited through the resume form.
 * Serializable so that it travels in an Intent extra. sex is 1 for male, 2 for female, 0 unset;
 * updateTime is in milliseconds.
 */
public class ResumeBean implements Serializable {
    /**
     * No setter is declared, so the value comes from however the object was built or restored. A
     * new object reads 0.
     */
    private int id;
    private String name;
    /**
     * The setter takes any int and stores it as given, with no range check.
     */
    private int sex;
    /**
     * Kept as text. No date format is checked or parsed.
     */
    private String birthday;
    private String education;
    private String workTime;
    private String phone;
    /**
     * Text, not a number, so no arithmetic or range check applies to it.
     */
    private String monthlySalary;
    private String position;
    private String workAddress;
    private String workHistory;
    private String selfEvaluation;
    /**
     * Read-only like id. It stays null on a new object.
     */
    private String headImgurl;
    /**
     * Read-only. It reads 0 on a new object.
     */
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMonthlySalary() {
        return monthlySalary;
    }

    public void setMonthlySalary(String monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getWorkHistory() {
        return workHistory;
    }

    public void setWorkHistory(String workHistory) {
        this.workHistory = workHistory;
    }

    public String getSelfEvaluation() {
        return selfEvaluation;
    }

    public void setSelfEvaluation(String selfEvaluation) {
        this.selfEvaluation = selfEvaluation;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
