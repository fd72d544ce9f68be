/*
 * Models a server answer listing comments: responseCode plus a DataBean holding bbsCommentList.
 * Each comment carries body text, the poster's name and icon, and a long checkTime.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as FindCommentBean: only the fields they read. */
public class FindCommentBean {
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
         * Null until set, so an answer with no list leaves it null rather than empty.
         */
        private List<BbsCommentListBean> bbsCommentList;

        public List<BbsCommentListBean> getBbsCommentList() {
            return bbsCommentList;
        }

        public void setBbsCommentList(List<BbsCommentListBean> bbsCommentList) {
            this.bbsCommentList = bbsCommentList;
        }

        /**
         * Unlike the post entries of EmployeeCreateBean, these comment entries are not
         * Serializable and cannot be passed as a serializable extra.
         */
        public static class BbsCommentListBean {
            private String body;
            /**
             * A long, so large time values fit; nothing here formats it.
             */
            private long checkTime;
            private String memberIcon;
            private String memberName;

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
        }
    }
}
