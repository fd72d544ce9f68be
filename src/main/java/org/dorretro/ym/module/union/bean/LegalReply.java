/*
 * Wraps a responseCode and one DataBean, which carries a requestTimePoint string and a list of
 * reply entries. Each reply entry holds two image paths, a nickname, its content, a time string
 * and an int replyType. No class here implements Serializable, and getters return stored
 * references, so the list a caller gets back is the one inside the bean.
 */
package org.dorretro.ym.module.union.bean;

import java.util.List;

/** The answer the union screens read as LegalReply: only the fields they read. */
public class LegalReply {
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
         * Kept as a String that nothing here parses or checks, so any comparison with another time
         * must parse it first.
         */
        private String requestTimePoint;
        /**
         * Null until set. Replies keep the order in which they were stored, since nothing here
         * sorts them.
         */
        private List<WorkerAttorneyReplyAdvisoryListBean> workerAttorneyReplyAdvisoryList;

        public String getRequestTimePoint() {
            return requestTimePoint;
        }

        public void setRequestTimePoint(String requestTimePoint) {
            this.requestTimePoint = requestTimePoint;
        }

        public List<WorkerAttorneyReplyAdvisoryListBean> getWorkerAttorneyReplyAdvisoryList() {
            return workerAttorneyReplyAdvisoryList;
        }

        public void setWorkerAttorneyReplyAdvisoryList(List<WorkerAttorneyReplyAdvisoryListBean> workerAttorneyReplyAdvisoryList) {
            this.workerAttorneyReplyAdvisoryList = workerAttorneyReplyAdvisoryList;
        }

        public static class WorkerAttorneyReplyAdvisoryListBean {
            /**
             * Each entry can carry both attorneyImgPath and workerMemberImgPath as separate
             * fields. Neither is checked for null or format here.
             */
            private String attorneyImgPath;
            private String nickName;
            private String replyContent;
            private String replyTime;
            /**
             * An int code that reads 0 when unset; the values it may take are not defined in this
             * class.
             */
            private int replyType;
            private String workerMemberImgPath;

            public String getAttorneyImgPath() {
                return attorneyImgPath;
            }

            public void setAttorneyImgPath(String attorneyImgPath) {
                this.attorneyImgPath = attorneyImgPath;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(String replyTime) {
                this.replyTime = replyTime;
            }

            public int getReplyType() {
                return replyType;
            }

            public void setReplyType(int replyType) {
                this.replyType = replyType;
            }

            public String getWorkerMemberImgPath() {
                return workerMemberImgPath;
            }

            public void setWorkerMemberImgPath(String workerMemberImgPath) {
                this.workerMemberImgPath = workerMemberImgPath;
            }
        }
    }
}
