/*
 * Holds the sign-in history reply: an int status code and one DataBean with a ProjectBean header,
 * a totalServiceTime and the list of VolunteerSignListBean entries. The total is a separate field
 * that nothing here computes from the list, so changing the list leaves it unchanged. Callers
 * check status, then data, then project and the list for null.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.util.List;

/**
 * The member's sign-ins at a project's post (volunteerSign/volunteerSignList), with the project and the service time
 * they add up to; status 200 is success.
 */
public class VolunteerSignListBeans {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ProjectBean project;
        /**
         * Held as sent, not summed here; with entries of 30 and 45 minutes the reply's total would
         * be 75.
         */
        private int totalServiceTime;
        private List<VolunteerSignListBean> volunteerSignList;

        public ProjectBean getProject() {
            return project;
        }

        public void setProject(ProjectBean project) {
            this.project = project;
        }

        public int getTotalServiceTime() {
            return totalServiceTime;
        }

        public void setTotalServiceTime(int totalServiceTime) {
            this.totalServiceTime = totalServiceTime;
        }

        public List<VolunteerSignListBean> getVolunteerSignList() {
            return volunteerSignList;
        }

        public void setVolunteerSignList(List<VolunteerSignListBean> volunteerSignList) {
            this.volunteerSignList = volunteerSignList;
        }

        /**
         * ProjectBean keeps only the title and the service window, both as unparsed Strings, so it
         * can't stand in for VolunteerProjectObjBean.
         */
        public static class ProjectBean {
            private String projectTitle;
            private String serviceStartTime;
            private String serviceEndTime;

            public String getProjectTitle() {
                return projectTitle;
            }

            public void setProjectTitle(String projectTitle) {
                this.projectTitle = projectTitle;
            }

            public String getServiceStartTime() {
                return serviceStartTime;
            }

            public void setServiceStartTime(String serviceStartTime) {
                this.serviceStartTime = serviceStartTime;
            }

            public String getServiceEndTime() {
                return serviceEndTime;
            }

            public void setServiceEndTime(String serviceEndTime) {
                this.serviceEndTime = serviceEndTime;
            }
        }

        /** One sign-in (status 0) or sign-out (status 1); serviceTime in minutes. */
        public static class VolunteerSignListBean {
            /**
             * createTime is unparsed text; entries keep the reply's order, since nothing here
             * sorts by it.
             */
            private String createTime;
            private int serviceTime;
            /**
             * An int, 0 until set, so an entry that never gets a status reads as a sign-in.
             */
            private int status;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(int serviceTime) {
                this.serviceTime = serviceTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
