/*
 * Models a server answer carrying a list of posts: responseCode plus a DataBean holding
 * bbsTopicList. Each entry has body text, image URLs, comment and like counts, the poster's name
 * and icon, a class name, a type, an int id and a long checkTime. Only the entries are
 * Serializable, so a single post can be passed in an Intent while the outer answer cannot.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/** The answer the union screens read as EmployeeCreateBean: only the fields they read. */
public class EmployeeCreateBean {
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
        /**
         * Null until set, so an answer without posts leaves it null rather than empty.
         */
        private List<BbsTopicListBean> bbsTopicList;

        public List<BbsTopicListBean> getBbsTopicList() {
            return bbsTopicList;
        }

        public void setBbsTopicList(List<BbsTopicListBean> bbsTopicList) {
            this.bbsTopicList = bbsTopicList;
        }

        public static class BbsTopicListBean implements Serializable {
            /**
             * One string, not a list; a screen wanting separate pictures must split it, and
             * nothing here says on which separator.
             */
            private String bodyImageUrls;
            private String body;
            /**
             * A long, so large time numbers fit; its unit is not fixed here.
             */
            private long checkTime;
            private String className;
            /**
             * comments and likes are strings, not ints, so counts arrive as text and must be
             * parsed before any arithmetic.
             */
            private String comments;
            /**
             * The only int field; a missing id stays 0.
             */
            private int id;
            private String likes;
            private String memberIcon;
            private String memberName;
            private String type;

            public String getBodyImageUrls() {
                return bodyImageUrls;
            }

            public void setBodyImageUrls(String bodyImageUrls) {
                this.bodyImageUrls = bodyImageUrls;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public long getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(long checkTime) {
                this.checkTime = checkTime;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLikes() {
                return likes;
            }

            public void setLikes(String likes) {
                this.likes = likes;
            }

            public String getMemberIcon() {
                return memberIcon;
            }

            public void setMemberIcon(String memberIcon) {
                this.memberIcon = memberIcon;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
