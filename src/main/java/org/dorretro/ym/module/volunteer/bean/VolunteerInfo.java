/*
 * Holds the reply about the signed-in member: an int status code and a single DataBean with that
 * member's figures, not a list. Callers check status and that data is not null before reading.
 */
package org.dorretro.ym.module.volunteer.bean;

/**
 * The signed-in member as a volunteer (volunteer/joined/info); status 200 is success.
 */
public class VolunteerInfo {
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
        /**
         * joinedProjectCount is an int, 0 until set, while serviceRatio and serviceTime below are
         * Strings; showing them needs no parsing, but arithmetic with the float and int forms in
         * VolunteerBean does.
         */
        private int joinedProjectCount;
        private String name;
        private String photo;
        private String serviceRatio;
        private String serviceTime;
        private String sex;

        public int getJoinedProjectCount() {
            return joinedProjectCount;
        }

        public void setJoinedProjectCount(int joinedProjectCount) {
            this.joinedProjectCount = joinedProjectCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getServiceRatio() {
            return serviceRatio;
        }

        public void setServiceRatio(String serviceRatio) {
            this.serviceRatio = serviceRatio;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
