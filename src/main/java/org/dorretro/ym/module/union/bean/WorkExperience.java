/*
 * Carries either kind of entry in one shape, with type telling which fields apply. Each filling
 * constructor sets only its own kind's fields and leaves the rest null.
 */
package org.dorretro.ym.module.union.bean;

/**
 * One line of a membership application's work history (type 0: company, start, end, a contact
 * there and the position) or of its family (type 1: relation, name, phone), kept as JSON.
 */
public class WorkExperience {
    private String companyName;
    private String contactName;
    private String contactTel;
    private String end;
    private String position;
    private String relation;
    private String start;
    /**
     * Defaults to 0 when built with the empty constructor; neither constructor checks that the
     * given type matches the fields it fills.
     */
    private int type;

    /**
     * Leaves every string null and type 0, for filling through setters.
     */
    public WorkExperience() {
    }

    /**
     * Work-history form, in which relation stays null. The argument order puts start and end
     * before the contact name and phone, and since all are strings, swapping them still compiles.
     */
    public WorkExperience(int type, String companyName, String start, String end, String contactName, String contactTel, String position) {
        this.type = type;
        this.companyName = companyName;
        this.start = start;
        this.end = end;
        this.contactName = contactName;
        this.contactTel = contactTel;
        this.position = position;
    }

    /**
     * Family form: company, start, end and position stay null, and contactName holds the
     * relative's name.
     */
    public WorkExperience(int type, String relation, String contactName, String contactTel) {
        this.type = type;
        this.relation = relation;
        this.contactName = contactName;
        this.contactTel = contactTel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
