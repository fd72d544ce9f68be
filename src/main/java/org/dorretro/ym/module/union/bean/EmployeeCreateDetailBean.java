/*
 * Models a server answer for one post's like state: responseCode plus a DataBean holding a
 * BbsTopicBean with an int isLike and a likes string.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as EmployeeCreateDetailBean: only the fields they read. */
public class EmployeeCreateDetailBean {
    private DataBean data;
    private String responseCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class DataBean {
        private BbsTopicBean bbsTopic;

        public BbsTopicBean getBbsTopic() {
            return bbsTopic;
        }

        public void setBbsTopic(BbsTopicBean bbsTopic) {
            this.bbsTopic = bbsTopic;
        }

        public static class BbsTopicBean {
            /**
             * An int, not a boolean, so it holds whatever number the server sends; a missing value
             * reads as 0.
             */
            private int isLike;
            /**
             * Text; parse it before adding to or taking from the count.
             */
            private String likes;

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public String getLikes() {
                return likes;
            }

            public void setLikes(String likes) {
                this.likes = likes;
            }
        }
    }
}
