/*
 * Holds one volunteer group as a success flag plus a data part with its address, contact person
 * and phone, photo, title, volunteer count, last update time and status. Every value except the
 * flag is a string, so counts and times arrive unparsed and screens must convert them before doing
 * arithmetic or comparisons.
 */
package org.dorretro.ym.module.volunteer.bean;

/**
 * A volunteer group with its details (group/detail/{groupId}); state is false when the server refuses.
 */
public class GroupDetailsBean {
    /**
     * If never set it stays false, which reads the same as a refusal.
     */
    private boolean state;
    /**
     * May be null even when state is true; nothing here ties the two together.
     */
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

    public static class DataBean {
        private String address;
        private String contacts;
        private String groupPhoto;
        private String groupTitle;
        /**
         * A count kept as text, for example "12"; Integer.parseInt is needed before adding or
         * comparing.
         */
        private String groupVolunteerNumber;
        private String phone;
        private String updateTime;
        /**
         * Status as a raw string; its allowed values are not defined in this class.
         */
        private String volunteerGroupStatus;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getVolunteerGroupStatus() {
            return volunteerGroupStatus;
        }

        public void setVolunteerGroupStatus(String volunteerGroupStatus) {
            this.volunteerGroupStatus = volunteerGroupStatus;
        }
    }
}
