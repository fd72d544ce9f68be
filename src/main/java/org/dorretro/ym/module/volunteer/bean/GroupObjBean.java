/*
 * Holds the member's group answer: a success flag and a data part with the group's id, title,
 * photo, address, contacts, phone, volunteer count, creation time, and the review status and
 * opinion. Only the data part is Serializable, so it, not the whole answer, can be put into an
 * Intent extra or Bundle between screens.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;

/**
 * The signed-in member's own group (group/mine), with its review state.
 */
public class GroupObjBean {
    /**
     * Not carried with the data part, so a screen handed only the DataBean cannot see this flag.
     */
    private boolean state;
    private DataBean data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with only String and int fields, so it can be written out whole. With no
     * serialVersionUID declared, the runtime computes one from the class, and adding a field
     * changes it.
     */
    public static class DataBean implements Serializable {
        private String address;
        private String checkOpinion;
        /**
         * checkStatus and checkOpinion hold the review outcome as plain strings, with no values
         * defined or checked here.
         */
        private String checkStatus;
        private String contacts;
        private String createTime;
        /**
         * An int, so it reads 0 when unset rather than null.
         */
        private int groupId;
        private String groupPhoto;
        private String groupTitle;
        private String groupVolunteerNumber;
        private String phone;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCheckOpinion() {
            return checkOpinion;
        }

        public void setCheckOpinion(String checkOpinion) {
            this.checkOpinion = checkOpinion;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupPhoto() {
            return groupPhoto;
        }

        public void setGroupPhoto(String groupPhoto) {
            this.groupPhoto = groupPhoto;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getGroupVolunteerNumber() {
            return groupVolunteerNumber;
        }

        public void setGroupVolunteerNumber(String groupVolunteerNumber) {
            this.groupVolunteerNumber = groupVolunteerNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
