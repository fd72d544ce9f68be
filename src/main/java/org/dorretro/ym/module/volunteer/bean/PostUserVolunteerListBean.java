/*
 * Holds a parsed volunteer-list reply: a boolean state flag, then a DataBean whose items list has
 * one ItemsBean per recruited volunteer, each keyed by volunteerId and placed by postId and
 * projectId. The classes only store values, so callers check state and null data or items before
 * reading. Only ItemsBean is Serializable.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The volunteers recruited to a project's posts (project/post/volunteer/list).
 */
public class PostUserVolunteerListBean {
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
             * age is text here, so sorting or filtering by age needs parsing first.
             */
            private String age;
            /**
             * createTime is kept as received text; its format is neither checked nor parsed here.
             */
            private String createTime;
            private String name;
            private String photo;
            /**
             * postId, projectId and volunteerId are 0 until set, so 0 can't be told apart from a
             * missing id.
             */
            private int postId;
            private int projectId;
            /**
             * serviceRatio and serviceTime are Strings in this bean but a float and an int in
             * VolunteerBean items, so a value moved between the two must be converted, e.g. "12"
             * parsed to 12.
             */
            private String serviceRatio;
            private String serviceTime;
            private String sex;
            private int volunteerId;

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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

            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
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

            public int getVolunteerId() {
                return volunteerId;
            }

            public void setVolunteerId(int volunteerId) {
                this.volunteerId = volunteerId;
            }
        }
    }
}
