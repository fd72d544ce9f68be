/*
 * Holds a group's project list: a boolean state flag, then a DataBean whose items list has one
 * ItemsBean per project. Each item carries its own review result, schedule, recruitment counts and
 * contact, all stored as received with no checks. Callers check state, then data and items for
 * null; only ItemsBean is Serializable.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The projects of a group (project/getByGroup, project/getByGroup/mine), with their review state.
 */
public class VolunteerProjectBean {
    /**
     * False until set, so a reply without the flag reads the same as a failed one.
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

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            /**
             * checkOpinion and checkStatus are both Strings and stay null until set; compare
             * status values with equals, not ==.
             */
            private String checkOpinion;
            private String checkStatus;
            /**
             * contactWay and contacts are free text and are not validated here;
             * VolunteerProjectObjBean carries the same two fields for a single project.
             */
            private String contactWay;
            private String contacts;
            /**
             * groupId and projectId are 0 until set; projectId is the value the detail request for
             * VolunteerProjectObjBean takes.
             */
            private int groupId;
            /**
             * Every date and time in this item is an unparsed String; sorting them as text only
             * works with a fixed-width format, e.g. "09:00" sorts before "10:00" but "9:00" sorts
             * after it.
             */
            private String projectEndDate;
            private int projectId;
            private String projectStartDate;
            /**
             * projectStatus is a String here but an int in VolunteerJoinBean, so values from the
             * two beans must be converted before they are compared.
             */
            private String projectStatus;
            private String projectTitle;
            /**
             * The recruit dates and the project dates are separate pairs; nothing here checks that
             * start comes before end in either pair.
             */
            private String recruitEndDate;
            /**
             * recruitNumber and volunteerNumber are independent ints, 0 until set; nothing keeps
             * volunteerNumber within recruitNumber.
             */
            private int recruitNumber;
            private String recruitStartDate;
            private String serviceClass;
            private String serviceEndTime;
            private String serviceObject;
            private String serviceStartTime;
            private int volunteerNumber;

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

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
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

            public String getProjectStatus() {
                return projectStatus;
            }

            public void setProjectStatus(String projectStatus) {
                this.projectStatus = projectStatus;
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

            public int getRecruitNumber() {
                return recruitNumber;
            }

            public void setRecruitNumber(int recruitNumber) {
                this.recruitNumber = recruitNumber;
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

            public int getVolunteerNumber() {
                return volunteerNumber;
            }

            public void setVolunteerNumber(int volunteerNumber) {
                this.volunteerNumber = volunteerNumber;
            }
        }
    }
}
