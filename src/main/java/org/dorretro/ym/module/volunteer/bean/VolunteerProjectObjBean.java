/*
 * Holds one project's detail reply: a boolean state flag and a single DataBean, not a list. Here
 * DataBean itself is Serializable, so the whole project can go through Java serialization while
 * the outer wrapper cannot. Callers check state and that data is not null before reading.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;

/**
 * A volunteer project with its details (project/detail/{projectId}).
 */
public class VolunteerProjectObjBean {
    /**
     * False until set, so a reply without the flag reads as failure.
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

    public static class DataBean implements Serializable {
        /**
         * address, groupTitle and photo appear here but not in VolunteerProjectBean items, while
         * the review fields, groupId and the two counts appear only there, so a screen needing
         * both must hold both beans.
         */
        private String address;
        private String contactWay;
        private String contacts;
        private String groupTitle;
        /**
         * photo is kept as the received text; nothing here loads or checks it.
         */
        private String photo;
        private String projectEndDate;
        /**
         * 0 until set, so a missing id can't be told apart from 0.
         */
        private int projectId;
        private String projectStartDate;
        /**
         * All date and time fields are unparsed Strings; nothing checks that start comes before
         * end or that they share one format.
         */
        private String projectTitle;
        private String recruitEndDate;
        private String recruitStartDate;
        private String serviceClass;
        private String serviceEndTime;
        private String serviceObject;
        private String serviceStartTime;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactWay() {
            return contactWay;
        }

        public void setContactWay(String contactWay) {
            this.contactWay = contactWay;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getProjectEndDate() {
            return projectEndDate;
        }

        public void setProjectEndDate(String projectEndDate) {
            this.projectEndDate = projectEndDate;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getProjectStartDate() {
            return projectStartDate;
        }

        public void setProjectStartDate(String projectStartDate) {
            this.projectStartDate = projectStartDate;
        }

        public String getProjectTitle() {
            return projectTitle;
        }

        public void setProjectTitle(String projectTitle) {
            this.projectTitle = projectTitle;
        }

        public String getRecruitEndDate() {
            return recruitEndDate;
        }

        public void setRecruitEndDate(String recruitEndDate) {
            this.recruitEndDate = recruitEndDate;
        }

        public String getRecruitStartDate() {
            return recruitStartDate;
        }

        public void setRecruitStartDate(String recruitStartDate) {
            this.recruitStartDate = recruitStartDate;
        }

        public String getServiceClass() {
            return serviceClass;
        }

        public void setServiceClass(String serviceClass) {
            this.serviceClass = serviceClass;
        }

        public String getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(String serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        public String getServiceObject() {
            return serviceObject;
        }

        public void setServiceObject(String serviceObject) {
            this.serviceObject = serviceObject;
        }

        public String getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(String serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }
    }
}
