/*
 * Wraps a code string and a data block whose only content is the notice rows. Each row implements
 * Serializable and holds only Strings and a long, so a single notice can go through Java
 * serialization while the two wrappers around it cannot.
 */
package org.dorretro.ym.module.union.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表 (message/messageList/{type}): one page of the member's notices of one kind.
 */
public class UnionMessage {

    private String responseCode;
    private DataBean data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so an answer with no list reaches callers as null rather than as an
         * empty list.
         */
        private List<UnionMessageList> messageList;

        public List<UnionMessageList> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<UnionMessageList> messageList) {
            this.messageList = messageList;
        }

        /** 一条通知: time in milliseconds. */
        public static class UnionMessageList implements Serializable {

            /**
             * The id is text here, so it is compared as a string, not like the int ids of the
             * UnionMemberShip rows.
             */
            private String id;
            private String title;
            private String body;
            /**
             * A primitive long, so millisecond values beyond the int range fit; an unset notice
             * reads 0.
             */
            private long time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
