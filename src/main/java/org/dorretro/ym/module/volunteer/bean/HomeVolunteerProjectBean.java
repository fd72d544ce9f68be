/*
 * Holds a project list answer: a success flag and a data part whose items each describe one
 * project with its id, title, owning group's title, photo, status, recruitment window and two
 * counts. The counts are ints, so comparing volunteerNumber with recruitNumber, for example 8
 * against 20, needs no parsing, while the window's dates do.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.util.List;

/**
 * A page of volunteer projects as the project list and the home screen show them (project/list).
 */
public class HomeVolunteerProjectBean {
    /**
     * Defaults to false; it says nothing about whether items is present.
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
        /**
         * Null when the data carries no items, so screens must check before reading its size.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private String groupTitle;
            private String photo;
            /**
             * Primitive id that is 0 when absent, so 0 cannot tell a missing id from a project
             * whose id really is 0.
             */
            private int projectId;
            /**
             * Status is a string with no values fixed here.
             */
            private String projectStatus;
            private String projectTitle;
            /**
             * recruitStartDate and recruitEndDate are text in whatever format the answer uses, so
             * ordering or range checks need parsing first.
             */
            private String recruitEndDate;
            /**
             * Both counts are ints defaulting to 0, so an unset count looks like zero.
             */
            private int recruitNumber;
            private String recruitStartDate;
            private int volunteerNumber;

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

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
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

            public int getVolunteerNumber() {
                return volunteerNumber;
            }

            public void setVolunteerNumber(int volunteerNumber) {
                this.volunteerNumber = volunteerNumber;
            }
        }
    }
}
