/*
 * Holds a parsed post-list reply in three levels: the outer object carries the boolean state flag
 * and one DataBean, the DataBean carries the list, and each ItemsBean is one post. Nothing here
 * fetches, parses or checks the reply, so callers read state, then data, then items, and each
 * reference level is null until set. Only ItemsBean is Serializable, so a single post can go
 * through Java serialization while the wrapper and DataBean cannot.
 */
package org.dorretro.ym.module.volunteer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The duty posts of a project (project/getPostList), with the member's sign-in state at each.
 */
public class PostListBean {
    /**
     * False until set, so a reply that never sets the flag reads the same as a failed one.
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
         * Null until set; check it before iterating, since a missing list and an empty list are
         * different cases here.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String address;
            /**
             * Coordinates are kept as text, so map code must parse both to numbers; a null or
             * non-numeric value fails at that parse, not here.
             */
            private String latitude;
            private String longitude;
            private String postCondition;
            private String postDesc;
            /**
             * postId and projectId are plain ints, 0 until set, so a missing id can't be told
             * apart from 0.
             */
            private int postId;
            private String postStatus;
            private int projectId;
            /**
             * recruitNumber and volunteerNumber are independent ints; nothing here keeps
             * volunteerNumber at or below recruitNumber.
             */
            private int recruitNumber;
            /**
             * signStatus is a String, unlike the int status of VolunteerSignListBean entries, so
             * compare it with equals, not ==.
             */
            private String signStatus;
            private int volunteerNumber;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getPostCondition() {
                return postCondition;
            }

            public void setPostCondition(String postCondition) {
                this.postCondition = postCondition;
            }

            public String getPostDesc() {
                return postDesc;
            }

            public void setPostDesc(String postDesc) {
                this.postDesc = postDesc;
            }

            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public String getPostStatus() {
                return postStatus;
            }

            public void setPostStatus(String postStatus) {
                this.postStatus = postStatus;
            }

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public int getRecruitNumber() {
                return recruitNumber;
            }

            public void setRecruitNumber(int recruitNumber) {
                this.recruitNumber = recruitNumber;
            }

            public String getSignStatus() {
                return signStatus;
            }

            public void setSignStatus(String signStatus) {
                this.signStatus = signStatus;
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
