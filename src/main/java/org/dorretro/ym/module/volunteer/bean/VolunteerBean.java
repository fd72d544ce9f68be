/*
 * Holds one page of the volunteer list: an int status code, then a DataBean whose items list has
 * one ItemsBean per volunteer. Callers check status, then that data and items are not null, before
 * reading; only ItemsBean is Serializable.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of volunteers (volunteer/list); status 200 is success.
 */
public class VolunteerBean {
    /**
     * 0 until set, so an unset status never equals 200 and reads as failure.
     */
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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String age;
            private String name;
            private String photo;
            /**
             * serviceRatio is a float and serviceTime an int here, while PostUserVolunteerListBean
             * and VolunteerInfo keep both as Strings; moving values between them needs parsing,
             * e.g. "2.5" to 2.5f.
             */
            private float serviceRatio;
            private int serviceTime;
            private String sex;
            /**
             * 0 until set, so a missing id reads as 0.
             */
            private int volunteerId;

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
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

            public float getServiceRatio() {
                return serviceRatio;
            }

            public void setServiceRatio(float serviceRatio) {
                this.serviceRatio = serviceRatio;
            }

            public int getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(int serviceTime) {
                this.serviceTime = serviceTime;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public int getVolunteerId() {
                return volunteerId;
            }

            public void setVolunteerId(int volunteerId) {
                this.volunteerId = volunteerId;
            }
        }
    }
}
